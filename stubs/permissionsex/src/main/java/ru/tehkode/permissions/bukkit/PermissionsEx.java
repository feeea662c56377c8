// Stand-in for the PermissionsEx plugin's main class: while enabled it holds the permission manager.
package ru.tehkode.permissions.bukkit;

import org.bukkit.plugin.java.JavaPlugin;

import ru.tehkode.permissions.PermissionGroup;
import ru.tehkode.permissions.PermissionManager;

public class PermissionsEx extends JavaPlugin {
	private static PermissionManager manager;

	@Override
	public void onEnable() {
		manager = new PermissionManager(new PermissionGroup());
	}

	public static PermissionManager getPermissionManager() {
		return manager;
	}
}
