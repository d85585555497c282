/*
 * Lets the user of the last saved account change its password. onCreate reads that account from
 * userdbhelper and builds the form. The change button validates the three fields, builds a sorted,
 * signed parameter map and sends it as a GET query from an AsyncTask whose client uses the store
 * in cookies. onPostExecute parses the JSON reply on the UI thread and shows a toast for the
 * outcome; on status 1 it saves the new password locally and closes the screen. userdbhelper,
 * mappid, opsource and mappkey are inherited from the base activity.
 */
package cn.pelvavik.activity;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cn.pelvavik.result.Pelvavik_CodeResult;
import cn.pelvavik.util.Pelvavik_JSONHelper;
import cn.pelvavik.util.Pelvavik_KysdCookies;
import cn.pelvavik.util.Pelvavik_MD5Helper;
import cn.pelvavik.util.Pelvavik_MResource;
import cn.pelvavik.util.Pelvavik_StringTools;
import cn.pelvavik.util.Pelvavik_UrlHelper;
import cn.pelvavik.util.Pelvavik_AnySDK_Util_MD5;
import cn.pelvavik.util.Pelvavik_Verify;
import cn.pelvavik.util.Pelvavik_AnySDKUtil;

import java.io.IOException;
import java.util.Comparator;
import java.util.Map;
import java.util.TreeMap;

import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;

/*
 * 修改密码activity
 */
@SuppressLint("NewApi")
public class PelvavikSDK_notifipwd_activity extends PelvavikSDK_BaseActivity {
	private TextView notifi_userid;

	private EditText notifi_oldpwd, notifi_newpwd, notifi_renewpwd, notifi_captcha;

	private ImageView captcha_image;

	private Bitmap bitmap = null;

	private String account = "";

	
	/**
	 * Its cookie store is attached to each request client, so the password request carries
	 * whatever cookies it holds.
	 */
	private Pelvavik_KysdCookies cookies = new Pelvavik_KysdCookies();

	private static String SUBMITNEWPWDURL = "https://appsdk.sdk.example/index.php?m=p&c=index&a=changpwd&";

