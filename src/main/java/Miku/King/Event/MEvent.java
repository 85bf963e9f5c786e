package Miku.King.Event;

import org.bukkit.entity.Player;

/**
 * Something that happens to a player at the king. MNotifer hands it on by calling call().
 */
public abstract class MEvent {

	protected Player p;

	public MEvent(Player p) {
		this.p = p;
	}

	public abstract void call();
}
