// Stand-in for Bukkit's PluginManager: keeps the plugins and their listeners, and calls an event on
// each @EventHandler method that takes it, printing what a handler throws and going on.
package org.bukkit.plugin;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;

import org.bukkit.Bukkit;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.plugin.java.JavaPlugin;

public class PluginManager {

    private final List<JavaPlugin> plugins = new ArrayList<>();
    private final Map<Listener, Plugin> listeners = new LinkedHashMap<>();

    public List<JavaPlugin> getPlugins() {
        return plugins;
    }

    public Plugin getPlugin(String name) {
        for (JavaPlugin plugin : plugins) {
            if (plugin.getName().equals(name)) {
                return plugin;
            }
        }
        return null;
    }

    /** Enables the plugin; one that throws from onEnable, or disables itself there, ends disabled. */
    public void enable(JavaPlugin plugin) {
        plugins.add(plugin);
        plugin.setEnabled(true);
        try {
            plugin.onEnable();
        } catch (Throwable e) {
            plugin.getLogger().log(Level.SEVERE, "Error occurred while enabling " + plugin.getName(), e);
            disablePlugin(plugin);
        }
        // One that disabled itself may have gone on to register listeners and tasks.
        if (!plugin.isEnabled()) {
            disablePlugin(plugin);
        }
    }

    public void disablePlugin(Plugin plugin) {
        JavaPlugin javaPlugin = (JavaPlugin) plugin;
        if (javaPlugin.isEnabled()) {
            javaPlugin.setEnabled(false);
            System.out.println("Disabled " + plugin.getName());
        }
        listeners.values().removeIf(owner -> owner == plugin);
        Bukkit.getServer().cancelTasks(plugin);
    }

    public void registerEvents(Listener listener, Plugin plugin) {
        listeners.put(listener, plugin);
    }

    public void callEvent(Object event) {
        for (Listener listener : new ArrayList<>(listeners.keySet())) {
            for (Method method : listener.getClass().getMethods()) {
                if (method.isAnnotationPresent(EventHandler.class) && method.getParameterTypes()[0].isInstance(event)) {
                    try {
                        method.invoke(listener, event);
                    } catch (InvocationTargetException e) {
                        e.getCause().printStackTrace();
                    } catch (IllegalAccessException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }
}
