// Stand-in for a Minecraft 1.7 server running Bukkit with Vault, an economy plug-in and BarAPI. It loads
// the plug-ins named on its command line, reads console lines (see the README) until "stop" and prints
// what the players and the console would see, colour codes stripped.
package org.bukkit;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.io.IOException;
import java.io.PrintStream;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import net.milkbowl.vault.economy.Economy;

import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.command.ConsoleCommandSender;
import org.bukkit.entity.Player;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.player.AsyncPlayerChatEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerMoveEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.plugin.PluginDescriptionFile;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.ServicesManager;
import org.bukkit.plugin.java.JavaPlugin;

public class Server {
	public final List<Player> online = new ArrayList<Player>();
	public final Set<String> banned = new HashSet<String>();
	private final Map<String, Player> known = new HashMap<String, Player>();
	private final Map<String, Command> commands = new HashMap<String, Command>();
	private final List<JavaPlugin> plugins = new ArrayList<JavaPlugin>();
	private final PluginManager pluginManager = new PluginManager(this);
	private final ServicesManager servicesManager = new ServicesManager();
	private final ConsoleCommandSender console = new ConsoleCommandSender(this);
	private final World world = new World(this);
	private final PrintStream out;
	private final File folder;

	private Server(PrintStream out, File folder) {
		this.out = out;
		this.folder = folder;
	}

	public static void main(String[] args) throws IOException {
		run(new BufferedReader(new InputStreamReader(System.in)), System.out, new File("."), args);
	}

	/** Starts a server whose data lies in folder/plugins, runs the lines of in and stops. */
	public static void run(BufferedReader in, PrintStream out, File folder, String... plugins) throws IOException {
		Server server = new Server(out, folder);
		server.servicesManager.register(Economy.class, new Economy());
		for (String plugin : plugins) {
			server.load(plugin);
		}
		String line;
		while ((line = in.readLine()) != null && !line.equals("stop")) {
			try {
				server.handle(line.trim());
			} catch (RuntimeException e) {
				server.print("[console] Unknown line: " + line);
			}
		}
		for (JavaPlugin plugin : server.plugins) {
			server.pluginManager.disablePlugin(plugin);
		}
	}

	private void load(String path) {
		try {
			URLClassLoader loader = new PluginClassLoader(new File(path).toURI().toURL());
			URL yml = loader.findResource("plugin.yml");
			if (yml == null) {
				throw new IOException("no plugin.yml");
			}
			PluginDescriptionFile description = new PluginDescriptionFile(yml.openStream());
			JavaPlugin plugin = (JavaPlugin) loader.loadClass(description.getMain()).newInstance();
			plugin.init(this, description, new File(folder, "plugins/" + description.getName()), loader);
			plugin.setEnabled(true);
			plugins.add(plugin);
			for (Map.Entry<String, Map<String, Object>> entry : description.getCommands().entrySet()) {
				Command command = new Command(plugin, entry.getKey());
				// Only the name and its aliases become labels here. Bukkit also registers each one
				// with the plug-in's name as a prefix, as in prefix:label.
				commands.put(entry.getKey().toLowerCase(), command);
				for (Object alias : (List<?>) entry.getValue().get("aliases")) {
					commands.put(String.valueOf(alias).toLowerCase(), command);
				}
			}
		} catch (Exception e) {
			print("[console] Could not enable " + path + ": " + e);
			e.printStackTrace();
		}
	}

