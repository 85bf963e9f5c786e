package Miku.King.Events;

import Miku.King.Main;

import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.EntityDamageByEntityEvent;

/**
 * A player in the radius who is hit gets the onEntity particles, which Main's 2-tick task plays.
 */
public class Damage implements Listener {

	@EventHandler
	public void onDamage(EntityDamageByEntityEvent e) {
		if (e.getEntity() instanceof Player && Main.getPlayersOnRadius().contains(e.getEntity())
				&& Main.getParticleOnEntityBoolean()) {
			Main.getParticleOnEntityHash().put((Player) e.getEntity(), Main.getParticleOnEntityTime());
		}
	}
}
