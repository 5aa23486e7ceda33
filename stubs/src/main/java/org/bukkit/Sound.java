// Stand-in for Bukkit's sounds.
package org.bukkit;

public enum Sound {
	LEVEL_UP
}
