// Stand-in for the Bukkit world: it only spawns fireworks.
package org.bukkit;

import org.bukkit.entity.Firework;

public class World {
	public final Server server;

	public World(Server server) {
		this.server = server;
	}

	public <T> T spawn(Location location, Class<T> entityClass) {
		// Always a Firework; Bukkit spawns the class asked for.
		return entityClass.cast(new Firework(location));
	}
}
