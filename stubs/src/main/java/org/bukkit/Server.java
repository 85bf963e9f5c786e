// Stand-in for Bukkit's Server, and the stand-in host itself: it keeps the world "world", the online
// players, the plugins (with the Essentials and HolographicDisplays stand-ins installed) and their
// scheduled tasks; it loads a plugin from its plugin.yml, runs commands, clicks and ticks.
package org.bukkit;

import com.earth2me.essentials.Essentials;

import java.io.File;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.command.CommandSender;
import org.bukkit.command.ConsoleCommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.entity.Player;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.yaml.snakeyaml.Yaml;

public class Server {

    private final File root;
    private final PluginManager pluginManager = new PluginManager();
    private final Map<String, World> worlds = new HashMap<>();
    private final Map<String, Player> players = new LinkedHashMap<>();
    private final List<Task> tasks = new ArrayList<>();
    private final ConsoleCommandSender console = new ConsoleCommandSender();
    private long tick;

    /** A server whose plugins keep their data under root/plugins. */
    public Server(File root) {
        this.root = root;
        Bukkit.setServer(this);
        worlds.put("world", new World("world"));
        install(new Essentials(), "Essentials", null, null);
        install(new JavaPlugin(), "HolographicDisplays", null, null);
    }

    /** Loads and enables the plugin whose plugin.yml the loader holds, as a server loads a jar. */
    @SuppressWarnings("unchecked")
    public JavaPlugin load(ClassLoader loader) throws ReflectiveOperationException {
        Map<String, Object> yml = new Yaml().load(loader.getResourceAsStream("plugin.yml"));
        JavaPlugin plugin = (JavaPlugin) loader.loadClass((String) yml.get("main")).getDeclaredConstructor()
                .newInstance();
        return install(plugin, (String) yml.get("name"), loader, (Map<String, Map<String, Object>>) yml.get("commands"));
    }

    public JavaPlugin load(File jar) throws Exception {
        return load(new URLClassLoader(new URL[] {jar.toURI().toURL()}, Server.class.getClassLoader()));
    }

    private JavaPlugin install(JavaPlugin plugin, String name, ClassLoader loader,
                               Map<String, Map<String, Object>> commands) {
        plugin.init(name, new File(root, "plugins" + File.separator + name), loader, commands);
        pluginManager.enable(plugin);
        return plugin;
    }

    public PluginManager getPluginManager() {
        return pluginManager;
    }

    public World getWorld(String name) {
        return worlds.get(name);
    }

    public Collection<Player> getOnlinePlayers() {
        return players.values();
    }

    public Player getPlayer(String name) {
        return players.get(name);
    }

    public ConsoleCommandSender getConsoleSender() {
        return console;
    }

    /** A player joins world "world" at 0 64 0. */
    public Player join(String name) {
        Player player = new Player(name, new Location(worlds.get("world"), 0, 64, 0));
        players.put(name, player);
        System.out.println(name + " joined the game");
        return player;
    }

    public void quit(Player player) {
        pluginManager.callEvent(new PlayerQuitEvent(player));
        players.remove(player.getName());
        System.out.println(player.getName() + " left the game");
    }

    /** The player clicks a slot of the inventory he has open; unless cancelled, he takes its item. */
    public void click(Player player, int slot) {
        Inventory inventory = player.getOpenInventory();
        InventoryClickEvent event = new InventoryClickEvent(player, inventory, slot);
        pluginManager.callEvent(event);
        if (!event.isCancelled()) {
            inventory.setItem(slot, null);
            System.out.println(player.getName() + " takes the item in slot " + slot);
        }
    }

    /** Runs a command line, without its slash, as the sender types it. */
    public void dispatch(CommandSender sender, String line) {
        String[] words = line.trim().split("\\s+");
        for (JavaPlugin plugin : pluginManager.getPlugins()) {
            PluginCommand command = plugin.getCommand(words[0]);
            if (command != null && plugin.isEnabled()) {
                try {
                    if (!command.execute(sender, words[0], Arrays.copyOfRange(words, 1, words.length))) {
                        sender.sendMessage(command.getUsage().replace("<command>", words[0]));
                    }
                } catch (RuntimeException e) {
                    e.printStackTrace();
                }
                return;
            }
        }
        sender.sendMessage("Unknown command");
    }

    public void schedule(Plugin plugin, Runnable runnable, long delay, long period) {
        tasks.add(new Task(plugin, runnable, tick + Math.max(delay, 1), Math.max(period, 1)));
    }

    public void cancelTasks(Plugin plugin) {
        tasks.removeIf(task -> task.plugin == plugin);
    }

    /** Runs n ticks: on each, every task that is due runs, in the order it was scheduled. */
    public void tick(int n) {
        for (int i = 0; i < n; i++) {
            tick++;
            for (Task task : new ArrayList<>(tasks)) {
                if (task.next <= tick) {
                    task.next += task.period;
                    try {
                        task.runnable.run();
                    } catch (Throwable e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    private static class Task {
        private final Plugin plugin;
        private final Runnable runnable;
        private long next;
        private final long period;

        Task(Plugin plugin, Runnable runnable, long next, long period) {
            this.plugin = plugin;
            this.runnable = runnable;
            this.next = next;
            this.period = period;
        }
    }
}
