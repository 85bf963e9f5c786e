// Stand-in for Bukkit's Material: the items of the top list, and AIR for an empty slot.
package org.bukkit;

public enum Material {
    AIR, SKULL_ITEM, STAINED_GLASS_PANE, BARRIER
}
