// Stand-in for Bukkit's Inventory: a titled row of slots, printed slot by slot.
package org.bukkit.inventory;

public class Inventory {

    private final String name;
    private final ItemStack[] items;

    /**
     * Takes any size; Bukkit's createInventory rejects chest sizes that are not a multiple of 9.
     */
    public Inventory(int size, String name) {
        this.name = name;
        items = new ItemStack[size];
    }

    public String getName() {
        return name;
    }

    public ItemStack getItem(int slot) {
        return items[slot];
    }

    public void setItem(int slot, ItemStack item) {
        items[slot] = item;
    }

    @Override
    public String toString() {
        StringBuilder text = new StringBuilder("'" + name + "' (" + items.length + " slots)");
        for (int i = 0; i < items.length; i++) {
            if (items[i] != null) {
                text.append("\n  ").append(i).append(": ").append(items[i]);
            }
        }
        return text.toString();
    }
}
