/*
 * Static entry points that open SDK screens. Each doKysdSdk method first hands its data or
 * callback to the target activity class and only then starts it, so the activity finds them on
 * creation. start adds FLAG_ACTIVITY_NEW_TASK, which startActivity needs when the context is not
 * an Activity. doIsDisplayNotice fetches a signed notice request on a background task and opens
 * the notice screen only when the reply asks for it.
 */
package cn.pelvavik.util;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.AsyncTask;
import android.util.Log;

import cn.pelvavik.activity.PelvavikSDK_BaseActivity;
import cn.pelvavik.activity.PelvavikSDK_Exit_Activity;
import cn.pelvavik.activity.PelvavikSDK_LogOutActivity;
import cn.pelvavik.activity.PelvavikSDK_LoginActivityNew;
import cn.pelvavik.activity.PelvavikSDK_RecommendCodeActivity;
import cn.pelvavik.activity.PelvavikSDK_noticeActivity;
import cn.pelvavik.activity.PelvavikSDK_payActivityNew;
import cn.pelvavik.activity.PelvavikSDK_tishiActivity;
import cn.pelvavik.datas.Pelvavik_MetaDataUtil;
import cn.pelvavik.result.Pelvavik_NoticeResult;
import cn.pelvavik.result.Pelvavik_NoticeResultData;

import java.io.IOException;
import java.util.Comparator;
import java.util.Map;
import java.util.TreeMap;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;

/**
 * 游戏调用SDK界面的入口
 */
public class Pelvavik_SdkInterface {

	private static String NOTICE_URL = "https://appsdk.sdkhost.example/index.php?m=p&c=index&a=notice&";

	// 游戏的屏幕方向，SDK界面都按它显示
	public static int gameOrientation = ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED;

	/**
	 * Comparison ignores case. Null or any other word, such as "sensor", gives
	 * SCREEN_ORIENTATION_UNSPECIFIED, and the raw value is logged as given.
	 */
	public static void setGameOrientation(String orientation) {
		if ("landscape".equalsIgnoreCase(orientation)) {
			gameOrientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
		} else if ("portrait".equalsIgnoreCase(orientation)) {
			gameOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
		} else {
			gameOrientation = ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED;
		}
		Log.i("pelvavik", "游戏方向" + orientation);
	}

	// 判断是否显示公告
	public static void doIsDisplayNotice(final Context context) {
		// The comparator gives plain String order, the same as a TreeMap without one, so
		// parameters are signed and sent sorted by key.
		Map<String, String> map = new TreeMap<String, String>(new Comparator<String>() {
			@Override
			public int compare(String lhs, String rhs) {
				return lhs.compareTo(rhs);
			}
		});
		map.put("gamecode", Pelvavik_MetaDataUtil.getMetaDataValue("AppID", context));
		map.put("state", Pelvavik_AnySDKUtil.getUUID());
		// The sign is computed before "sign" is put, so only gamecode and state go into it.
		map.put("sign", Pelvavik_AnySDK_Util_MD5.getMD5SignData(map, Pelvavik_MetaDataUtil.getMetaDataValue("AppKey", context)));
		// MapToString follows the TreeMap order (gamecode, sign, state) and URL-encodes each
		// value.
		String paraString = new Pelvavik_UrlHelper().MapToString(map);

		AsyncTask<String, Void, String> task = new AsyncTask<String, Void, String>() {
			@Override
			protected String doInBackground(String... params) {
				// Runs on the AsyncTask worker thread. An IOException leaves content null, and
				// parseObject then rejects it, so a network failure shows no notice.
				HttpClient hc = new DefaultHttpClient();
				String content = null;
				try {
					HttpResponse hr = hc.execute(new HttpGet(params[0]));
					content = EntityUtils.toString(hr.getEntity(), "UTF-8");
				} catch (IOException e) {
					e.printStackTrace();
				}
				Log.i("pelvavik", "公告" + content);
				return content;
			}

			@Override
			protected void onPostExecute(String result) {
				Pelvavik_NoticeResult noticeResult;
				try {
					// A null or non-object reply throws JSONException here, and the task ends
					// quietly.
					noticeResult = Pelvavik_JSONHelper.parseObject(result, Pelvavik_NoticeResult.class);
				} catch (JSONException e) {
					e.printStackTrace();
					return;
				}
				Pelvavik_NoticeResultData data = noticeResult.getData();
				// Only isdisplay equal to 1 shows the notice. The statics are filled before the
				// activity starts so it can read them.
				if (data != null && data.getIsdisplay() == 1) {
					Pelvavik_NoticeisUpdate.mycontent = data.getContent();
					Pelvavik_NoticeisUpdate.myisUpdate = data.getIsUpdate();
					Pelvavik_NoticeisUpdate.pelvavikUpdateURL = data.getUrl();
					start(context, PelvavikSDK_noticeActivity.class);
				}
			}
		};
		// Returns at once; the reply is handled later in onPostExecute.
		task.execute(NOTICE_URL + paraString);
	}

	public static void doKysdSdkLoginNewFanli(Context context, Pelvavik_ResponseDataToLoginCheckIDCard callback) {
		PelvavikSDK_LoginActivityNew.setleyou_ResponseDataToLoginCheckidcard(callback);
		start(context, PelvavikSDK_LoginActivityNew.class);
	}

	public static void doKysdSdkExit(Context context, Pelvavik_ResponseDataToExit callback) {
		PelvavikSDK_BaseActivity.setResponseDataToExit(callback);
		start(context, PelvavikSDK_Exit_Activity.class);
	}

	public static void doKysdSdkChange(Context context, Pelvavik_ResponseDataToChange callback) {
		PelvavikSDK_BaseActivity.setResponseDataToChange(callback);
		start(context, PelvavikSDK_LogOutActivity.class);
	}

	/**
	 * Every amount arrives as a string and is passed on unchanged, in the same order.
	 */
	public static void doKysdSdkPay(Context context, String appid, String orderNo, String userId, String serverCode,
			String productId, String productdata, String productName, String amount, String disnum, String discode,
			String money, String usemoney, String payAmount, Pelvavik_ResponseDataToPay callback) {
		PelvavikSDK_payActivityNew.setZytx_PayData(appid, orderNo, userId, serverCode, productId, productdata,
				productName, amount, disnum, discode, money, usemoney, payAmount, callback);
		start(context, PelvavikSDK_payActivityNew.class);
	}

	public static void doKysdSdkToast(Context context, String msg) {
		PelvavikSDK_tishiActivity.set_Data(msg);
		start(context, PelvavikSDK_tishiActivity.class);
	}

	public static void doSdkUserInfo(String userId, String serverCode, String roleName, String roleId) {
		// Only stores the role details; unlike the other entry points, it opens no screen.
		PelvavikSDK_RecommendCodeActivity.setZytx_UserInfo(userId, serverCode, roleName, roleId);
	}

	private static void start(Context context, Class<?> cls) {
		Intent intent = new Intent(context, cls);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}
}
