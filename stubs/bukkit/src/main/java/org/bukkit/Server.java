// Stand-in for the Bukkit server (org.bukkit.Server), the host's part only: it loads the plugins,
// keeps the online players, and takes the console lines that README.md lists. As a command sender
// it is the console.
package org.bukkit;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.util.Arrays;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.logging.Handler;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

import org.bukkit.command.CommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.entity.Player;
import org.bukkit.event.player.PlayerCommandPreprocessEvent;
import org.bukkit.plugin.PluginManager;

public class Server implements CommandSender {
	private final PrintStream out;
	private final Map<String, Player> players = new LinkedHashMap<>();
	private final PluginManager pluginManager;

	/**
	 * Starts a server in dir, printing to out, with the plugins of dir/plugins and of the class path
	 * enabled; the log goes to out as plain lines.
	 */
	public Server(File dir, PrintStream out) throws Exception {
		this.out = out;
		Logger root = Logger.getLogger("");
		for (Handler handler : root.getHandlers()) {
			root.removeHandler(handler);
		}
		root.addHandler(new Handler() {
			public void publish(LogRecord record) {
				out.println(record.getMessage());
			}

			public void flush() {
			}

			public void close() {
			}
		});
		Bukkit.setServer(this);
		pluginManager = new PluginManager(this);
		pluginManager.loadPlugins(dir);
	}

	public static void main(String[] args) throws Exception {
		Server server = new Server(new File("."), System.out);
		BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
		String line;
		while ((line = in.readLine()) != null && server.handle(line)) {
		}
		server.stop();
	}

	/**
	 * Handles one console line; false after "stop".
	 */
	public boolean handle(String line) {
		String[] words = line.trim().split(" +");
		try {
			if (words[0].equals("stop")) {
				stop();
				return false;
			} else if (words[0].equals("join")) {
				boolean op = words.length > 2 && words[2].equals("op");
				String[] nodes = Arrays.copyOfRange(words, op ? 3 : 2, words.length);
				players.put(words[1], new Player(this, words[1], op, new HashSet<>(Arrays.asList(nodes))));
			} else if (words[0].equals("as") && players.containsKey(words[1])) {
				String message = line.trim().split(" +", 3)[2];
				PlayerCommandPreprocessEvent event = new PlayerCommandPreprocessEvent(players.get(words[1]), message);
				pluginManager.callEvent(event);
				if (!event.isCancelled()) {
					dispatch(event.getPlayer(), message.substring(1));
				}
			} else {
				dispatch(this, line.trim());
			}
		} catch (RuntimeException e) {
			sendMessage("Could not run \"" + line + "\": " + e);
		}
		return true;
	}

	/**
	 * Runs a plugin's command, or the server's own gamemode command: "gamemode MODE [NAME]".
	 */
	private void dispatch(CommandSender sender, String commandLine) {
		String[] words = commandLine.split(" +");
		String[] args = Arrays.copyOfRange(words, 1, words.length);
		PluginCommand command = pluginManager.getCommand(words[0]);
		if (command != null) {
			command.execute(sender, words[0], args);
		} else if (words[0].equals("gamemode") && args.length > 0) {
			Player player = args.length > 1 ? players.get(args[1]) : (Player) sender;
			player.setGameMode(GameMode.valueOf(args[0].toUpperCase()));
		} else {
			sender.sendMessage("Unknown command");
		}
	}

	public void stop() {
		pluginManager.disablePlugins();
	}

	public PluginManager getPluginManager() {
		return pluginManager;
	}

	public Player[] getOnlinePlayers() {
		return players.values().toArray(new Player[0]);
	}

	public Server getServer() {
		return this;
	}

	public void sendMessage(String message) {
		out.println(message);
	}
}
