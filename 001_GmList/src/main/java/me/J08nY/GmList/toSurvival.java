/*
 * Handles gms, which moves the sending player from creative to survival with the same checks as
 * gmc. When usePermissions is on, the player needs Gmlist.canSet.survival or op status; when it is
 * off, op status alone is needed. Refusals and console senders get false.
 */
package me.J08nY.GmList;

import org.bukkit.ChatColor;
import org.bukkit.GameMode;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class toSurvival implements CommandExecutor {
	private Gmlist gm;

	public toSurvival(Gmlist g){
		this.gm = g;
	}


	public boolean onCommand(CommandSender sender, Command cmd,String label, String[] args) {

		if(cmd.getName().equalsIgnoreCase("gms")){
			if(sender instanceof Player){
		    	boolean usePerm = gm.getConfig().getBoolean("usePermissions");
		    	Player p = (Player) sender;
		    	// The permission is read even when usePermissions is off, but it is then ignored.
		    	boolean hasPerm = p.hasPermission("Gmlist.canSet.survival");
		    	if(usePerm){
		    		if(hasPerm){
			    		// Only creative is switched; adventure or other modes get the "already
			    		// in survival" reply.
			    		if(p.getGameMode() == GameMode.CREATIVE){
			    			p.setGameMode(GameMode.SURVIVAL);
			    			// GmListener in this plugin cancels only changes to creative, so
			    			// success is reported without reading the mode back.
			    			p.sendMessage(ChatColor.GREEN + "Succesfully changed your gamemode to Survival.");
			    		}else{
			    			p.sendMessage(ChatColor.RED + "You are already in survival mode");
			    		}
						return true;
					}else{
    					// Ops pass here without the permission.
    					if(p.isOp()){
    						if(p.getGameMode() == GameMode.CREATIVE){
			    			p.setGameMode(GameMode.SURVIVAL);
			    				p.sendMessage(ChatColor.GREEN + "Succesfully changed your gamemode to Survival.");
			    			}else{
			    				p.sendMessage(ChatColor.RED + "You are already in survival mode");
			    			}
    					return true;
    				}else{
    					p.sendMessage(ChatColor.RED + "You don't have permission for that command!");
    					return false;
    				}
		    	}
	    	}else{
    				if(p.isOp()){
    					if(p.getGameMode() == GameMode.CREATIVE){
				    		p.setGameMode(GameMode.SURVIVAL);
				    		p.sendMessage(ChatColor.GREEN + "Succesfully changed your gamemode to Survival.");
				    	}else{
				    		p.sendMessage(ChatColor.RED + "You are already in survival mode");
				    	}
    				return true;
    			}else{
    				p.sendMessage(ChatColor.RED + "You don't have permission for that command!");
    				return false;
    			}
    		}
			}else{
				// A console sender only gets a log line, and no player is changed.
				gm.loguj("This is not a console command!");
				return false;
			}
		}else{
    		return false;
    	}
	}
}
