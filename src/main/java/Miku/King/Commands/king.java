/*
 * Handles the king command and a paged chest menu of the top winners. onCommand checks the sender
 * and permissions, then either stores the sender's block position as the king location in the
 * configuration and asks Main to rebuild its locations and circle, or opens the menu through gui.
 * gui resets the player's page to 1 in the shared static pageHash and draws the first 27 entries;
 * onClick recognises the menu by its configured title, moves that page number up or down, and
 * redraws through pageGUI. So gui must run for a player before any button click is handled. Every
 * entry is a player head whose lore is filled in from a configured template.
 */
package Miku.King.Commands;

import Miku.King.KingUser;
import Miku.King.Main;
import Miku.King.Util.Color;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.inventory.meta.SkullMeta;

public class king implements CommandExecutor, Listener {

    /**
     * Both configurations are taken from Main once, when this object is built; gui, pageGUI and
     * onClick still read the menu title through Main.getConfiguration() on each call.
     */
    private FileConfiguration configuration = Main.getConfiguration();
    private FileConfiguration locConfiguration = Main.getMessageConfiguration();

    /**
     * Current page per player, starting at 1. pageGUI and onClick read it without a default, so
     * gui must have put an entry for the player first. The map is static, so every instance shares
     * it, and getPageHash hands out the same map.
     */
    private static HashMap<Player, Integer> pageHash = new HashMap<>();

    @Override
    public boolean onCommand(CommandSender s, Command cmd, String l, String[] args) {
        // Another command name, or two or more arguments, reaches the final return false, which
        // lets Bukkit print the command's usage text.
        if (cmd.getName().equalsIgnoreCase("king")) {
            if (!(s instanceof Player)) {
                s.sendMessage("Player only");
                return true;
            }
            // The base permission is checked before any subcommand; set and top each check a
            // further permission of their own.
            if (!s.hasPermission("miku.king")) {
                s.sendMessage(Color.parseColors(locConfiguration.getString("Command.noPermission")));
                return true;
            }
            if (args.length == 0) {
                s.sendMessage(Color.parseColors(locConfiguration.getString("Command.noArguments")));
                return true;
            } else {
                // Only a single argument is handled here; an unknown word gets the same
                // noArguments message as an empty call.
                if (args.length == 1) {
                    if (args[0].equalsIgnoreCase("set")) {
                        if (!s.hasPermission("miku.king.set")) {
                            s.sendMessage(Color.parseColors(locConfiguration.getString("Command." +
                                    "noPermissionToSetLocation")));
                            return true;
                        }
                        Player p = (Player)s;
                        // Casting to int truncates toward zero, so x = -3.7 is stored as -3 and
                        // 12.9 as 12.
                        int x = (int)p.getLocation().getX();
                        int y = (int)p.getLocation().getY();
                        int z = (int)p.getLocation().getZ();

                        configuration.set("Location.world", p.getWorld().getName());
                        configuration.set("Location.posX", x);
                        configuration.set("Location.posY", y);
                        configuration.set("Location.posZ", z);

                        // The config is saved first, and only then does Main rebuild its locations
                        // and circle, so those rebuilds see the new values.
                        Main.getInstance().saveConfig();
                        Main.getInstance().regLocations();
                        Main.getInstance().regCircle();
                        s.sendMessage(Color.parseColors(locConfiguration.getString("Command.doneSetLocation")));
                        return true;
                    }
                    else if (args[0].equalsIgnoreCase("top")) {
                        if (!s.hasPermission("miku.king.top")) {
                            s.sendMessage(Color.parseColors(locConfiguration.getString("Command." +
                                    "noPermissionTop")));
                            return true;
                        }
                        Player p = (Player)s;
                        gui(p);
                        return true;
                    }
                    else {
                        s.sendMessage(Color.parseColors(locConfiguration.getString("Command.noArguments")));
                        return true;
                    }
                }
            }
        }
        return false;
    }

