package Miku.King;

import com.earth2me.essentials.Essentials;

import java.io.File;

import org.bukkit.Location;
import org.bukkit.Server;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.plugin.java.JavaPlugin;

/**
 * Starts the stand-in server in a folder and loads the plugin from the test class path, as a
 * server loads its jar.
 */
final class TestServer {

    static Server server;

    /**
     * Settings are pairs of config.yml path and value, written over the bundled config.yml.
     */
    static JavaPlugin start(File root, Object... settings) throws Exception {
        if (settings.length > 0) {
            FileConfiguration config = YamlConfiguration
                    .loadConfiguration(new File(TestServer.class.getResource("/config.yml").toURI()));
            for (int i = 0; i < settings.length; i += 2) {
                config.set((String) settings[i], settings[i + 1]);
            }
            File folder = new File(root, "plugins/King");
            folder.mkdirs();
            config.save(new File(folder, "config.yml"));
        }
        server = new Server(root);
        return server.load(TestServer.class.getClassLoader());
    }

    static Player join(String name, double x, double y, double z) {
        Player p = server.join(name);
        p.teleport(new Location(p.getWorld(), x, y, z));
        return p;
    }

    static int money(Player p) {
        return ((Essentials) server.getPluginManager().getPlugin("Essentials")).getUser(p).getMoney().intValue();
    }
}
