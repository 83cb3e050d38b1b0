/*
 * Formats text by handing the pattern and arguments to String.format.
 */
package cn.telvebex.sdk.util;

public class Util {

	public static String format(String format, Object... args) {
		return String.format(format, args);
	}

}
