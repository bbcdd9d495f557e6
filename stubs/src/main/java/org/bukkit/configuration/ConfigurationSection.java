// Stand-in for Bukkit's ConfigurationSection: values under dotted paths.
package org.bukkit.configuration;

import java.util.List;
import java.util.Set;

public interface ConfigurationSection {

	Set<String> getKeys(boolean deep);

	ConfigurationSection getConfigurationSection(String path);

	String getString(String path);

	String getString(String path, String def);

	List<String> getStringList(String path);

	boolean isSet(String path);

	void set(String path, Object value);
}
