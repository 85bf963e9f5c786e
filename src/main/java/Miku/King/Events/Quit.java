package Miku.King.Events;

import Miku.King.Main;
import Miku.King.Commands.king;
import Miku.King.Event.MNotifer;
import Miku.King.Event.TearsOnTheKing;

import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerQuitEvent;

/**
 * A quitting player leaves the king, the radius, the particle list and the top list's pages.
 */
public class Quit implements Listener {

	@EventHandler
	public void onQuit(PlayerQuitEvent e) {
		Player p = e.getPlayer();
		if (Main.getPlayersOnLocation().contains(p)) {
			MNotifer.notifyEvents(new TearsOnTheKing(p));
		}
		Main.getPlayersOnRadius().remove(p);
		Main.getParticleOnEntityHash().remove(p);
		king.getPageHash().remove(p);
	}
}
