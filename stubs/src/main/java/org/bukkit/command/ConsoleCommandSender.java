// Stand-in for Bukkit's ConsoleCommandSender: the server console, which holds every permission.
package org.bukkit.command;

import java.util.ArrayList;
import java.util.List;

public class ConsoleCommandSender implements CommandSender {

    private final List<String> messages = new ArrayList<>();

    @Override
    public String getName() {
        return "console";
    }

    @Override
    public boolean hasPermission(String node) {
        return true;
    }

    @Override
    public List<String> getMessages() {
        return messages;
    }
}
