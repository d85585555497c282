/*
 * Both methods ignore their arguments, log, and return false, so callers always see a failed start
 * and the Handler gets nothing from here.
 */
package cn.pelvavik.util;

import android.app.Activity;
import android.os.Handler;
import android.util.Log;

/**
 * 手势支付入口。此处没有安全支付服务可绑定，pay/payPreAuth 不发起支付，返回 false。
 */
public class Pelvavik_MobileSecurePayer {

	public boolean pay(String content, Handler handler, int what, Activity activity,
			boolean isTest) {
		Log.i("pelvavik", "secure pay service not available");
		return false;
	}

	public boolean payPreAuth(String content, Handler handler, int what, Activity activity,
			boolean isTest) {
		Log.i("pelvavik", "secure pay service not available");
		return false;
	}
}
