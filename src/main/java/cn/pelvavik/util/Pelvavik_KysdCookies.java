/*
 * Every instance shares one static CookieStore, null until setCookie first runs.
 */
package cn.pelvavik.util;

import org.apache.http.client.CookieStore;

public class Pelvavik_KysdCookies implements ICookies{
	private static CookieStore cookies = null;
	@Override
	public CookieStore getCookie() {
		return cookies;
	}

	@Override
	public void setCookie(CookieStore cookie) {
		cookies = cookie;
	}

}
