// Stand-in for Bukkit's file configuration: a configuration read from and written to YAML by snakeyaml.
package org.bukkit.configuration.file;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.util.Map;

import org.bukkit.configuration.ConfigurationSection;
import org.yaml.snakeyaml.DumperOptions;
import org.yaml.snakeyaml.Yaml;

public class FileConfiguration extends ConfigurationSection {
	private ConfigurationSection defaults;

	/** Values missing here are taken from the defaults. */
	public void setDefaults(ConfigurationSection defaults) {
		this.defaults = defaults;
	}

	@Override
	public Object get(String path) {
		Object value = super.get(path);
		return value == null && defaults != null ? defaults.get(path) : value;
	}

	public void load(File file) throws IOException {
		InputStream stream = new FileInputStream(file);
		try {
			load(stream);
		} finally {
			stream.close();
		}
	}

	void load(InputStream stream) {
		map.clear();
		// Bad YAML throws snakeyaml's unchecked YAMLException here, and a non-map top level is
		// left empty. Bukkit's YamlConfiguration throws InvalidConfigurationException for both.
		Object values = new Yaml().load(stream);
		if (values instanceof Map) {
			fill((Map<?, ?>) values);
		}
	}

	public void save(File file) throws IOException {
		DumperOptions options = new DumperOptions();
		options.setDefaultFlowStyle(DumperOptions.FlowStyle.BLOCK);
		Writer writer = new OutputStreamWriter(new FileOutputStream(file), "UTF-8");
		try {
			new Yaml(options).dump(toMap(), writer);
		} finally {
			writer.close();
		}
	}
}
