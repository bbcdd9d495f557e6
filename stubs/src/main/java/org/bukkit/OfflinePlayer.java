// Stand-in for Bukkit's OfflinePlayer, as the economy sees a player.
package org.bukkit;

public interface OfflinePlayer {

	String getName();
}
