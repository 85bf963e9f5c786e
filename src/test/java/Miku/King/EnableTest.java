/*
 * Starts a new server in a new temporary folder for each test and checks how enabling copes with a
 * normal start, a world that does not exist and a database that cannot be reached. Only the
 * missing-world test has an order, which puts it ahead of the others.
 */
package Miku.King;

import static Miku.King.TestServer.start;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.net.ServerSocket;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.List;
import java.util.logging.Handler;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

import org.bukkit.plugin.java.JavaPlugin;
import org.junit.jupiter.api.MethodOrderer;
import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestMethodOrder;
import org.junit.jupiter.api.io.TempDir;

/**
 * The missing world runs first, on a fresh server whose king spot was never set.
 */
@TestMethodOrder(MethodOrderer.OrderAnnotation.class)
class EnableTest {

    @Test
    void enableMakesFilesAndTable(@TempDir File root) throws Exception {
        // No settings, so the bundled config.yml is used as it stands.
        JavaPlugin plugin = start(root);

        assertTrue(plugin.isEnabled());
        for (String file : new String[] {"config.yml", "messages.yml", "data.db"}) {
            assertTrue(new File(root, "plugins/King/" + file).isFile(), file);
        }
        // With the bundled settings the plugin's database must already hold the mking table, still
        // empty.
        ResultSet rows = Main.getSQL().getConnection().createStatement().executeQuery("SELECT count(*) FROM mking");
        assertEquals(0, rows.getInt(1));
    }

    @Test
    @Order(1)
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

        // The stub server has only the world named world, so nowhere cannot be found.
        JavaPlugin plugin = start(root, "Location.world", "nowhere");

        assertTrue(log.contains("WARNING World nowhere is empty"), log.toString());
        // The missing world is expected as a warning only, with no SEVERE record, while the plugin
        // ends up disabled.
        assertFalse(log.stream().anyMatch(line -> line.startsWith("SEVERE")), log.toString());
        assertFalse(plugin.isEnabled());
    }

    @Test
    void unreachableDatabaseIsOnlyPrinted(@TempDir File root) throws Exception {
        int port;
        // Port 0 picks a free port, and the socket is closed again, so nothing listens there when
        // the plugin connects.
        try (ServerSocket socket = new ServerSocket(0)) {
            port = socket.getLocalPort();
        }

        JavaPlugin plugin = start(root, "SQL.MySQL", true, "SQL.port", port);

        assertTrue(plugin.isEnabled());
        // The failed connection must not stop enabling; getConnection just gives null.
        assertNull(Main.getSQL().getConnection());
    }
}
