// Stand-in for Bukkit's event fired when a player opens an inventory.
package org.bukkit.event.inventory;

import org.bukkit.inventory.Inventory;

public class InventoryOpenEvent extends InventoryEvent {
	public InventoryOpenEvent(Inventory inventory) {
		super(inventory);
	}
}
