/*
 * A string of only spaces counts as not empty.
 */
package cn.pelvavik.util;

public class Pelvavik_StringTools {

	public static boolean StringisNull(String str) {
		return str == null || str.equals("");
	}
}
