// Stand-in for Bukkit's ItemStack: an item type with its data value and meta (a SkullMeta for heads).
package org.bukkit.inventory;

import org.bukkit.Material;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.inventory.meta.SkullMeta;

public class ItemStack {

    private final Material type;
    private final short damage;
    private ItemMeta meta;

    public ItemStack(Material type) {
        this(type, 1, (short) 0);
    }

    /**
     * The amount is dropped.
     */
    public ItemStack(Material type, int amount, short damage) {
        this.type = type;
        this.damage = damage;
        meta = type == Material.SKULL_ITEM ? new SkullMeta() : new ItemMeta();
    }

    public Material getType() {
        return type;
    }

    /**
     * Gives the meta itself, not a copy as in Bukkit.
     */
    public ItemMeta getItemMeta() {
        return meta;
    }

    public boolean setItemMeta(ItemMeta meta) {
        this.meta = meta;
        return true;
    }

    @Override
    public String toString() {
        return type + ":" + damage + " " + meta;
    }
}
