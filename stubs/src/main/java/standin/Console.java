// The stand-in server's console: starts a Server in the working folder with the plugin jars given as
// arguments, then reads one command a line from standard input (see the README).
package standin;

import com.earth2me.essentials.Essentials;
import com.gmail.filoghost.holographicdisplays.api.HologramsAPI;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.util.Arrays;

import org.bukkit.Location;
import org.bukkit.Server;
import org.bukkit.entity.Player;
import org.bukkit.event.entity.EntityDamageByEntityEvent;

public class Console {

    public static void main(String[] args) throws Exception {
        System.setProperty("java.util.logging.SimpleFormatter.format", "[%3$s] %4$s: %5$s%6$s%n");
        Server server = new Server(new File("."));
        for (String jar : args) {
            server.load(new File(jar));
        }
        server.tick(1);
        System.out.println("Done: join, perm, move, cmd, click, hit, quit, tick, effects, holo, money");
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        for (String line; (line = in.readLine()) != null; ) {
            String[] words = line.trim().split("\\s+");
            Player player = words.length > 1 ? server.getPlayer(words[1]) : null;
            try {
                switch (words[0]) {
                    case "join":
                        server.join(words[1]);
                        break;
                    case "perm":
                        player.addPermission(words[2]);
                        break;
                    case "move":
                        // Only the location changes, and no teleport event is called, unlike a
                        // player teleport on a server.
                        player.teleport(new Location(player.getWorld(), Double.parseDouble(words[2]),
                                Double.parseDouble(words[3]), Double.parseDouble(words[4])));
                        break;
                    case "cmd":
                        server.dispatch(words[1].equals("console") ? server.getConsoleSender() : player,
                                String.join(" ", Arrays.copyOfRange(words, 2, words.length)));
                        break;
                    case "click":
                        if (player.getOpenInventory() == null) {
                            System.out.println(words[1] + " has no inventory open");
                        } else {
                            server.click(player, Integer.parseInt(words[2]));
                        }
                        break;
                    case "hit":
                        // Only the event is called, carrying no damage, so the hit player loses no
                        // health as on a server.
                        server.getPluginManager().callEvent(new EntityDamageByEntityEvent(server.getPlayer(words[2]),
                                player));
                        break;
                    case "quit":
                        server.quit(player);
                        break;
                    case "tick":
                        server.tick(Integer.parseInt(words[1]));
                        break;
                    case "effects":
                        server.getWorld("world").takeEffects().forEach((effect, count) ->
                                System.out.println(effect + " x" + count));
                        break;
                    case "holo":
                        System.out.println(HologramsAPI.replace(line.trim().substring(4).trim()));
                        break;
                    case "money":
                        Essentials essentials = (Essentials) server.getPluginManager().getPlugin("Essentials");
                        System.out.println(words[1] + " has " + essentials.getUser(player).getMoney());
                        break;
                    default:
                        System.out.println("Unknown command: " + words[0]);
                }
            } catch (NullPointerException | IndexOutOfBoundsException | NumberFormatException e) {
                System.out.println("Not understood (no such player, or an argument missing): " + line);
            }
        }
    }
}
