// Stand-in for Bukkit's YamlConfiguration: nested maps read and written by SnakeYAML.
package org.bukkit.configuration.file;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import org.bukkit.configuration.ConfigurationSection;
import org.yaml.snakeyaml.Yaml;

public class YamlConfiguration implements ConfigurationSection {

	private final Map<String, Object> map;

	private YamlConfiguration(Map<String, Object> map) {
		this.map = map;
	}

	public static YamlConfiguration loadConfiguration(File file) {
		Object root = null;
		if (file.exists()) {
			try {
				root = new Yaml().load(Files.readString(file.toPath()));
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return new YamlConfiguration(root instanceof Map ? section(root) : new LinkedHashMap<>());
	}

	// YAML keys such as 1: become the strings that paths name.
	private static Map<String, Object> section(Object map) {
		Map<String, Object> section = new LinkedHashMap<>();
		((Map<?, ?>) map).forEach((key, value) -> section.put(String.valueOf(key), value instanceof Map ? section(value) : value));
		return section;
	}

	public void save(File file) throws IOException {
		file.getAbsoluteFile().getParentFile().mkdirs();
		Files.writeString(file.toPath(), new Yaml().dumpAsMap(this.map));
	}

	private Object get(String path) {
		Object value = this.map;
		for (String key : path.split("\\.")) {
			value = value instanceof Map ? ((Map<?, ?>) value).get(key) : null;
		}
		return value;
	}

	@Override
	public Set<String> getKeys(boolean deep) {
		Set<String> keys = new LinkedHashSet<>();
		this.map.forEach((key, value) -> {
			keys.add(key);
			if (deep && value instanceof Map) {
				this.getConfigurationSection(key).getKeys(true).forEach(sub -> keys.add(key + "." + sub));
			}
		});
		return keys;
	}

	@Override
	@SuppressWarnings("unchecked")
	public ConfigurationSection getConfigurationSection(String path) {
		Object value = this.get(path);
		return value instanceof Map ? new YamlConfiguration((Map<String, Object>) value) : null;
	}

	@Override
	public String getString(String path) {
		return this.getString(path, null);
	}

	@Override
	public String getString(String path, String def) {
		Object value = this.get(path);
		return value == null ? def : value.toString();
	}

	@Override
	public List<String> getStringList(String path) {
		List<String> list = new ArrayList<>();
		if (this.get(path) instanceof List<?> values) {
			// Every element becomes text here, nulls and maps included; Bukkit keeps only strings
			// and primitive wrappers.
			values.forEach(value -> list.add(String.valueOf(value)));
		}
		return list;
	}

	@Override
	public boolean isSet(String path) {
		return this.get(path) != null;
	}

	@Override
	@SuppressWarnings("unchecked")
	public void set(String path, Object value) {
		Map<String, Object> section = this.map;
		String[] keys = path.split("\\.");
		for (int i = 0; i < keys.length - 1; i++) {
			section = (Map<String, Object>) section.computeIfAbsent(keys[i], key -> new LinkedHashMap<>());
		}
		// A null value is stored as a key holding null, whereas Bukkit removes the key.
		section.put(keys[keys.length - 1], value);
	}
}
