// Stand-in for Bukkit's plugin manager: event handlers and disabling.
package org.bukkit.plugin;

import java.lang.reflect.Method;
import java.util.LinkedHashMap;
import java.util.Map;

import org.bukkit.Server;
import org.bukkit.event.Event;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.plugin.java.JavaPlugin;

/**
 * Unlike Bukkit, a disabled plug-in's handlers stay registered and keep getting events, and only
 * public handler methods are found.
 */
public class PluginManager {
	private final Map<Method, Listener> handlers = new LinkedHashMap<Method, Listener>();
	private final Server server;

	public PluginManager(Server server) {
		this.server = server;
	}

	public void registerEvents(Listener listener, JavaPlugin plugin) {
		for (Method method : listener.getClass().getMethods()) {
			if (method.isAnnotationPresent(EventHandler.class) && method.getParameterTypes().length == 1) {
				handlers.put(method, listener);
			}
		}
	}

	/** Hands the event to every handler whose parameter takes it; a failing handler is reported on the console. */
	public void callEvent(Event event) {
		for (Map.Entry<Method, Listener> handler : handlers.entrySet()) {
			if (handler.getKey().getParameterTypes()[0].isInstance(event)) {
				try {
					handler.getKey().invoke(handler.getValue(), event);
				} catch (Exception e) {
					server.print("[console] Could not pass event " + event.getClass().getSimpleName() + " to " + handler.getValue().getClass().getSimpleName());
					e.printStackTrace();
				}
			}
		}
	}

	public void disablePlugin(JavaPlugin plugin) {
		plugin.setEnabled(false);
	}
}
