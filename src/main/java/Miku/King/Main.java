/*
 * Plugin entry point for a king spot: it loads config.yml and messages.yml, resolves the spot's
 * world and block, and starts repeating tasks. Those tasks track players near and on the spot,
 * play particle circles and timed particles, count down reTime once per second and refresh the top
 * users. All state sits in static fields that other classes reach through the static getters, and
 * the getters return the live lists and maps rather than copies. onEnable must resolve the world
 * before anything reads w, loc or centerLoc.
 */
package Miku.King;

import Miku.King.Circle.Circle;
import Miku.King.Circle.Position;
import Miku.King.Commands.king;
import Miku.King.DataBase.DataBaseManager;
import Miku.King.DataBase.mKing;
import Miku.King.Event.MNotifer;
import Miku.King.Event.StayOnTheKing;
import Miku.King.Event.StoodOnTheKing;
import Miku.King.Event.TearsOnTheKing;
import Miku.King.Events.Damage;
import Miku.King.Events.Quit;

import com.earth2me.essentials.Essentials;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.ConcurrentModificationException;
import java.util.HashMap;
import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.Effect;
import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Entity;
import org.bukkit.entity.Player;
import org.bukkit.event.Listener;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitRunnable;

public class Main extends JavaPlugin implements Listener {

	private static File messageConfigFile;
	private static FileConfiguration configuration;
	private static FileConfiguration messageConfig;
	private static Main instance;

	private static DataBaseManager sql;

	/**
	 * Block coordinates of the spot, built from integer config values.
	 */
	private static Location loc;
	/**
	 * Copy of loc with x and z moved half a block by regCentereLoc; particles and the
	 * nearby-player box use it.
	 */
	private static Location centerLoc;

	private static World w;

	private static int radius;
	private static int cooldown;
	private static int recooldown;
	private static int multiply;
	private static int remultiply;
	private static int minEntity;

	/**
	 * Players inside the box around centerLoc, kept up to date by the per-tick task.
	 */
	private static List<Player> onRadius = new ArrayList<Player>();
	/**
	 * This class never adds or removes entries itself; it reads the list to choose which event to
	 * fire and exposes it through getPlayersOnLocation.
	 */
	private static List<Player> onLocation = new ArrayList<Player>();

	private static HashMap<Player, Integer> time = new HashMap<Player, Integer>();
	/**
	 * Per-player counters that the per-second task lowers by 1 and removes once they reach 0.
	 */
	private static HashMap<Player, Integer> reTime = new HashMap<Player, Integer>();

	private static double particleOnKingTime;
	private static double particleOnEntityTime;
	/**
	 * Remaining particle time on the spot, lowered by 0.1 every 2 ticks, which is 1.0 per second,
	 * so 3.0 lasts about 3 seconds.
	 */
	private static double thisParticleOnKingTime = 0;

	private static boolean particleOnKingBoolean;
	private static boolean thisParticleOnKingBoolean = false;
	private static boolean particleOnEntityBoolean;

	private static Effect particleOnKingEffect;
	private static Effect particleOnEntityEffect;
	/**
	 * Remaining particle time per player, lowered at the same 0.1-per-2-ticks rate and removed
	 * once it is no longer positive.
	 */
	private static HashMap<Player, Double> particleOnEntityHash = new HashMap<Player, Double>();

	private static boolean containsEssentials;
	private static boolean containsHolographicDisplays;
	private static boolean useHolographicDisplays;

	private static Essentials essentials;

	private static Circle circleOnKing;
	private static Circle circleOnRadius;
	private static boolean circleOnKingBoolean = false;
	private static boolean circleOnRadiusBoolean = false;
	private static Effect circleEffectOnKing;
	private static Effect circleEffectOnRadius;

	private static HolographicDisplaysHolders holders;
	private static List<KingUser> topUsers;

