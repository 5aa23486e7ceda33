// Stand-in for a Bukkit command: the plug-in that owns it and its optional usage line from plugin.yml.
package org.bukkit.command;

import org.bukkit.plugin.java.JavaPlugin;

public class Command {
	public final JavaPlugin plugin;
	public final String usage;

	public Command(JavaPlugin plugin, String usage) {
		this.plugin = plugin;
		this.usage = usage;
	}
}
