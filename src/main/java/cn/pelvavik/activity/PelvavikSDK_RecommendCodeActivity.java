/*
 * Collects a recommendation code from the user and submits it to the server together with the
 * user's id, server code and role details. Those values sit in static fields set through
 * setZytx_UserInfo, so that call has to come before a submit. The submit listener checks the code,
 * username, server code and a stored last user, and stops early if any is missing. It then sends
 * an unsigned GET request off the main thread. Status 1 shows a completion toast and closes the
 * screen; otherwise the response's data text is shown.
 */
package cn.pelvavik.activity;

import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import cn.pelvavik.result.Pelvavik_statusdateResult;
import cn.pelvavik.sdkinterface.PelvavikSDKListener;
import cn.pelvavik.util.Pelvavik_DBHelper;
import cn.pelvavik.util.Pelvavik_JSONHelper;
import cn.pelvavik.util.Pelvavik_MResource;
import cn.pelvavik.util.Pelvavik_UrlHelper;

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

/**
 * 
* @ClassName: PelvavikSDK_RecommendCodeActivity
* @Description: 推荐码
 */
public class PelvavikSDK_RecommendCodeActivity extends PelvavikSDK_BaseActivity {
	EditText etcode;
	TextView tvsubmit;
	/**
	 * Declared here, so it hides any field of the same name in the base class; it is assigned in
	 * onCreate.
	 */
	public Pelvavik_DBHelper userdbhelper;
	public static PelvavikSDKListener mSDKlistener; // sdk
	private static PelvavikSDK_LogOutActivity zytxsdk;

	
	/**
	 * Stays "" when no stored user exists at creation, which later makes every submit fail the
	 * username check.
	 */
	public String username="";

	Pelvavik_UrlHelper urlHelper = new Pelvavik_UrlHelper();
	String paraString = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// mContext must be assigned before getInstance receives it.
		mContext=this;
		userdbhelper = Pelvavik_DBHelper.getInstance(mContext);
		setContentView(Pelvavik_MResource.getIdByName(getApplication(), "layout","leyousdk_recommend_code"));
		setFinishOnTouchOutside(false);
		
		etcode = (EditText) findViewById(Pelvavik_MResource.getIdByName(getApplication(), "id", "zytx_et_recommend_code"));
		tvsubmit = (TextView) findViewById(Pelvavik_MResource.getIdByName(getApplication(), "id", "zytx_tv_codesubmit"));
		
		
		userinfo = userdbhelper.GetLastUser();
		
		if(userinfo!=null){
			username = userinfo[0];
		}
		
		tvsubmit.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				Log.v("pelvavik","zytx_tv_recommend_code_click1");
				// The last user is read again at click time into a local array, so an account
				// stored after onCreate is also seen here.
				String[] userinfo = userdbhelper.GetLastUser();
				
				String scode = etcode.getText().toString().trim();
				
				// Each of these three checks shows the same failure toast and returns before any
				// request is built.
				if(scode.equals("")){
					Toast.makeText(getApplication(), "领取失败", Toast.LENGTH_SHORT).show();
					Log.v("pelvavik","信息不完整");
					return;
				}
				if(username==null||username.equals("")){
					Toast.makeText(getApplication(), "领取失败", Toast.LENGTH_SHORT).show();
					Log.v("pelvavik","信息不完整");
					return;
				}
				if(mServercode==null||mServercode.equals("")){
					Toast.makeText(getApplication(), "领取失败", Toast.LENGTH_SHORT).show();
					Log.v("pelvavik","信息不完整");
					return;
				}
				// With no stored user, the handler returns silently, with no toast.
				if (userinfo != null) {
				}else{
					return;
					}

				Map<String, String> map = new TreeMap<String, String>(
						new Comparator<String>() {
							@Override
							public int compare(String obj1, String obj2) {
								return obj1.compareTo(obj2);
							}
						});

				// Unlike the logout and password requests, this map gets no "sign" entry, and
				// ChannelId is a fixed literal.
				map.put("SpreadCode", scode);
				map.put("gamecode", mappid);
				map.put("ServerCode", mServercode);
				map.put("ChannelId", "18");
				map.put("UserName", mRoleName);
				map.put("UserId", mUserId);
				map.put("RoleId", mRoleId);

				paraString = urlHelper.MapToString(map);

				AsyncTask<String, Void, String> task = new AsyncTask<String, Void, String>() {
					@Override
					protected String doInBackground(String... arg0) {
						HttpClient hc = new DefaultHttpClient();
						HttpGet hg = new HttpGet(arg0[0]);
						String content = null;
						try {
							HttpResponse hr = hc.execute(hg);
							content = EntityUtils
									.toString(hr.getEntity(), "UTF-8");
						} catch (ClientProtocolException e) {
							e.printStackTrace();
						} catch (IOException e) {
							e.printStackTrace();
						}
						return content;
					}

					@Override
					protected void onPostExecute(String result) {
						Pelvavik_statusdateResult codeResult = new Pelvavik_statusdateResult();
						try {
							codeResult = Pelvavik_JSONHelper.parseObject(result,Pelvavik_statusdateResult.class);
						} catch (JSONException e) {
							e.printStackTrace();
							// On a parse failure the fresh result object gets the failure text as
							// its data, and the else branch shows it unless that object's status
							// reads 1.
							codeResult.setData("领取失败");
						}
						int status = codeResult.getStatus();
						if (status==1) {
							Toast.makeText(getApplication(), "领取完成", Toast.LENGTH_SHORT).show();
							finish();
						}else{
						Toast.makeText(getApplication(), codeResult.getData(), Toast.LENGTH_SHORT).show();
						}
						super.onPostExecute(result);
					}
				};

				// The base URL has no query part, so "?" is inserted before the parameters.
				task.execute(zytx_recommend_code + "?" + paraString);

				Log.i("pelvavik", "CODE="+zytx_recommend_code + "?" + paraString);

			}
		});
	}

	public void zytx_tv_recommend_code_ReturnGame(View view){
		finish();
	}


	private String[] userinfo;
	/**
	 * Holds no query string, which is why the submit code adds "?" before the parameters.
	 */
	private static String zytx_recommend_code = "https://appsdk.sdkhost.example/spreadcode.php";

	/**
	 * Writes the static fields that the submit handler reads; an empty or null server code here
	 * makes every submit fail its check.
	 */
	public static void setZytx_UserInfo(String userid, String servercode, String rolename, String roleid){
		mUserId = userid;
		mServercode = servercode;
		mRoleName = rolename;
		mRoleId = roleid;
	}
}