	public void onEnable() {
		instance = this;
		// Writes the bundled config.yml only if none exists, then messages.yml is copied the same
		// way and loaded from disk.
		saveDefaultConfig();
		configuration = getConfig();
		messageConfigFile = new File(getDataFolder() + File.separator + "messages.yml");
		saveConfig(messageConfigFile, "messages.yml");
		messageConfig = YamlConfiguration.loadConfiguration(messageConfigFile);

		// Must run before regCircle() and schedule(), which read w, loc and centerLoc. If the
		// world is missing, the plugin is disabled and onEnable stops here.
		regLocations();
		if (w == null) return;
		radius = configuration.getInt("King.radius");
		cooldown = configuration.getInt("King.cooldown");
		recooldown = configuration.getInt("King.reCooldown");
		multiply = configuration.getInt("King.multiply");
		remultiply = configuration.getInt("King.reMultiply");
		minEntity = configuration.getInt("King.minEntity");

		regCircle();

		try {
			particleOnEntityTime = configuration.getDouble("Particle.onEntity.time");
			particleOnKingTime = configuration.getDouble("Particle.onKing.time");
		} catch (NullPointerException e) {
			particleOnEntityTime = 0.0;
			particleOnKingTime = 0.0;
		}

		particleOnKingBoolean = configuration.getBoolean("Particle.onKing.boolean");
		particleOnEntityBoolean = configuration.getBoolean("Particle.onEntity.boolean");
		// Effect.valueOf needs the exact enum constant name; an unknown name throws, which stops
		// the rest of onEnable.
		particleOnEntityEffect = Effect.valueOf(configuration.getString("Particle.onEntity.effect"));
		particleOnKingEffect = Effect.valueOf(configuration.getString("Particle.onKing.effect"));

		// If the driver class is missing, the stack trace is printed and sql stays null, so getSQL
		// returns null.
		try {
			sql = new DataBaseManager(configuration.getBoolean("SQL.MySQL"), configuration.getString("SQL.host"),
					configuration.getInt("SQL.port"), configuration.getString("SQL.dbname"),
					configuration.getString("SQL.user"), configuration.getString("SQL.password"));
		} catch (ClassNotFoundException e1) {
			e1.printStackTrace();
		}

		Bukkit.getPluginManager().registerEvents(new Quit(), this);
		Bukkit.getPluginManager().registerEvents(new Damage(), this);
		// Two separate king instances are made, one as listener and one as command executor, so
		// fields of one are not seen by the other.
		Bukkit.getPluginManager().registerEvents(new king(), this);
		getCommand("king").setExecutor(new king());

		if (Bukkit.getPluginManager().getPlugin("Essentials") != null) {
			containsEssentials = true;
			essentials = (Essentials) getServer().getPluginManager().getPlugin("Essentials");
		}
		if (Bukkit.getPluginManager().getPlugin("HolographicDisplays") != null) {
			containsHolographicDisplays = true;
			// holders is created only when HolographicDisplays is present and enabled in config;
			// otherwise getHolders returns null and useHolographicDisplays stays false.
			if (configuration.getBoolean("HolographicDisplays.boolean")) {
				holders = new HolographicDisplaysHolders(this,
						configuration.getString("HolographicDisplays.nullSlot"),
						configuration.getString("HolographicDisplays.lastWinner"),
						configuration.getString("HolographicDisplays.lastPrize"),
						configuration.getString("HolographicDisplays.top1"),
						configuration.getString("HolographicDisplays.top2"),
						configuration.getString("HolographicDisplays.top3"),
						configuration.getString("HolographicDisplays.top4"),
						configuration.getString("HolographicDisplays.top5"));
				useHolographicDisplays = true;
			}
		}

		// Scheduled last so the tasks start after the config values and holders above are set.
		schedule();
	}

	/**
	 * When the configured world is not loaded, it logs a warning, disables the plugin and leaves
	 * loc and centerLoc unset.
	 */
	public void regLocations() {
		w = Bukkit.getWorld(configuration.getString("Location.world"));
		if (w == null) {
			getLogger().warning("World " + configuration.getString("Location.world") + " is empty");
			Bukkit.getPluginManager().disablePlugin(this);
			return;
		}
		loc = new Location(w, configuration.getInt("Location.posX"), configuration.getInt("Location.posY"),
				configuration.getInt("Location.posZ"));

		regCentereLoc();

	}

