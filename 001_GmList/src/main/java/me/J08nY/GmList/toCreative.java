/*
 * Handles gmc, which moves the sending player from survival to creative. When usePermissions is
 * on, the player needs Gmlist.canSet.creative, with op status as the fallback; when it is off, op
 * status alone is needed. A refusal or a console sender gives false. The switch fires a game mode
 * event, so GmListener can still veto it.
 */
package me.J08nY.GmList;

import org.bukkit.ChatColor;
import org.bukkit.GameMode;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class toCreative implements CommandExecutor {
	private Gmlist gm;

	public toCreative(Gmlist g){
		this.gm = g;
	}

	public boolean onCommand(CommandSender sender, Command cmd,String label, String[] args) {
		if(cmd.getName().equalsIgnoreCase("gmc")){
			if(sender instanceof Player){
				// Config is read on each call, so a changed usePermissions applies at once.
				boolean usePerm = gm.getConfig().getBoolean("usePermissions");
				Player p = (Player) sender;
		    	boolean hasPerm = p.hasPermission("Gmlist.canSet.creative");
		    	if(usePerm){
		    		if(hasPerm){
			    		// Only survival is switched; adventure or other modes get the "already
			    		// in creative" reply.
			    		if(p.getGameMode() == GameMode.SURVIVAL){
			    			p.setGameMode(GameMode.CREATIVE);
			    			// A GmListener that cancels the change leaves the player in survival.
			    			if(p.getGameMode() == GameMode.CREATIVE){
			    				p.sendMessage(ChatColor.GREEN + "Succesfully changed your gamemode to Creative.");
			    			}
			    		}else{
			    			p.sendMessage(ChatColor.RED + "You are already in creative mode");
			    		}
						return true;
					}else{
    					// Ops pass here without the permission, even when OpsCanHaveCreative is
    					// false; GmListener may then cancel the change.
    					if(p.isOp()){
    						if(p.getGameMode() == GameMode.SURVIVAL){
			    			p.setGameMode(GameMode.CREATIVE);
			    			if(p.getGameMode() == GameMode.CREATIVE){
			    				p.sendMessage(ChatColor.GREEN + "Succesfully changed your gamemode to Creative.");
			    			}
			    			}else{
			    				p.sendMessage(ChatColor.RED + "You are already in creative mode");
			    			}
    					return true;
    				}else{
    					p.sendMessage(ChatColor.RED + "You don't have permission for that command!");
    					return false;
    				}
		    	}
	    	}else{
    				if(p.isOp()){
    					if(p.getGameMode() == GameMode.SURVIVAL){
				    		p.setGameMode(GameMode.CREATIVE);
				    		if(p.getGameMode() == GameMode.CREATIVE){
				    			p.sendMessage(ChatColor.GREEN + "Succesfully changed your gamemode to Creative.");
				    		}
				    	}else{
				    		p.sendMessage(ChatColor.RED + "You are already in creative mode");
				    	}
    				return true;
    			}else{
    				p.sendMessage(ChatColor.RED + "You don't have permission for that command!");
    				return false;
    			}
    		}
			}else{
				// A console sender gets a log line instead of a reply, and no game mode is
				// changed.
				gm.loguj("This is not a console command!");
				return false;
			}
		}else{
    		return false;
    	}
	}
}
