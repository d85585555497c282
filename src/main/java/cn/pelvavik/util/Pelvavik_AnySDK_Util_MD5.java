/*
 * Signs a parameter map: the app key is added as "key", entries are joined as key=value pairs with
 * "&" in map iteration order, then lowercased and MD5-hashed.
 */
package cn.pelvavik.util;

import android.util.Log;

import java.util.Iterator;
import java.util.Map;

public class Pelvavik_AnySDK_Util_MD5 {
	/**
	 * 获取md5码
	 * 
	 * @param parameters
	 * @param appkey
	 * @return String
	 */
	public static final String getMD5SignData(
			Map<String, String> parameters,
			String appkey){
		parameters.put("key", appkey);

		StringBuilder signDate = new StringBuilder();
			
		for ( Iterator iter = parameters.keySet().iterator(); iter.hasNext(); )
		{
			String key = (String)iter.next();
			signDate.append(key + "=" + parameters.get(key) + "&");
		}
		// Removes the trailing '&'; the map is never empty here because "key" was just added.
		signDate.deleteCharAt(signDate.length() - 1);
		String sign = signDate.toString();
		sign = sign.toLowerCase();
		sign = Pelvavik_MD5Helper.getMD5(sign).trim();
		Log.i("anysdk^^^", "getMD5SignData|" + sign);
		parameters.remove("key");
		return sign;
	}
}
