/*
 * Registers a new account from a form with a username, a password and its confirmation, and a
 * phone number. The click handler checks the input on the device first. It then builds a
 * key-sorted parameter map, adds an MD5 signature over it with the app key, and sends it as a GET
 * query string on an AsyncTask. onPostExecute parses the response body into a code result and
 * turns the server's message code into a toast. On success it opens the login screen with the
 * username filled in. The back key is swallowed, so the user can only leave through the two
 * login-return handlers.
 */
package cn.pelvavik.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import cn.pelvavik.result.Pelvavik_CodeResult;
import cn.pelvavik.util.Pelvavik_JSONHelper;
import cn.pelvavik.util.Pelvavik_MD5Helper;
import cn.pelvavik.util.Pelvavik_MResource;
import cn.pelvavik.util.Pelvavik_StringTools;
import cn.pelvavik.util.Pelvavik_UrlHelper;
import cn.pelvavik.util.Pelvavik_AnySDK_Util_MD5;
import cn.pelvavik.util.Pelvavik_Verify;
import cn.pelvavik.util.Pelvavik_AnySDKUtil;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Comparator;
import java.util.Date;
import java.util.Map;
import java.util.TreeMap;

import org.apache.http.Header;
import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;

@SuppressLint("NewApi")
public class PelvavikSDK_gxRegisterActivity extends PelvavikSDK_BaseActivity{
	

