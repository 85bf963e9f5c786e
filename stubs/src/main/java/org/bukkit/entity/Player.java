// Stand-in for Bukkit's Player: an offline-mode UUID from the name, granted permission nodes, and
// the messages sent to him.
package org.bukkit.entity;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;

import org.bukkit.Location;
import org.bukkit.command.CommandSender;

public class Player extends HumanEntity implements CommandSender {

    private final UUID uuid;
    private final Set<String> permissions = new HashSet<>();
    private final List<String> messages = new ArrayList<>();

    public Player(String name, Location location) {
        super(name, location);
        uuid = UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8));
    }

    public UUID getUniqueId() {
        return uuid;
    }

    public void addPermission(String node) {
        permissions.add(node);
    }

    @Override
    public boolean hasPermission(String node) {
        // Only nodes given by addPermission count: there are no op rights and no plugin.yml
        // defaults, which Bukkit applies.
        return permissions.contains(node);
    }

    @Override
    public List<String> getMessages() {
        return messages;
    }
}
