/*
 * A base activity that holds SDK-wide state in static fields: the callbacks, manifest keys,
 * payment and role values, and an encoded device profile. Each onCreate gets the database helper
 * singleton, applies the game's orientation, creates the floating view and then runs initDatas.
 * initDatas reads the manifest metadata and builds mphonestate. Subclasses read these statics to
 * build their requests. Because the fields are static, their values outlive any one activity, and
 * the latest onCreate overwrites them for every caller.
 */
package cn.pelvavik.activity;

import android.content.Context;
import android.content.res.Configuration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.telephony.TelephonyManager;
import android.text.format.Formatter;
import android.util.Log;
import android.view.WindowManager;

import cn.pelvavik.datas.Pelvavik_MetaDataUtil;
import cn.pelvavik.sdkinterface.PelvavikSDKListener;
import cn.pelvavik.util.Pelvavik_DBHelper;
import cn.pelvavik.util.Pelvavik_JSONHelper;
import cn.pelvavik.util.Pelvavik_PhoneState;
import cn.pelvavik.util.Pelvavik_ResponseDataToChange;
import cn.pelvavik.util.Pelvavik_ResponseDataToExit;
import cn.pelvavik.result.Pelvavik_AnyResponseDataToLogin;
import cn.pelvavik.util.Pelvavik_ResponseDataToPay;
import cn.pelvavik.util.Pelvavik_SdkInterface;
import cn.pelvavik.util.Pelvavik_AnySDKUtil;
import cn.pelvavik.view.KysdFloatingView;

import java.util.Timer;
import java.util.TimerTask;

public class PelvavikSDK_BaseActivity extends FragmentActivity {

	// 支付结果
	public static final int PAYSUCCESS = 0 ; // 支付成功
	public static final int PAYFAIL = 1 ; // 支付失败
	public static final int PAYCANCEL = 2 ; // 支付取消
	public static final int PAYING = 3 ; // 正在支付
	// 回调
	public static PelvavikSDKListener mSDKlistener ;  
	/**
	 * Callbacks are stored through the static setters below, so any caller can install them
	 * without holding an activity instance.
	 */
	public static Pelvavik_ResponseDataToExit mResponseDataToExit;
	public static Pelvavik_AnyResponseDataToLogin mResponseDataToLogin;
	public static Pelvavik_ResponseDataToChange mResponseDataToChange;
	public static Pelvavik_ResponseDataToPay mResponseDataToPay;
	/**
	 * Assigned in onCreate before super.onCreate runs, so subclasses can use it as soon as their
	 * own super.onCreate call returns.
	 */
	public Pelvavik_DBHelper userdbhelper;
	public static KysdFloatingView floatview;
	public static String channelid; // 渠道id
	public static String channelkey; // 渠道key
	public static String mappkey; // 游戏key
	public static String mappid ; // appid
	/**
	 * Base64 of the phone-state JSON, with '+', '/' and '=' swapped for '*', '-' and '.' and line
	 * breaks removed, so it can go into a query string as it is.
	 */
	public static String mphonestate;
	public static int m_money = 0;
	public static int m_nauth = 0;
	public static int m_guest;
	public static String m_cusQQ ;
	public static String m_cusTel ;
	public static String mServercode;
	public static String mgameoederno;
	public static String mAmount;
	public static String mproductName;
	public static String mAccount;
	public static String opsource = "Android" ;
	public static String mUserId;
	public static String mPayMoney ;
	public static String mPayAmount;
	public static String mPayUseMoney;
	public static String mProductId;
	public static String mProductdata;
	/**
	 * Set true once mProductdata has been encoded, so later onCreate calls do not encode the
	 * already-encoded text again.
	 */
	public static boolean mProductdataEncoded;
	public static String mcode;
	public static String mRolelevel;
	public static String mRoleId;
	public static String mRoleName;
	public static String mRolename;
	public static String mDiscode;
	public static String mDisnum;
	
	public static Boolean bindidcardactivityisshow = false;
	
	public static Timer mTimer = null;
	public static TimerTask mTimerTask = null;
	
	public static Context mContext;
	
	public static String mAmountDis;
	
	public static Pelvavik_AnyResponseDataToLogin zytx_responseDataToLogin;
	public static String m_accountid;
	
	public static void SetResponseDataToLogin(String m_accountid,
			Pelvavik_AnyResponseDataToLogin zytx_responseDataToLogin) {

	}
	
	/**
	 * 设置退出回调
	 * @param mResponseDataToExit
	 */
	public static void setResponseDataToExit(
			Pelvavik_ResponseDataToExit mResponseDataToExit) {
		// The class name is needed here because the parameter has the same name as the field and
		// would otherwise shadow it.
		PelvavikSDK_BaseActivity.mResponseDataToExit = mResponseDataToExit;
	}
	
	public static void setResponseDataToChange(Pelvavik_ResponseDataToChange change){
		mResponseDataToChange = change ;
	}
	
	public static void setzytx_ResponseDataToPay(int mStatus,
			Pelvavik_ResponseDataToPay zytx_responseDataToPay) {
		// Only the listener is stored; the status argument takes no part in what this method
		// keeps.
		PelvavikSDK_BaseActivity.mResponseDataToPay = zytx_responseDataToPay;
		Log.i("pelvavik","支付topay"+mResponseDataToPay);
	}
	
