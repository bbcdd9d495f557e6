// Stand-in for Bukkit's Server: only its Spigot part, which prints a chat component with the command that a click runs.
package org.bukkit;

import net.md_5.bungee.api.chat.BaseComponent;

public interface Server {

	public static class Spigot {

		public void broadcast(BaseComponent component) {
			Bukkit.broadcastMessage(component.toPlainText() + "  [click: " + component.getClickEvent().getValue() + "]");
		}
	}
}