	/**
	 * When a message with what 1 arrives, shows the current bitmap in captcha_image; returning
	 * false lets the Handler run its own handleMessage as well.
	 */
	private Handler handler = new Handler(new Handler.Callback() {

		@Override
		public boolean handleMessage(Message msg) {
			if (msg.what == 1) {
				captcha_image.setImageBitmap(bitmap);
			}
			return false;
		}
	});

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(Pelvavik_MResource.getIdByName(getApplication(), "layout", "leyousdk_change_pw_activity"));
		super.onCreate(savedInstanceState);
		// Keeps the window open when the user touches outside it while it is shown as a dialog.
		setFinishOnTouchOutside(false);
		// The first element of the last saved user is taken as the account; if GetLastUser returns
		// null, account stays the empty string.
		String[] userinfo = userdbhelper.GetLastUser();
		if (userinfo != null) {
			account = userinfo[0];

		}
		initview();
	}

	private void initview() {

		notifi_userid = (TextView) findViewById(Pelvavik_MResource.getIdByName(getApplication(), "id",
				"xl_changepw_activity_userid_tv"));
		// Reads the last user again, so account is refreshed here even though onCreate already set
		// it.
		String[] userinfo = userdbhelper.GetLastUser();
		if (userinfo != null) {
			account = userinfo[0];

		}

		notifi_userid.setText("当前帐号：" + account);
		notifi_oldpwd = (EditText) findViewById(Pelvavik_MResource.getIdByName(getApplication(), "id",
				"xl_changepw_activity_oldpw_et"));
		notifi_newpwd = (EditText) findViewById(Pelvavik_MResource.getIdByName(getApplication(), "id",
				"xl_changepw_activity_pw1_et"));
		notifi_renewpwd = (EditText) findViewById(Pelvavik_MResource.getIdByName(getApplication(), "id",
				"xl_changepw_activity_pw2_et"));
		TextView xl_changepw_activity_back_tv = (TextView) findViewById(Pelvavik_MResource.getIdByName(getApplication(), "id",
				"xl_changepw_activity_back_tv"));
		xl_changepw_activity_back_tv.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
		TextView xl_changepw_activity_change_tv = (TextView) findViewById(Pelvavik_MResource.getIdByName(getApplication(), "id",
				"xl_changepw_activity_change_tv"));
		xl_changepw_activity_change_tv.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				String notifi_oldpwd_content = notifi_oldpwd.getText().toString().trim();
				String notifi_newpwd_content = notifi_newpwd.getText().toString().trim();
				String notifi_renewpwd_content = notifi_renewpwd.getText().toString().trim();
				
				// Checks run in order (empty, then format, then match); the first failing check
				// shows its toast and nothing is sent.
				if (Pelvavik_StringTools.StringisNull(notifi_oldpwd_content)
						|| Pelvavik_StringTools.StringisNull(notifi_newpwd_content)
						|| Pelvavik_StringTools.StringisNull(notifi_renewpwd_content))
					{
					Toast.makeText(getApplication(), "输入信息不能为空", Toast.LENGTH_SHORT).show();
				} else if (!Pelvavik_Verify.CheckPassword(notifi_oldpwd_content)
						|| !Pelvavik_Verify.CheckPassword(notifi_newpwd_content)
						|| !Pelvavik_Verify.CheckPassword(notifi_renewpwd_content)
						) {
					Toast.makeText(getApplication(), "密码格式错误", Toast.LENGTH_SHORT).show();
				} else if (!notifi_newpwd_content.equals(notifi_renewpwd_content)) {
					Toast.makeText(getApplication(), "两次密码不一样", Toast.LENGTH_SHORT).show();
				} else  {
					// Keys are kept in ascending string order, so the sign and the query both see
					// account, gamecode, imei, newpassword, opsource, state, zyOldPassword in that
					// order.
					Map<String, String> map = new TreeMap<String, String>(new Comparator<String>() {

						@Override
						public int compare(String lhs, String rhs) {
							return (lhs.compareTo(rhs));
						}
					});

					
					map.put("account", account);
					map.put("gamecode", mappid);
					// Both passwords are sent as MD5 hashes rather than plain text.
					map.put("zyOldPassword", Pelvavik_MD5Helper.getMD5(notifi_oldpwd_content));
					map.put("newpassword", Pelvavik_MD5Helper.getMD5(notifi_newpwd_content));
					map.put("opsource", opsource);
					map.put("imei", Pelvavik_AnySDKUtil.getIMEI(getApplication()));
					// A fresh UUID is put into state on each submission.
					map.put("state", Pelvavik_AnySDKUtil.getUUID());
					// The sign covers only the seven entries already in the map; once added, it
					// sorts between opsource and state in the query string.
					map.put("sign", Pelvavik_AnySDK_Util_MD5.getMD5SignData(map, mappkey));
					// Kept in a field, then appended to SUBMITNEWPWDURL, which already ends with
					// '&'.
					paraString = urlHelper.MapToString(map);

					AsyncTask<String, Void, String> task = new AsyncTask<String, Void, String>() {

						@Override
						protected String doInBackground(String... urls) {
							DefaultHttpClient hc = new DefaultHttpClient();
							HttpGet hg = new HttpGet(urls[0]);
							hc.setCookieStore(cookies.getCookie());
							String content = null;
							try {

								HttpResponse hr = hc.execute(hg);
								content = EntityUtils.toString(hr.getEntity(), "UTF-8");
							} catch (ClientProtocolException e) {
								e.printStackTrace();
							} catch (IOException e) {
								e.printStackTrace();
							}
							return content;
						}

						@Override
						protected void onPostExecute(String result) {
							Log.i("pelvavik", "result----" + result);
							Pelvavik_CodeResult codeResult = new Pelvavik_CodeResult();
							try {
								// A reply that fails to parse shows a failure toast and stops
								// here.
								codeResult = Pelvavik_JSONHelper.parseObject(result,
										Pelvavik_CodeResult.class);
							} catch (JSONException e) {
								e.printStackTrace();
								Toast.makeText(getApplication(), "修改失败", Toast.LENGTH_SHORT).show();
								return;
							}
							// The message code is checked before status, so Account_Not_Exist or
							// ValidateCode_Error each show their own toast whatever the status.
							if (codeResult.getData().getMsgCode().equals("Account_Not_Exist")) {
								Toast.makeText(getApplication(), "修改失败，当前不存在账号", Toast.LENGTH_SHORT).show();
							} else if (codeResult.getData().getMsgCode().equals("ValidateCode_Error")) {
								Toast.makeText(getApplication(), "修改失败，验证码错误，请重新输入", Toast.LENGTH_SHORT).show();
							} else {

								if (codeResult.getStatus() == 1) {
									Toast.makeText(getApplication(), "修改成功", Toast.LENGTH_SHORT).show();
									// The trimmed new password is stored locally, not its hash.
									userdbhelper.AddUser(account, notifi_newpwd_content, 0, 0);
									finish();
								}

								// Any status other than 0, including 1 after finish, reaches
								// super.onPostExecute, which does nothing in AsyncTask.
								if (codeResult.getStatus() == 0) {
									Toast.makeText(getApplication(), "修改失败", Toast.LENGTH_SHORT).show();

								} else
									super.onPostExecute(result);
							}

						}

					};
					task.execute(SUBMITNEWPWDURL + paraString);
				 
				}
			}
		});

	}

	public void SubmitNewPwd_click(View view) {
 
	}

	


	Pelvavik_UrlHelper urlHelper = new Pelvavik_UrlHelper();
	String paraString = "";

	public void qx_click(View view) {
	}

	public void ReturnGame(View view){
		
	}
}
