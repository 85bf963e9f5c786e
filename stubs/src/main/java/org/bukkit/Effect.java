// Stand-in for Bukkit's Effect: the effects that config.yml names.
package org.bukkit;

public enum Effect {
    HAPPY_VILLAGER, CRIT, FLAME, WITCH_MAGIC
}
