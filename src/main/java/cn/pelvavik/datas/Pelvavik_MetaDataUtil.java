/*
 * Reads one named meta-data value from the app's own manifest entry and returns it as text.
 */
package cn.pelvavik.datas;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Log;

public class Pelvavik_MetaDataUtil {

	/**
	 * 读取 AndroidManifest 中 <meta-data> 的值（数字也转为文本），没有时返回 null
	 */
	public static String getMetaDataValue(String name, Context context) {
		try {
			ApplicationInfo info = context.getPackageManager().getApplicationInfo(
					context.getPackageName(), PackageManager.GET_META_DATA);
			Bundle metaData = info.metaData;
			// A null bundle means the application declares no meta-data at all. Both that case and
			// a missing key return null rather than the text "null".
			if (metaData == null || metaData.get(name) == null) {
				return null;
			}
			return String.valueOf(metaData.get(name));
		} catch (PackageManager.NameNotFoundException e) {
			Log.i("pelvavik", "getMetaDataValue: " + e);
			return null;
		}
	}
}
