/*
 * Plays a sound heard only by that player, at their location, volume 1, pitch 1.
 */
package net.velvato.api.util;

import org.bukkit.Sound;
import org.bukkit.entity.Player;

public class UtilPlayer {

	public static void playSound(Player player, Sound sound) {
		player.playSound(player.getLocation(), sound, 1F, 1F);
	}
}
