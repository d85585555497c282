/*
 * Contract for reading and replacing an Apache HttpClient CookieStore.
 */
package cn.pelvavik.util;

import org.apache.http.client.CookieStore;

interface ICookies {
	CookieStore getCookie();

	void setCookie(CookieStore cookie);
}
