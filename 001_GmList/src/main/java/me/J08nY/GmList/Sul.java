/*
 * Routes the sulist and sul commands to the survival listing in Gmlist. A player sender goes to
 * ifPlayer, with its permission check and chat reply; any other sender goes to ifConsole, which
 * logs the list. Passing false selects survival.
 */
package me.J08nY.GmList;

import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class Sul implements CommandExecutor {
	private Gmlist plugin;

	public Sul(Gmlist g){
		this.plugin = g;
	}
	

	public boolean onCommand(CommandSender sender, Command cmd,String label, String[] args) {
		if(sender instanceof Player){
			if(cmd.getName().equalsIgnoreCase("sulist") || cmd.getName().equalsIgnoreCase("sul")){
				if(plugin.ifPlayer(sender,cmd,label,args,false)){
    			return true;
				}else{
    			return false;
				}
			}else{
				return false;
			}
		}else{
			if(cmd.getName().equalsIgnoreCase("sulist") || cmd.getName().equalsIgnoreCase("sul")){
				if(plugin.ifConsole(sender,cmd,label,args,false)){
    			return true;
				}else{
    			return false;
				}
			}else{
				return false;
			}
		}
		
	}
}