	private void handle(String line) {
		String[] words = line.split(" ");
		if (line.startsWith("/")) {
			dispatch(console, line.substring(1));
		} else if (words[0].equals("join")) {
			if (banned.contains(words[1].toLowerCase())) {
				print("[" + words[1] + "] cannot join: banned");
				return;
			}
			Player player = known(words[1]);
			player.op = words.length > 2 && words[2].equals("op");
			online.remove(player);
			online.add(player);
			pluginManager.callEvent(new PlayerJoinEvent(player));
		} else if (words[0].equals("perm")) {
			known(words[1]).permissions.add(words[2].toLowerCase());
		} else if (words[0].equals("quit")) {
			online.remove(known(words[1]));
		} else {
			Player player = getPlayer(words[0]);
			String rest = line.substring(words[0].length()).trim();
			if (player == null) {
				print("[console] " + words[0] + " is not online");
			} else if (rest.startsWith("/")) {
				player.performCommand(rest.substring(1));
			} else if (words[1].equals("click") && player.view != null) {
				int slot = Integer.parseInt(words[2]);
				// An empty slot holds air, as does one past the open inventory (the player's own, empty here); outside (-999) is nothing.
				ItemStack item = player.view.getItem(slot);
				pluginManager.callEvent(new InventoryClickEvent(player.view, player, slot, item == null && slot >= 0 ? new ItemStack(Material.AIR) : item));
			} else if (words[1].equals("chat")) {
				String text = rest.substring(4).trim();
				AsyncPlayerChatEvent event = new AsyncPlayerChatEvent(player);
				pluginManager.callEvent(event);
				if (!event.isCancelled()) {
					print("<" + player.getName() + "> " + text);
				}
			} else if (words[1].equals("move")) {
				PlayerMoveEvent event = new PlayerMoveEvent(player);
				pluginManager.callEvent(event);
				if (!event.isCancelled()) {
					player.location = new Location(world, Double.parseDouble(words[2]), Double.parseDouble(words[3]), Double.parseDouble(words[4]));
				}
				player.sendMessage((event.isCancelled() ? "cannot move, stays at " : "moved to ") + player.location);
			} else {
				print("[console] Unknown line: " + line);
			}
		}
	}

	private Player known(String name) {
		Player player = known.get(name.toLowerCase());
		if (player == null) {
			player = new Player(this, name, new Location(world, 0, 64, 0));
			known.put(name.toLowerCase(), player);
		}
		return player;
	}

	/** Runs a command line (without its slash) for the sender. */
	public void dispatch(CommandSender sender, String line) {
		String[] words = line.split(" ");
		Command command = commands.get(words[0].toLowerCase());
		if (command == null || !command.plugin.isEnabled()) {
			sender.sendMessage("Unknown command.");
			return;
		}
		try {
			if (!command.plugin.onCommand(sender, command, words[0], Arrays.copyOfRange(words, 1, words.length))) {
				sender.sendMessage("/" + command.name); // a command that returns false gets its usage, by default "/name"
			}
		} catch (Exception e) {
			sender.sendMessage("An internal error occurred while attempting to perform this command");
			e.printStackTrace();
		}
	}

	/** Prints one line of output, colour codes stripped. */
	public void print(String line) {
		out.println(line.replaceAll("\u00a7.", ""));
	}

	public ConsoleCommandSender getConsoleSender() {
		return console;
	}

	public PluginManager getPluginManager() {
		return pluginManager;
	}

	public ServicesManager getServicesManager() {
		return servicesManager;
	}

	public Player[] getOnlinePlayers() {
		return online.toArray(new Player[0]);
	}

	public Player getPlayer(String name) {
		for (Player player : online) {
			if (player.getName().equalsIgnoreCase(name)) {
				return player;
			}
		}
		// Here a prefix goes to the first online player, in join order, whose name starts with it.
		// CraftBukkit instead picks the match with the fewest extra letters, so with "abcd" and
		// "ab" online, "a" gives "ab".
		for (Player player : online) {
			if (player.getName().toLowerCase().startsWith(name.toLowerCase())) {
				return player;
			}
		}
		return null;
	}

	public OfflinePlayer getOfflinePlayer(String name) {
		// A name seen before returns the same Player even while offline, and an unseen name
		// returns a new Player. Bukkit returns an OfflinePlayer that is not a Player for anyone
		// offline.
		Player player = known.get(name.toLowerCase());
		return player != null ? player : new Player(this, name, null);
	}

	/** Loads a plug-in's own classes before its parent's, so no static value carries over from an earlier server. */
	private static class PluginClassLoader extends URLClassLoader {
		PluginClassLoader(URL url) {
			super(new URL[] {url}, Server.class.getClassLoader());
		}

		@Override
		protected synchronized Class<?> loadClass(String name, boolean resolve) throws ClassNotFoundException {
			Class<?> loaded = findLoadedClass(name);
			if (loaded == null) {
				try {
					loaded = findClass(name);
				} catch (ClassNotFoundException e) {
					return super.loadClass(name, resolve);
				}
			}
			return loaded;
		}
	}
}
