package Miku.King.Event;

import Miku.King.Main;

import org.bukkit.entity.Player;

/**
 * The player stepped onto the king block: he is on the location now, and his time starts at 0.
 */
public class StoodOnTheKing extends MEvent {

	public StoodOnTheKing(Player p) {
		super(p);
	}

	@Override
	public void call() {
		Main.getPlayersOnLocation().add(p);
		Main.getPlayerTimeHashMap().put(p, 0);
	}
}
