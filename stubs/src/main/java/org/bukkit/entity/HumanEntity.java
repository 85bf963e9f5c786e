// Stand-in for Bukkit's HumanEntity: a named entity that opens and closes inventories, printed as it does.
package org.bukkit.entity;

import org.bukkit.Location;
import org.bukkit.inventory.Inventory;

public class HumanEntity extends Entity {

    private final String name;
    private Inventory open;

    public HumanEntity(String name, Location location) {
        super(location);
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public Inventory getOpenInventory() {
        return open;
    }

    public void openInventory(Inventory inventory) {
        open = inventory;
        System.out.println(name + " opens " + inventory);
    }

    public void closeInventory() {
        open = null;
        System.out.println(name + " closes the inventory");
    }
}
