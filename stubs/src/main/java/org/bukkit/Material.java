// Stand-in for Bukkit's materials: those the plug-ins and their configs name, with their 1.7 ids.
package org.bukkit;

public enum Material {
	AIR(0), BEDROCK(7), TORCH(50), ICE(79), DIAMOND(264), IRON_SWORD(267), DIAMOND_SWORD(276), LEATHER_BOOTS(301),
	PAPER(339), BOOK(340), WATCH(347), ROTTEN_FLESH(367), ENDER_PEARL(368), EYE_OF_ENDER(381), BOOK_AND_QUILL(386),
	SKULL_ITEM(397);

	private final int id;

	Material(int id) {
		this.id = id;
	}

	public static Material getMaterial(int id) {
		for (Material material : values()) {
			if (material.id == id) {
				return material;
			}
		}
		return null;
	}
}
