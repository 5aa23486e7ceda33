// Stand-in for Bukkit's plugin.yml reader.
package org.bukkit.plugin;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.yaml.snakeyaml.Yaml;

/**
 * Unlike Bukkit, a missing name, version or main gives the text "null" rather than an error, and
 * an authors list is not read.
 */
public class PluginDescriptionFile {
	private final Map<String, Object> yml;

	@SuppressWarnings("unchecked")
	public PluginDescriptionFile(InputStream stream) {
		yml = (Map<String, Object>) new Yaml().load(stream);
	}

	public String getName() {
		return String.valueOf(yml.get("name"));
	}

	public String getVersion() {
		return String.valueOf(yml.get("version"));
	}

	public String getMain() {
		return String.valueOf(yml.get("main"));
	}

	public String getWebsite() {
		return (String) yml.get("website");
	}

	public List<String> getAuthors() {
		List<String> authors = new ArrayList<String>();
		if (yml.get("author") != null) {
			authors.add(yml.get("author").toString());
		}
		return authors;
	}

	@SuppressWarnings("unchecked")
	public Map<String, Map<String, Object>> getCommands() {
		Object commands = yml.get("commands");
		return commands instanceof Map ? (Map<String, Map<String, Object>>) commands : new LinkedHashMap<String, Map<String, Object>>();
	}
}
