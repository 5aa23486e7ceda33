// Stand-in for Bukkit's firework meta: its effects and power.
package org.bukkit.inventory.meta;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.FireworkEffect;

/**
 * Unlike Bukkit, setPower accepts any power with no range check.
 */
public class FireworkMeta extends ItemMeta {
	private final List<FireworkEffect> effects = new ArrayList<FireworkEffect>();
	private int power;

	public void addEffect(FireworkEffect effect) {
		effects.add(effect);
	}

	public void setPower(int power) {
		this.power = power;
	}

	@Override
	public String toString() {
		return effects + " power " + power;
	}
}
