/*
 * A logout confirmation screen: the back and cancel controls only close it, and confirming sends a
 * signed logout request. The request is built from base-class statics, such as mappid, mappkey and
 * mphonestate, together with mUserId and mServercode. The server call runs on an AsyncTask. When
 * the reply has status 1, the screen updates the locally saved accounts, passes the returned code
 * to the exit callback and finishes.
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
public class PelvavikSDK_Exit_Activity extends PelvavikSDK_BaseActivity{

	
	/**
	 * The base ends with '&', so the parameter string from MapToString is added straight after it.
	 */
	private static String FINISH_URL = "https://appsdk.sdkhost.example/index.php?m=p&c=index&a=logout&";
	/**
	 * Read once in onCreate. Entries 0 to 3 are logged and entries 0 and 1 are saved again after a
	 * successful logout.
	 */
	private String[] userinfo;
	Pelvavik_UrlHelper urlHelper  =new Pelvavik_UrlHelper();
	String paraString = "";
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout is found by its resource name at run time through Pelvavik_MResource, and not
		// through compiled R constants.
		this.setContentView(Pelvavik_MResource.getIdByName(getApplication(),
				"layout", "leyousdk_tuichu"));
		// Touching outside does not dismiss the screen, so only the three controls below can close
		// it.
		this.setFinishOnTouchOutside(false);
		// 获取最近一次登陆的用户
		userinfo = userdbhelper.GetLastUser();
		
		ImageView xl_register_back_img = (ImageView) findViewById
				(Pelvavik_MResource.getIdByName(getApplication(), "id", "xl_register_back_img"));
		xl_register_back_img.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				PelvavikSDK_Exit_Activity.this.finish();
			}
		});
		TextView xl_tuichu_cancel_tv = (TextView) findViewById
				(Pelvavik_MResource.getIdByName(getApplication(), "id", "xl_tuichu_cancel_tv"));
		xl_tuichu_cancel_tv.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				PelvavikSDK_Exit_Activity.this.finish();
			}
		});
		TextView xl_tuichu_ok_tv = (TextView) findViewById
				(Pelvavik_MResource.getIdByName(getApplication(), "id", "xl_tuichu_ok_tv"));
		xl_tuichu_ok_tv.setOnClickListener(new View.OnClickListener() {
			
			
			@Override
			public void onClick(View v) {
				// The natural-order comparator keeps the keys sorted: gamecode, imei, opsource,
				// phonestate, servercode, state, and later sign. The signer and the query string
				// therefore see the keys in the same order.
				Map<String, String> map = new TreeMap<String, String>(
						new Comparator<String>() {

							public int compare(String obj1, String obj2) {

								return obj1.compareTo(obj2);
							}
						});
				map.put("imei", Pelvavik_AnySDKUtil.getIMEI(PelvavikSDK_Exit_Activity.this));
				map.put("gamecode", mappid);
				map.put("userid", mUserId);
				map.put("opsource", opsource);
				map.put("servercode", mServercode);
				// A new UUID is made on every click, so no two requests carry the same state
				// value.
				map.put("state", Pelvavik_AnySDKUtil.getUUID());
				map.put("phonestate", mphonestate);
				// sign is computed from the map before it is added, so the signature never covers
				// itself.
				map.put("sign", Pelvavik_AnySDK_Util_MD5.getMD5SignData(map,mappkey));
					paraString = urlHelper.MapToString(map);
				 
				 // The request runs on a background thread in doInBackground, because network
				 // calls on the main thread throw NetworkOnMainThreadException.
				 AsyncTask<String, Void, String> task = new AsyncTask<String, Void, String>() {
						// 开启子线程
						@Override
						protected String doInBackground(String... params) {
							// Stays null if either exception is caught, and that null is then
							// logged and passed to onPostExecute.
							String result = null;

							HttpClient hc = new DefaultHttpClient();
							HttpGet hg = new HttpGet(params[0]);
							HttpResponse hr;
							try {
								hr = hc.execute(hg);
								result = EntityUtils.toString(hr.getEntity(),
										"UTF-8");

							} catch (ClientProtocolException e) {
								e.printStackTrace();
							} catch (IOException e) {
								e.printStackTrace();
							}
							
							Log.i("pelvavik", "调用登出"+result);
							return result;
						}

						// 主线程更新
						@Override
						protected void onPostExecute(String result) {
							Pelvavik_CodeResult mCodeResult = new Pelvavik_CodeResult();
							try {
								mCodeResult = Pelvavik_JSONHelper
										.parseObject(result,
												Pelvavik_CodeResult.class);

							} catch (JSONException e) {
								e.printStackTrace();
							}

							Log.i("pelvavik", "退出账户--result--" + result);
							// If parsing fails, mCodeResult is still the empty default object made
							// above, so the status check below decides whether anything
							// happens. Any status other than 1 leaves the dialog open and never
							// calls the exit callback.
							int status = mCodeResult.getStatus();
							if (status == 1) {
								// 退出成功返回上一次登录账号
								if (userinfo != null) {
									if (userdbhelper.HasQuickUser()) {
										userdbhelper.DeleteQuickUser();
									} else if (userdbhelper.HasUsers()) {
										Log.i("pelvavik",
												"当前退出账户的信息" + userinfo[0]
														+ userinfo[1]
														+ userinfo[2]
														+ userinfo[3]);
										userdbhelper.AddUser(userinfo[0],
												userinfo[1], 0, 0);
									}
								}
								
								// The code from the reply's data object is what the game receives
								// through the exit callback.
								String code = mCodeResult.getData().getCode();
								Log.v("pelvavik", "退出--code--" + code);
								mResponseDataToExit.setResponseDataToExit(code);
								PelvavikSDK_Exit_Activity.this.finish();
							}

							super.onPostExecute(result);

						}

					};
					task.execute(FINISH_URL+paraString);
			}
		});
		
		
	}
	
	public void quite_qx_click(View view){

	}
	public void quite_yes_click(View view){

	}
	
}