    public void gui(Player p) {
        // Four rows of nine slots. Slots 0-26 hold heads, slot 30 is previous, 31 is close and 32
        // is next; onClick relies on these fixed positions.
        Inventory inv = Bukkit.createInventory(null, 9*4, Color
                .parseColors(Main.getConfiguration().getString("GUI.name")));
        // Opening the menu always restarts at page 1, overwriting any page left from an earlier
        // visit.
        pageHash.put(p, 1);
        if (!Main.getTopUsers().isEmpty()) {
            // With 27 or more users only the first 27 are shown. For example, 40 users fill slots
            // 0-26, and since 40-27=13 > 0, the menu also gets a next button.
            if (Main.getTopUsers().size() >= 27) {
                for (int i = 0; i < 27; i++) {
                    KingUser ks = Main.getTopUsers().get(i);
                    ItemStack item = new ItemStack(Material.SKULL_ITEM, 1, (short) 3);
                    SkullMeta meta = (SkullMeta) item.getItemMeta();
                    meta.setOwner(ks.getName());
                    // The display name is "@mr" followed by the 1-based rank, so list index 0
                    // shows rank 1.
                    meta.setDisplayName(Color.parseColors("@mr" + (i + 1)));
                    // The lore template is read again for each entry. Each line has $player, $wins
                    // and $uuid replaced by this user's values before colors are parsed.
                    List<String> lore = configuration.getStringList("GUI.itemLore");
                    List<String> clore = new ArrayList<>();
                    lore.forEach(s -> {
                        clore.add(Color.parseColors(s.replace("$player", ks.getName())
                                .replace("$wins", ks.getWins() + "")
                                .replace("$uuid", ks.getUUID() + "")));
                    });
                    meta.setLore(clore);
                    item.setItemMeta(meta);
                    inv.setItem(i, item);
                }
                if (Main.getTopUsers().size() - 27 > 0) {
                    ItemStack item = new ItemStack(Material.STAINED_GLASS_PANE, 1, (short) 5);
                    ItemMeta meta = item.getItemMeta();
                    meta.setDisplayName(Color.parseColors(configuration.getString("GUI.nextButtonName")));
                    item.setItemMeta(meta);
                    inv.setItem(32, item);
                }
                ItemStack item = new ItemStack(Material.BARRIER);
                ItemMeta meta = item.getItemMeta();
                meta.setDisplayName(Color.parseColors(configuration.getString("GUI.closeButtonName")));
                item.setItemMeta(meta);
                inv.setItem(31, item);
            } else {
                for (int i = 0; i < Main.getTopUsers().size(); i++) {
                    KingUser ks = Main.getTopUsers().get(i);
                    ItemStack item = new ItemStack(Material.SKULL_ITEM, 1, (short) 3);
                    SkullMeta meta = (SkullMeta) item.getItemMeta();
                    meta.setOwner(ks.getName());
                    meta.setDisplayName(Color.parseColors("@mr" + (i + 1)));
                    List<String> lore = configuration.getStringList("GUI.itemLore");
                    List<String> clore = new ArrayList<>();
                    lore.forEach(s -> {
                        clore.add(Color.parseColors(s.replace("$player", ks.getName())
                                .replace("$wins", ks.getWins() + "")
                                .replace("$uuid", ks.getUUID() + "")));
                    });
                    meta.setLore(clore);
                    item.setItemMeta(meta);
                    inv.setItem(i, item);
                }
                ItemStack item = new ItemStack(Material.BARRIER);
                ItemMeta meta = item.getItemMeta();
                meta.setDisplayName(Color.parseColors(configuration.getString("GUI.closeButtonName")));
                item.setItemMeta(meta);
                inv.setItem(31, item);
            }
        } else {
            // No stored users: the menu holds only the close button.
            ItemStack item = new ItemStack(Material.BARRIER);
            ItemMeta meta = item.getItemMeta();
            meta.setDisplayName(Color.parseColors(configuration.getString("GUI.closeButtonName")));
            item.setItemMeta(meta);
            inv.setItem(31, item);
        }
        p.openInventory(inv);
    }

