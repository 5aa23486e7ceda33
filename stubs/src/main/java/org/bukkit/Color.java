// Stand-in for Bukkit's firework colours, known by name.
package org.bukkit;

public enum Color {
	AQUA, BLACK, BLUE, FUCHSIA, GRAY, GREEN, LIME, MAROON, NAVY, OLIVE, ORANGE, PURPLE, RED, SILVER, TEAL, WHITE, YELLOW
}
