// Stand-in for Bukkit's skull types.
package org.bukkit;

public enum SkullType {
	PLAYER
}