	protected void onCreate(Bundle savedInstanceState) {
		// 获取单例实例
		userdbhelper = Pelvavik_DBHelper.getInstance(PelvavikSDK_BaseActivity.this);
		
		// userdbhelper is already set at this point, because the line above runs before the
		// framework's onCreate.
		super.onCreate(savedInstanceState);
		// gameOrientation is a static value read from Pelvavik_SdkInterface, so every SDK screen
		// follows the game's orientation.
		setRequestedOrientation(Pelvavik_SdkInterface.gameOrientation);
		// createView gives every SDK activity the same floating view, until it is recycled.
		floatview = KysdFloatingView.createView(PelvavikSDK_BaseActivity.this);
		
		// 初始化数据
		initDatas();

	}
	
	/**
	 * 初始化数据
	 */
	private void initDatas() {
		// Each key is looked up by name in the manifest metadata, and the result from
		// getMetaDataValue is stored unchanged.
		mappkey = Pelvavik_MetaDataUtil.getMetaDataValue("AppKey", this);
		channelid = Pelvavik_MetaDataUtil.getMetaDataValue("ChannelId",
				this);	
		channelkey = Pelvavik_MetaDataUtil.getMetaDataValue("ChannelKey",this);
		mappid = Pelvavik_MetaDataUtil.getMetaDataValue("AppID", this);
		
		Pelvavik_PhoneState mPhoneState = getPhoneState();
		mphonestate = Pelvavik_JSONHelper.toJSON(mPhoneState);
		// For example, Base64 output "ab+/c==" becomes "ab*-c..". The replaceAll strips the CR and
		// LF that the encoder may insert between lines.
		mphonestate = Pelvavik_AnySDKUtil.getBASE64(mphonestate)
			.replace('+', '*').replace('/', '-').replace('=', '.')
			.replaceAll("\r|\n", "").trim();
		
		// mProductdata is only encoded when set and non-empty, and only once: initDatas runs on
		// every onCreate, and a new value is set with mProductdataEncoded false.
		if (mProductdata!=null&&!mProductdata.equals("")&&!mProductdataEncoded) {
			mProductdata = Pelvavik_AnySDKUtil.getBASE64(mProductdata)
			.replace('+', '*').replace('/', '-').replace('=', '.')
			.replaceAll("\r|\n", "").trim();
			mProductdataEncoded = true;
		}
		
		
	}

	
	/**
	 * 获取手机属性
	 */
	private Pelvavik_PhoneState getPhoneState() {
		// getDeviceId and getSubscriberId need the READ_PHONE_STATE permission, and without it
		// they throw a SecurityException.
		TelephonyManager mTm = (TelephonyManager) this
				.getSystemService(this.TELEPHONY_SERVICE);
		Pelvavik_PhoneState mPhoneState = new Pelvavik_PhoneState();
		mPhoneState.setImei(mTm.getDeviceId());
		mPhoneState.setIesi(mTm.getSubscriberId());
		
		WifiManager wifiMgr = (WifiManager) getSystemService(this.WIFI_SERVICE);  
		WifiInfo wifiInfo = wifiMgr.getConnectionInfo();  
		// Reading the Wi-Fi MAC needs the ACCESS_WIFI_STATE permission.
		String wifiMac = wifiInfo.getMacAddress(); 
		mPhoneState.setMac(wifiMac);
		mPhoneState.setPhoneType(Build.MODEL);
		// formatFileSize turns the total memory in bytes into a readable string with a unit,
		// formatted for the current locale.
		String ramMax = Formatter.formatFileSize(this,Pelvavik_AnySDKUtil.getTotalMemory(this));
		mPhoneState.setRam_max(ramMax);
		WindowManager wm = this.getWindowManager();
		// These are the default display's current dimensions in pixels, so their values depend on
		// the orientation the screen is in.
		int width = wm.getDefaultDisplay().getWidth();
		int height = wm.getDefaultDisplay().getHeight();

		mPhoneState.setScreenWidth(width);
		mPhoneState.setScreenHight(height);
		mPhoneState.setCpu_max(Pelvavik_AnySDKUtil.getMaxCpuFreq());
		return mPhoneState;

	}
	
	/**
	 * 第三方登陆通道处理
	 * @param code
	 * @param state
	 * @return
	 */
	public String getChannelData(String code, String state) {
		// For example, code "abc" and state "xyz" give "code=abc|state=xyz". Neither value is
		// escaped.
		return "code=" + code + "|" + "state=" + state;
	}


	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		try {
			super.onConfigurationChanged(newConfig);
			if (getResources().getConfiguration().orientation != Configuration.ORIENTATION_LANDSCAPE) {
				int orientation = getResources().getConfiguration().orientation;
			}
		} catch (Exception e) {
		}
	}
	
	/**
	 * 转换单位
	 * @param data
	 */
	public String conversionValuation(String data){
		// Divides the value by 100, so "1250" gives "12.5" and "100" gives "1.0". A null or
		// non-numeric string makes Double.valueOf throw.
		return String.valueOf(Double.valueOf(data) / 100.0);
	}
	
}
