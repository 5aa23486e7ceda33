// Stand-in for Bukkit's JavaPlugin: description, server, data folder, config and resources of one plug-in.
package org.bukkit.plugin.java;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.file.Files;
import java.util.logging.Handler;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

import org.bukkit.Server;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.plugin.PluginDescriptionFile;

/**
 * Unlike Bukkit, getLogger builds a new logger on every call and prints lines without the
 * plug-in's name. reloadConfig takes no defaults from the bundled config.yml, and
 * saveDefaultConfig fails with a null-stream error, not an argument error, when the plug-in has no
 * such resource.
 */
public abstract class JavaPlugin {
	private Server server;
	private PluginDescriptionFile description;
	private File dataFolder;
	private URLClassLoader loader;
	private FileConfiguration config;
	private boolean enabled;

	/** Called by the server before the plug-in is enabled. */
	public final void init(Server server, PluginDescriptionFile description, File dataFolder, URLClassLoader loader) {
		this.server = server;
		this.description = description;
		this.dataFolder = dataFolder;
		this.loader = loader;
	}

	public void onEnable() {
	}

	public void onDisable() {
	}

	public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
		return false;
	}

	public final boolean isEnabled() {
		return enabled;
	}

	/** Enables or disables the plug-in, calling onEnable or onDisable when that changes it. */
	public final void setEnabled(boolean enabled) {
		if (this.enabled != enabled) {
			this.enabled = enabled;
			if (enabled) {
				onEnable();
			} else {
				onDisable();
			}
		}
	}

	public Server getServer() {
		return server;
	}

	public PluginDescriptionFile getDescription() {
		return description;
	}

	public File getDataFolder() {
		return dataFolder;
	}

	public Logger getLogger() {
		Logger logger = Logger.getAnonymousLogger();
		logger.setUseParentHandlers(false);
		logger.addHandler(new Handler() {
			@Override
			public void publish(LogRecord record) {
				server.print("[console] " + record.getMessage());
			}

			@Override
			public void flush() {
			}

			@Override
			public void close() {
			}
		});
		return logger;
	}

	/** Opens a file of the plug-in's own jar or folder, or gives null when it has none. */
	public InputStream getResource(String name) {
		URL url = loader.findResource(name);
		try {
			return url == null ? null : url.openStream();
		} catch (IOException e) {
			return null;
		}
	}

	public FileConfiguration getConfig() {
		if (config == null) {
			reloadConfig();
		}
		return config;
	}

	public void reloadConfig() {
		config = YamlConfiguration.loadConfiguration(new File(dataFolder, "config.yml"));
	}

	public void saveDefaultConfig() {
		File file = new File(dataFolder, "config.yml");
		if (!file.exists()) {
			dataFolder.mkdirs();
			try {
				Files.copy(getResource("config.yml"), file.toPath());
			} catch (IOException e) {
				throw new RuntimeException(e);
			}
		}
	}
}
