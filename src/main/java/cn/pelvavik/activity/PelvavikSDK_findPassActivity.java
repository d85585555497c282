/*
 * Starts password recovery from an account name and the phone number bound to it. Both fields must
 * be filled and the phone must pass CheckTell. Then account, phonecode, gamecode and a random
 * state, signed with the inherited app key, go out as a GET query from a background task. On
 * Success it opens PelvavikSDK_NewPasswordActivity with the account in the "name" extra and closes
 * itself. The other codes only show a toast and leave the form open.
 */
package cn.pelvavik.activity;

import android.content.Intent;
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
 * 找回密码：账号 + 绑定的手机号
 */
public class PelvavikSDK_findPassActivity extends PelvavikSDK_BaseActivity {

	private static String FINDPWD_URL = "https://appsdk.sdkhost.example/index.php?m=p&c=index&a=findpwd&";
	private EditText et_username;
	private EditText et_phone;
	Pelvavik_UrlHelper urlHelper = new Pelvavik_UrlHelper();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(Pelvavik_MResource.getIdByName(getApplication(), "layout", "leyousdk_findpass"));
		setFinishOnTouchOutside(false);
		et_username = (EditText) findViewById(Pelvavik_MResource.getIdByName(getApplication(), "id", "findpwdusername"));
		// The phone number is read from the view whose id is findpwduseremail.
		et_phone = (EditText) findViewById(Pelvavik_MResource.getIdByName(getApplication(), "id", "findpwduseremail"));
		findViewById(Pelvavik_MResource.getIdByName(getApplication(), "id", "sendBut")).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Final so the reply handler can pass it on to the next screen.
				final String account = et_username.getText().toString().trim();
				String phone = et_phone.getText().toString().trim();
				if (Pelvavik_StringTools.StringisNull(account) || Pelvavik_StringTools.StringisNull(phone)) {
					Toast.makeText(getApplication(), "账号或手机号不能为空", Toast.LENGTH_SHORT).show();
					return;
				}
				if (!Pelvavik_Verify.CheckTell(phone)) {
					Toast.makeText(getApplication(), "手机号格式错误", Toast.LENGTH_SHORT).show();
					return;
				}
				// Keys sort as account, gamecode, phonecode, state, and sign falls between
				// phonecode and state once added.
				Map<String, String> map = new TreeMap<String, String>(new Comparator<String>() {
					@Override
					public int compare(String lhs, String rhs) {
						return lhs.compareTo(rhs);
					}
				});
				map.put("account", account);
				map.put("phonecode", phone);
				map.put("gamecode", mappid);
				map.put("state", Pelvavik_AnySDKUtil.getUUID());
				// Computed over the four entries before it.
				map.put("sign", Pelvavik_AnySDK_Util_MD5.getMD5SignData(map, mappkey));

				AsyncTask<String, Void, String> task = new AsyncTask<String, Void, String>() {
					@Override
					protected String doInBackground(String... urls) {
						HttpClient hc = new DefaultHttpClient();
						String content = null;
						try {
							// An IOException leaves content null, which is logged and handed to
							// onPostExecute.
							HttpResponse hr = hc.execute(new HttpGet(urls[0]));
							content = EntityUtils.toString(hr.getEntity(), "UTF-8");
						} catch (IOException e) {
							e.printStackTrace();
						}
						Log.i("pelvavik", "找回密码" + content);
						return content;
					}

					@Override
					protected void onPostExecute(String result) {
						Pelvavik_CodeResult codeResult;
						try {
							codeResult = Pelvavik_JSONHelper.parseObject(result, Pelvavik_CodeResult.class);
						} catch (JSONException e) {
							Toast.makeText(getApplication(), "网络错误，请检查您的网络设置", Toast.LENGTH_SHORT).show();
							return;
						}
						String msgCode = codeResult.getData().getMsgCode();
						if ("Success".equals(msgCode)) {
							// Only the account name is passed on. The phone number is not part of
							// the extra.
							Intent intent = new Intent(getApplication(), PelvavikSDK_NewPasswordActivity.class);
							intent.putExtra("name", account);
							startActivity(intent);
							// Called after startActivity, so this screen leaves the back stack as
							// the new one opens.
							finish();
						} else if ("Account_Not_Exist".equals(msgCode)) {
							Toast.makeText(getApplication(), "账号不存在", Toast.LENGTH_SHORT).show();
						} else if ("Phone_Error".equals(msgCode)) {
							Toast.makeText(getApplication(), "手机号与绑定的手机号不一致", Toast.LENGTH_SHORT).show();
						} else {
							Toast.makeText(getApplication(), "找回密码失败", Toast.LENGTH_SHORT).show();
						}
					}
				};
				task.execute(FINDPWD_URL + urlHelper.MapToString(map));
			}
		});
	}
}
