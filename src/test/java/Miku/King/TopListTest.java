/*
 * Fills the database with 60 users, u1 with 99 wins down to u60 with 40, and walks the top list
 * pages by clicking. From the expected slots, a page holds 27 heads in slots 0 to 26, with
 * Previous, Close and Next in slots 30, 31 and 32, each button shown only when it has somewhere to
 * go.
 */
package Miku.King;

import static Miku.King.TestServer.join;
import static Miku.King.TestServer.server;
import static Miku.King.TestServer.start;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;

import java.io.File;
import java.sql.PreparedStatement;
import java.util.Arrays;
import java.util.UUID;

import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.SkullMeta;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class TopListTest {

    @Test
    void pagesMoveAndStopOnTheLastFullPage(@TempDir File root) throws Exception {
        start(root);
        PreparedStatement insert = Main.getSQL().getConnection()
                .prepareStatement("INSERT INTO mking (UUID, wins, name) VALUES (?, ?, ?)");
        for (int i = 1; i <= 60; i++) {
            // nameUUIDFromBytes gives the same UUID for the same name, so the lore check can
            // rebuild u1's.
            insert.setString(1, UUID.nameUUIDFromBytes(("u" + i).getBytes()).toString());
            insert.setInt(2, 100 - i);
            insert.setString(3, "u" + i);
            insert.executeUpdate();
        }
        server.tick(1);
        Player p = join("viewer", 0, 64, 0);
        p.addPermission("miku.king");
        p.addPermission("miku.king.top");

        server.dispatch(p, "king top");
        assertEquals("§6King top", p.getOpenInventory().getName());
        SkullMeta head = (SkullMeta) p.getOpenInventory().getItem(0).getItemMeta();
        assertEquals("u1", head.getOwner());
        assertEquals(Arrays.asList("§7Player: §fu1", "§7Wins: §f99", "§8" + UUID.nameUUIDFromBytes("u1".getBytes())),
                head.getLore());
        assertEquals("§mr1 §mr6 §mr7 - §cClose §aNext", page(p));
        server.click(p, 32);
        assertEquals("§mr28 §mr33 §mr34 §cPrevious §cClose §aNext", page(p));
        // Clicking a head must be cancelled, so the item stays.
        server.click(p, 5);
        assertNotNull(p.getOpenInventory().getItem(5));
        server.click(p, 32);
        // Page 3 holds only u55 to u60, so slot 6 is empty and there is no Next.
        assertEquals("§mr55 §mr60 - §cPrevious §cClose -", page(p));
        server.click(p, 30);
        assertEquals("§mr28 §mr33 §mr34 §cPrevious §cClose §aNext", page(p));
        server.click(p, 31);
        assertNull(p.getOpenInventory());

        PreparedStatement delete = Main.getSQL().getConnection().prepareStatement("DELETE FROM mking WHERE wins < ?");
        // Keeps wins 46 to 99, that is u1 to u54: 54 users, exactly two full pages of 27.
        delete.setInt(1, 46);
        delete.executeUpdate();
        server.tick(300);
        server.dispatch(p, "king top");
        server.click(p, 32);
        // The second page is now the last, so Next is gone.
        assertEquals("§mr28 §mr33 §mr34 §cPrevious §cClose -", page(p));
    }

    /**
     * The names in slots 0, 5 and 6 (heads), 30, 31 and 32 (buttons); "-" for an empty slot.
     */
    private static String page(Player p) {
        StringBuilder text = new StringBuilder();
        for (int slot : new int[] {0, 5, 6, 30, 31, 32}) {
            ItemStack item = p.getOpenInventory().getItem(slot);
            // Each slot adds a space and its name, so trim drops only the leading one.
            text.append(item == null ? " -" : " " + item.getItemMeta().getDisplayName());
        }
        return text.toString().trim();
    }
}
