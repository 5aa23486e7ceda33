// Stand-in for a Bukkit inventory: a titled row of slots; what goes into a player's own is printed.
package org.bukkit.inventory;

import java.util.Arrays;

import org.bukkit.entity.Player;

public class Inventory {
	private final Player holder;
	private final String title;
	private final ItemStack[] items;

	public Inventory(Player holder, int size, String title) {
		this.holder = holder;
		this.title = title;
		this.items = new ItemStack[size];
	}

	public String getName() {
		return title;
	}

	public int getSize() {
		return items.length;
	}

	/** The item in the slot, or null when it is empty or beyond this inventory. */
	public ItemStack getItem(int slot) {
		return slot >= 0 && slot < items.length ? items[slot] : null;
	}

	public void setItem(int slot, ItemStack item) {
		items[slot] = item;
	}

	public void clear() {
		Arrays.fill(items, null);
	}

	/** Puts the item into the first empty slot. */
	public void addItem(ItemStack item) {
		// Unlike Bukkit, stacks never merge and a full inventory drops the item.
		int slot = Arrays.asList(items).indexOf(null);
		if (slot >= 0) {
			items[slot] = item;
			holder.sendMessage("received " + item.getAmount() + " x " + item);
		}
	}
}
