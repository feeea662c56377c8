// Stand-in for PermissionsEx's PermissionManager: knows the group that new users fall in.
package ru.tehkode.permissions;

public class PermissionManager {
	private final PermissionGroup defaultGroup;

	public PermissionManager(PermissionGroup defaultGroup) {
		this.defaultGroup = defaultGroup;
	}

	public PermissionGroup getDefaultGroup() {
		return defaultGroup;
	}
}
