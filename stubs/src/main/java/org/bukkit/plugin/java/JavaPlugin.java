// Stand-in for Bukkit's JavaPlugin, as the console server loads it.
package org.bukkit.plugin.java;

import host.Console;
import java.io.File;
import org.bukkit.command.PluginCommand;
import org.bukkit.plugin.Plugin;

public abstract class JavaPlugin implements Plugin {

	public File getDataFolder() {
		return Console.dataFolder;
	}

	public PluginCommand getCommand(String name) {
		return Console.COMMANDS.get(name);
	}

	public void onEnable() {
	}

	public void onDisable() {
	}
}
