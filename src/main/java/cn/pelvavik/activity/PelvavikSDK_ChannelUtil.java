/*
 * Reads channel settings from the raw resource cy_channel and fills two shared static fields. Only
 * braChanId is returned. channelId and channelKey are stored only when their values are non-empty,
 * so a blank value keeps what was there before. The fields are static and never reset, so values
 * from an earlier call persist unless a later file overwrites them.
 */
package cn.pelvavik.activity;

import android.content.Context;
import android.util.Log;

import cn.pelvavik.util.Pelvavik_MResource;
import cn.pelvavik.util.Pelvavik_StringTools;

import java.io.BufferedReader;
import java.io.InputStreamReader;

/**
 * 分渠道信息：读 res/raw/cy_channel 的 key=value 行。
 */
public class PelvavikSDK_ChannelUtil {
	public static String channelTrumpetIdF = "none";
	public static String channelTrumpetKey;

	/**
	 * 返回 braChanId（没有时为 ""）；文件给出 channelId/channelKey 时记入
	 * channelTrumpetIdF/channelTrumpetKey，否则它们保持 "none"/null。
	 */
	public static String checkChannel(Context context) {
		String braChanId = "";
		try {
			BufferedReader reader = new BufferedReader(new InputStreamReader(context.getResources()
					.openRawResource(Pelvavik_MResource.getIdByName(context, "raw", "cy_channel")),
					"UTF-8"));
			String line;
			while ((line = reader.readLine()) != null) {
				int i = line.indexOf('=');
				// Lines with no '=' or with '=' first (an empty key) are skipped. The split is at
				// the first '=', so "braChanId=a=b" gives the value "a=b".
				if (i <= 0) {
					continue;
				}
				String key = line.substring(0, i).trim();
				String value = line.substring(i + 1).trim();
				if (key.equals("braChanId")) {
					// A later braChanId line overrides an earlier one, even when its value is
					// empty.
					braChanId = value;
				} else if (key.equals("channelId") && !Pelvavik_StringTools.StringisNull(value)) {
					channelTrumpetIdF = value;
				} else if (key.equals("channelKey") && !Pelvavik_StringTools.StringisNull(value)) {
					channelTrumpetKey = value;
				}
			}
			reader.close();
		} catch (Exception e) {
			// Any error, such as a missing resource, is logged. The method still returns whatever
			// braChanId was read before it.
			Log.i("pelvavik", "checkChannel: " + e);
		}
		return braChanId;
	}
}
