/*
 * Plugin entry point that ties the command executors and GmListener to one shared configuration
 * and logger, and builds the online-player lists those executors show. onEnable registers the
 * listener, writes missing config defaults through loadConf, then binds six command names. The
 * other classes read their flags from getConfig on each call and log through loguj. ifPlayer
 * answers a player in chat after a permission or op check, while ifConsole writes the same list to
 * the server log with no check. In both, the boolean argument picks creative (true) or survival
 * (false).
 */
package me.J08nY.GmList;

import java.util.logging.Level;
import java.util.logging.Logger;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.GameMode;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;

public class Gmlist extends JavaPlugin {
	
/**
 * Shared static logger; loguj puts the plugin's name and version in front of every line written to
 * it.
 */
public static Logger log = Logger.getLogger("Gmlist");

/**
 * Alias for this instance, used for config access throughout this class.
 */
Gmlist gm = this;
	
@Override
public void onEnable(){      
loguj("Plugin by ExampleDev.");

PluginManager pm = getServer().getPluginManager();
pm.registerEvents(new GmListener(this),this);

loadConf();

// Each alias gets its own executor instance. They hold only the plugin reference, so the aliases
// behave alike.
getCommand("crlist").setExecutor(new Crlist(this));
getCommand("crl").setExecutor(new Crlist(this));
getCommand("sul").setExecutor(new Sul(this));
getCommand("sulist").setExecutor(new Sul(this));
getCommand("gms").setExecutor(new toSurvival(this));
getCommand("gmc").setExecutor(new toCreative(this));

// The four checks only report a permissions plugin they find. They need usePermissions and Debug
// both true and change nothing else.
if(Bukkit.getPluginManager().isPluginEnabled("PermissionsEx") && gm.getConfig().getBoolean("usePermissions") && gm.getConfig().getBoolean("Debug")){
	loguj("DEBUG : Found PermissionsEx!");
}
if(Bukkit.getPluginManager().isPluginEnabled("PermissionsBukkit") && gm.getConfig().getBoolean("usePermissions")  && gm.getConfig().getBoolean("Debug")){
	loguj("DEBUG : Found PermissionsBukkit!");
}
if(Bukkit.getPluginManager().isPluginEnabled("bPermissions") && gm.getConfig().getBoolean("usePermissions")  && gm.getConfig().getBoolean("Debug")){
	loguj("DEBUG : Found bPermissions!");
}
if(Bukkit.getPluginManager().isPluginEnabled("GroupManager") && gm.getConfig().getBoolean("usePermissions")  && gm.getConfig().getBoolean("Debug")){
	loguj("DEBUG : Found Essentials GroupManager!");
}
}
@Override
public void onDisable() {  

// Rereading the file keeps edits made while the server ran; loadConf then writes any missing
// defaults back to it on shutdown.
reloadConfig();
loadConf();
loguj("Plugin by ExampleDev.");

}
/**
 * Writes x at INFO level, after a bracketed prefix of the plugin description's name and version.
 */
public void loguj(String x) {
      log.log(Level.INFO, "[" + this.getDescription().getName() + " " + this.getDescription().getVersion() + "] " + x);
    }


/**
 * Registers a default for each of the six flags. copyDefaults(true) then puts any key missing from
 * the loaded config into it, so saveConfig writes those keys out, while keys already in the file
 * keep their values. The header is saved too, because copyHeader is set before the save.
 */
public void loadConf(){  
boolean LogGMChanges = true;
boolean debug = true;
boolean LogGMCommands = true;
boolean OpsCanHaveCreative  = true;
boolean usePermissions  = true;
boolean BlockCreativeWithoutPermOp = false;
gm.getConfig().addDefault("LogGMChanges", LogGMChanges);
gm.getConfig().addDefault("Debug", debug);
gm.getConfig().addDefault("LogGMCommands", LogGMCommands);
gm.getConfig().addDefault("OpsCanHaveCreative", OpsCanHaveCreative);
gm.getConfig().addDefault("usePermissions", usePermissions);
gm.getConfig().addDefault("BlockCreativeWithoutPermOrOp", BlockCreativeWithoutPermOp);
gm.getConfig().options().header(this.getDescription().getName() + " v" +this.getDescription().getVersion() + " Trololo!");
gm.getConfig().options().copyHeader(true);
gm.getConfig().options().copyDefaults(true);
gm.saveConfig();

if(gm.getConfig().getBoolean("Debug")){
	loguj("DEBUG : Config OK!");
}

}
/**
 * Lists online players in one game mode to a player sender; the sender must be a Player, since it
 * is cast without a check. With usePermissions on, Gmlist.list is required; with it off, only ops
 * may list. A refusal sends a red message and returns false; otherwise the method returns true.
 */
public boolean ifPlayer(CommandSender sender, Command cmd,String commandLabel, String[] args, boolean gamemode){
		Player plar = (Player) sender;
		boolean usePerm = gm.getConfig().getBoolean("usePermissions");
		boolean hasPerm = usePerm && plar.hasPermission("Gmlist.list");
		if(usePerm){
			if(hasPerm){
				Player[] online = plar.getServer().getOnlinePlayers();  
				int listsize = online.length;  
				String buffer="";
				int cr = 0;
				int su = 0;
				for(int i = 0; i < listsize; i++){  
					// An exception for one player is logged and the loop moves on to the next
					// player.
					try{
						Player oplar = online[i];
						if(gamemode){
							// Players in neither creative nor survival are left out of both lists.
							if(oplar.getGameMode() == GameMode.CREATIVE){
								buffer += (oplar.getName() + ", ");
								cr +=1;
							}
						}else{
							if(oplar.getGameMode() == GameMode.SURVIVAL){
								buffer += (oplar.getName() + ", ");
								su +=1;
							}
						}
					}catch (Exception e){
						loguj("Exception?");
						e.printStackTrace();
					}
				}
				// An empty buffer means no player matched, so a 'no players' line replaces the
				// list.
				if(buffer.equalsIgnoreCase("")){
					if(gamemode){
						plar.sendMessage(ChatColor.YELLOW + "No players with creative online.");
					}else{
						plar.sendMessage(ChatColor.GREEN + "No players with survival online.");
					}
					return true;
				}
				
				// Drops the trailing comma and space: 'p1, p2, ' becomes 'p1, p2', shown with a
				// count of 2.
				String sub = buffer.substring(0, buffer.length() - 2);
				if(gamemode){
					plar.sendMessage(ChatColor.YELLOW + "Creative["+ cr + " players]: " + sub);
				}else{
					plar.sendMessage(ChatColor.GREEN + "Survival["+ su + " players]: " + sub);
				}
				return true;
			}else{
			plar.sendMessage(ChatColor.RED + "You don't have permission for that command!");
				return false;
			}
		}else{
			// With permissions off, op status alone grants the list, whatever OpsCanHaveCreative
			// says.
			if(plar.isOp()){
				Player[] online = plar.getServer().getOnlinePlayers();  
				int listsize = online.length;  
				String buffer="";
				int cr = 0;
				int su = 0;
				for(int i = 0; i < listsize; i++){  
					try{
						Player oplar = online[i];
						if(gamemode){
							if(oplar.getGameMode() == GameMode.CREATIVE){
								buffer += (oplar.getName() + ", ");
								cr +=1;
							}
						}else{
							if(oplar.getGameMode() == GameMode.SURVIVAL){
								buffer += (oplar.getName() + ", ");
								su +=1;
							}
						}
					}catch (Exception e){
						loguj("Exception?");
						e.printStackTrace();
					}
				}
				if(buffer.equalsIgnoreCase("")){
					if(gamemode){
						plar.sendMessage(ChatColor.YELLOW + "No players with creative online.");
					}else{
						plar.sendMessage(ChatColor.GREEN + "No players with survival online.");
					}
					return true;
				}
				
				String sub = buffer.substring(0, buffer.length() - 2);
				if(gamemode){
					plar.sendMessage(ChatColor.YELLOW + "Creative["+ cr + " players]: " + sub);
				}else{
					plar.sendMessage(ChatColor.GREEN + "Survival["+ su + " players]: " + sub);
				}
				return true;
			}else{
			plar.sendMessage(ChatColor.RED + "You don't have permission for that command!");
				return false;
			}
		}
}
/**
 * Console counterpart of ifPlayer: it builds the same list but writes it through loguj. It returns
 * true on both paths and makes no permission or op check.
 */
public boolean ifConsole(CommandSender sender, Command cmd,String commandLabel, String[] args, boolean gamemode){
				Player[] online = sender.getServer().getOnlinePlayers();
				int listsize = online.length;  
				String buffer="";
				int cr = 0;
				int su = 0;
				for(int i = 0; i < listsize; i++){  
					try{
						Player oplar = online[i];
						if(gamemode){
							if(oplar.getGameMode() == GameMode.CREATIVE){
								buffer += (oplar.getName() + ", ");
								cr +=1;
							}
						}else{
							if(oplar.getGameMode() == GameMode.SURVIVAL){
								buffer += (oplar.getName() + ", ");
								su +=1;
							}
						}
					}catch (Exception e){
						loguj("Exception?");
						e.printStackTrace();
					}
				}
				if(buffer.equalsIgnoreCase("")){
					if(gamemode){
						loguj("No players with creative online.");
					}else{
						loguj("No players with survival online.");
					}
					return true;
				}
				
				String sub = buffer.substring(0, buffer.length() - 2);
				if(gamemode){
					loguj("Creative["+ cr + " players]: " + sub);
				}else{
					loguj("Survival["+ su + " players]: " + sub);
				}
		return true;
}
}
