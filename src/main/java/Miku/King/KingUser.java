/*
 * Holds a player's UUID, name and win count; the Player constructor copies id and name from the
 * online player, and only wins can change afterwards.
 */
package Miku.King;

import java.util.UUID;

import org.bukkit.entity.Player;

public class KingUser {

	private UUID uuid;
	private String name;
	private int wins;

	public KingUser(UUID Uuid, int Wins, String Name) {

		uuid = Uuid;
		wins = Wins;
		name = Name;

	}

	public KingUser(Player p, int Wins) {

		uuid = p.getUniqueId();
		wins = Wins;
		name = p.getName();

	}

	public void setWins(int Wins) {

		wins = Wins;

	}

	public UUID getUUID() {

		return uuid;

	}

	public int getWins() {

		return wins;

	}

	public String getName() {

		return name;

	}

}
