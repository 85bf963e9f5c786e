/*
 * Feeds text into HolographicDisplays placeholders for the last winner, the last prize and five
 * top-wins slots. The constructor registers one replacer per placeholder. It then starts a
 * repeating async task that loads the top five users and writes them into the slot fields through
 * setTopSlot, while other code sets the winner and prize through the setters. Each replacer reads
 * its field on every refresh, so a new value appears on the next refresh.
 */
package Miku.King;

import Miku.King.DataBase.mKing;

import com.gmail.filoghost.holographicdisplays.api.HologramsAPI;

import java.util.List;

import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitRunnable;

public class HolographicDisplaysHolders {

	private String lastWinner;
	private String lastPrize;
	private String top1;
	private String top2;
	private String top3;
	private String top4;
	private String top5;
	private String nullSlot;

	public HolographicDisplaysHolders(JavaPlugin pl, String nullSlot, String lastWinnerHolder, String lastPrizeHolder,
			String top1Holder, String top2Holder, String top3Holder, String top4Holder, String top5Holder) {
		this.nullSlot = nullSlot;

		// Each replacer falls back to nullSlot while its field is still null, for example before
		// the first load has finished.
		HologramsAPI.registerPlaceholder(pl, lastWinnerHolder, 2.0,
				() -> lastWinner == null ? nullSlot : lastWinner);
		HologramsAPI.registerPlaceholder(pl, lastPrizeHolder, 2.0,
				() -> lastPrize == null ? nullSlot : lastPrize);
		HologramsAPI.registerPlaceholder(pl, top1Holder, 2.0, () -> top1 == null ? nullSlot : top1);
		HologramsAPI.registerPlaceholder(pl, top2Holder, 2.0, () -> top2 == null ? nullSlot : top2);
		HologramsAPI.registerPlaceholder(pl, top3Holder, 2.0, () -> top3 == null ? nullSlot : top3);
		HologramsAPI.registerPlaceholder(pl, top4Holder, 2.0, () -> top4 == null ? nullSlot : top4);
		HologramsAPI.registerPlaceholder(pl, top5Holder, 2.0, () -> top5 == null ? nullSlot : top5);

		// Runs at once and then every refreshTime seconds, converted to ticks at 20 per second, so
		// a refreshTime of 10 gives a period of 200 ticks.
		new BukkitRunnable() {
			public void run() {
				try {
					List<KingUser> top = mKing.getTopUsers(5);
					for (int i = 0; i < top.size(); i++) {
						KingUser ks = top.get(i);
						// Slot i gets text such as "Name - 12"; slots past the list size keep
						// whatever they held before.
						setTopSlot(i, ks.getName() + " - " + ks.getWins());
					}
				} catch (NullPointerException e) {
				}

			}
		}.runTaskTimerAsynchronously(pl, 0, (Main.getConfiguration().getInt("HolographicDisplays.refreshTime") * 20));

	}

	/**
	 * Indexes 0 to 4 map to top1 to top5 and any other index is ignored; appending "" turns a null
	 * val into the text "null", so that slot no longer falls back to nullSlot.
	 */
	public void setTopSlot(int index, String val) {
		if (index == 0) {
			top1 = val + "";
		} else if (index == 1) {
			top2 = val + "";
		} else if (index == 2) {
			top3 = val + "";
		} else if (index == 3) {
			top4 = val + "";
		} else if (index == 4) {
			top5 = val + "";
		}
	}

	public void setLastWinner(String lastWinner) {
		this.lastWinner = lastWinner;
	}

	public void setLastPrize(String lastPrize) {
		this.lastPrize = lastPrize;
	}

	public String getLastWinner() {
		return lastWinner;
	}

	public String getLastPrize() {
		return lastPrize;
	}

	public String getTop1() {
		return top1;
	}

	public String getTop2() {
		return top2;
	}

	public String getTop3() {
		return top3;
	}

	public String getTop4() {
		return top4;
	}

	public String getTop5() {
		return top5;
	}

}
