// Stand-in for Bukkit's CommandSender: who types a command; the messages sent to him are kept and printed.
package org.bukkit.command;

import java.util.List;

public interface CommandSender {

    String getName();

    boolean hasPermission(String node);

    List<String> getMessages();

    default void sendMessage(String message) {
        getMessages().add(message);
        System.out.println("[to " + getName() + "] " + message);
    }
}
