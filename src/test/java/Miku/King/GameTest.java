/*
 * Plays the king game on one shared server with cooldown 3 and reCooldown 2 written into
 * config.yml. Players join at set points, ticks move time on, and the tests read money from the
 * Essentials stub, wins from mKing, placeholder text and played effects. Names differ per test,
 * and everyone quits after each test so nobody stays on the block or in the radius.
 */
package Miku.King;

import static Miku.King.TestServer.join;
import static Miku.King.TestServer.money;
import static Miku.King.TestServer.server;
import static Miku.King.TestServer.start;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import Miku.King.Commands.king;
import Miku.King.DataBase.mKing;

import com.gmail.filoghost.holographicdisplays.api.HologramsAPI;

import java.io.File;
import java.util.ArrayList;
import java.util.Map;

import org.bukkit.Location;
import org.bukkit.entity.Player;
import org.bukkit.event.entity.EntityDamageByEntityEvent;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The king block is at 10 64 10, radius 5, cooldown 3 s, reCooldown 2 s, minEntity 2, multiply
 * 100, reMultiply 50. Whatever tick a test starts on, 40 ticks hold two of the one-second passes.
 */
class GameTest {

    @TempDir
    static File root;

    @BeforeAll
    static void startServer() throws Exception {
        start(root, "King.cooldown", 3, "King.reCooldown", 2);
    }

    @AfterEach
    void everyoneQuits() {
        // Copied first, since quit removes each player from the collection being walked.
        new ArrayList<>(server.getOnlinePlayers()).forEach(server::quit);
    }

    @Test
    void winAndReWin() {
        Player a = join("a", 10.5, 64, 10.5);
        join("b", 12, 64, 12);
        // Two passes: his time stays under the cooldown of 3, so nothing is paid yet.
        server.tick(40);
        assertEquals(0, money(a));

        server.tick(20);
        // The third pass reaches the cooldown: prize = 2 players in the radius × multiply 100 =
        // 200.
        assertEquals(200, money(a));
        assertEquals(1, mKing.getKingUser(a).getWins());
        assertEquals("a 200", HologramsAPI.replace("%lastWinner% %lastPrize%"));
        assertTrue(effects().containsKey("HAPPY_VILLAGER at 10.50 64.00 10.50"));

        // Within two more passes reTime runs down from 2 and the re-win pays 2 × reMultiply 50 =
        // 100, so 200 + 100 = 300.
        server.tick(40);
        assertEquals(300, money(a));
        assertEquals(2, mKing.getKingUser(a).getWins());
        assertEquals("a 100", HologramsAPI.replace("%lastWinner% %lastPrize%"));
    }

    @Test
    void noWinBelowMinEntityAndAfterLeaving() {
        Player c = join("c", 10, 64, 10);
        // Alone on the block, c is below minEntity 2, so his time does not count.
        server.tick(100);
        join("d", 12, 64, 12);
        server.tick(40);
        // One tick away from the block is expected to drop c's time, so the two passes after his
        // return again stay under 3.
        c.teleport(new Location(c.getWorld(), 20, 64, 20));
        server.tick(1);
        c.teleport(new Location(c.getWorld(), 10, 64, 10));
        server.tick(40);

        assertEquals(0, money(c));
    }

    @Test
    void hitInTheRadiusPlaysTheEntityEffect() {
        // e stands about 2.2 blocks from the king block, inside radius 5; f, at 0 64 0, is
        // outside.
        Player e = join("e", 12, 64, 9);
        Player f = join("f", 0, 64, 0);
        server.tick(1);
        effects();
        // f hits e, who is in the radius, then e hits f, who is not; only e should get the CRIT.
        server.getPluginManager().callEvent(new EntityDamageByEntityEvent(f, e));
        server.getPluginManager().callEvent(new EntityDamageByEntityEvent(e, f));
        server.tick(2);

        Map<String, Integer> played = effects();
        assertEquals(1, (int) played.get("CRIT at 12.00 64.00 9.00"));
        assertFalse(played.containsKey("CRIT at 0.00 64.00 0.00"));

        e.teleport(new Location(e.getWorld(), 30, 64, 30));
        // Thirty ticks away, so that the next hit finds e outside the radius.
        server.tick(30);
        effects();
        server.getPluginManager().callEvent(new EntityDamageByEntityEvent(f, e));
        server.tick(2);
        assertFalse(effects().containsKey("CRIT at 30.00 64.00 30.00"));
    }

    @Test
    void quitLeavesEverything() {
        Player g = join("g", 10, 64, 10);
        g.addPermission("miku.king");
        g.addPermission("miku.king.top");
        server.tick(1);
        // g hits himself so he lands in the particle map.
        server.getPluginManager().callEvent(new EntityDamageByEntityEvent(g, g));
        server.dispatch(g, "king top");
        assertTrue(Main.getPlayersOnLocation().contains(g) && Main.getParticleOnEntityHash().containsKey(g)
                && king.getPageHash().containsKey(g));

        server.quit(g);

        assertFalse(Main.getPlayersOnLocation().contains(g));
        assertFalse(Main.getPlayerTimeHashMap().containsKey(g));
        assertFalse(Main.getPlayersOnRadius().contains(g));
        assertFalse(Main.getParticleOnEntityHash().containsKey(g));
        assertFalse(king.getPageHash().containsKey(g));
    }

    private static Map<String, Integer> effects() {
        return server.getWorld("world").takeEffects();
    }
}
