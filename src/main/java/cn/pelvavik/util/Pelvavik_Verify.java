/*
 * Both checks need the whole string to match, and null input throws. For example, "abc_12" passes,
 * but a five-character password fails.
 */
package cn.pelvavik.util;

public class Pelvavik_Verify {

	/**
	 * 密码：6-16 位字母、数字或下划线
	 */
	public static boolean CheckPassword(String password) {
		return password.matches("[A-Za-z0-9_]{6,16}");
	}

	/**
	 * 手机号：1 开头的 11 位数字
	 */
	public static boolean CheckTell(String tell) {
		return tell.matches("1[0-9]{10}");
	}
}
