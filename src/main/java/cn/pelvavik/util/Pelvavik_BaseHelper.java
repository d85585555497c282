/*
 * Static helpers for the pay code: sortParam builds the string to be signed from a
 * Pelvavik_PayOrder, string2JSON parses without throwing, and showDialog shows an alert with one
 * button.
 */
package cn.pelvavik.util;

import android.app.AlertDialog;
import android.content.Context;

import java.util.Map;
import java.util.TreeMap;

import org.json.JSONObject;

public class Pelvavik_BaseHelper {

	/**
	 * 订单里非空的参数（sign 除外），按名字排序拼成 k=v&k=v，用于签名
	 */
	public static String sortParam(Pelvavik_PayOrder order) {
		// TreeMap orders keys by String order whatever the put order, and it accepts the null
		// values the loop below drops. Example: with only busi_partner "x" and money_order "1.00"
		// set, the result is "busi_partner=x&money_order=1.00".
		TreeMap<String, String> map = new TreeMap<String, String>();
		map.put("busi_partner", order.getBusi_partner());
		map.put("dt_order", order.getDt_order());
		map.put("money_order", order.getMoney_order());
		map.put("no_order", order.getNo_order());
		map.put("notify_url", order.getNotify_url());
		map.put("oid_partner", order.getOid_partner());
		map.put("risk_item", order.getRisk_item());
		map.put("sign_type", order.getSign_type());
		StringBuilder sb = new StringBuilder();
		for (Map.Entry<String, String> entry : map.entrySet()) {
			if (Pelvavik_StringTools.StringisNull(entry.getValue())) {
				continue;
			}
			if (sb.length() > 0) {
				sb.append("&");
			}
			sb.append(entry.getKey()).append("=").append(entry.getValue());
		}
		return sb.toString();
	}

	public static JSONObject string2JSON(String str) {
		try {
			return new JSONObject(str);
		} catch (Exception e) {
			return new JSONObject();
		}
	}

	public static void showDialog(Context context, String title, String message, int icon) {
		new AlertDialog.Builder(context).setTitle(title).setMessage(message).setIcon(icon)
				.setPositiveButton("确定", null).show();
	}
}
