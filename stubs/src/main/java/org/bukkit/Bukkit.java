// Stand-in for Bukkit's static server access, backed by the console server in host.Console.
package org.bukkit;

import host.Console;
import java.util.logging.Logger;
import org.bukkit.command.ConsoleCommandSender;
import org.bukkit.entity.Player;
import org.bukkit.plugin.ServicesManager;

public final class Bukkit {

	private static final Server.Spigot SPIGOT = new Server.Spigot();

	public static int broadcastMessage(String message) {
		Console.say("[broadcast] " + message);
		return Console.PLAYERS.size();
	}

	/**
	 * Exact name match only, unlike Bukkit, which also matches a case-insensitive prefix.
	 */
	public static Player getPlayer(String name) {
		return Console.PLAYERS.get(name);
	}

	public static Logger getLogger() {
		return Console.LOG;
	}

	public static ConsoleCommandSender getConsoleSender() {
		return Console.CONSOLE;
	}

	public static Server.Spigot spigot() {
		return SPIGOT;
	}

	public static ServicesManager getServicesManager() {
		return Console.SERVICES;
	}
}
