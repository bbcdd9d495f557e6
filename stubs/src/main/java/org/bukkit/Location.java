// Stand-in for Bukkit's Location: the stand-in world has no coordinates.
package org.bukkit;

public class Location {
}
