/*
 * Runs the logout confirmation screen, which sends one signed logout request to the server and
 * updates local account storage when the server accepts it. The confirm button's listener and
 * quite_yes_click each build the same sorted, signed parameter map. The request runs on a
 * background thread, and its result is handled back on the main thread. A status of 1 clears the
 * quick-login account or re-saves the last user, passes the returned code to the shared response
 * listener, and closes the screen. Any other status leaves the screen open with no message.
 */
package cn.pelvavik.activity;

import android.annotation.SuppressLint;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.pelvavik.result.Pelvavik_CodeResult;
import cn.pelvavik.util.Pelvavik_JSONHelper;
import cn.pelvavik.util.Pelvavik_MResource;
import cn.pelvavik.util.Pelvavik_UrlHelper;
import cn.pelvavik.util.Pelvavik_AnySDK_Util_MD5;
import cn.pelvavik.util.Pelvavik_AnySDKUtil;

import java.io.IOException;
import java.util.Comparator;
import java.util.Map;
import java.util.TreeMap;

import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;

@SuppressLint("NewApi")
public class PelvavikSDK_LogOutActivity extends PelvavikSDK_BaseActivity {

	

	/**
	 * The URL ends with "&", so the query string from MapToString is appended straight after it
	 * with no extra separator.
	 */
	private static String FINISH_URL = "https://sdk-api.example/index.php?m=p&c=index&a=logout&";
	/**
	 * Read once in onCreate and used after a successful logout; indices 0 to 3 are read, and null
	 * means the local account table is left alone.
	 */
	private String[] userinfo;
	Pelvavik_UrlHelper urlHelper = new Pelvavik_UrlHelper();
	/**
	 * Overwritten by every logout attempt, so it only ever holds the query of the latest request.
	 */
	String paraString = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(Pelvavik_MResource.getIdByName(getApplication(), "layout",
				"leyousdk_qiehuanzhanghao"));
		// Touches outside the window do not dismiss the screen, so only the buttons below can
		// close it.
		setFinishOnTouchOutside(false);

		userinfo = userdbhelper.GetLastUser();
		
		// Both the back image and the "ok" text just call finish() without contacting the server.
		ImageView xl_register_back_img = (ImageView) findViewById(Pelvavik_MResource.getIdByName(getApplication(), "id", "xl_register_back_img"));
		xl_register_back_img.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
		TextView xl_tuichu_ok_tv = (TextView) findViewById(Pelvavik_MResource.getIdByName(getApplication(), "id", "xl_tuichu_ok_tv"));
		xl_tuichu_ok_tv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
				
		// This listener repeats the request built in quite_yes_click line for line, so a change to
		// one must be made in the other.
		TextView xl_register_register_tv = (TextView) findViewById(Pelvavik_MResource.getIdByName(getApplication(), "id", "xl_register_register_tv"));
		xl_register_register_tv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
		    // The comparator gives plain ascending String order, so the keys sort as gamecode,
		    // imei, opsource, phonestate, servercode, sign, state, userid.
		    Map<String, String> map = new TreeMap<String, String>(
				new Comparator<String>() {
					@Override
					public int compare(String obj1, String obj2) {
						return obj1.compareTo(obj2);
					}
				});
        map.put("imei", Pelvavik_AnySDKUtil.getIMEI(PelvavikSDK_LogOutActivity.this));
		map.put("gamecode", mappid);
		map.put("userid", mUserId);
		map.put("opsource", opsource);
		map.put("servercode", mServercode);
		map.put("state", Pelvavik_AnySDKUtil.getUUID());
		map.put("phonestate", mphonestate);
		// The signature is computed from the entries already in the map with mappkey, so "sign"
		// must be the last put; a key added after it would not be covered.
		map.put("sign", Pelvavik_AnySDK_Util_MD5.getMD5SignData(map, mappkey));

		paraString = urlHelper.MapToString(map);
		
