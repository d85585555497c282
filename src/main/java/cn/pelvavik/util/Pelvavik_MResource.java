/*
 * Reflection lets this code read the host app's resource ids without compiling against its R
 * class; callers must treat 0 as not found.
 */
package cn.pelvavik.util;

import android.content.Context;
import android.util.Log;

/**
 * 按名字取资源 id：读 <包名>.R$<type> 里名为 name 的字段，找不到时返回 0。
 */
public class Pelvavik_MResource {

	public static int getIdByName(Context context, String type, String name) {
		try {
			Class<?> r = Class.forName(context.getPackageName() + ".R$" + type);
			return r.getField(name).getInt(null);
		} catch (Exception e) {
			Log.i("pelvavik", "no resource " + type + "/" + name);
			return 0;
		}
	}
}
