// Stand-in for Bukkit's ServicesManager.
package org.bukkit.plugin;

public interface ServicesManager {

	<T> T load(Class<T> service);
}