		// doInBackground runs off the main thread for the network call, and onPostExecute runs on
		// the main thread, where the database and finish() are touched.
		AsyncTask<String, Void, String> task = new AsyncTask<String, Void, String>() {
			@Override
			protected String doInBackground(String... arg0) {
				HttpClient hc = new DefaultHttpClient();
				HttpGet hg = new HttpGet(arg0[0]);
				// If either exception is caught, content stays null and that null is what
				// onPostExecute receives.
				String content = null;
				try {
					HttpResponse hr = hc.execute(hg);
					content = EntityUtils.toString(hr.getEntity(), "UTF-8");
				} catch (ClientProtocolException e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				}
				Log.i("pelvavik", "调用登出" + content);
				return content;
			}

			@Override
			protected void onPostExecute(String result) {
				Pelvavik_CodeResult codeResult = new Pelvavik_CodeResult();
				try {
					codeResult = Pelvavik_JSONHelper.parseObject(result,Pelvavik_CodeResult.class);
				} catch (JSONException e) {
					e.printStackTrace();
				}
				Log.i("pelvavik", "退出账户--result--"+result);
				int status = codeResult.getStatus();
				// Only status 1 counts as a completed logout; any other value keeps the screen
				// open and shows nothing.
				if (status == 1) {
					
					if (null != userinfo) {
						// A quick-login account is deleted outright; otherwise, if stored users
						// exist, the last user is written again from userinfo[0] and userinfo[1]
						// with both trailing arguments set to 0.
						if (userdbhelper.HasQuickUser()) {
							userdbhelper.DeleteQuickUser();
						} else if (userdbhelper.HasUsers()) {
							Log.i("pelvavik", "当前退出账户的信息"+userinfo[0]+userinfo[2]+userinfo[3]);
							userdbhelper.AddUser(userinfo[0], userinfo[1], 0, 0);
						}
					}
					
					String code = codeResult.getData().getCode();
					Log.v("pelvavik", "退出--code--"+code);
					// The code from the response data is handed to the shared listener before the
					// screen closes, so the caller sees it even though this activity finishes.
					mResponseDataToChange.setResponseDataToChange(code);

					finish();
				}
				super.onPostExecute(result);
			}
		};
		task.execute(FINISH_URL + paraString);
			}
		});
	}

	/**
	 * Has the public void (View) signature that Android needs for an android:onClick handler; it
	 * sends the same logout request as the listener above.
	 */
	public void quite_yes_click(View view) 
	{
		Map<String, String> map = new TreeMap<String, String>(
				new Comparator<String>() {
					@Override
					public int compare(String obj1, String obj2) {
						return obj1.compareTo(obj2);
					}
				});
        map.put("imei", Pelvavik_AnySDKUtil.getIMEI(this));
		map.put("gamecode", mappid);
		map.put("userid", mUserId);
		map.put("opsource", opsource);
		map.put("servercode", mServercode);
		map.put("state", Pelvavik_AnySDKUtil.getUUID());
		map.put("phonestate", mphonestate);
		map.put("sign", Pelvavik_AnySDK_Util_MD5.getMD5SignData(map, mappkey));

		paraString = urlHelper.MapToString(map);
		
		AsyncTask<String, Void, String> task = new AsyncTask<String, Void, String>() {
			@Override
			protected String doInBackground(String... arg0) {
				HttpClient hc = new DefaultHttpClient();
				HttpGet hg = new HttpGet(arg0[0]);
				String content = null;
				try {
					HttpResponse hr = hc.execute(hg);
					content = EntityUtils.toString(hr.getEntity(), "UTF-8");
				} catch (ClientProtocolException e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				}
				Log.i("pelvavik", "调用登出" + content);
				return content;
			}

			@Override
			protected void onPostExecute(String result) {
				Pelvavik_CodeResult codeResult = new Pelvavik_CodeResult();
				try {
					codeResult = Pelvavik_JSONHelper.parseObject(result,Pelvavik_CodeResult.class);
				} catch (JSONException e) {
					e.printStackTrace();
				}
				Log.i("pelvavik", "退出账户--result--"+result);
				int status = codeResult.getStatus();
				if (status == 1) {
					
					if (null != userinfo) {
						if (userdbhelper.HasQuickUser()) {
							userdbhelper.DeleteQuickUser();
						} else if (userdbhelper.HasUsers()) {
							Log.i("pelvavik", "当前退出账户的信息"+userinfo[0]+userinfo[2]+userinfo[3]);
							userdbhelper.AddUser(userinfo[0], userinfo[1], 0, 0);
						}
					}
					
					String code = codeResult.getData().getCode();
					Log.v("pelvavik", "退出--code--"+code);
					mResponseDataToChange.setResponseDataToChange(code);

					finish();
				}
				super.onPostExecute(result);
			}
		};
		task.execute(FINISH_URL + paraString);
	}

	/**
	 * Does nothing, so this handler leaves the screen open.
	 */
	public void quite_qx_click(View view) 
	{
	}
}
