// Stand-in for Bukkit's event fired when a player clicks a slot of the inventory open in front of him.
package org.bukkit.event.inventory;

import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;

public class InventoryClickEvent extends InventoryEvent {
	private final Player whoClicked;
	private final int rawSlot;
	private final ItemStack currentItem;

	public InventoryClickEvent(Inventory inventory, Player whoClicked, int rawSlot, ItemStack currentItem) {
		super(inventory);
		this.whoClicked = whoClicked;
		this.rawSlot = rawSlot;
		this.currentItem = currentItem;
	}

	public Player getWhoClicked() {
		return whoClicked;
	}

	public int getRawSlot() {
		return rawSlot;
	}

	public ItemStack getCurrentItem() {
		return currentItem;
	}
}
