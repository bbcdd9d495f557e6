// Stand-in for a Minecraft server with Vault and an economy plug-in. It loads the plug-in that plugin.yml names into
// plugins/<name>, ticks the scheduler 20 times a second and runs console lines: "NAME /command args" (NAME "console" is
// the server console), "op NAME", "stop".
package host;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;
import java.util.logging.Handler;
import java.util.logging.LogRecord;
import java.util.logging.Logger;
import net.milkbowl.vault.economy.Economy;
import net.milkbowl.vault.economy.EconomyResponse;
import org.bukkit.Location;
import org.bukkit.OfflinePlayer;
import org.bukkit.Sound;
import org.bukkit.command.ConsoleCommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.entity.Player;
import org.bukkit.plugin.ServicesManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitRunnable;
import org.yaml.snakeyaml.Yaml;

public final class Console {

	public static final Map<String, User> PLAYERS = new HashMap<>();
	public static final Map<String, PluginCommand> COMMANDS = new HashMap<>();
	public static final List<BukkitRunnable> TASKS = new ArrayList<>();
	public static final Logger LOG = Logger.getLogger("Server");
	// The server console: it has every permission and is no player.
	public static final ConsoleCommandSender CONSOLE = new ConsoleCommandSender() {
		@Override
		public void sendMessage(String message) {
			say("[console] " + message);
		}

		@Override
		public boolean hasPermission(String permission) {
			return true;
		}

		@Override
		public String getName() {
			return "console";
		}
	};
	private static final Map<Class<?>, Object> PROVIDERS = new HashMap<>();
	public static final ServicesManager SERVICES = new ServicesManager() {
		@Override
		public <T> T load(Class<T> service) {
			return service.cast(PROVIDERS.get(service));
		}
	};
	private static final Map<String, Double> BALANCES = new HashMap<>();
	// Permissions whose plugin.yml default is true; ops have every permission.
	private static final Set<String> EVERYONE = new HashSet<>();
	public static File dataFolder;
	private static JavaPlugin plugin;

	static {
		LOG.setUseParentHandlers(false);
		LOG.addHandler(new Handler() {
			@Override
			public void publish(LogRecord record) {
				say("[" + record.getLevel() + "] " + record.getMessage());
			}

			@Override
			public void flush() {
			}

			@Override
			public void close() {
			}
		});
	}

	public static void main(String[] args) throws Exception {
		load(new File("plugins"));
		Timer timer = new Timer();
		timer.scheduleAtFixedRate(new TimerTask() {
			@Override
			public void run() {
				tick();
			}
		}, 50, 50);
		BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
		for (String line = in.readLine(); line != null && !line.equals("stop"); line = in.readLine()) {
			run(line);
		}
		timer.cancel();
		disable();
	}

	@SuppressWarnings("unchecked")
	public static synchronized void load(File plugins) throws ReflectiveOperationException {
		PLAYERS.clear();
		TASKS.clear();
		BALANCES.clear();
		Map<String, Object> yml = new Yaml().load(Console.class.getResourceAsStream("/plugin.yml"));
		dataFolder = new File(plugins, (String) yml.get("name"));
		((Map<String, Object>) yml.get("commands")).keySet().forEach(name -> COMMANDS.put(name, new PluginCommand()));
		((Map<String, Map<String, Object>>) yml.getOrDefault("permissions", Map.of())).forEach((name, permission) -> {
			if (Boolean.TRUE.equals(permission.get("default"))) {
				EVERYONE.add(name);
			}
		});
		PROVIDERS.put(Economy.class, (Economy) Console::deposit);
		plugin = (JavaPlugin) Class.forName((String) yml.get("main")).getDeclaredConstructor().newInstance();
		LOG.info("Enabling " + yml.get("name") + " v" + yml.get("version"));
		plugin.onEnable();
	}

	public static synchronized void disable() {
		LOG.info("Disabling the plug-in");
		plugin.onDisable();
	}

	public static synchronized void tick() {
		for (BukkitRunnable task : new ArrayList<>(TASKS)) {
			try {
				if (!task.tick()) {
					TASKS.remove(task);
				}
			} catch (RuntimeException e) {
				e.printStackTrace(System.out);
			}
		}
	}

	public static synchronized void run(String line) {
		String[] words = line.trim().split("\\s+");
		if (words.length == 2 && words[0].equals("op")) {
			player(words[1]).op = true;
			return;
		}
		PluginCommand command = words.length > 1 && words[1].startsWith("/") ? COMMANDS.get(words[1].substring(1)) : null;
		if (command == null) {
			say("Unknown command: " + line);
			return;
		}
		try {
			command.getExecutor().onCommand(words[0].equals("console") ? CONSOLE : player(words[0]), command, words[1].substring(1), Arrays.copyOfRange(words, 2, words.length));
		} catch (RuntimeException e) {
			e.printStackTrace(System.out);
		}
	}

	public static void say(String line) {
		System.out.println(line.replaceAll("\u00a7.", ""));
	}

	private static User player(String name) {
		return PLAYERS.computeIfAbsent(name, key -> {
			say(key + " joined the game");
			return new User(key);
		});
	}

	private static EconomyResponse deposit(OfflinePlayer player, double amount) {
		double balance = BALANCES.merge(player.getName(), amount, Double::sum);
		say("[economy] " + player.getName() + " +" + amount + ", balance " + balance);
		// The response carries no amount, balance or result type, unlike Vault's, which reports
		// them.
		return new EconomyResponse();
	}

	/**
	 * A player who joined from the console.
	 */
	public static final class User implements Player {

		private final String name;
		private boolean op;

		private User(String name) {
			this.name = name;
		}

		@Override
		public String getName() {
			return this.name;
		}

		@Override
		public void sendMessage(String message) {
			say("[" + this.name + "] " + message);
		}

		@Override
		public boolean hasPermission(String permission) {
			// An op has every permission here, but Bukkit withholds a permission whose default is
			// false even from ops; this stub also ignores every default except true.
			return this.op || EVERYONE.contains(permission);
		}

		@Override
		public Location getLocation() {
			// Each call gives a new Location with no world or coordinates, not the player's
			// position as in Bukkit.
			return new Location();
		}

		@Override
		public void playSound(Location location, Sound sound, float volume, float pitch) {
			say("[" + this.name + "] sound " + sound);
		}
	}
}
