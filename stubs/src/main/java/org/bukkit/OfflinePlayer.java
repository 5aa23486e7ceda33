// Stand-in for Bukkit's offline player: a known player name.
package org.bukkit;

public interface OfflinePlayer {
	String getName();
}
