package Miku.King.Event;

import Miku.King.KingUser;
import Miku.King.Main;
import Miku.King.DataBase.mKing;

import java.math.BigDecimal;
import java.util.HashMap;

import org.bukkit.entity.Player;

/**
 * Fired every second for each player on the king block. With at least minEntity players in the
 * radius, his time goes up by one; at cooldown he wins with multiply. After that he wins again
 * with reMultiply each time his reTime, which Main counts down, stands at 0 (or is gone), and
 * reTime starts again from reCooldown.
 */
public class StayOnTheKing extends MEvent {

	public StayOnTheKing(Player p) {
		super(p);
	}

	@Override
	public void call() {
		if (Main.getPlayersOnRadius().size() < Main.getMinEntity()) {
			return;
		}
		HashMap<Player, Integer> time = Main.getPlayerTimeHashMap();
		int t = time.get(p) + 1;
		time.put(p, t);
		if (t == Main.getCooldown()) {
			win(Main.getMultiply());
		} else if (t > Main.getCooldown() && Main.getPlayerReTimeHashMap().getOrDefault(p, 0) == 0) {
			win(Main.getReMultiply());
		}
	}

	/**
	 * One more win in the database; the prize is the players in the radius times the multiplier.
	 * The next win comes after reCooldown seconds.
	 */
	private void win(int multiply) {
		KingUser us = mKing.getKingUser(p);
		us.setWins(us.getWins() + 1);
		mKing.updateUser(us);

		int prize = Main.getPlayersOnRadius().size() * multiply;
		if (Main.isContainsEssentials()) {
			Main.getEssentials().getUser(p).giveMoney(new BigDecimal(prize));
		}
		if (Main.isUseHolographicDisplays()) {
			Main.getHolders().setLastWinner(p.getName());
			Main.getHolders().setLastPrize(prize + "");
		}
		Main.startParticleOnKing();
		Main.getPlayerReTimeHashMap().put(p, Main.getReCooldown());
	}
}
