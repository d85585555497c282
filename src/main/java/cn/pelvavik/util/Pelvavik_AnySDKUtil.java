/*
 * Stateless static helpers that read device, network and app details from Android system services,
 * sysfs files and the package manager, and that encode UTF-8 text as Base64. getIMEI,
 * getVersionCode and the CPU readers fall back to "" or "N/A" when a lookup fails. getSimType,
 * getNetWorkType and getTotalMemory call their services without a catch. getPhoneState catches
 * only around the telephony ids.
 */
package cn.pelvavik.util;

import android.app.ActivityManager;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.Base64;
import android.util.Log;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class Pelvavik_AnySDKUtil {

	public static String getUUID() {
		// Returns a new random UUID on each call, in the 36-character hyphenated form.
		return UUID.randomUUID().toString();
	}

	/**
	 * IMEI，取不到时为 ANDROID_ID，再取不到时为 ""
	 */
	public static String getIMEI(Context context) {
		String imei = null;
		try {
			TelephonyManager tm = (TelephonyManager) context
					.getSystemService(Context.TELEPHONY_SERVICE);
			// getDeviceId can throw a SecurityException when the phone-state permission is
			// missing. It is caught so the ANDROID_ID fallback still runs.
			imei = tm.getDeviceId();
		} catch (Exception e) {
			Log.i("pelvavik", "getIMEI: " + e);
		}
		if (imei == null) {
			imei = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
		}
		return imei == null ? "" : imei;
	}

	public static String getBASE64(String s) {
		// DEFAULT wraps lines and ends with a newline, so "abc" becomes "YWJj\n". getKysdBase64
		// gives "YWJj".
		return Base64.encodeToString(getBytes(s), Base64.DEFAULT);
	}

	/**
	 * Base64，不换行
	 */
	public static String getKysdBase64(String s) {
		return Base64.encodeToString(getBytes(s), Base64.NO_WRAP);
	}

	private static byte[] getBytes(String s) {
		try {
			return s.getBytes("UTF-8");
		} catch (UnsupportedEncodingException e) {
			// Java always supports UTF-8, so this only satisfies the checked exception.
			throw new RuntimeException(e);
		}
	}

	public static String getVersionCode(Context context) {
		try {
			// The version code comes back as text, for example 3 becomes "3". It is "" when the
			// package lookup fails.
			return String.valueOf(context.getPackageManager()
					.getPackageInfo(context.getPackageName(), 0).versionCode);
		} catch (Exception e) {
			Log.i("pelvavik", "getVersionCode: " + e);
			return "";
		}
	}

	/**
	 * 运营商名称，未知时为 ""
	 */
	public static String getSimType(Context context) {
		TelephonyManager tm = (TelephonyManager) context
				.getSystemService(Context.TELEPHONY_SERVICE);
		String name = tm.getSimOperatorName();
		return name == null ? "" : name;
	}

	/**
	 * 联网方式（ConnectivityManager.TYPE_*），无网络时为 -1
	 */
	public static int getNetWorkType(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm.getActiveNetworkInfo();
		// Both no active network and a network that exists but is not connected give -1.
		if (info == null || !info.isConnected()) {
			return -1;
		}
		return info.getType();
	}

	/**
	 * Key "iesi" holds the subscriber id. If getDeviceId throws, neither imei nor iesi is added.
	 * The values stored may be null.
	 */
	public static Map<String, String> getPhoneState(Context context) {
		Map<String, String> map = new HashMap<String, String>();
		TelephonyManager tm = (TelephonyManager) context
				.getSystemService(Context.TELEPHONY_SERVICE);
		try {
			map.put("imei", tm.getDeviceId());
			map.put("iesi", tm.getSubscriberId());
		} catch (Exception e) {
			Log.i("pelvavik", "getPhoneState: " + e);
		}
		// The Wi-Fi service is taken from the application context, not from the context that was
		// passed in.
		WifiManager wifi = (WifiManager) context.getApplicationContext()
				.getSystemService(Context.WIFI_SERVICE);
		map.put("mac", wifi.getConnectionInfo().getMacAddress());
		map.put("phoneType", Build.MODEL);
		return map;
	}

	public static String getSystemVersion() {
		return Build.VERSION.RELEASE;
	}

	public static String getMaxCpuFreq() {
		return readCpuFreq("/sys/devices/system/cpu/cpu0/cpufreq/cpuinfo_max_freq");
	}

	public static String getCurCpuFreq() {
		return readCpuFreq("/sys/devices/system/cpu/cpu0/cpufreq/scaling_cur_freq");
	}

	private static String readCpuFreq(String path) {
		try {
			BufferedReader reader = new BufferedReader(new FileReader(path));
			String line = reader.readLine();
			reader.close();
			// Returns the file's first line trimmed, which cpufreq gives in kHz. A missing,
			// unreadable or empty file gives "N/A".
			return line == null ? "N/A" : line.trim();
		} catch (Exception e) {
			return "N/A";
		}
	}

	/**
	 * 总内存（字节）
	 */
	public static long getTotalMemory(Context context) {
		ActivityManager am = (ActivityManager) context
				.getSystemService(Context.ACTIVITY_SERVICE);
		ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
		// getMemoryInfo fills the object passed in, and totalMem is read from it afterwards.
		am.getMemoryInfo(info);
		return info.totalMem;
	}
}
