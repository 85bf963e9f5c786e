// Stand-in for Bukkit's JavaPlugin: a plugin's name, data folder, config.yml, bundled resources,
// logger and commands, set up by the stand-in server.
package org.bukkit.plugin.java;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.HashMap;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.bukkit.Bukkit;
import org.bukkit.Server;
import org.bukkit.command.PluginCommand;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.plugin.Plugin;

public class JavaPlugin implements Plugin {

    private String name;
    private File dataFolder;
    private ClassLoader loader;
    private final Map<String, PluginCommand> commands = new HashMap<>();
    private FileConfiguration config;
    private boolean enabled;

    /** Called by the server before it enables the plugin, with the commands of its plugin.yml. */
    public void init(String name, File dataFolder, ClassLoader loader, Map<String, Map<String, Object>> commands) {
        this.name = name;
        this.dataFolder = dataFolder;
        this.loader = loader;
        if (commands != null) {
            commands.forEach((command, info) -> this.commands.put(command, new PluginCommand(command,
                    (String) info.get("usage"))));
        }
    }

    public void onEnable() {
    }

    @Override
    public String getName() {
        return name;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public File getDataFolder() {
        return dataFolder;
    }

    public Server getServer() {
        return Bukkit.getServer();
    }

    public Logger getLogger() {
        return Logger.getLogger(name);
    }

    public PluginCommand getCommand(String command) {
        return commands.get(command.toLowerCase());
    }

    public FileConfiguration getConfig() {
        if (config == null) {
            // Missing keys give null, 0 or false, because unlike Bukkit the jar's config.yml is
            // not set as defaults.
            config = YamlConfiguration.loadConfiguration(new File(dataFolder, "config.yml"));
        }
        return config;
    }

    public void saveConfig() {
        try {
            getConfig().save(new File(dataFolder, "config.yml"));
        } catch (IOException e) {
            getLogger().log(Level.SEVERE, "Could not save config.yml", e);
        }
    }

    public void saveDefaultConfig() {
        saveResource("config.yml", false);
    }

    /** Copies a resource of the plugin's jar into its data folder, unless it is there and not replaced. */
    public void saveResource(String path, boolean replace) {
        File out = new File(dataFolder, path);
        // An existing file is skipped silently, where Bukkit logs a warning that it already
        // exists.
        if (out.exists() && !replace) {
            return;
        }
        out.getParentFile().mkdirs();
        // A resource that is not in the jar ends in a NullPointerException, where Bukkit throws
        // IllegalArgumentException.
        try (InputStream in = loader.getResourceAsStream(path)) {
            Files.copy(in, out.toPath(), StandardCopyOption.REPLACE_EXISTING);
        } catch (IOException e) {
            getLogger().log(Level.SEVERE, "Could not save " + path, e);
        }
    }
}
