// Stand-in for Bukkit's Sound: the sounds that ChatQuiz plays.
package org.bukkit;

public enum Sound {
	UI_BUTTON_CLICK, ENTITY_PLAYER_LEVELUP, BLOCK_ANVIL_BREAK
}
