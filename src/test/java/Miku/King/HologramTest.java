/*
 * Stores users with 7 and 9 wins and expects the top placeholders, after one tick, to list them by
 * wins, highest first, and to show --- for a slot with no user.
 */
package Miku.King;

import static Miku.King.TestServer.server;
import static Miku.King.TestServer.start;
import static org.junit.jupiter.api.Assertions.assertEquals;

import Miku.King.DataBase.mKing;

import com.gmail.filoghost.holographicdisplays.api.HologramsAPI;

import java.io.File;
import java.util.UUID;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class HologramTest {

    @Test
    void topSlotsShowNameAndWins(@TempDir File root) throws Exception {
        start(root);
        mKing.updateUser(new KingUser(UUID.randomUUID(), 7, "x"));
        mKing.updateUser(new KingUser(UUID.randomUUID(), 9, "y"));
        server.tick(1);

        assertEquals("y - 9, x - 7, ---", HologramsAPI.replace("%top1%, %top2%, %top3%"));
    }
}
