/*
 * Tells whether text parses as an int; null and overflow give false.
 */
package net.velvato.api.util;

public class UtilMath {

	public static boolean isInt(String text) {
		try {
			Integer.parseInt(text);
			return true;
		} catch (NumberFormatException e) {
			return false;
		}
	}
}
