/*
 * Provides static access to the mking table and holds the king settings. Every query goes through
 * the single connection taken from Main's DataBaseManager. All static fields, including that
 * connection and the configured values, are read from Main once, when the class is first
 * initialized. So Main must have them ready before any method here runs, and later changes to
 * Main's primitive settings are not seen here. Lookups go by UUID, and rankings read the table
 * ordered by wins, highest first.
 */
package Miku.King.DataBase;

import Miku.King.KingUser;
import Miku.King.Main;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.UUID;

import org.bukkit.Effect;
import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.entity.Player;

public class mKing {

    /**
     * This must stay above con: static initializers run in declaration order, and con is read from
     * this manager. con is null if the manager failed to connect.
     */
    private static DataBaseManager dbManager = Main.getSQL();
    private static Connection con = dbManager.getConnection();
    private static Location kingLocation = Main.getKingLocation();
    private static World kingWorld = Main.getKingWorld();
    private static List<Player> playersOnRadius = Main.getPlayersOnRadius();
    private static int multiply = Main.getMultiply(),
                        reMultiply = Main.getReMultiply();
    private static int cooldown = Main.getCooldown(),
                        reCooldown = Main.getReCooldown();
    private static int minEntity = Main.getMinEntity(),
                        radius = Main.getRadius();
    private static double particleOnKingTime = Main.getParticleOnKingTime(),
                        particleOnEntityTime = Main.getParticleOnEntityTime();
    private static boolean particleOnKingBoolean = Main.getParticleOnKingBoolean(),
                        particleOnEntityBoolean = Main.getParticleOnEntityBoolean();
    private static Effect particleOnKingEffect = Main.getParticleOnKingEffect(),
                        particleOnEntityEffect = Main.getParticleOnEntityEffect();
    private static HashMap<Player, Double> particleOnEntityHash = Main.getParticleOnEntityHash();

    /**
     * Returns true when at least one row has this UUID. A failed query leaves count at 0 and
     * returns false.
     */
    public static boolean containsPlayer(KingUser us) {
        UUID uuid = us.getUUID();
        boolean b = false;
        int count = 0;

        try {
            Statement s = con.createStatement();
            ResultSet result = s.executeQuery(String.format("SELECT count(*) from mking WHERE UUID = '%s';",
                    uuid));

            // count(*) yields exactly one row; the loop only reads its value.
            while (result.next()) {
                count = result.getInt("count(*)");
            }

            if (count > 0) b = true;
            s.close();
        } catch (SQLException e) {
            e.printStackTrace();
        }

        return b;
    }

