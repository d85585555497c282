/*
 * Lets the user set a new password for an account passed in by the starting intent and sends it to
 * the server. initview fills the account name from the intent. pelvavik_createpwd_click checks
 * network access and input, builds a sorted map signed with MD5, and runs the request on a
 * background thread. When the response's message code is "Success", the new password is saved
 * locally and the screen closes.
 */
package cn.pelvavik.activity;

import android.annotation.SuppressLint;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import cn.pelvavik.result.Pelvavik_CodeResult;
import cn.pelvavik.util.Pelvavik_JSONHelper;
import cn.pelvavik.util.Pelvavik_MD5Helper;
import cn.pelvavik.util.Pelvavik_MResource;
import cn.pelvavik.util.Pelvavik_PermissionHelper;
import cn.pelvavik.util.Pelvavik_StringTools;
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
public class PelvavikSDK_NewPasswordActivity extends PelvavikSDK_BaseActivity {
	/**
	 * Static, so every instance shares it, and each submit overwrites it.
	 */
	private static String paraString = "";
	private TextView findpwd_username;
	String username;
	private EditText newpassword;
	private static String RETRIEVEPWD_URL = "https://sdk-api.example/index.php?m=p&c=index&a=changpwd&";
	String pelvavik_newpwd_content;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The layout is set before super.onCreate here, so views already exist when initview runs
		// below.
		setContentView(Pelvavik_MResource.getIdByName(getApplication(), "layout",
				"leyousdk_newpwd"));
		super.onCreate(savedInstanceState);
		setFinishOnTouchOutside(false);
		initview();

	}

	private Pelvavik_AnySDKUtil android_util = new Pelvavik_AnySDKUtil();
	private Boolean isNetworkAvailable = false;
	Pelvavik_UrlHelper UrlHelper = new Pelvavik_UrlHelper();

	private void initview() {
		// The starting intent must carry extras with a "name" string; with no extras at all,
		// getExtras() returns null and this line throws.
		username = getIntent().getExtras().getString("name");
		findpwd_username = (TextView) findViewById(Pelvavik_MResource.getIdByName(
				getApplication(), "id", "findPwd_username"));
		newpassword = (EditText) findViewById(Pelvavik_MResource.getIdByName(
				getApplication(), "id", "newPwd_et"));
		findpwd_username.setText(username);
	}

	public void pelvavik_createpwd_click(View view) {
		// Connectivity is checked first; when offline only a toast is shown and no request is
		// built.
		isNetworkAvailable = Pelvavik_PermissionHelper.isNetworkAvailable(getApplication());
		if (!isNetworkAvailable) {
			Toast.makeText(getApplication(), "请检查网络设置", Toast.LENGTH_SHORT).show();
		} else {
			pelvavik_newpwd_content = newpassword.getText().toString().trim();			
			// The input is trimmed first, so a value of only spaces counts as empty and sends
			// nothing.
			if(Pelvavik_StringTools.StringisNull(pelvavik_newpwd_content)){
				Toast.makeText(getApplication(), "新密码不能为空", Toast.LENGTH_SHORT).show();
			}else{

				Map<String, String> map = new TreeMap<String, String>(new Comparator<String>() {
						@Override
						public int compare(String arg0, String arg1) {
							return arg0.compareTo(arg1);
						}
					});
				
				map.put("account", username);
				map.put("gamecode", mappid);
				map.put("opsource", opsource);
				// Only the MD5 digest of the new password goes to the server; the plain text stays
				// in pelvavik_newpwd_content for the local save below.
				map.put("newpassword",Pelvavik_MD5Helper.getMD5(pelvavik_newpwd_content));
				map.put("imei",Pelvavik_AnySDKUtil.getIMEI(getApplication()));
				map.put("state", Pelvavik_AnySDKUtil.getUUID());
				// Signed last so every other entry is covered; the TreeMap orders the keys
				// account, gamecode, imei, newpassword, opsource, sign, state.
				map.put("sign", Pelvavik_AnySDK_Util_MD5.getMD5SignData(map, mappkey));
				
				paraString = UrlHelper.MapToString(map);
				
				AsyncTask<String, Void, String> task = new AsyncTask<String, Void, String>() {
					@Override
					protected String doInBackground(String... arg0) {
						HttpClient hc = new DefaultHttpClient();
						HttpGet hg = new HttpGet(arg0[0]);
						String content = null;
						try {
							HttpResponse hr = hc.execute(hg);
							content = EntityUtils.toString(hr.getEntity(),"UTF-8");
						} catch (ClientProtocolException e) {
							e.printStackTrace();
						} catch (IOException e) {
							e.printStackTrace();
						}
						Log.i("pelvavik", "content" + content);
						return content;
					}

					@Override
					protected void onPostExecute(String result) {
						Log.i("pelvavik", "result" + result);
						Pelvavik_CodeResult codeResult = new Pelvavik_CodeResult();
						try {
							codeResult = Pelvavik_JSONHelper.parseObject(result,Pelvavik_CodeResult.class);
						} catch (JSONException e1) {
							// A response that fails to parse is reported with the network-settings
							// toast, and the method returns before the data is read.
							e1.printStackTrace();
							Toast.makeText(getApplication(), "请检查网络设置", Toast.LENGTH_SHORT).show();
							return;
						}
						String msgCode = codeResult.getData().getMsgCode();
						// Only an exact "Success" counts; any other message code leaves the screen
						// open with no toast.
						if(msgCode.equals("Success")){
							Toast.makeText(getApplication(), "修改成功！！", Toast.LENGTH_SHORT).show();
							// The plain-text password, not its digest, is stored locally, with 0
							// for both trailing arguments.
							userdbhelper.AddUser(username, pelvavik_newpwd_content, 0, 0);
							finish();
						}
						super.onPostExecute(result);
					}
				};
				task.execute(RETRIEVEPWD_URL + paraString);
				// This runs right after execute() and before any response arrives, so it logs only
				// the base URL.
				Log.i("pelvavik", "保存新密码接口" + RETRIEVEPWD_URL);				
			}
		}
	}

	/**
	 * Cancelling closes the screen without sending anything.
	 */
	public void pelvavik_qxcreatepwd_click(View view) {
		finish();
	}

}