	/**
	 * Each circle is built around centerLoc's x and z, and the Position's second coordinate is
	 * used as the world Z. The ring around the spot uses King.radius, while the outer ring has its
	 * own radius.
	 */
	public void regCircle() {
		if (configuration.getBoolean("Circle.onKingRadius.boolean")) {
			int positions = configuration.getInt("Circle.onKingRadius.positions");
			circleOnKing = new Circle(360, positions, radius, new Position(centerLoc.getX(), centerLoc.getZ()));
			circleEffectOnKing = Effect.valueOf(configuration.getString("Circle.onKingRadius.particle"));
			circleOnKingBoolean = true;
		}

		if (configuration.getBoolean("Circle.onRadius.boolean")) {
			int positions = configuration.getInt("Circle.onRadius.positions");
			int rad = configuration.getInt("Circle.onRadius.radius");
			circleOnRadius = new Circle(360, positions, rad, new Position(centerLoc.getX(), centerLoc.getZ()));
			circleEffectOnRadius = Effect.valueOf(configuration.getString("Circle.onRadius.particle"));
			circleOnRadiusBoolean = true;
		}

		// The drawing task is scheduled only when at least one circle is enabled. It plays every
		// position every 5 ticks at centerLoc's y plus correctionY, so y 64 with correctionY 1
		// draws at 65.
		if (circleOnKingBoolean || circleOnRadiusBoolean) {
			new BukkitRunnable() {
				public void run() {
					if (circleOnKingBoolean) {
						double y = centerLoc.getY() + configuration.getInt("Circle.onKingRadius.correctionY");
						for (Position pos : circleOnKing.getPositions()) {

							double x = pos.getX();
							double z = pos.getY();

							Location loc = new Location(centerLoc.getWorld(), x, y, z);
							w.playEffect(loc, circleEffectOnKing, 0);
						}
					}
					if (circleOnRadiusBoolean) {
						double y = centerLoc.getY() + configuration.getInt("Circle.onRadius.correctionY");
						for (Position pos : circleOnRadius.getPositions()) {

							double x = pos.getX();
							double z = pos.getY();

							Location loc = new Location(centerLoc.getWorld(), x, y, z);
							w.playEffect(loc, circleEffectOnRadius, 0);
						}
					}
				}
			}.runTaskTimerAsynchronously(this, 0L, 5L);
		}

	}

	/**
	 * Moves x and z half a block away from zero and keeps y: x 10 becomes 10.5 and x -10 becomes
	 * -10.5.
	 */
	private void regCentereLoc() {
		double y = loc.getY();
		double x;
		if (loc.getX() < 0) {
			x = loc.getX() - .5;
		} else {
			x = loc.getX() + .5;
		}
		double z;
		if (loc.getZ() < 0) {
			z = loc.getZ() - .5;
		} else {
			z = loc.getZ() + .5;
		}
		centerLoc = new Location(loc.getWorld(), x, y, z);
	}

	/**
	 * Restarts the spot particles with the full configured time; they only play if schedule()
	 * started the particle task, which needs one of the two particle flags.
	 */
	public static void startParticleOnKing() {
		thisParticleOnKingTime = particleOnKingTime;
		thisParticleOnKingBoolean = true;
	}

	/**
	 * A value of 0 or less ends the spot particles on the next 2-tick run.
	 */
	public static void setThisParticleOnKingTime(double time) {
		thisParticleOnKingTime = time;
	}

	public static Essentials getEssentials() {
		return essentials;
	}

