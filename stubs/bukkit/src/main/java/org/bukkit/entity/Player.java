// Stand-in for the Bukkit API's org.bukkit.entity.Player: an online player of the stand-in server.
package org.bukkit.entity;

import java.util.Set;

import org.bukkit.GameMode;
import org.bukkit.Server;
import org.bukkit.command.CommandSender;
import org.bukkit.event.player.PlayerGameModeChangeEvent;

public class Player implements CommandSender {
	private final Server server;
	private final String name;
	private final boolean op;
	private final Set<String> permissions;
	private GameMode gameMode = GameMode.SURVIVAL;

	public Player(Server server, String name, boolean op, Set<String> permissions) {
		this.server = server;
		this.name = name;
		this.op = op;
		this.permissions = permissions;
	}

	public String getName() {
		return name;
	}

	public boolean isOp() {
		return op;
	}

	public boolean hasPermission(String node) {
		// Ops get no extra nodes here. Bukkit grants an op any node not otherwise set.
		return permissions.contains(node);
	}

	public GameMode getGameMode() {
		return gameMode;
	}

	/**
	 * The listeners see the change first; a cancelled change leaves the mode as it was.
	 */
	public void setGameMode(GameMode mode) {
		PlayerGameModeChangeEvent event = new PlayerGameModeChangeEvent(this, mode);
		server.getPluginManager().callEvent(event);
		if (!event.isCancelled()) {
			gameMode = mode;
		}
	}

	public Server getServer() {
		return server;
	}

	public void sendMessage(String message) {
		server.sendMessage("[" + name + "] " + message);
	}
}
