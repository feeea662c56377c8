/*
 * Routes the crlist and crl commands to the creative listing in Gmlist. A player sender goes to
 * ifPlayer, which checks permission and replies in chat; any other sender, such as the console,
 * goes to ifConsole, which logs the list. Passing true selects creative.
 */
package me.J08nY.GmList;

import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class Crlist implements CommandExecutor {
	private Gmlist plugin;

	public Crlist(Gmlist g){
		this.plugin = g;
	}

	public boolean onCommand(CommandSender sender, Command cmd,String label, String[] args) {
		if(sender instanceof Player){
			if(cmd.getName().equalsIgnoreCase("crlist") || cmd.getName().equalsIgnoreCase("crl")){
				if(plugin.ifPlayer(sender,cmd,label,args,true)){
    			return true;
				}else{
    			return false;
				}
			}else{
				return false;
			}
		}else{
			if(cmd.getName().equalsIgnoreCase("crlist") || cmd.getName().equalsIgnoreCase("crl")){
				if(plugin.ifConsole(sender,cmd,label,args,true)){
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
