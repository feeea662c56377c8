/*
 * Logs game-mode changes and game-mode commands through the plugin's logger, and can cancel
 * switches into Creative. Every setting is read from the plugin's config at the moment each event
 * fires. For Creative, permission mode checks only the permission node. Otherwise only the op flag
 * counts, and only when ops are allowed Creative.
 */
package me.J08nY.GmList;

import org.bukkit.GameMode;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerCommandPreprocessEvent;
import org.bukkit.event.player.PlayerGameModeChangeEvent;

public class GmListener implements Listener {
	
	private Gmlist plugin;
	
	public GmListener(Gmlist instance) {
		plugin = instance;
	}
	
	@EventHandler(priority = EventPriority.NORMAL)
	public void onGameMode (PlayerGameModeChangeEvent event) {
		// Already-cancelled changes are skipped so nothing is logged for a switch that will not
		// happen.
		if (event.isCancelled())
			return;
	
		GameMode gm = event.getNewGameMode();
		Player player = event.getPlayer();
		boolean logGm = plugin.getConfig().getBoolean("LogGMChanges");		
		boolean hasPerm = player.hasPermission("Gmlist.canHave.creative");
		// An op counts here only if OpsCanHaveCreative is also true. With it false, an op falls
		// into the refusal branch like anyone else.
		boolean op = player.isOp() && plugin.getConfig().getBoolean("OpsCanHaveCreative");
		boolean usePerm = plugin.getConfig().getBoolean("usePermissions");		
		boolean blockCreative = plugin.getConfig().getBoolean("BlockCreativeWithoutPermOrOp");
		if (gm == GameMode.CREATIVE) {
			// With usePermissions on, op status is ignored entirely; only the permission node
			// decides.
			if(usePerm == true) {
				if(hasPerm == true) {
					if(logGm == true) {
						plugin.loguj("Player " + player.getName() + " is now in GameMode Creative.");
					}
				} else {
					if(logGm == true) {
						plugin.loguj("Someone tried to change " + player.getName() + "'s gamemode to Creative.");
					}
					if (blockCreative == true) {	
						// A refused switch is only cancelled when BlockCreativeWithoutPermOrOp is
						// set. Otherwise it is logged and still allowed.
						event.setCancelled(true);
					}
				}
			} else if (op == true) {
				if(logGm == true) {
					plugin.loguj("Player " + player.getName() + " is now in GameMode Creative.");
				}
			} else {
				if(logGm == true) {
					plugin.loguj("Someone tried to change " + player.getName() + "'s gamemode to Creative.");
				}
				if (blockCreative == true) {
					event.setCancelled(true);
				}
			}
		} else {
			if(logGm == true) {
				// Turns the enum name into title case, e.g. SURVIVAL becomes "Survival".
				plugin.loguj("Player " + player.getName() + " is now in GameMode " + gm.name().charAt(0) + gm.name().substring(1).toLowerCase() + ".");
			}
		}
	}
	/**
	 * LOW priority runs before NORMAL handlers. Commands cancelled earlier are not logged.
	 */
	@EventHandler(priority = EventPriority.LOW)
	public void onCmd (PlayerCommandPreprocessEvent event) {
		if(event.isCancelled()) {
			return;
		}
		boolean LogGMCmds = plugin.getConfig().getBoolean("LogGMCommands");
		if(LogGMCmds == true) {	
			String message = event.getMessage();
			Player player = event.getPlayer();
			// The checks are case-sensitive. "/gm" and "/gamemode" need a following space, so a
			// bare "/gm" is not logged, while any message starting "/creative" is.
			if(message.startsWith("/gm ") || message.startsWith("/gamemode ") || message.startsWith("/creative") ) {
				plugin.loguj("Player "+player.getName()+" sent a command : "+message);
			}
		}
	}
}
