package Miku.King.Event;

import Miku.King.Main;

import org.bukkit.entity.Player;

/**
 * The player left the king block: his time and reTime are dropped, so the next stand starts from
 * zero.
 */
public class TearsOnTheKing extends MEvent {

	public TearsOnTheKing(Player p) {
		super(p);
	}

	@Override
	public void call() {
		Main.getPlayersOnLocation().remove(p);
		Main.getPlayerTimeHashMap().remove(p);
		Main.getPlayerReTimeHashMap().remove(p);
	}
}
