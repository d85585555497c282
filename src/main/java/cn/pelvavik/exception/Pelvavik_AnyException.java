/*
 * Installs a process-wide handler for uncaught exceptions. It sends the stack trace and the AppID
 * meta-data value to a reporting URL, then hands the exception on to the handler that was default
 * before. getInstance gives one shared object. init installs it and records the context used for
 * the AppID lookup.
 */
package cn.pelvavik.exception;

import android.content.Context;
import android.os.StrictMode;
import android.util.Log;

import cn.pelvavik.datas.Pelvavik_MetaDataUtil;
import cn.pelvavik.sdk.PelvavikSDKBaseUser;
import cn.pelvavik.util.Pelvavik_UrlHelper;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.LinkedHashMap;
import java.util.Map;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.util.EntityUtils;

/**
 * 未捕获异常处理：把堆栈提交到服务器，再交给原来的处理器
 */
public class Pelvavik_AnyException implements Thread.UncaughtExceptionHandler {

	private static Pelvavik_AnyException instance;
	/**
	 * The handler that was default before init. When it is null, the crash ends here after the
	 * report is sent.
	 */
	private Thread.UncaughtExceptionHandler defaultHandler;
	private Context mContext;

	public static Pelvavik_AnyException getInstance() {
		if (instance == null) {
			instance = new Pelvavik_AnyException();
		}
		return instance;
	}

	public void init(Context context) {
		mContext = context;
		// a second init must not hand on to itself
		if (Thread.getDefaultUncaughtExceptionHandler() != this) {
			defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
			Thread.setDefaultUncaughtExceptionHandler(this);
		}
	}

	@Override
	public void uncaughtException(Thread thread, Throwable ex) {
		StringWriter writer = new StringWriter();
		ex.printStackTrace(new PrintWriter(writer));
		// A LinkedHashMap keeps insertion order, so gamecode comes before error in the query.
		Map<String, String> map = new LinkedHashMap<String, String>();
		map.put("gamecode", Pelvavik_MetaDataUtil.getMetaDataValue("AppID", mContext));
		map.put("error", writer.toString());
		try {
			// 进程即将结束，主线程上也允许提交
			StrictMode.setThreadPolicy(StrictMode.ThreadPolicy.LAX);
			DefaultHttpClient hc = new DefaultHttpClient();
			// Five-second connect and read timeouts limit how long a hung report can delay the
			// hand-off, to roughly ten seconds at most.
			HttpConnectionParams.setConnectionTimeout(hc.getParams(), 5000);
			HttpConnectionParams.setSoTimeout(hc.getParams(), 5000);
			HttpResponse hr = hc.execute(new HttpGet(PelvavikSDKBaseUser.SubmitGameExceptionURL + new Pelvavik_UrlHelper().MapToString(map)));
			Log.i("pelvavik", "提交异常" + EntityUtils.toString(hr.getEntity(), "UTF-8"));
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Passes on the original thread and throwable unchanged.
		if (defaultHandler != null) {
			defaultHandler.uncaughtException(thread, ex);
		}
	}
}
