// Stand-in for Bukkit's World: finds the online players near a spot and records the effects played.
package org.bukkit;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.entity.Entity;
import org.bukkit.entity.Player;

public class World {

    private final String name;
    private final Map<String, Integer> effects = new LinkedHashMap<>();

    public World(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    /** The entities in the box that reaches x, y and z from the centre in each direction. */
    public Collection<Entity> getNearbyEntities(Location center, double x, double y, double z) {
        List<Entity> near = new ArrayList<>();
        for (Player player : Bukkit.getOnlinePlayers()) {
            Location at = player.getLocation();
            if (at.getWorld() == this && Math.abs(at.getX() - center.getX()) <= x
                    && Math.abs(at.getY() - center.getY()) <= y && Math.abs(at.getZ() - center.getZ()) <= z) {
                near.add(player);
            }
        }
        return near;
    }

    public void playEffect(Location location, Effect effect, int data) {
        effects.merge(effect + " at " + location, 1, Integer::sum);
    }

    /** The effects played since the last call, each with how often it was played. */
    public Map<String, Integer> takeEffects() {
        Map<String, Integer> taken = new LinkedHashMap<>(effects);
        effects.clear();
        return taken;
    }
}
