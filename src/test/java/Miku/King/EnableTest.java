package Miku.King;

import static Miku.King.TestServer.start;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.List;
import java.util.logging.Handler;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

import org.bukkit.plugin.java.JavaPlugin;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class EnableTest {

    @Test
    void enableMakesFilesAndTable(@TempDir File root) throws Exception {
        JavaPlugin plugin = start(root);

        assertTrue(plugin.isEnabled());
        for (String file : new String[] {"config.yml", "messages.yml", "data.db"}) {
            assertTrue(new File(root, "plugins/King/" + file).isFile(), file);
        }
        ResultSet rows = Main.getSQL().getConnection().createStatement().executeQuery("SELECT count(*) FROM mking");
        assertEquals(0, rows.getInt(1));
    }

    @Test
    void missingWorldDisablesThePlugin(@TempDir File root) throws Exception {
        List<String> log = new ArrayList<>();
        Logger.getLogger("King").addHandler(new Handler() {
            public void publish(LogRecord record) {
                log.add(record.getLevel() + " " + record.getMessage());
            }

            public void flush() {
            }

            public void close() {
            }
        });

        JavaPlugin plugin = start(root, "Location.world", "nowhere");

        assertTrue(log.contains("WARNING World nowhere is empty"), log.toString());
        assertFalse(plugin.isEnabled());
    }
}
