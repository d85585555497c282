/*
 * Collects a real name and an ID card number and submits them for the account passed in the
 * "username" extra. The prompt text depends on how the screen was opened. The request follows the
 * same signed, key-sorted GET pattern as the other forms. On success it resets the inherited
 * m_nauth field to 0 and closes. The inherited flag bindidcardactivityisshow stays true from
 * onCreate until onDestroy, so other code can tell the screen is showing.
 */
package cn.pelvavik.activity;

import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import cn.pelvavik.result.Pelvavik_CodeResult;
import cn.pelvavik.util.Pelvavik_AnySDKUtil;
import cn.pelvavik.util.Pelvavik_AnySDK_Util_MD5;
import cn.pelvavik.util.Pelvavik_JSONHelper;
import cn.pelvavik.util.Pelvavik_MResource;
import cn.pelvavik.util.Pelvavik_StringTools;
import cn.pelvavik.util.Pelvavik_UrlHelper;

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
 * 实名认证
 */
public class PelvavikSDK_BindIDCardActivity extends PelvavikSDK_BaseActivity {

	private static String BINDIDCARD_URL = "https://appsdk.sdkhost.example/index.php?m=p&c=index&a=bindidcard&";
	private EditText et_name;
	private EditText et_number;
	private String account;
	Pelvavik_UrlHelper urlHelper = new Pelvavik_UrlHelper();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Raised before the layout is set up and cleared again in onDestroy.
		bindidcardactivityisshow = true;
		setContentView(Pelvavik_MResource.getIdByName(getApplication(), "layout", "leyousdk_bindidcardnew"));
		setFinishOnTouchOutside(false);
		// Null if the caller passed no "username" extra. It is still put into the map as it is.
		account = getIntent().getStringExtra("username");
		// 防沉迷计时器打开时，提示已在线时长
		TextView message = (TextView) findViewById(Pelvavik_MResource.getIdByName(getApplication(), "id", "message_tv01"));
		// Any source other than "timer", including none, gives the generic notice. onlinetime
		// defaults to 0, so a timer launch without it reads "0分钟".
		message.setText("timer".equals(getIntent().getStringExtra("source"))
				? "您今日已在线" + getIntent().getIntExtra("onlinetime", 0) + "分钟，请完成实名认证" : "根据国家防沉迷规定，请完成实名认证");
		et_name = (EditText) findViewById(Pelvavik_MResource.getIdByName(getApplication(), "id", "et_bind_idcard_name"));
		et_number = (EditText) findViewById(Pelvavik_MResource.getIdByName(getApplication(), "id", "et_bind_idcard_number"));
		findViewById(Pelvavik_MResource.getIdByName(getApplication(), "id", "iv_sunmit")).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				String name = et_name.getText().toString().trim();
				String number = et_number.getText().toString().trim();
				// Only emptiness is checked here. A wrong name or number is reported by the server
				// as IdCard_Error.
				if (Pelvavik_StringTools.StringisNull(name) || Pelvavik_StringTools.StringisNull(number)) {
					Toast.makeText(getApplication(), "姓名或身份证号不能为空", Toast.LENGTH_SHORT).show();
					return;
				}
				// Keys sort as account, gamecode, idcard, realname, state, and sign later slots in
				// between realname and state.
				Map<String, String> map = new TreeMap<String, String>(new Comparator<String>() {
					@Override
					public int compare(String lhs, String rhs) {
						return lhs.compareTo(rhs);
					}
				});
				map.put("account", account);
				map.put("realname", name);
				map.put("idcard", number);
				map.put("gamecode", mappid);
				// A new random UUID is made for each submit, so repeated requests carry different
				// state values.
				map.put("state", Pelvavik_AnySDKUtil.getUUID());
				// Computed over the five entries above and then sent with them.
				map.put("sign", Pelvavik_AnySDK_Util_MD5.getMD5SignData(map, mappkey));

				AsyncTask<String, Void, String> task = new AsyncTask<String, Void, String>() {
					@Override
					protected String doInBackground(String... urls) {
						HttpClient hc = new DefaultHttpClient();
						String content = null;
						try {
							// An IOException is caught and leaves content null for onPostExecute.
							HttpResponse hr = hc.execute(new HttpGet(urls[0]));
							content = EntityUtils.toString(hr.getEntity(), "UTF-8");
						} catch (IOException e) {
							e.printStackTrace();
						}
						Log.i("pelvavik", "实名认证" + content);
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
							// Only the "Success" branch changes state. The other codes keep the
							// screen open so the user can correct the input.
							m_nauth = 0;
							Toast.makeText(getApplication(), "实名认证成功", Toast.LENGTH_SHORT).show();
							finish();
						} else if ("IdCard_Error".equals(msgCode)) {
							Toast.makeText(getApplication(), "姓名或身份证号错误", Toast.LENGTH_SHORT).show();
						} else if ("Account_Not_Exist".equals(msgCode)) {
							Toast.makeText(getApplication(), "账号不存在", Toast.LENGTH_SHORT).show();
						} else {
							Toast.makeText(getApplication(), "认证失败", Toast.LENGTH_SHORT).show();
						}
					}
				};
				task.execute(BINDIDCARD_URL + urlHelper.MapToString(map));
			}
		});
	}

	@Override
	protected void onDestroy() {
		// Cleared before super.onDestroy, so the flag drops however the screen is closed.
		bindidcardactivityisshow = false;
		super.onDestroy();
	}
}
