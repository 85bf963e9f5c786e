/*
 * Runs the /king command on one server shared by both tests. The set subcommand must write the
 * sender's block into config.yml and into Main at once, and each wrong use must get its own
 * message; players stay online between tests, so each joins under a new name.
 */
package Miku.King;

import static Miku.King.TestServer.join;
import static Miku.King.TestServer.server;
import static Miku.King.TestServer.start;
import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.File;
import java.util.Arrays;

import org.bukkit.command.CommandSender;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class CommandTest {

    @TempDir
    static File root;

    @BeforeAll
    static void startServer() throws Exception {
        start(root);
    }

    @Test
    void setSavesThePlayersBlock() {
        // Coordinates 3.7, 64.2 and -2.9 are expected to be stored as 3, 64 and -2: cut toward
        // zero, since flooring -2.9 would give -3.
        Player p = join("setter", 3.7, 64.2, -2.9);
        p.addPermission("miku.king");
        p.addPermission("miku.king.set");

        server.dispatch(p, "king set");

        FileConfiguration saved = YamlConfiguration.loadConfiguration(new File(root, "plugins/King/config.yml"));
        assertEquals(Arrays.asList("world", 3, 64, -2), Arrays.asList(saved.get("Location.world"),
                saved.get("Location.posX"), saved.get("Location.posY"), saved.get("Location.posZ")));
        // Main's location must change too, without a reload.
        assertEquals(-2, Main.getKingLocation().getZ());
        assertEquals(Arrays.asList("§aThe king block is set where you stand."), p.getMessages());
    }

    @Test
    void errorsGetTheirMessages() {
        assertEquals(Arrays.asList("Player only"), messages(server.getConsoleSender(), "king top"));
        Player p = join("nobody", 0, 64, 0);
        assertEquals(Arrays.asList("§cYou have no permission."), messages(p, "king top"));
        p.addPermission("miku.king");
        // Bare king and an unknown word get the hint, and set and top without their own permission
        // are refused. Two arguments make the command return false, so the stub server sends the
        // usage with <command> replaced by king.
        assertEquals(Arrays.asList("§eUse /king set or /king top", "§eUse /king set or /king top",
                "§cYou may not set the king block.", "§cYou may not open the top list.", "/king [set|top]"),
                messages(p, "king", "king foo", "king set", "king top", "king set top"));
    }

    private static Object messages(CommandSender sender, String... lines) {
        // Cleared first so only the messages of these lines are compared.
        sender.getMessages().clear();
        for (String line : lines) {
            server.dispatch(sender, line);
        }
        return sender.getMessages();
    }
}
