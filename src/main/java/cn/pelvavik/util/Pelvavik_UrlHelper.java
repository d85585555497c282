package cn.pelvavik.util;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Map;

public class Pelvavik_UrlHelper {

	/**
	 * k=v&k=v in the map's order; values URL-encoded (UTF-8), a null value is written "null", as the sign takes it.
	 */
	public String MapToString(Map<String, String> map) {
		StringBuilder sb = new StringBuilder();
		for (Map.Entry<String, String> entry : map.entrySet()) {
			String value = String.valueOf(entry.getValue());
			if (sb.length() > 0) {
				sb.append("&");
			}
			try {
				// URLEncoder uses form encoding, so a space becomes "+", not "%20". Keys are not
				// encoded.
				sb.append(entry.getKey()).append("=").append(URLEncoder.encode(value, "UTF-8"));
			} catch (UnsupportedEncodingException e) {
				throw new RuntimeException(e);
			}
		}
		return sb.toString();
	}
}