	private EditText gx_username;
	private EditText gx_password;
	private EditText gx_password1;
	private EditText gx_mobil_num;
	/**
	 * The base address ends with "&", so the query string built from the map is appended directly
	 * with no separator.
	 */
	private static String GxRigisterSubmitURL ="https://appsdk.sdkservice.example/index.php?m=p&c=login&a=register&";
	Pelvavik_UrlHelper zytxurlhelper = new Pelvavik_UrlHelper();
	String paraString = "";
	private Header header;
	private int RESULESCADE = 2;
	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		setContentView(Pelvavik_MResource.getIdByName(getApplication(),"layout", "leyousdk_registernew"));
		// Keeps this dialog-style screen open when the user taps outside it, so registration
		// cannot be dismissed by accident.
		this.setFinishOnTouchOutside(false);
		initview();  
	}
	private void initview() {
		gx_username = (EditText) findViewById(Pelvavik_MResource.getIdByName(getApplication(), "id", "xl_usernameregister_username_et"));
		gx_password = (EditText) findViewById(Pelvavik_MResource.getIdByName(getApplication(), "id", "xl_usernameregister_pw_et"));
		gx_password1 = (EditText) findViewById(Pelvavik_MResource.getIdByName(getApplication(), "id", "xl_usernameregister_pw_et2"));
		gx_mobil_num  = (EditText) findViewById(Pelvavik_MResource.getIdByName(getApplication(), "id", "xl_register_phonenumber_et"));
		TextView xl_register_register_tv =(TextView) findViewById(Pelvavik_MResource.getIdByName(getApplication(), "id", "xl_register_register_tv"));
		xl_register_register_tv.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				String gx_username_content =gx_username.getText().toString().trim();
				String gx_password_content =gx_password.getText().toString().trim();
				String gx_password_content1 =gx_password1.getText().toString().trim();
				// Checks run in a fixed order: empty fields, each password's format, password
				// equality, then phone emptiness and format. The first failure shows a toast and
				// returns before any request is built.
				if (Pelvavik_StringTools.StringisNull(gx_username_content)|| Pelvavik_StringTools.StringisNull(gx_password_content)||Pelvavik_StringTools.StringisNull(gx_password_content1)) {
					Toast.makeText(getApplication(), "账号或密码不能为空", Toast.LENGTH_SHORT).show();
					return;
				}
				if (!Pelvavik_Verify.CheckPassword(gx_password_content)) {
					Toast.makeText(getApplication(), "密码格式错误", Toast.LENGTH_SHORT).show();
					return;
				}
				if (!Pelvavik_Verify.CheckPassword(gx_password_content1)) {
					Toast.makeText(getApplication(), "确认密码格式错误", Toast.LENGTH_SHORT).show();
					return;
				}
				// Both values were trimmed above, so passwords that differ only in leading or
				// trailing spaces count as equal.
				if (!gx_password_content.equals(gx_password_content1)) {
					Toast.makeText(getApplication(), "两次密码不一样", Toast.LENGTH_SHORT).show();
					return;
				}
				String gx_mobil_num_content  =gx_mobil_num.getText().toString().trim();
				if (Pelvavik_StringTools.StringisNull(gx_mobil_num_content)) {
					Toast.makeText(getApplication(), "手机号不能为空", Toast.LENGTH_SHORT).show();
					return;
				}
				if (!Pelvavik_Verify.CheckTell(gx_mobil_num_content)) {
					Toast.makeText(getApplication(), "手机账号格式错误", Toast.LENGTH_SHORT).show();
					return;
				}
				Date date =new Date();
				SimpleDateFormat  simpledateformat =new SimpleDateFormat("yyyy-MM-ddHH:mm:ss.SSS");
				String starsubInfoTime = simpledateformat.format(date);
				Log.e("pelvavik", "个性注册访问开始时间====="+starsubInfoTime);
				String braChanId = PelvavikSDK_ChannelUtil.checkChannel(getApplication());
				 
				// When a separate channel id has been set, it and its key replace the inherited
				// channelid and channelkey before they go into the map.
				if(PelvavikSDK_ChannelUtil.channelTrumpetIdF !="none"){
					  channelid = PelvavikSDK_ChannelUtil.channelTrumpetIdF; 
					  channelkey = PelvavikSDK_ChannelUtil.channelTrumpetKey;
				  }
				Log.e("pelvavik", "个性注册访问获取的id="+channelid+"分渠道号："+braChanId);
				
				// The TreeMap keeps keys in natural string order, so the signature and the query
				// string both see the parameters in the same fixed sequence. For example,
				// "channelKey" sorts before "channelid" because 'K' (75) comes before 'i' (105).
				Map<String, String> map = new TreeMap<String,String>(new Comparator<String>() { 
					@Override
					public int compare(String arg0, String arg1) { 
						return arg0.compareTo(arg1); 
					} 
				});
				map.put("account", gx_username_content);
				map.put("channelKey", channelkey);
				map.put("channelid", channelid);
				map.put("braChanId", braChanId);
				// Only the MD5 digest of the password is sent, not the typed text.
				map.put("md5Password", Pelvavik_MD5Helper.getMD5(gx_password_content));
				map.put("gamecode", mappid);
				map.put("responsetype","code");
				// A fresh UUID is generated for each submission.
				map.put("state", Pelvavik_AnySDKUtil.getUUID());
				map.put("accounttype", "1");
				map.put("redirectUrl","oob");
				map.put("scope", "basic");
				map.put("phonestate", mphonestate);
				map.put("opsource",opsource);
				map.put("imei", Pelvavik_AnySDKUtil.getIMEI(getApplication()));
	        	map.put("phonecode", gx_mobil_num_content);
	        	//md5签名
	        	map.put("sign", Pelvavik_AnySDK_Util_MD5.getMD5SignData(map, mappkey));
				// paraString is a field that is overwritten on every click and holds only the
				// latest query.
				paraString = zytxurlhelper.MapToString(map);
				AsyncTask<String, Void, String> task =new AsyncTask<String, Void, String>(){

					@Override
					protected String doInBackground(String... arg0) {
						// A new client is created for each request. If it throws a protocol or IO
						// error, content stays null and that null is what reaches onPostExecute.
						HttpClient hc =new DefaultHttpClient(); 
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
						Log.i("pelvavik", "注册信息"+content);
						Date date =new Date();
						SimpleDateFormat  simpledateformat =new SimpleDateFormat("yyyy-MM-ddHH:mm:ss.SSS");
						String endsubInfoTime = simpledateformat.format(date);
						Log.e("pelvavik", "个性注册访问结束时间====="+endsubInfoTime);
						return content;
					}

					@Override
					protected void onPostExecute(String result) {
						Pelvavik_CodeResult codeResult =new Pelvavik_CodeResult();
						
						try {
							// If parsing throws, the user sees a network-error toast and no result
							// code is examined.
							codeResult = Pelvavik_JSONHelper.parseObject(result, Pelvavik_CodeResult.class);
						} catch (JSONException e) {
							e.printStackTrace();
							Toast.makeText(getApplication(), "网络错误，请检查您的网络设置", Toast.LENGTH_SHORT).show();
							return;
						}
						String msgCode = codeResult.getData().getMsgCode();
						if (msgCode.equals("Account_Existed")) {
							
							Toast.makeText(getApplication(), "账号已存在，请用账号直接登录", Toast.LENGTH_SHORT).show();
						}else {
							// On "Success" the login activity receives the username under the
							// "username" extra and this screen finishes. The chain below then
							// matches nothing and falls through to the superclass call.
							if (msgCode.equals("Success")) {
								Toast.makeText(getApplication(), "注册成功", Toast.LENGTH_SHORT).show();
								Intent intent = new Intent();
								intent.setClass(getApplication(), PelvavikSDK_LoginActivityNew.class);
								intent.putExtra("username", gx_username_content);
								startActivity(intent);
								finish();
							}
							if (msgCode.equals("Network_Error")) {
								Toast.makeText(getApplication(), "网络错误，请检查您的网络设置", Toast.LENGTH_SHORT).show();
							}else if(msgCode.equals("Register_Ip_Limit")){
								Toast.makeText(getApplication(), "IP注册数量限制", Toast.LENGTH_SHORT).show();
							}else if (msgCode.equals("Exist_Reserved_Word")) {
								Toast.makeText(getApplication(), "账号包含注册保留字", Toast.LENGTH_SHORT).show();
							}else if (msgCode.equals("Phone_ForMat_Error")) {
								Toast.makeText(getApplication(), "手机号不存在", Toast.LENGTH_SHORT).show();
							}else if (msgCode.equals("Account_Format_Error")) {
								Toast.makeText(getApplication(), "帐号格式或长度错误", Toast.LENGTH_SHORT).show();
							}else {
								super.onPostExecute(result);
							}
						}
					}
					
				};
				 
				
				// The full request address is the base address plus the signed query string, and
				// the request runs off the UI thread.
				task.execute(GxRigisterSubmitURL+paraString);
				Log.i("pelvavik", "个性注册"+GxRigisterSubmitURL);
			}
		});
	}

	public void gx_regist_onclick(View view){
	}

	/**
	 * Returns to the login screen and closes this one.
	 */
	public void gx_zhuce_click(View view){
		Intent intent =new Intent(this,PelvavikSDK_LoginActivityNew.class);
		startActivity(intent);		
		finish();
	}
	
	/**
	 * Does the same as gx_zhuce_click: starts the login screen and finishes this activity.
	 */
	public void ReturnmolileRigisterOnclick(View view){
		Intent intent =new Intent(this,PelvavikSDK_LoginActivityNew.class);
		startActivity(intent);		
		finish();
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Consuming the back key by returning true stops the system from closing the registration
		// screen.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			return true;
		}
		return super.onKeyDown(keyCode, event);
		
	}

}
