/*
 * Watches game mode changes and command text so it can log them and, depending on the config, veto
 * creative mode. Both handlers reread the config on each event, so edited flags take effect
 * without registering the listener again. A change that another listener has already cancelled is
 * ignored.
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
		this.plugin = instance;
	}
	@EventHandler(priority = EventPriority.NORMAL)
	public void onGameMode(PlayerGameModeChangeEvent evt) {

        if(evt.isCancelled()){
                return;
        }

        GameMode gm = evt.getNewGameMode();
        Player p = evt.getPlayer();

        boolean LogGMChanges = plugin.getConfig().getBoolean("LogGMChanges");
		boolean hasPerm = p.hasPermission("Gmlist.canHave.creative");
        // Op status counts here only when OpsCanHaveCreative is also true.
        boolean Op = p.isOp() && plugin.getConfig().getBoolean("OpsCanHaveCreative");
        boolean usePerm = plugin.getConfig().getBoolean("usePermissions");
        boolean BlockCreative = plugin.getConfig().getBoolean("BlockCreativeWithoutPermOrOp");

        // Every mode but creative is logged below under its own name.
        if(gm == GameMode.CREATIVE){
        	// With permissions on, only Gmlist.canHave.creative allows creative, so an op without
        	// it is still blocked when BlockCreativeWithoutPermOrOp is set.
        	if(usePerm){
				if(hasPerm){
        			if(LogGMChanges){
					    plugin.loguj("Player " + p.getName() + " is now in GameMode Creative.");
				    }
				}else{
        			if(Op){
    					if(LogGMChanges){
    					plugin.loguj("Someone tried to change " + p.getName() + "'s gamemode to Creative.");
					    }
        			}
        			if(BlockCreative){
					    evt.setCancelled(true);
        			}
				}
        	}else{
        		if(Op){
        			if(LogGMChanges){
				    plugin.loguj("Player " + p.getName() + " is now in GameMode Creative.");
        			}
        		}else{
        			if(LogGMChanges){
	    				plugin.loguj("Someone tried to change " + p.getName() + "'s gamemode to Creative.");
        			}
				    if(BlockCreative){
					    evt.setCancelled(true);
        			}
        		}
        	}
        }else{
        		if(LogGMChanges){
				    // Capitalises the enum name: SURVIVAL gives 'S' plus 'urvival', printed as
				    // Survival.
				    plugin.loguj("Player " + p.getName() + " is now in GameMode " + gm.name().charAt(0) + gm.name().substring(1).toLowerCase() + ".");
    			}
        }
    }

    /**
     * LOW priority runs before NORMAL listeners, so the command is logged before those handlers
     * see it.
     */
    @EventHandler(priority = EventPriority.LOW)
	public void onCmd(PlayerCommandPreprocessEvent e){

        if(e.isCancelled()){
                return;
        }
		boolean LogGMCmds = plugin.getConfig().getBoolean("LogGMCommands");

		if (LogGMCmds){
			String m = e.getMessage();
			Player p = e.getPlayer();

			// Matching is by prefix and is case-sensitive, so /gmc, /gms and /gamemode creative
			// all match while /GameMode does not. The whole line, with its arguments, is logged.
			if (m.startsWith("/gamemode") || m.startsWith("/creative")|| m.startsWith("/gm")) {
				plugin.loguj("Player " + p.getName() + " sent a command : " + m );
			}
		}
    }
}
