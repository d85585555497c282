/*
 * HTTP helper on Apache HttpClient: each connect call starts a new thread that sends a GET or POST
 * with a 5 s connect and 30 s read timeout, carries cookies across requests through the static
 * store in Pelvavik_KysdCookies, and reads a 200 response body into one string. syncConnect hands
 * that string, or null on a non-200 status or I/O failure, to the callback on the worker thread;
 * asyncConnect sets a flag so the result is stored in mJson and delivered through the Handler
 * instead. getCaptcha fetches an image on the calling thread.
 */
package cn.pelvavik.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;

public class Pelvavik_ExeUri {
	/**
	 * Already contains '?', so getRequest requests it unchanged when no params are given.
	 */
	public static String CAPTCHA_IMAGE_URL = "https://appsdk.example/index.php?m=p&c=index&a=getcode&";

	/**
	 * Receives the response body, or null when the request failed or the status was not 200.
	 */
	public interface HttpConnectionCallback {
		public void execute(String json);
	}

	/**
	 * Callback used by the Handler path; assigned on the worker thread before the request is sent.
	 */
	private HttpConnectionCallback mCallback;

	public static enum HttpMethod {
		GET, POST;
	}

	/**
	 * Body passed from the worker thread to the Handler for asyncConnect calls.
	 */
	private String mJson = null;

