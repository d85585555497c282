/*
 * Runs the SDK login screen, offering account-and-password login and one-tap quick login. Each
 * click builds a parameter map sorted by key, signs it with the app key, sends it as an HTTP GET
 * on an AsyncTask and parses the JSON reply into Pelvavik_CodeResult on the UI thread. On success
 * it saves the account in the local user store, passes the returned code and code-expiry value to
 * the static ID-card callback, restarts the anti-addiction timer and finishes. The timer counts
 * online time per user in a separate store and reports thresholds and day changes through the
 * inherited SDK listener. The static callbacks and the listener must be set before a login can
 * succeed.
 */
package cn.pelvavik.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import cn.pelvavik.Adapter.Pelvavik_UserName_adapter;
import cn.pelvavik.bean.Pelvavik_username;
import cn.pelvavik.datas.Pelvavik_MetaDataUtil;
import cn.pelvavik.result.Pelvavik_CodeResult;
import cn.pelvavik.sdkinterface.PelvavikSDKListener;
import cn.pelvavik.util.Pelvavik_JSONHelper;
import cn.pelvavik.util.Pelvavik_MD5Helper;
import cn.pelvavik.util.Pelvavik_MResource;
import cn.pelvavik.util.Pelvavik_OnLineDBHelper;
import cn.pelvavik.util.Pelvavik_PermissionHelper;
import cn.pelvavik.result.Pelvavik_AnyResponseDataToLogin;
import cn.pelvavik.util.Pelvavik_ResponseDataToLoginCheckIDCard;
import cn.pelvavik.util.Pelvavik_StringTools;
import cn.pelvavik.util.Pelvavik_UrlHelper;
import cn.pelvavik.util.Pelvavik_AnySDK_Util_MD5;
import cn.pelvavik.util.Pelvavik_Verify;
import cn.pelvavik.util.Pelvavik_AnySDKUtil;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.TreeMap;

import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;

/**
 * Login activity; much of its state (userdbhelper, channelid, channelkey, mappid, mappkey,
 * mSDKlistener, mTimer, mTimerTask and the m_ result fields) comes from the base activity.
 */
@SuppressLint("NewApi")
public class PelvavikSDK_LoginActivityNew extends PelvavikSDK_BaseActivity {

	// 乐游账户登录
	private EditText xl_login_username_et;
	private EditText xl_login_pw_et;

	/**
	 * Request code matched in onActivityResult before the returned username is copied into the
	 * name field.
	 */
	private static int REQUESTCODE = 1;
	/**
	 * Base for account login; the encoded parameter string is concatenated directly after it.
	 */
	private static String LOGIN_URL = "https://sdk-login.example/index.php?m=p&c=login&a=login_ordin&";
	private static String GetIdCode_URL = "";
	/**
	 * Base for quick login, used the same way as LOGIN_URL.
	 */
	private static String QuickAuthoriza_URL = "https://sdk-login.example/index.php?m=p&c=login&a=login_fast&";

	public static final int ZYTX_AUTHENTICATION_REQUEST_CODE = 1;

	public static final String ZYTX_AUTHENTICATION_RESULT_CODE = "AUTHENTICATION_CODE";

	// 登录结果回调
	private static Pelvavik_AnyResponseDataToLogin mZytx_ResponseDataToLogin;
	/**
	 * Called on every successful login with no null check, so
	 * setleyou_ResponseDataToLoginCheckidcard must run first.
	 */
	private static Pelvavik_ResponseDataToLoginCheckIDCard mZytx_ResponseDataToLoginCheckIDCard;
	/**
	 * Checked in onCreate and again on each login click, so it reflects the network state at the
	 * moment of the click.
	 */
	private boolean isNetworkAvailable = false;
	private TextView MainLogin;
	private TextView fastLogin;
    /**
     * Toggle for the username drop-down: false means hidden, and each downListUsername call flips
     * it.
     */
    private boolean onece=false;
    private LinearLayout invis;
    public Map<String, String> map;
    /**
     * Names from the user store; onCreate filters them into allFormalAccount.
     */
    private String[] userName;
    private  ListView username_List;
	 private  int i=1;
	/**
	 * Authorization code from the server, forwarded to the ID-card callback after login.
	 */
	private String   code = null;
	private int money = 0;
	private String accounttype = "";
	/**
	 * Holds the server's codeExpire value; the timer opens the ID-card binding screen only while
	 * it equals 1.
	 */
	private int idcardtype = 1;
	int count=0;
	private Pelvavik_AnySDKUtil android_util = new Pelvavik_AnySDKUtil();
	/**
	 * Names longer than three characters, the only ones shown in the drop-down: "abcd" is kept,
	 * "abc" is dropped.
	 */
	ArrayList<String> allFormalAccount = new ArrayList<String>();

