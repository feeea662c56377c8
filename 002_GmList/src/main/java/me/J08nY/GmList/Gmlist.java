/*
 * Bukkit plugin entry point. On enable it registers the game-mode listener and writes default
 * settings into the config. When PermissionsEx is enabled it also logs debug notes about it. It
 * answers /gmlist and /gml with the names of online players in Creative. Players get a yellow chat
 * message, gated by a permission node or by op status depending on usePermissions. The console
 * gets the same list through the plugin log.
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

import ru.tehkode.permissions.PermissionManager;
import ru.tehkode.permissions.bukkit.PermissionsEx;

public class Gmlist extends JavaPlugin {
	
	/**
	 * One static logger for the class. Every plugin message goes through loguj, which adds a
	 * "[name version]" prefix.
	 */
	public static Logger log = Logger.getLogger("Gmlist");
	/**
	 * Self-reference; the config calls below go through it.
	 */
	Gmlist gm = this;
	
	@Override
	public void onEnable() {
		loguj("Plugin by ExampleDev.");
		PluginManager pm = getServer().getPluginManager();
		// The listener reads config only when events arrive, so registering it before loadConf
		// still sees the defaults.
		pm.registerEvents(new GmListener(this), this);
	loadConf();

		// Nothing beyond this block happens when PermissionsEx is absent; the debug lines appear
		// only with Debug true.
		if(Bukkit.getServer().getPluginManager().isPluginEnabled("PermissionsEx") == true) {
			if(gm.getConfig().getBoolean("usePermissions") == true){
				if(gm.getConfig().getBoolean("Debug")) { 
					loguj("DEBUG : Found PermissionsEx!");
				}
				PermissionManager PermEx = PermissionsEx.getPermissionManager();
				if(PermEx.getDefaultGroup().equals(PermEx.getDefaultGroup())) { 
					if(gm.getConfig().getBoolean("Debug") == true) {
						loguj("DEBUG : Succesfully hooked them!");
					}
				} else {
					if(gm.getConfig().getBoolean("Debug") == true) {
						loguj("DEBUG : Something went wrong!(PermissionsEx)");
					}
				}
			}else {
				if(gm.getConfig().getBoolean("Debug") == true) {
					loguj("DEBUG : Defaulting to OP.");
				}
			}
		}
	}
	@Override
	public void onDisable() {
	// Rereads the file from disk, then loadConf adds any missing keys back and saves again.
	reloadConfig();
	loadConf();
		loguj("Plugin by ExampleDev.");
	}
	public void loguj(String x){
		log.log(Level.INFO,"[" + getDescription().getName() + " " +getDescription().getVersion() + "] " + x);
	}
	
	@Override
	public boolean onCommand(CommandSender sender, Command cmd, String commandLabel, String[] args) {
		if(sender instanceof Player) {
			if(cmd.getName().equalsIgnoreCase("gmlist") || cmd.getName().equalsIgnoreCase("gml")) { 
				if(ifPlayer(sender, cmd, commandLabel, args) == true) {
					return true;
				} else {
					return false;
				}
			}
		} else {
			if(cmd.getName().equalsIgnoreCase("gmlist") || cmd.getName().equalsIgnoreCase("gml")) { 
				if(ifConsole(sender, cmd, commandLabel, args) == true) {
					return true;
				}else{
					return false;
				}
			}
		}
		// Returning false for other commands lets Bukkit print the usage text.
		return false;
	}
	
	/**
	 * Registers defaults for all six keys the plugin reads. copyDefaults writes any keys the file
	 * lacks into it on save. Values already in the file are kept. Debug defaults to true, so a
	 * fresh config logs debug lines.
	 */
	public void loadConf() {
		boolean LogGMChanges = true;
		boolean debug = true;
		boolean LogGMCommands = true;
		boolean OpsCanHaveCreative = true;
		boolean usePermissions = true;
		boolean BlockCreativeWithoutPermOp = false;
		gm.getConfig().addDefault("LogGMChanges", LogGMChanges);
		gm.getConfig().addDefault("Debug", debug);
		gm.getConfig().addDefault("LogGMCommands", LogGMCommands);
		gm.getConfig().addDefault("OpsCanHaveCreative", OpsCanHaveCreative);
		gm.getConfig().addDefault("usePermissions", usePermissions);
		gm.getConfig().addDefault("BlockCreativeWithoutPermOrOp", BlockCreativeWithoutPermOp);
		gm.getConfig().options().header(getDescription().getName() + " v" + getDescription().getVersion() + " Trololo!");
		gm.getConfig().options().copyHeader(true);
		gm.getConfig().options().copyDefaults(true);
		gm.saveConfig();
		if (gm.getConfig().getBoolean("Debug")== true) {
			loguj("DEBUG : Config OK!");
		}
	}
	
	/**
	 * Returns false when the sender lacks access, which makes Bukkit show usage instead of a
	 * denial message.
	 */
	public boolean ifPlayer(CommandSender sender, Command cmd, String commandLabel, String[] args) {
		Player plar = (Player) sender;
		PermissionsEx.getPermissionManager();
		boolean usePerm = gm.getConfig().getBoolean("usePermissions");
		boolean hasPerm = usePerm && plar.hasPermission("Gmlist.list");
		if(usePerm == true) {
			 
			if(hasPerm == true) {
				Player[] online = plar.getServer().getOnlinePlayers();
				int listsize = online.length;
				String buffer = "";
				for(int i = 0; i < listsize; i++) {
					// Each player is checked inside its own try, so one failure is logged and the
					// rest are still listed.
					try {
						Player oplar = online[i];
						// Each Creative player adds "name, ".
						if(oplar.getGameMode() == GameMode.CREATIVE) {
							buffer = buffer + oplar.getName() + ", ";
						}
					} catch (Exception e) {
						loguj("Exception?");
						e.printStackTrace();
					}
				}
					if(buffer.equalsIgnoreCase("")) {
					plar.sendMessage(ChatColor.YELLOW + "No players with creative online.");
						return true;
					} else { 
						// Drops the trailing ", ": "A, B, " (length 6) becomes "A, B".
						String sub = buffer.substring(0, buffer.length()-2);
						plar.sendMessage(ChatColor.YELLOW + "Creative: " + sub);
						return true;
					}
			} else {
				return false;
			}
		} else {
			// With permissions off, any op may list; OpsCanHaveCreative is not consulted here.
			if (plar.isOp()){
				Player[] online = plar.getServer().getOnlinePlayers();
			 
				int listsize = online.length;
				String buffer = "";
				for(int i = 0; i < listsize; i++) {
					try {
						Player oplar = online[i];
						if(oplar.getGameMode() == GameMode.CREATIVE) {
							buffer = buffer + oplar.getName() + ", ";
						}
					} catch (Exception e) {
						loguj("Exception?");
						e.printStackTrace();
					}
				}
					if(buffer.equalsIgnoreCase("")) {
					plar.sendMessage(ChatColor.YELLOW + "No players with creative online.");
						return true;
					} else { 
						String sub = buffer.substring(0, buffer.length()-2);
						plar.sendMessage(ChatColor.YELLOW + "Creative: " + sub);
						return true;
					}
			} else {
				return false;
			}
		}
	}
	
	/**
	 * Console use has no access check and always returns true. The result goes to the log rather
	 * than to the sender.
	 */
	public boolean ifConsole(CommandSender sender, Command cmd, String commandLabel, String[] args) {
		Player[] online = sender.getServer().getOnlinePlayers();
		int listsize = online.length;
		String buffer = "";
		for(int i = 0; i < listsize; i++) {
			try {
				Player oplar = online[i];
				if(oplar.getGameMode() == GameMode.CREATIVE) {
					buffer = buffer + oplar.getName() + ", ";
				}
			} catch (Exception e) {
				loguj("Exception?");
				e.printStackTrace();
			}
		}
			if(buffer.equalsIgnoreCase("")) {
				loguj("No players with creative online.");
				return true;
			} else { 
				String sub = buffer.substring(0, buffer.length()-2);
				loguj("Creative: " + sub);
				return true;
			}
	}
}