    public void pageGUI(Player p) {
        Inventory inv = Bukkit.createInventory(null, 9*4, Color
                .parseColors(Main.getConfiguration().getString("GUI.name")));

        // Page n covers list indices 27*(n-1) through 27*n-1.
        int page = pageHash.get(p);

        // This is a full page when the list reaches the end of the page. For example, page 2 with
        // 60 users shows indices 27-53, and 60-54=6 > 0 adds a next button for page 3.
        if (Main.getTopUsers().size() >= 27*page) {
            for (int i = 27*(page-1); i < 27*page; i++) {
                KingUser ks = Main.getTopUsers().get(i);
                ItemStack item = new ItemStack(Material.SKULL_ITEM, 1, (short) 3);
                SkullMeta meta = (SkullMeta) item.getItemMeta();
                meta.setOwner(ks.getName());
                meta.setDisplayName(Color.parseColors("@mr" + (i + 1)));
                List<String> lore = configuration.getStringList("GUI.itemLore");
                List<String> clore = new ArrayList<>();
                lore.forEach(s -> {
                    clore.add(Color.parseColors(s.replace("$player", ks.getName())
                            .replace("$wins", ks.getWins() + "")
                            .replace("$uuid", ks.getUUID() + "")));
                });
                meta.setLore(clore);
                item.setItemMeta(meta);
                // Subtracting the page offset maps each page back onto slots 0-26; index 30 on
                // page 2 lands in slot 3.
                inv.setItem(i-27*(page-1), item);
            }
            if (Main.getTopUsers().size() - 27*page > 0) {
                ItemStack item = new ItemStack(Material.STAINED_GLASS_PANE, 1, (short) 5);
                ItemMeta meta = item.getItemMeta();
                meta.setDisplayName(Color.parseColors(configuration.getString("GUI.nextButtonName")));
                item.setItemMeta(meta);
                inv.setItem(32, item);
            }
            ItemStack item = new ItemStack(Material.BARRIER);
            ItemMeta meta = item.getItemMeta();
            meta.setDisplayName(Color.parseColors(configuration.getString("GUI.closeButtonName")));
            item.setItemMeta(meta);
            inv.setItem(31, item);

            // The previous button appears only from page 2 onward, in slot 30, which onClick
            // treats as back.
            if (page > 1) {
                ItemStack item1 = new ItemStack(Material.STAINED_GLASS_PANE, 1, (short) 14);
                ItemMeta meta1 = item1.getItemMeta();
                meta1.setDisplayName(Color.parseColors(configuration.getString("GUI.previousButtonName")));
                item1.setItemMeta(meta1);
                inv.setItem(30, item1);
            }
        } else {
            // Partial last page: page 2 with 40 users shows indices 27-39 in slots 0-12 and has no
            // next button.
            for (int i = 27*(page-1); i < Main.getTopUsers().size(); i++) {
                KingUser ks = Main.getTopUsers().get(i);
                ItemStack item = new ItemStack(Material.SKULL_ITEM, 1, (short) 3);
                SkullMeta meta = (SkullMeta) item.getItemMeta();
                meta.setOwner(ks.getName());
                meta.setDisplayName(Color.parseColors("@mr" + (i + 1)));
                List<String> lore = configuration.getStringList("GUI.itemLore");
                List<String> clore = new ArrayList<>();
                lore.forEach(s -> {
                    clore.add(Color.parseColors(s.replace("$player", ks.getName())
                            .replace("$wins", ks.getWins() + "")
                            .replace("$uuid", ks.getUUID() + "")));
                });
                meta.setLore(clore);
                item.setItemMeta(meta);
                inv.setItem(i-27*(page-1), item);
            }
            ItemStack item = new ItemStack(Material.BARRIER);
            ItemMeta meta = item.getItemMeta();
            meta.setDisplayName(Color.parseColors(configuration.getString("GUI.closeButtonName")));
            item.setItemMeta(meta);
            inv.setItem(31, item);

            if (page > 1) {
                ItemStack item1 = new ItemStack(Material.STAINED_GLASS_PANE, 1, (short) 14);
                ItemMeta meta1 = item1.getItemMeta();
                meta1.setDisplayName(Color.parseColors(configuration.getString("GUI.previousButtonName")));
                item1.setItemMeta(meta1);
                inv.setItem(30, item1);
            }
        }
        p.openInventory(inv);
    }

    public static HashMap<Player, Integer> getPageHash() {
        return pageHash;
    }

    @EventHandler
    public void onClick(InventoryClickEvent e) {
        if (e.getWhoClicked() instanceof Player) {
            Player p = (Player) e.getWhoClicked();
            // The menu is recognised only by its title, compared without regard to case with the
            // configured GUI name. Any inventory carrying that title gets this handling.
            if (e.getInventory().getName()
                    .equalsIgnoreCase(Color.parseColors(Main.getConfiguration().getString("GUI.name")))) {
                // Cancelling the click stops items from being taken out of or moved within the
                // menu.
                e.setCancelled(true);
                if (e.getSlot() == 31) {
                    p.closeInventory();
                } else if (e.getSlot() == 30 && e.getCurrentItem().getType() == Material.STAINED_GLASS_PANE) {
                    // The page is lowered only while above 1, so it never drops below the first
                    // page.
                    if (pageHash.get(p) > 1) pageHash.put(p, pageHash.get(p)-1);
                    pageGUI(p);
                } else if (e.getSlot() == 32 && e.getCurrentItem().getType() == Material.STAINED_GLASS_PANE) {
                    pageHash.put(p, pageHash.get(p)+1);
                    pageGUI(p);
                }
            }
        }
    }
}
