// Stand-in for a Bukkit item stack: a material, an amount and the item's meta.
package org.bukkit.inventory;

import org.bukkit.Material;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.inventory.meta.SkullMeta;

public class ItemStack {
	private final Material type;
	private final int amount;
	private ItemMeta meta;

	public ItemStack(Material type) {
		this(type, 1);
	}

	public ItemStack(Material type, int amount) {
		this.type = type;
		this.amount = amount;
		this.meta = type == Material.AIR ? null : type == Material.SKULL_ITEM ? new SkullMeta() : new ItemMeta();
	}

	/** The damage value only changes how an item looks in a real client; this stand-in drops it. */
	public ItemStack(Material type, int amount, short damage) {
		this(type, amount);
	}

	public Material getType() {
		return type;
	}

	public int getAmount() {
		return amount;
	}

	/**
	 * The meta itself, not a copy as in Bukkit, so changes show without setItemMeta.
	 */
	public ItemMeta getItemMeta() {
		return meta;
	}

	public void setItemMeta(ItemMeta meta) {
		this.meta = meta;
	}

	/** Its display name, or its material when it has none, followed by its lore. */
	@Override
	public String toString() {
		return (meta == null || meta.getDisplayName() == null ? type.name() : meta.getDisplayName()) + (meta == null ? "" : meta.loreText());
	}
}
