// Stand-in for the Bukkit API's org.bukkit.command.CommandSender: a player or the console.
package org.bukkit.command;

import org.bukkit.Server;

public interface CommandSender {
	Server getServer();

	void sendMessage(String message);
}
