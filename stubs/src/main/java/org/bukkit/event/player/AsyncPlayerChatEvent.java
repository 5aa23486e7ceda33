// Stand-in for Bukkit's event fired when a player chats; a cancelled chat is not shown.
package org.bukkit.event.player;

import org.bukkit.entity.Player;

public class AsyncPlayerChatEvent extends PlayerEvent {
	public AsyncPlayerChatEvent(Player player) {
		super(player);
	}
}
