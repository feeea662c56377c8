// Stand-in for PermissionsEx's PermissionGroup: a group of users; the plugin only compares groups.
package ru.tehkode.permissions;

public class PermissionGroup {
}