	private int accountSum = 0;
	Pelvavik_UrlHelper urlHelper = new Pelvavik_UrlHelper();
	/**
	 * Shared by both login buttons and overwritten on each click before its request is sent.
	 */
	String paraString = "";
	/**
	 * Online-time store; the timer task reads and writes one record per user.
	 */
	Pelvavik_OnLineDBHelper oldb=null;
	/**
	 * Record read by the timer: index 0 is the online count, index 1 the last timestamp in
	 * milliseconds.
	 */
	String[] onlineinfo = new String[2];
	int onlinetime=0;
	long onlinedatetime=0;
	/**
	 * Key for the online-time record, set to the logged-in account before the timer starts.
	 */
	String onlineusername = "";
	private static final Pelvavik_username[] Pelvavik_username=null;
	Handler handler = new Handler();
	Runnable runnable = new Runnable() {
		@Override
		public void run() {
			handler.postDelayed(this, 1000);
		}
	};

	/**
	 * Reads the network state before super.onCreate and only warns, so the screen still loads
	 * offline.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Keeps this dialog-style window open when the user taps outside it.
		this.setFinishOnTouchOutside(false);
		isNetworkAvailable= Pelvavik_PermissionHelper.isNetworkAvailable(getApplication());
		if(!isNetworkAvailable){
			Toast.makeText(getApplication(), "网络不可用，请检查网络设置", Toast.LENGTH_SHORT).show();
		}
		super.onCreate(savedInstanceState);
		setContentView(Pelvavik_MResource.getIdByName(getApplication(), "layout", "leyousdk_loginnew"));
		oldb=Pelvavik_OnLineDBHelper.getInstance(this.getApplicationContext());
		// Last-used user from the store; index 0 is the name and index 1 the password.
		String[] userinfo=userdbhelper.GetLastUser();
		xl_login_username_et=(EditText) findViewById(Pelvavik_MResource.getIdByName(getApplication(), "id", "xl_login_username_et"));
		xl_login_pw_et=(EditText) findViewById(Pelvavik_MResource.getIdByName(getApplication(), "id", "xl_login_pw_et"));
		username_List=(ListView) findViewById(Pelvavik_MResource.getIdByName(getApplication(), "id", "username_list"));
		fastLogin=(TextView) findViewById(Pelvavik_MResource.getIdByName(getApplication(), "id", "xl_onekey_play"));
		MainLogin=(TextView) findViewById(Pelvavik_MResource.getIdByName(getApplication(), "id", "pelvavik_login_but"));
		invis =(LinearLayout) findViewById(Pelvavik_MResource.getIdByName(getApplication(), "id", "loginbutimregisteruserg"));
		Log.i("pelvavik", "获取上一次登录的用户"+userinfo);
		// Prefills the last user only when no quick-login user is stored and at least one user
		// exists.
		if(userinfo!=null&&!userdbhelper.HasQuickUser()&&userdbhelper.HasUsers())
		{
			Log.i("pelvavik", "获取上一次登录的用户userinfo[0]"+userinfo[0]);
			Log.i("pelvavik", "获取上一次登录的用户userinfo[1]"+"******");
			Log.i("pelvavik", "获取上一次登录的用户userinfo[2]"+xl_login_username_et.getText().toString());
			xl_login_username_et.setText(userinfo[0]);	
			xl_login_pw_et.setText(userinfo[1]);
		}
		userName = userdbhelper.GetUserList();
		Log.i("pelvavik", userName.toString());
		for (String string : userName) {
			if(string.length()>3){
				allFormalAccount.add(string);		
			}
		}
		
		// A username passed in by the caller, such as the register screen, replaces the prefill
		// and clears the password.
		Intent intent=this.getIntent();
		if(intent.getStringExtra("username")!=null){ 
			xl_login_username_et.setText(intent.getStringExtra("username"));
			xl_login_pw_et.setText("");
			Log.i("pelvavik", "注册成功的用户名" + intent.getStringExtra("username"));
		}
		TextView xl_login_register_tv = (TextView) findViewById(Pelvavik_MResource.getIdByName(getApplication(), "id", "xl_login_register_tv"));
		// The register link swaps screens: this activity finishes after launching the register
		// screen.
		xl_login_register_tv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(getApplication(),PelvavikSDK_gxRegisterActivity.class);
				startActivity(intent);
				finish();
			}
		});
		TextView xl_login_forgetpw_tv = (TextView) findViewById(Pelvavik_MResource.getIdByName(getApplication(), "id", "xl_login_forgetpw_tv"));
		xl_login_forgetpw_tv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(getApplication(),PelvavikSDK_tellserviceActivity.class));
			}
		});
		// Account login: validates the input, builds and signs the request, then sends it in the
		// background.
		MainLogin.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Network is re-checked here because it may have changed since onCreate.
				isNetworkAvailable= Pelvavik_PermissionHelper.isNetworkAvailable(getApplication());
				if(!isNetworkAvailable){
					Toast.makeText(PelvavikSDK_LoginActivityNew.this, "请检查网络是否可用", Toast.LENGTH_SHORT).show();
				}
				else {
					
				//获取输入信息
				String zytx_username_content = xl_login_username_et.getText().toString().trim();
				String zytx_password_content = xl_login_pw_et.getText().toString().trim();
				 
				// The empty-field check runs before Pelvavik_Verify.CheckPassword, so an empty
				// password gets the "cannot be empty" message.
				if (Pelvavik_StringTools.StringisNull(zytx_username_content) || Pelvavik_StringTools.StringisNull(zytx_password_content)) {
					Toast.makeText(getApplication(), "账号或密码不能为空", Toast.LENGTH_SHORT).show();
				} else if (!Pelvavik_Verify.CheckPassword(zytx_password_content)) {
					Toast.makeText(getApplication(), "密码格式错误", Toast.LENGTH_SHORT).show();
				} else {
					// Marks the request as an account login; quick login sends no accounttype.
					accounttype = "1";
					//获取当前时间
					Date date2 = new Date();
          			SimpleDateFormat   sdf   =   new   SimpleDateFormat("yyyy-MM-ddHH:mm:ss.SSS");
          			String	starsubInfoTime =   sdf.format(date2);
					Log.e("pelvavik——activity","登录访问开始时间====="+starsubInfoTime);
					
          			
          			// checkChannel gives the sub-channel sent as braChanId, and a
          			// channelTrumpetIdF value replaces channelid and channelkey unless it is
          			// "none".
          			String channelidEnd =PelvavikSDK_ChannelUtil.checkChannel(getApplication());
					if(PelvavikSDK_ChannelUtil.channelTrumpetIdF!="none"){
						
						channelid =	PelvavikSDK_ChannelUtil.channelTrumpetIdF;
						channelkey = PelvavikSDK_ChannelUtil.channelTrumpetKey;
					}
						Log.e("pelvavik——activity","登录获取的id="+channelid+"分渠道号："+channelidEnd);
					
					// Keys iterate in ascending String order, so signing and the query string see
					// one fixed order; uppercase sorts first, so "channelKey" comes before
					// "channelid" because 'K' (0x4B) is less than 'i' (0x69).
					TreeMap<String, String> map = new TreeMap<String, String>(new Comparator<String>() {
						public int compare(String obj1, String obj2) { // 升序排序
							return obj1.compareTo(obj2);
						}
					});

					map.put("account", zytx_username_content);
					map.put("channelid",channelid);
					map.put("channelKey",channelkey);
					map.put("braChanId",channelidEnd);//分渠道号
					// Only the MD5 hash of the password is sent, not the text typed.
					map.put("md5Password", Pelvavik_MD5Helper.getMD5(zytx_password_content));
					map.put("validatecode", "0000");
					map.put("gamecode", mappid);
					map.put("opsource", opsource);
					map.put("responseType", "code");
					// A fresh UUID for every request.
					map.put("state", Pelvavik_AnySDKUtil.getUUID());
					map.put("accounttype", accounttype);
					map.put("redirectUrl", "oob");
					map.put("scope", "basic");
					
					map.put("phonestate", mphonestate);
					map.put("imei", Pelvavik_AnySDKUtil.getIMEI(PelvavikSDK_LoginActivityNew.this));
					// The signature covers every entry put so far; an entry added after this line
					// would not be signed.
					map.put("sign", Pelvavik_AnySDK_Util_MD5.getMD5SignData(map,mappkey));
					paraString = urlHelper.MapToString(map);
					
					
					
					// doInBackground runs off the UI thread, and onPostExecute runs back on it,
					// where the views are touched.
					AsyncTask<String, Void, String> task = new AsyncTask<String, Void, String>() {

						@Override
						protected String doInBackground(String... arg0) {
							Log.i("pelvavik——activity","^^^^^^^^^"+LOGIN_URL);
							HttpClient hc = new DefaultHttpClient();
							HttpGet hg = new HttpGet(arg0[0]);
							HttpResponse hr;
							// Stays null when the request throws, and the null is handed to
							// onPostExecute.
							String content = null;
							try {
								hr = hc.execute(hg);
								content = EntityUtils.toString(hr.getEntity(),"UTF-8");
							} catch (ClientProtocolException e) {
								e.printStackTrace();
							} catch (IOException e) {
								e.printStackTrace();
							}
							Log.i("leyou=====1111——activity","登陆获取的content:"+content);
							//获取当前时间
							Date date2 = new Date();
							SimpleDateFormat   sdf   =   new   SimpleDateFormat("yyyy-MM-ddHH:mm:ss.SSS");
							String	endsubInfoTime =   sdf.format(date2);
							Log.e("pelvavik——activity","登录访问结束时间====="+endsubInfoTime);
							return content;
						}

						@SuppressWarnings("deprecation")
						@Override
						protected void onPostExecute(String result) {
							// A reply that fails to parse shows "login failed" and stops before
							// any field of codeResult is read.
							Pelvavik_CodeResult codeResult = new Pelvavik_CodeResult();
							try {
								codeResult = Pelvavik_JSONHelper.parseObject(result, Pelvavik_CodeResult.class);
							} catch (JSONException e1) {
								e1.printStackTrace();
								Toast.makeText(getApplication(), "登录失败", Toast.LENGTH_SHORT).show();
								return;
							}
							int status = codeResult.getStatus();
							// The guest flag is stored whatever the status is.
							m_guest =codeResult.getData().getGuest();
							// Status 1 is success: hide the keyboard, store the account, copy the
							// returned fields and close the screen.
							if (status == 1) {
								InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
								imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
								// Saves the name and the typed password with flags 0,0; quick
								// login saves with a null password and flags 1,1.
								userdbhelper.AddUser(zytx_username_content, zytx_password_content, 0, 0);
								code = codeResult.getData().getCode();
								m_money = codeResult.getData().getMoney();
								Log.i("pelvavik","money"+m_money);
								// The code-expiry value becomes idcardtype, which later decides
								// whether the timer shows the ID-card screen.
								idcardtype  = codeResult.getData().getCodeExpire();
								m_nauth = codeResult.getData().getNauth();
								m_cusQQ = codeResult.getData().getCusqq();
								m_cusTel = codeResult.getData().getCusTel();
								Log.i("pelvavik","m_cusQQ"+m_cusQQ);
							    mZytx_ResponseDataToLoginCheckIDCard.setPelvavik_ResponseDataToLoginCheckIDCard(code,idcardtype);
								onlineusername = zytx_username_content;
								// Stopping first ensures that only one timer task counts time for
								// the newly logged-in user.
								stopTimer();
								startTimer();
								// finish only schedules the close, so the msgCode checks below
								// still run after a success.
								finish();
								
							}
							
							
							// Known message codes get their own toast; any other code falls
							// through to the base onPostExecute.
							String msgCode = codeResult.getData().getMsgCode();
							if(msgCode.equals("Account_Not_Exist")){
								Toast.makeText(getApplication(), "账号不存在，请去注册！", Toast.LENGTH_SHORT)
										.show();
							}
						    else	if (msgCode.equals("Account_Password_Error")){
								Toast.makeText(getApplication(), "账号密码错误！", Toast.LENGTH_SHORT)
										.show();
							}
						    else if(msgCode.equals("Network_Error")){
								//网络错误
								Toast.makeText(getApplication(), "网络错误，请检查您的网络设置", Toast.LENGTH_SHORT).show();
							}
						    else {
								super.onPostExecute(result);
							}
						}
					};
					// The signed query string is sent directly after the base URL.
					task.execute(LOGIN_URL+paraString);
				 
					Log.i("leyou登录结束后","denglu========="+LOGIN_URL);
				}
				}	
			}
			
		});
		// Quick login sends no credentials; the server identifies the device from imei and the
		// channel fields.
		fastLogin.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				
				isNetworkAvailable= Pelvavik_PermissionHelper.isNetworkAvailable(getApplication());
				if(!isNetworkAvailable){
					Toast.makeText(PelvavikSDK_LoginActivityNew.this, "请检查网络是否可用", Toast.LENGTH_SHORT).show();
				}
				else {

          			Date date2 = new Date();
          			SimpleDateFormat   sdf   =   new   SimpleDateFormat("yyyy-MM-ddHH:mm:ss.SSS");
          			String	starsubInfoTime =   sdf.format(date2);
					Log.e("pelvavik","快速登录访问开始时间====="+starsubInfoTime);
					
          			String FchannelidEnd =PelvavikSDK_ChannelUtil.checkChannel(getApplication());
					if(PelvavikSDK_ChannelUtil.channelTrumpetIdF!="none"){
						
						channelid =	PelvavikSDK_ChannelUtil.channelTrumpetIdF;
						channelkey = PelvavikSDK_ChannelUtil.channelTrumpetKey;
					}
						Log.e("pelvavik","快速登录获取的id="+channelid+"分渠道号："+FchannelidEnd);
					 TreeMap<String, String> map = new TreeMap<String, String>(new Comparator<String>() {
							public int compare(String obj1, String obj2) { // 升序排序
								return obj1.compareTo(obj2);
							}
						});
				map.put("imei", Pelvavik_AnySDKUtil.getIMEI(PelvavikSDK_LoginActivityNew.this));
				map.put("gamecode", mappid);
				
				map.put("channelKey",channelkey);
				map.put("channelid",channelid);
				map.put("braChanId",FchannelidEnd);//分渠道号
				map.put("opsource", opsource);
				map.put("responseType", "code");
				map.put("state",Pelvavik_AnySDKUtil.getUUID());
				map.put("redirectUrl", "oob");
				map.put("scope", "basic");
				map.put("phonestate", mphonestate);
				
					// The signature covers the map as filled above and is the last entry added.
					map.put("sign", Pelvavik_AnySDK_Util_MD5.getMD5SignData(map,mappkey));
					 paraString = urlHelper.MapToString(map);
					
					
					
				AsyncTask<String, Void, String> task = new AsyncTask<String, Void, String>() {

					@Override
					protected String doInBackground(String... arg0) {
						HttpClient hc = new DefaultHttpClient();
						HttpGet hg = new HttpGet(arg0[0]);
						HttpResponse hr;
						String content = null;
						try {
							hr = hc.execute(hg);
							content = EntityUtils.toString(hr.getEntity(),"UTF-8");
						} catch (ClientProtocolException e) {
							e.printStackTrace();
						} catch (IOException e) {
							e.printStackTrace();
						}
						Log.i("pelvavik","快速登录获取content"+content);
						//获取当前时间
						Date date2 = new Date();
						SimpleDateFormat   sdf   =   new   SimpleDateFormat("yyyy-MM-ddHH:mm:ss.SSS");
						String	endsubInfoTime =   sdf.format(date2);
						Log.e("pelvavik","快速登录访问结束时间====="+endsubInfoTime);
						
						
						return content;
					}

					@SuppressWarnings("deprecation")
					@Override
					protected void onPostExecute(String result) {
						Pelvavik_CodeResult codeResult = new Pelvavik_CodeResult();
						try {
							codeResult = Pelvavik_JSONHelper.parseObject(result, Pelvavik_CodeResult.class);
						} catch (JSONException e1) {
							e1.printStackTrace();
							// A parse failure reports callback 7 to the game as well as showing a
							// toast.
							mSDKlistener.onCallBack(7);
							Toast.makeText(getApplication(), "登录失败", Toast.LENGTH_SHORT).show();
							return;
						}
						// The server-assigned temporary name serves as the account id for the
						// store and the timer.
						String accountid = codeResult.getData().getTmpUserName();
						int status = codeResult.getStatus();
						m_guest =codeResult.getData().getGuest();
							if (status == 1) {
								// Success needs both status 1 and the message code
								// QuickLogin_VistorAccount; status 1 with any other code skips
								// this block.
								if(codeResult.getData().getMsgCode().equals("QuickLogin_VistorAccount")){
									
									Log.i("pelvavik","accountid"+accountid);
									m_accountid=accountid;
									// Stored with no password and flags 1,1, which differ from the
									// 0,0 used for account logins.
									userdbhelper.AddUser(accountid, null, 1,1);
									code = codeResult.getData().getCode();
									m_money = codeResult.getData().getMoney();
									Log.i("pelvavik","money"+m_money);
									idcardtype  = codeResult.getData().getCodeExpire();
									m_nauth = codeResult.getData().getNauth();
									m_cusQQ = codeResult.getData().getCusqq();
									m_cusTel = codeResult.getData().getCusTel();
								    mZytx_ResponseDataToLoginCheckIDCard.setPelvavik_ResponseDataToLoginCheckIDCard(code,idcardtype);
								    onlineusername = accountid;
								    stopTimer();
								    startTimer();
								    finish();
								}
								 
							}
							// QuickLogin_Error is excluded here because the branch below already
							// reports 7 for it, which keeps it from being reported twice.
							if(status == 0 && !codeResult.getData().getMsgCode().equals("QuickLogin_Error")){
								mSDKlistener.onCallBack(7);
								Toast.makeText(getApplication(), "登录失败", Toast.LENGTH_SHORT).show();
							}
							
							
							String msgCode = codeResult.getData().getMsgCode();
							// The device is already bound to an account, so its name is put into
							// the field for an account login.
							if(msgCode.equals("zyQuickLogin_Account")){
								
								Toast.makeText(getApplication(), "您已绑定账号，请用账号登录", Toast.LENGTH_SHORT).show();
								String fastname = codeResult.getData().getTmpUserName();
								xl_login_username_et.setText(fastname);
							}
						    else	if (msgCode.equals("QuickLogin_Error")){
						    	mSDKlistener.onCallBack(7);
								Toast.makeText(getApplication(), "快速登录失败，请重新登录", Toast.LENGTH_SHORT).show();
							}
						    else if(msgCode.equals("Network_Error")){
						    	// Network errors report callback 4 instead of 7.
						    	mSDKlistener.onCallBack(4);
								//网络错误
								Toast.makeText(getApplication(), "网络错误，请检查您的网络设置", Toast.LENGTH_SHORT).show();
							}
						    else {
								super.onPostExecute(result);
							}
					}
				};
				task.execute(QuickAuthoriza_URL+paraString);
				}
				}	
			});
		
	}
	/**
	 * Lazily created holder returned by getInstance; the same object is returned after the first
	 * call.
	 */
	private  static PelvavikSDK_LoginActivityNew leyousdk;
	
