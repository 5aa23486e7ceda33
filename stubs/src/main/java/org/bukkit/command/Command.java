// Stand-in for a Bukkit command: the plug-in that owns it and its name.
package org.bukkit.command;

import org.bukkit.plugin.java.JavaPlugin;

public class Command {
	public final JavaPlugin plugin;
	public final String name;

	public Command(JavaPlugin plugin, String name) {
		this.plugin = plugin;
		this.name = name;
	}
}
