// Stand-in for the Bukkit API's org.bukkit.event.EventPriority: handlers run in this order.
package org.bukkit.event;

public enum EventPriority {
	/**
	 * Only two of Bukkit's six priorities.
	 */
	LOW, NORMAL
}