	public  static PelvavikSDK_LoginActivityNew getInstance(){
		
		if(leyousdk==null){
			leyousdk = new PelvavikSDK_LoginActivityNew();
		}
		return leyousdk;
	}
	
	public void Pelvavik_Login(View v){
		
	}
	
	public void Pelvavik_register(View v){
		
	}
	
	
	/**
	 * Only REQUESTCODE results carrying data change the username field; others go straight to the
	 * base class.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if(requestCode == REQUESTCODE && data != null){
			String username_content = data.getStringExtra("username");
			xl_login_username_et.setText(username_content);
		}
		super.onActivityResult(requestCode, resultCode, data);
	}
	public void Pelvavik_fastLogin(View v){
		
	}
	/**
	 * Builds the timer and task only when they are null, so the task must be recreated after
	 * stopTimer because a cancelled one cannot be rescheduled.
	 */
	private void startTimer(){  
        if(mTimer == null){  
            mTimer = new Timer();  
        }  
  
        if(mTimerTask == null){  
            mTimerTask = new TimerTask() {  
                @Override  
                public void run() {  
                	// No record for the user leads to the reset branch below: callback 28 and a
                	// count of 0.
                	onlineinfo = oldb.GetUserOnlineinfo(onlineusername);
                	if(onlineinfo!=null){
                		
                		onlinetime=Integer.parseInt(onlineinfo[0]);
                		onlinedatetime=Long.parseLong(onlineinfo[1]);
                		// 判断当前防沉迷参数
    					int Fatigue = 0;
    					int Unhealthy = 0;
    					// Thresholds are read from manifest metadata on every tick and parsed as
    					// integers.
    					Fatigue=Integer.parseInt(Pelvavik_MetaDataUtil.getMetaDataValue("AntiAddiction_Fatigue", getApplicationContext()));
    					Unhealthy=Integer.parseInt(Pelvavik_MetaDataUtil.getMetaDataValue("AntiAddiction_Unhealthy", getApplicationContext()));
                		// Reports only at multiples of ten at or above Fatigue; with Fatigue 60
                		// and Unhealthy 180, a count of 120 gives callback 29, and 180 gives
                		// callback 30, resets the record to 0 and stops the timer.
                		if(onlinetime>=Fatigue && onlinetime%10==0){
                			if(onlinetime>=Unhealthy){
                    			Log.v("pelvavik", "沉迷游戏 "+onlinetime+">="+Unhealthy);
                    			mSDKlistener.onCallBack(30);
                    			oldb.AddUserOnline(onlineusername,"", 0);
                    			stopTimer();
                    		}else{
                    			Log.v("pelvavik", "不健康游戏 "+onlinetime+">="+Fatigue);
                    			mSDKlistener.onCallBack(29);
                    		}
                			// The binding screen opens only when it is not already showing and
                			// idcardtype is 1, and it receives the name, type, count and a "timer"
                			// source tag.
                			if(!bindidcardactivityisshow&&idcardtype==1){
                				Intent intent = new Intent();
                				intent.setClass(getApplication(), PelvavikSDK_BindIDCardActivity.class);
                				intent.putExtra("username", onlineusername);
                				intent.putExtra("usertype", idcardtype);
                				intent.putExtra("onlinetime", onlinetime);
                				intent.putExtra("source", "timer");
                				startActivity(intent);
                				}
                		}
                		Date date1=new Date(onlinedatetime);
                		Date date2=new Date(System.currentTimeMillis());
                		// getDay returns the day of the week (0 to 6); a different weekday from
                		// the stored timestamp reports 28 and resets the count, otherwise the
                		// count goes up by one.
                		if(date1.getDay()!=date2.getDay()){
                			mSDKlistener.onCallBack(28);
                			oldb.AddUserOnline(onlineusername,"", 0);
    						Log.v("pelvavik", "执行计时器 date1!=date2 在线时间" + onlinetime);
                		}else{
                			onlinetime++;
                			oldb.AddUserOnline(onlineusername,"", onlinetime);
    						Log.v("pelvavik", "执行计时器 date1==date2 在线时间" + onlinetime);
                		}
                	}else{

            			mSDKlistener.onCallBack(28);
                		oldb.AddUserOnline(onlineusername,"", 0);
						Log.v("pelvavik", "执行计时器 onlineinfo==null 在线时间" + onlinetime);
                	}
    				Log.v("pelvavik", "在线时间" + onlinetime);
                }  
            };  
        }  
  
        // Metadata AntiAddiction_IsTest equal to "1" gives a one-second tick, so the count is in
        // seconds; otherwise, or if reading fails, the tick is one minute.
        if(mTimer != null && mTimerTask != null ){  
        	// 判断计时器参数
        	try{
        		String istest=Pelvavik_MetaDataUtil.getMetaDataValue("AntiAddiction_IsTest", getApplicationContext());
        		if(istest!=null && istest.equals("1")){
                    mTimer.schedule(mTimerTask, 1000, 1000);}
                else{
                    mTimer.schedule(mTimerTask, 1000*60, 1000*60);
                }
        	}catch(Exception e){
                mTimer.schedule(mTimerTask, 1000*60, 1000*60);
        	}
        }  
  
    }  
	/**
	 * Cancels and nulls both objects so the next startTimer builds new ones; it does nothing if
	 * the timer is not running.
	 */
	private void stopTimer(){  
  
        if(mTimer != null){
        	mTimer.cancel();  
            mTimer = null;  
        }  
  
        if(mTimerTask != null){  
            mTimerTask.cancel();  
            mTimerTask = null;  
        }  
        count = 0;  
    } 
	
