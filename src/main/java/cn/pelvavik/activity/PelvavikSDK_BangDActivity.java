/*
 * Lets a guest account be bound to an account name and password the user chooses. On submit, both
 * fields are trimmed and checked, and the password's format is verified. A key-sorted parameter
 * map is then built, signed with the inherited app key, and sent as a GET query from a background
 * task. The reply's msgCode decides the outcome. Only "Success" changes local state and closes the
 * screen; every other code shows a toast and leaves the form open for another try.
 */
package cn.pelvavik.activity;

import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import cn.pelvavik.result.Pelvavik_CodeResult;
import cn.pelvavik.util.Pelvavik_AnySDKUtil;
import cn.pelvavik.util.Pelvavik_AnySDK_Util_MD5;
import cn.pelvavik.util.Pelvavik_JSONHelper;
import cn.pelvavik.util.Pelvavik_MD5Helper;
import cn.pelvavik.util.Pelvavik_MResource;
import cn.pelvavik.util.Pelvavik_StringTools;
import cn.pelvavik.util.Pelvavik_UrlHelper;
import cn.pelvavik.util.Pelvavik_Verify;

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

/*
 * 游客绑定账号
 */
public class PelvavikSDK_BangDActivity extends PelvavikSDK_BaseActivity {

	/**
	 * The base URL ends in "&", so the encoded parameters from MapToString can be appended
	 * directly.
	 */
	private static String BINDACCOUNT_URL = "https://appsdk.sdkhost.example/index.php?m=p&c=index&a=bindaccount&";
	private EditText bang_username;
	private EditText bang_password;
	Pelvavik_UrlHelper urlHelper = new Pelvavik_UrlHelper();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(Pelvavik_MResource.getIdByName(getApplication(), "layout", "leyousdk_bangd"));
		// A touch outside the dialog does not dismiss it.
		setFinishOnTouchOutside(false);
		bang_username = (EditText) findViewById(Pelvavik_MResource.getIdByName(getApplication(), "id", "pelvavik_BangUserName_et"));
		bang_password = (EditText) findViewById(Pelvavik_MResource.getIdByName(getApplication(), "id", "pelvavik_BangPassWord_et"));
		findViewById(Pelvavik_MResource.getIdByName(getApplication(), "id", "submit_but")).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				final String name = bang_username.getText().toString().trim();
				final String password = bang_password.getText().toString().trim();
				// The values are trimmed first, so leading and trailing spaces are neither checked
				// nor sent.
				if (Pelvavik_StringTools.StringisNull(name) || Pelvavik_StringTools.StringisNull(password)) {
					Toast.makeText(getApplication(), "账号或密码不能为空", Toast.LENGTH_SHORT).show();
					return;
				}
				if (!Pelvavik_Verify.CheckPassword(password)) {
					Toast.makeText(getApplication(), "密码格式错误", Toast.LENGTH_SHORT).show();
					return;
				}
				// 游客账号：最近一次一键登录的账号
				String[] lastuser = userdbhelper.GetLastUser();
				// Index 0 of the last stored user is used as the name and index 3 as a flag. Any
				// value other than "1", including null, falls back to the inherited m_accountid.
				String guest = "1".equals(lastuser[3]) ? lastuser[0] : m_accountid;

				// The comparator is plain String order, so keys sort as account, gamecode, imei,
				// md5Password, opsource, sign, state, tmpUserName. The signature and the query
				// string both see this fixed order.
				Map<String, String> map = new TreeMap<String, String>(new Comparator<String>() {
					@Override
					public int compare(String lhs, String rhs) {
						return lhs.compareTo(rhs);
					}
				});
				map.put("tmpUserName", guest);
				map.put("account", name);
				// Only the MD5 of the password is sent. The plain text stays in the final local,
				// which is stored after a successful bind.
				map.put("md5Password", Pelvavik_MD5Helper.getMD5(password));
				map.put("gamecode", mappid);
				map.put("opsource", opsource);
				map.put("imei", Pelvavik_AnySDKUtil.getIMEI(getApplication()));
				map.put("state", Pelvavik_AnySDKUtil.getUUID());
				// Added last, so the signature covers every other entry. It is then sent along
				// with them.
				map.put("sign", Pelvavik_AnySDK_Util_MD5.getMD5SignData(map, mappkey));

				AsyncTask<String, Void, String> task = new AsyncTask<String, Void, String>() {
					@Override
					protected String doInBackground(String... urls) {
						HttpClient hc = new DefaultHttpClient();
						String content = null;
						try {
							// A network failure is caught and leaves content null, and that null
							// is what onPostExecute receives.
							HttpResponse hr = hc.execute(new HttpGet(urls[0]));
							content = EntityUtils.toString(hr.getEntity(), "UTF-8");
						} catch (IOException e) {
							e.printStackTrace();
						}
						Log.i("pelvavik", "游客绑定" + content);
						return content;
					}

					@Override
					protected void onPostExecute(String result) {
						Pelvavik_CodeResult codeResult;
						try {
							// Only a JSONException from parsing is reported as a network error.
							codeResult = Pelvavik_JSONHelper.parseObject(result, Pelvavik_CodeResult.class);
						} catch (JSONException e) {
							Toast.makeText(getApplication(), "网络错误，请检查您的网络设置", Toast.LENGTH_SHORT).show();
							return;
						}
						// The parsed result is expected to carry a data object.
						String msgCode = codeResult.getData().getMsgCode();
						// The comparison is written as "Success".equals, so a null msgCode falls
						// through to the generic failure toast.
						if ("Success".equals(msgCode)) {
							// The quick user entry is deleted first, and then the new name and its
							// plain password are added.
							userdbhelper.DeleteQuickUser();
							userdbhelper.AddUser(name, password, 0, 0);
							// Resets the inherited m_guest field to 0, but only on a successful
							// bind.
							m_guest = 0;
							Toast.makeText(getApplication(), "绑定成功", Toast.LENGTH_SHORT).show();
							finish();
						} else if ("Account_Existed".equals(msgCode)) {
							Toast.makeText(getApplication(), "账号已存在", Toast.LENGTH_SHORT).show();
						} else if ("Account_Format_Error".equals(msgCode)) {
							Toast.makeText(getApplication(), "帐号格式或长度错误", Toast.LENGTH_SHORT).show();
						} else if ("Account_Not_Exist".equals(msgCode)) {
							Toast.makeText(getApplication(), "游客账号不存在", Toast.LENGTH_SHORT).show();
						} else {
							Toast.makeText(getApplication(), "绑定失败", Toast.LENGTH_SHORT).show();
						}
					}
				};
				// The request runs off the main thread. The reply is handled in onPostExecute back
				// on the main thread.
				task.execute(BINDACCOUNT_URL + urlHelper.MapToString(map));
			}
		});
	}
}