	public void schedule() {
		new BukkitRunnable() {
			@Override
			public void run() {
				// Half-sizes of radius give a box, not a sphere: radius 5 checks 10 blocks across
				// on each axis around centerLoc.
				Collection<Entity> col = w.getNearbyEntities(centerLoc, radius, radius, radius);
				try {
					if (!col.isEmpty()) {
						// First adds players newly inside the box, then drops those no longer in
						// it, so the list matches this tick's box.
						col.stream().forEach(ent -> {
							if (ent instanceof Player) {
								if (!onRadius.contains(ent))
									onRadius.add((Player) ent);
							}
						});
					}
					if (!onRadius.isEmpty()) {
						onRadius.removeIf(p -> !col.contains(p));
					}
				} catch (ConcurrentModificationException | IllegalStateException e) {
				}

				Bukkit.getOnlinePlayers().forEach(p -> {
					// Casting truncates toward zero, so x 10.7 gives 10 and -10.3 gives -10, and
					// these integers must all equal loc's block coordinates.
					int x = (int) p.getLocation().getX();
					int y = (int) p.getLocation().getY();
					int z = (int) p.getLocation().getZ();
					if (x == loc.getX() && y == loc.getY() && z == loc.getZ()) {
						if (!onLocation.contains(p)) {
							// StoodOnTheKing fires only for players not yet in onLocation, and
							// TearsOnTheKing fires only for players still in it, so each fires on
							// the transition and not on every tick.
							MNotifer.notifyEvents(new StoodOnTheKing(p));
						}
					} else {
						if (!onLocation.isEmpty()) {
							if (onLocation.contains(p))
								MNotifer.notifyEvents(new TearsOnTheKing(p));
						}
					}
				});

			}

		}.runTaskTimer(this, 0L, 1L);

		// Every 2 ticks, only when spot or entity particles are enabled.
		if (particleOnKingBoolean || particleOnEntityBoolean) {
			new BukkitRunnable() {
				@Override
				public void run() {
					try {
						if (!particleOnEntityHash.isEmpty()) {
							// Iterates over a copy of the keys so entries can be removed inside
							// the loop.
							new ArrayList<>(particleOnEntityHash.keySet()).forEach(p -> {

								if (particleOnEntityHash.get(p) > 0) {
									particleOnEntityHash.put(p, particleOnEntityHash.get(p) - 0.1);
									p.getWorld().playEffect(p.getLocation(), particleOnEntityEffect, 0);
								} else {
									particleOnEntityHash.remove(p);
								}

							});
						}

						if (thisParticleOnKingBoolean) {
							if (thisParticleOnKingTime > 0) {
								// The loop runs from 0 to multiply inclusive, so multiply 3 plays
								// 4 effects per run, and a value of 0 or less plays one.
								if (configuration.getInt("Particle.onKing.multiply") > 0) {
									for (int i = 0; i <= configuration.getInt("Particle.onKing.multiply"); i++) {
										w.playEffect(centerLoc, particleOnKingEffect, 0);
									}
								} else {
									w.playEffect(centerLoc, particleOnKingEffect, 0);
								}
								thisParticleOnKingTime = thisParticleOnKingTime - 0.1;
							} else {
								thisParticleOnKingBoolean = false;
							}
						}
					} catch (ConcurrentModificationException e) {
					}
				}
			}.runTaskTimer(this, 0L, 2L);

		}

		// Once per second, it fires StayOnTheKing for each player in onLocation and lowers each
		// reTime counter; a counter of 3 goes to 2, 1 and 0, and is removed on the fourth run.
		new BukkitRunnable() {
			@Override
			public void run() {
				if (!onLocation.isEmpty()) {
					try {
						onLocation.forEach(player -> {
							MNotifer.notifyEvents(new StayOnTheKing(player));
						});
					} catch (ConcurrentModificationException e) {
					}
				}
				if (!reTime.isEmpty()) {
					try {
						reTime.keySet().forEach(p -> {
							if (reTime.get(p) == 0) {
								reTime.remove(p);
							} else {
								reTime.put(p, reTime.get(p) - 1);
							}
						});
					} catch (ConcurrentModificationException e) {
					}
				}

			}
		}.runTaskTimer(this, 0L, 20L);
		
		// Reloads the top users off the main thread every 300 ticks, which is 15 seconds.
		new BukkitRunnable() {
			@Override
			public void run() {
				topUsers = mKing.getTopUser();
			}
		}.runTaskTimerAsynchronously(this, 0L, 300L);
	}

	public static HashMap<Player, Double> getParticleOnEntityHash() {
		return particleOnEntityHash;
	}

	public static HolographicDisplaysHolders getHolders() {
		return holders;
	}

	public static boolean isContainsEssentials() {
		return containsEssentials;
	}

	public static boolean isUseHolographicDisplays() {
		return useHolographicDisplays;
	}

	public static boolean isContainsHolographicDisplays() {
		return containsHolographicDisplays;
	}

	public static int getRadius() {
		return radius;
	}

	public static int getMinEntity() {
		return minEntity;
	}

	public static int getCooldown() {
		return cooldown;
	}

	public static int getReCooldown() {
		return recooldown;
	}

	public static int getMultiply() {
		return multiply;
	}

	public static int getReMultiply() {
		return remultiply;
	}
	
	/**
	 * Null until the first async refresh has finished.
	 */
	public static List<KingUser> getTopUsers(){
		return topUsers;
	}

	public static HashMap<Player, Integer> getPlayerReTimeHashMap() {
		return reTime;
	}

	/**
	 * Returns the live map; this class only exposes it and never reads or changes it.
	 */
	public static HashMap<Player, Integer> getPlayerTimeHashMap() {
		return time;
	}

	public static List<Player> getPlayersOnLocation() {
		return onLocation;
	}

	public static List<Player> getPlayersOnRadius() {
		return onRadius;
	}

	public static World getKingWorld() {
		return w;
	}

	public static Location getKingLocation() {
		return loc;
	}

	public static FileConfiguration getConfiguration() {
		return configuration;
	}

	public static FileConfiguration getMessageConfiguration() {
		return messageConfig;
	}

	public static Main getInstance() {
		return instance;
	}

	/**
	 * Copies the bundled resource only when the file is missing, and never overwrites an existing
	 * one.
	 */
	public void saveConfig(File cfg, String resoursePath) {
		if (!cfg.exists()) {
			saveResource(resoursePath, false);
		}
	}

	public static DataBaseManager getSQL() {
		return sql;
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
}
