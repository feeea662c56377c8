// Stand-in for the Bukkit API's org.bukkit.ChatColor: the colours the plugin uses, as chat colour codes.
package org.bukkit;

public enum ChatColor {
	RED('c'), GREEN('a'), YELLOW('e');

	private final char code;

	ChatColor(char code) {
		this.code = code;
	}

	@Override
	public String toString() {
		return "\u00a7" + code;
	}
}