    /**
     * Reads every row, highest wins first; each stored UUID must parse with UUID.fromString. On
     * SQLException the rows read so far are returned.
     */
    public static List<KingUser> getTopUser() {
        List<KingUser> usersList = new ArrayList<>();

        try {
            Statement s = con.createStatement();
            ResultSet result = s.executeQuery("SELECT * from mking ORDER BY wins DESC;");

            while (result.next()) {
                UUID uuid = UUID.fromString(result.getString("UUID"));
                int wins = result.getInt("wins");
                String name = result.getString("name");
                usersList.add(new KingUser(uuid, wins, name));
            }
            s.close();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return usersList;
    }

    /**
     * Returns at most |index| top users: -5 and 5 both give up to 5 entries, while 0 returns null
     * rather than an empty list.
     */
    public static List<KingUser> getTopUsers(int index) {
        List<KingUser> usersList = new ArrayList<>();
        int ind = 0;

        if (index < 0) ind = -index;
        else if (index == 0) return null;
        else ind = index;

        try {
            Statement s = con.createStatement();
            ResultSet result = s.executeQuery("SELECT * from mking ORDER BY wins DESC;");

            // Stops when the rows run out or the list holds ind entries; fewer stored rows simply
            // give a shorter list.
            while (result.next() && usersList.size() < ind) {
                UUID uuid = UUID.fromString(result.getString("UUID"));
                int wins = result.getInt("wins");
                String name = result.getString("name");
                usersList.add(new KingUser(uuid, wins, name));
            }
            s.close();
        } catch (SQLException e) {
            e.printStackTrace();
        }

        return usersList;
    }

    /**
     * Performs the same count check as the KingUser overload, but takes the UUID directly.
     */
    public static boolean containsPlayer(UUID uuid) {
        boolean b = false;
        int count = 0;

        try {
            Statement s = con.createStatement();
            ResultSet result = s.executeQuery(String.format("SELECT count(*) from mking WHERE UUID = '%s';", uuid));

            while (result.next()) {
                count = result.getInt("count(*)");
            }

            if (count > 0) b = true;
            s.close();
        } catch (SQLException e) {
            e.printStackTrace();
        }

        return b;
    }

    public static boolean containsPlayer(Player p) {
        UUID uuid = p.getUniqueId();
        boolean b = false;
        int count = 0;

        try {
            Statement s = con.createStatement();
            ResultSet result = s.executeQuery(String.format("SELECT count(*) from mking WHERE UUID = '%s';", uuid));

            while (result.next()) {
                count = result.getInt("count(*)");
            }

            if (count > 0) b = true;
            s.close();
        } catch (SQLException e) {
            e.printStackTrace();
        }

        return b;
    }

    /**
     * Starts from a KingUser(p, 0) default, so a player without a row gets zero wins. When rows
     * exist, the last one read replaces the default.
     */
    public static KingUser getKingUser(Player p) {
        UUID uuid = p.getUniqueId();
        KingUser us = new KingUser(p, 0);

        if (containsPlayer(p)) {
            try {
                Statement s = con.createStatement();
                ResultSet result = s.executeQuery(String.format("SELECT wins, name FROM mking WHERE UUID='%s'",
                        uuid));

                while (result.next()) {
                    int wins = result.getInt("wins");
                    String name = result.getString("name");
                    us = new KingUser (uuid, wins, name);
                }
                s.close();
            } catch (SQLException e) {
                e.printStackTrace();
            }
        }

        return us;
    }

    /**
     * Updates wins for a stored UUID and leaves that row's name unchanged; otherwise inserts a new
     * row with UUID, wins and name. Returns true only if containsPlayer finds the UUID after the
     * write, and false on SQLException.
     */
    public static boolean updateUser(KingUser us) {
        boolean b = false;

        if (containsPlayer(us.getUUID())) {
            try {
                Statement s = con.createStatement();
                s.executeUpdate(String.format("UPDATE mking SET wins='%s' WHERE UUID='%s';",
                        us.getWins(), us.getUUID()));
                s.close();

                if (containsPlayer(us)) {
                    b = true;
                }
            } catch (SQLException e) {
                e.printStackTrace();
            }
        } else {
            try {
                PreparedStatement s = con.prepareStatement(
                        "INSERT INTO mking (UUID, wins, name) VALUES (?, ?, ?);");
                s.setString(1, String.valueOf(us.getUUID()));
                s.setString(2, String.valueOf(us.getWins()));
                s.setString(3, us.getName());
                s.executeUpdate();
                s.close();

                if (containsPlayer(us)) {
                    b = true;
                }
            } catch (SQLException e) {
                e.printStackTrace();
            }
        }

        return b;
    }

    /**
     * This and the getters below return the values captured when the class was initialized.
     */
    public static List<Player> getPlayersOnRadius() {
        return playersOnRadius;
    }

    public static Location getKingLocation() {
        return kingLocation;
    }

    public static World getKingWorld() {
        return kingWorld;
    }

    public static int getMultiply() {
        return multiply;
    }

    public static int getReMultiply() {
        return reMultiply;
    }

    public static int getCooldown() {
        return cooldown;
    }

    public static int getReCooldown() {
        return reCooldown;
    }

    public static int getMinEntity() {
        return minEntity;
    }

    public static int getRadius() {
        return radius;
    }

    public static double getParticleOnKingTime() {
        return particleOnKingTime;
    }

    public static double getParticleOnEntityTime() {
        return particleOnEntityTime;
    }

    public static boolean getParticleOnKingBoolean() {
        return particleOnKingBoolean;
    }

    public static boolean getParticleOnEntityBoolean() {
        return particleOnEntityBoolean;
    }

    public static Effect getParticleOnKingEffect() {
        return particleOnKingEffect;
    }

    public static Effect getParticleOnEntityEffect() {
        return particleOnEntityEffect;
    }

    public static HashMap<Player, Double> getParticleOnEntityHash() {
        return particleOnEntityHash;
    }
}