	/**
	 * Opens the binding screen on top of this one, which stays open.
	 */
	public void Pelvavik_bangding(View v){
	 	Intent intent = new Intent(this, PelvavikSDK_BangDActivity.class);
	 	startActivity(intent);
	}
	/**
	 * Opens the find-password screen on top of this one.
	 */
	public void Pelvavik_zhaohui(View v){
		startActivity(new Intent(this, PelvavikSDK_findPassActivity.class));
	 
	}
	/**
	 * Opens the change-password screen on top of this one.
	 */
	public void Pelvavik_motifi_pwd(View v){
		startActivity(new Intent(this, PelvavikSDK_notifipwd_activity.class));
	
	}
	
	public void Pelvavik_tellservice(View v){
		
		
	}
    /**
     * Toggles the drop-down; the input panel is hidden only when the list has more than 15 names,
     * so with 20 names the first tap shows the list and hides the panel, and the second restores
     * both.
     */
    public  void downListUsername(View v){
    	userName = userdbhelper.GetUserList();
    	int userNameLength = userName.length;
		Log.i("userNameLength", userNameLength+"");
    	if(userNameLength > 0) {
			if (!onece) {
				username_List.setVisibility(View.VISIBLE);
				if(userNameLength > 15){
				invis.setVisibility(View.INVISIBLE);
				}
				onece = true;

			} else {
				username_List.setVisibility(View.INVISIBLE);
				invis.setVisibility(View.VISIBLE);
				onece = false;

			}
			Log.i("pelvavik", userName.toString());
			// The adapter uses allFormalAccount from onCreate, not the list fetched again above.
			username_List.setAdapter(new Pelvavik_UserName_adapter(allFormalAccount, getApplicationContext()));
			username_List.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
					// Reads the name from the clicked row, loads its stored password (index 1 of
					// GetUser) and closes the list.
					TextView text = (TextView) arg1.findViewById(Pelvavik_MResource.getIdByName(getApplication(), "id", "usernamelistlist"));
					String name = text.getText().toString();
					xl_login_username_et.setText(name);
					String[] userinfos = userdbhelper.GetUser(name);
					Log.i("pelvavik", "根据账号查到的用户信息" + userinfos[0]);
					String pwd = userinfos[1];
					xl_login_pw_et.setText(pwd);
					username_List.setVisibility(View.INVISIBLE);
					invis.setVisibility(View.VISIBLE);
				}
			});
		}
		
            
    }

	@Override
	protected void onResume() {
		super.onResume();
	}
	
	@Override
	protected void onPause() {
		super.onPause();
	}
	
	/**
	 * The back key is consumed, so this screen cannot be dismissed with back; other keys get the
	 * default handling.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) { 
		if ((keyCode == KeyEvent.KEYCODE_BACK)) {
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}
	/**
	 * Static setter; the callback is kept for every instance.
	 */
	public static void setleyou_ResponseDataToLogin(
			Pelvavik_AnyResponseDataToLogin zytx_ResponseDataToLogin) {
		mZytx_ResponseDataToLogin = zytx_ResponseDataToLogin;
	}
	
	/**
	 * Must be called before any login succeeds, because the success paths call this callback
	 * directly.
	 */
	public static void setleyou_ResponseDataToLoginCheckidcard(
			Pelvavik_ResponseDataToLoginCheckIDCard zytx_ResponseDataToLoginCheckIDCard) {
		mZytx_ResponseDataToLoginCheckIDCard = zytx_ResponseDataToLoginCheckIDCard;
	}
	
	 /**
	  * Sets the inherited listener that gets codes 4, 7, 28, 29 and 30 from the login results and
	  * the timer.
	  */
	 public void setListener(PelvavikSDKListener zytxsdkerlistener){
	 	mSDKlistener = zytxsdkerlistener;
	 }

}