	/**
	 * Bound to the Looper of the thread that constructs this object, so asyncConnect results
	 * arrive on that thread; constructing it on a thread without a Looper throws.
	 */
	private Handler handler = new Handler(new Handler.Callback() {
		@Override
		public boolean handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				if (mCallback != null) {
					mCallback.execute(mJson);
				}
				break;
			default:
				break;
			}
			return false;
		}
	});
	/**
	 * True from asyncConnect until its result is posted; selects the Handler path in the worker's
	 * finally block.
	 */
	private boolean flag = false;

	/**
	 * Convenience overload that sends the request without parameters.
	 */
	public void asyncConnect(String url, HttpMethod method, HttpConnectionCallback callback) {
		asyncConnect(url, null, method, callback);
	}

	public void syncConnect(String url, HttpMethod method, HttpConnectionCallback callback) {
		syncConnect(url, null, method, callback);
	}

	/**
	 * Sets the flag before delegating so the worker thread routes its result through the Handler.
	 */
	public void asyncConnect(String url, Map<String, String> params, HttpMethod method,
			HttpConnectionCallback loginCallback) {
		flag = true;
		syncConnect(url, params, method, loginCallback);
	}
	/**
	 * 在后台线程中请求url，并把返回内容交给callback
	 * @param url
	 * @param params
	 * @param method
	 * @param callback
	 */
	public void syncConnect(final String url, final Map<String, String> params,
			final HttpMethod method, final HttpConnectionCallback callback) {

		new Thread(new Runnable() {
			@Override
			public void run() {
				mCallback = callback;
				BufferedReader in = null;
				String page = null;
				try {
					MyHttpClient mhc = new MyHttpClient();
					// 5000 ms connection timeout and 30000 ms socket read timeout.
					DefaultHttpClient client = mhc.getHttpClient(5000, 30000);
					// Seeds the client with cookies saved by the previous request and stores them
					// back afterwards, so cookies persist across requests made through this class.
					ICookies cookies = new Pelvavik_KysdCookies();
					client.setCookieStore(cookies.getCookie());
					HttpUriRequest request = getRequest(url, params, method);
					HttpResponse response = client.execute(request);
					cookies.setCookie(client.getCookieStore());
					// Any other status leaves page null, which the callback then receives.
					if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
						in = new BufferedReader(new InputStreamReader(response.getEntity()
								.getContent()));
						StringBuilder sb = new StringBuilder();
						String line = in.readLine();
						// readLine strips line terminators, so a multi-line body arrives joined
						// without newlines.
						while (line != null) {
							sb.append(line);
							line = in.readLine();
						}
						page = sb.toString();
					}
				} catch (ClientProtocolException e) {
					Log.e("HttpConnectionUtil", e.getMessage(), e);
				} catch (IOException e) {
					Log.e("HttpConnectionUtil", e.getMessage(), e);
				} finally {
					// Runs after success or a caught exception, so the caller is still notified,
					// with null on failure.
					try {
						if (flag == true) {
							mJson = page;
							handler.sendEmptyMessage(1);
							// Reset so a later syncConnect on this object calls back directly
							// again.
							flag = false;
						} else {
							// Runs on the worker thread, so the callback must not touch views
							// directly.
							callback.execute(page);
						}
						if (in != null) {
							in.close();
						}
					} catch (IOException e) {
					}
				}
			}
		}).start();
	}

	private HttpUriRequest getRequest(String url, Map<String, String> params, HttpMethod method) {
		HttpUriRequest request = null;
		if (method.equals(HttpMethod.POST)) {
			List<NameValuePair> listParams = new ArrayList<NameValuePair>();
			if (params != null) {
				for (String key : params.keySet()) {
					listParams.add(new BasicNameValuePair(key, params.get(key)));
				}
			}
			try {
				HttpEntity entity = new UrlEncodedFormEntity(listParams, "UTF-8");
				HttpPost post = new HttpPost(url);
				post.setEntity(entity);
				request = post;

			} catch (UnsupportedEncodingException e) {
				throw new RuntimeException(e.getMessage(), e);
			} finally {
				// Clears the caller's map even when encoding fails, so a params map cannot be
				// reused after a request.
				if (params != null) {
					params.clear();
				}
			}

		} else {
			if (url.indexOf("?") < 0) {
				url += "?";
			}
			if (params != null && !params.isEmpty()) {
				for (String key : params.keySet()) {
					url += key + "=" + URLEncoder.encode(params.get(key)) + "&";
				}
				url = url.substring(0, url.length() - 1);
			}
			request = new HttpGet(url);
			Log.i("kysd", "url==" + url);
			if (params != null) {
				params.clear();
			}
		}

		return request;
	}

	/**
	 * Blocking request on the calling thread, so call it from a background thread; returns null on
	 * failure, a non-200 status or undecodable data.
	 */
	public Bitmap getCaptcha() {
		Bitmap bm = null;
		MyHttpClient mhc = new MyHttpClient();
		DefaultHttpClient client = mhc.getHttpClient(5000, 30000);
		ICookies cookies = new Pelvavik_KysdCookies();
		client.setCookieStore(cookies.getCookie());
		HttpUriRequest request = getRequest(CAPTCHA_IMAGE_URL, null, HttpMethod.GET);
		try {
			HttpResponse response = client.execute(request);
			// Saves the store so cookies set by this response accompany later requests made
			// through this class.
			cookies.setCookie(client.getCookieStore());
			if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
				bm = BitmapFactory.decodeStream(response.getEntity().getContent());
			}
		} catch (ClientProtocolException e) {
			Log.e("HttpConnectionUtil", e.getMessage(), e);
		} catch (IOException e) {
			Log.e("HttpConnectionUtil", e.getMessage(), e);
		}

		return bm;
	}

	/**
	 * getHttpClient builds and returns a separate DefaultHttpClient rather than configuring this
	 * instance.
	 */
	public class MyHttpClient extends DefaultHttpClient {
		public MyHttpClient() {
		}

		/**
		 * rTimeOut is the connection timeout and sTimeOut the socket read timeout, both in
		 * milliseconds.
		 */
		public DefaultHttpClient getHttpClient(int rTimeOut, int sTimeOut) {

			BasicHttpParams httpParams = new BasicHttpParams();// 设置参数
			// 设置连接和响应超时
			HttpConnectionParams.setConnectionTimeout(httpParams, rTimeOut);// 连接超时
			HttpConnectionParams.setSoTimeout(httpParams, sTimeOut);

			DefaultHttpClient client = new DefaultHttpClient(httpParams);
			return client;
		}
	}
}
