// Stand-in for BarAPI: each player's boss bar text and percent, printed when set or removed.
package me.confuser.barapi;

import java.util.HashMap;
import java.util.Map;

import org.bukkit.entity.Player;

public class BarAPI {
	private static final Map<Player, String> bars = new HashMap<Player, String>();

	public static void setMessage(Player player, String message, float percent) {
		bars.put(player, message + " (" + percent + "%)");
		// BarAPI itself sends no chat.
		player.sendMessage("boss bar: " + bars.get(player));
	}

	public static void removeBar(Player player) {
		if (bars.remove(player) != null) {
			player.sendMessage("boss bar removed");
		}
	}
}
