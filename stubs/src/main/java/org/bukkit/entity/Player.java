// Stand-in for a Bukkit player: what he sees and what happens to him is printed as "[NAME] text".
package org.bukkit.entity;

import java.util.HashSet;
import java.util.Set;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.OfflinePlayer;
import org.bukkit.Server;
import org.bukkit.Sound;
import org.bukkit.World;
import org.bukkit.command.CommandSender;
import org.bukkit.event.inventory.InventoryOpenEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.permissions.Permission;

/**
 * Prints each message, teleport, sound, kick and ban as a server line. Unlike Bukkit, an op passes
 * every permission check, even for nodes whose default leaves ops out. openInventory shows the
 * inventory even when its open event is cancelled, and a kick fires no event.
 */
public class Player implements CommandSender, OfflinePlayer {
	public final Set<String> permissions = new HashSet<String>();
	public boolean op;
	public Location location;
	/** The inventory open in front of him, or null. */
	public Inventory view;
	private final Server server;
	private final String name;
	private final Inventory inventory = new Inventory(this, 36, "inventory");

	public Player(Server server, String name, Location location) {
		this.server = server;
		this.name = name;
		this.location = location;
	}

	@Override
	public String getName() {
		return name;
	}

	public String getDisplayName() {
		return name;
	}

	public Server getServer() {
		return server;
	}

	public Player getPlayer() {
		return isOnline() ? this : null;
	}

	public boolean isOnline() {
		return server.online.contains(this);
	}

	public boolean isOp() {
		return op;
	}

	public boolean hasPermission(String node) {
		return op || permissions.contains(node.toLowerCase());
	}

	public boolean hasPermission(Permission permission) {
		return hasPermission(permission.getName());
	}

	@Override
	public void sendMessage(String message) {
		server.print("[" + name + "] " + message);
	}

	public void performCommand(String command) {
		server.dispatch(this, command);
	}

	public Location getLocation() {
		return location;
	}

	public World getWorld() {
		return location.getWorld();
	}

	public Inventory getInventory() {
		return inventory;
	}

	public void openInventory(Inventory inventory) {
		view = inventory;
		server.getPluginManager().callEvent(new InventoryOpenEvent(inventory));
		sendMessage("opened " + inventory.getName());
		for (int slot = 0; slot < inventory.getSize(); slot++) {
			ItemStack item = inventory.getItem(slot);
			if (item != null && item.getType() != Material.AIR) {
				sendMessage(slot + "=" + item);
			}
		}
	}

	public void closeInventory() {
		view = null;
	}

	public void teleport(Location location) {
		this.location = location;
		sendMessage("teleported to " + location);
	}

	public void teleport(Player target) {
		teleport(target.getLocation());
	}

	public void playSound(Location location, Sound sound, float volume, float pitch) {
		sendMessage("hears " + sound);
	}

	public void kickPlayer(String message) {
		server.online.remove(this);
		view = null;
		sendMessage("kicked: " + message);
	}

	public void setBanned(boolean banned) {
		if (banned) {
			server.banned.add(name.toLowerCase());
		} else {
			server.banned.remove(name.toLowerCase());
		}
		sendMessage(banned ? "banned" : "unbanned");
	}
}
