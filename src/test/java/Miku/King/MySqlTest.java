/*
 * Runs only when KING_MYSQL is true, plays one win against a real MySQL database and checks both
 * the stored row and the top list read from it.
 */
package Miku.King;

import static Miku.King.TestServer.join;
import static Miku.King.TestServer.server;
import static Miku.King.TestServer.start;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;

import org.bukkit.entity.Player;
import org.bukkit.inventory.meta.SkullMeta;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.condition.EnabledIfEnvironmentVariable;
import org.junit.jupiter.api.io.TempDir;

/**
 * Needs database king on localhost:3306 with user king, password king, as .ci/run makes it.
 */
@EnabledIfEnvironmentVariable(named = "KING_MYSQL", matches = "true")
class MySqlTest {

    @Test
    void winIsStoredInMySql(@TempDir File root) throws Exception {
        Connection mysql = DriverManager.getConnection("jdbc:mysql://localhost:3306/king", "king", "king");
        // Dropped so the plugin starts on a missing table.
        mysql.createStatement().executeUpdate("DROP TABLE IF EXISTS mking");
        start(root, "SQL.MySQL", true, "King.cooldown", 3);
        Player a = join("a", 10, 64, 10);
        Player b = join("b", 12, 64, 12);
        // 60 ticks hold three passes: a reaches the cooldown of 3 once, with b making the two
        // players of minEntity.
        server.tick(60);

        ResultSet row = mysql.createStatement().executeQuery("SELECT wins, name FROM mking");
        assertTrue(row.next());
        assertEquals(1, row.getInt("wins"));
        assertEquals("a", row.getString("name"));

        server.quit(a);
        // The top list is expected to show a, now offline, after 300 ticks, read back from MySQL.
        server.tick(300);
        b.addPermission("miku.king");
        b.addPermission("miku.king.top");
        server.dispatch(b, "king top");
        assertEquals("a", ((SkullMeta) b.getOpenInventory().getItem(0).getItemMeta()).getOwner());
    }
}
