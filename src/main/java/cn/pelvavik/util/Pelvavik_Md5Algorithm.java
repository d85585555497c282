/*
 * A lazily created shared signer that hashes content + "&key=" + key with Pelvavik_MD5Helper; for
 * example, "a=1" with key "k" hashes "a=1&key=k".
 */
package cn.pelvavik.util;

public class Pelvavik_Md5Algorithm {

	private static Pelvavik_Md5Algorithm instance;

	public static Pelvavik_Md5Algorithm getInstance() {
		if (instance == null) {
			instance = new Pelvavik_Md5Algorithm();
		}
		return instance;
	}

	public String sign(String content, String key) {
		return Pelvavik_MD5Helper.getMD5(content + "&key=" + key);
	}
}
