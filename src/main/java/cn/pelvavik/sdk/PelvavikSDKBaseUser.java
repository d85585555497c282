/*
 * Keeps process-wide static state for the SDK: a listener, a floating view, a context, endpoint
 * URLs, channel and app ids, and order and role values. Any code in the process can read or change
 * this state. getAllPhoneInfo gathers device details through the util classes and turns them into
 * JSON. It also refreshes APPKEY, and it needs mcontext to be set before it is called. getUserInfo
 * merges a token result with the static ids into a user info object. simpleMapToJsonStr turns a
 * string map into flat JSON. The class extends Activity, yet these methods work only through the
 * static context.
 */
package cn.pelvavik.sdk;

import android.app.Activity;
import android.content.Context;
import android.text.format.Formatter;

import cn.pelvavik.anyinterface.PelvavikNewSDKListener;
import cn.pelvavik.bean.PelvavikSDKUserInfo;
import cn.pelvavik.util.Pelvavik_PhoneState;
import cn.pelvavik.result.Pelvavik_AnyTokenResultData;
import cn.pelvavik.util.Pelvavik_JSONHelper;
import cn.pelvavik.util.Pelvavik_AnySDKUtil;
import cn.pelvavik.datas.Pelvavik_MetaDataUtil;
import cn.pelvavik.view.KysdFloatingView;

import org.json.JSONObject;

import java.util.Map;
import java.util.Set;

public class PelvavikSDKBaseUser extends Activity {

	public static PelvavikNewSDKListener manySDKlistener;
	public static KysdFloatingView floatview;

	public static Context mcontext;

	 /**
	  * Some of the endpoints below end in '&', so more query parameters can be added straight
	  * after them. GetAnySdkOrderURL is the bare script path with no query string.
	  */
	 public static String OpenAnySDKURL =
	"https://appsdk.sdkhost.example/index.php?m=p&c=index&a=init";
	public static String LoginOutAnySDKURL = 
	"https://appsdk.sdkhost.example/index.php?m=p&c=index&a=logout&";

	public static String GetAnySdkOrderURL =
	"https://appsdk.sdkhost.example/index.php"; 
	public static String SubmitGameUserInfoURL = "https://appsdk.sdkhost.example/index.php?m=p&c=index&a=getgamedata&";
	
	public static String LoginForGetTokenAnySDKURL =
	"https://appsdk.sdkhost.example/index.php?m=p&c=index&a=getatoken&"; 
	
	public static String SubmitGameExceptionURL =
	"https://appsdk.sdkhost.example/index.php?m=p&c=index&a=exception&";

	public static String mchannelld; // 渠道ID
	public static String mchannelkey; // 渠道API KEY
	public static String mserverCode; // 服务器标识
	public static String mappid; // 接入方ID
	public static String mproductData; // 游戏透传数据
	public static String morderNo = ""; // 游戏订单号
	public static String mAmount; // 产品金额
	public static String mproductId; // 产品代码
	public static String mgameOrderNo;
	public static String mgameVersion;
	public static String mstate = "";
	public static String mroleLevel = "";
	public static String mroleName = "";
	public static String muserId;
	public static String manyphoneInfo = "";
	public static Map<String, String> map;
	private Pelvavik_JSONHelper anyJsonHelper;

	public static String APPKEY = "";

	
	// 读取AppKey，并将手机信息转为JSON字符串
	public String getAllPhoneInfo() {
		// Each call reloads the static APPKEY from the "AppKey" metadata value and overwrites any
		// earlier value.
		APPKEY = Pelvavik_MetaDataUtil.getMetaDataValue("AppKey", mcontext);
		Pelvavik_PhoneState mobiletele = new Pelvavik_PhoneState();
		Map<String, String> maps = Pelvavik_AnySDKUtil.getPhoneState(mcontext);
		// Values are read from the map by fixed keys. If the map lacks a key, that setter gets
		// null.
		mobiletele.setImei(maps.get("imei"));
		mobiletele.setIesi(maps.get("iesi"));
		mobiletele.setMac(maps.get("mac"));
		mobiletele.setPhoneType(maps.get("phoneType"));
		mobiletele.setSystem_version(Pelvavik_AnySDKUtil.getSystemVersion());
		// formatFileSize treats the total as a byte count and returns readable text with a unit,
		// such as a size in GB.
		mobiletele.setRam_max(Formatter.formatFileSize(mcontext, Pelvavik_AnySDKUtil.getTotalMemory(mcontext)));
		mobiletele.setCpu_avaliable(Pelvavik_AnySDKUtil.getCurCpuFreq());
		return Pelvavik_JSONHelper.toJSON(mobiletele);
	}

	/**
	 * A null token gives back an empty PelvavikSDKUserInfo with no channel or app ids filled in. The
	 * static ids are copied only when a token is present.
	 */
	public static PelvavikSDKUserInfo getUserInfo(
			Pelvavik_AnyTokenResultData mTokenData) {
		// The object is created before the null check, so this method never returns null.
		PelvavikSDKUserInfo userinfo = new PelvavikSDKUserInfo();
		if (mTokenData != null) {
			userinfo.accessToken = mTokenData.getAccessToken();
			userinfo.channelData = mTokenData.getChannelData();
			userinfo.userLastServer = mTokenData.getUserLastServer();
			userinfo.userServers = mTokenData.getUserServers();
			userinfo.userLastTime = mTokenData.getUserLastTime();
			userinfo.channelld = mchannelld;
			userinfo.channelkey = mchannelkey;
			userinfo.appid = mappid;
			userinfo.servercode = mserverCode;
		}

		return userinfo;
	}

	/**
	 * Builds flat JSON by hand and quotes (and escapes) every value as a string. Example: {a=1}
	 * becomes {"a":"1"}.
	 */
	public static String simpleMapToJsonStr(Map<String, String> map) {

		if (map == null || map.isEmpty()) {
			// A null map and an empty map both give the four-letter text "null". They do not give
			// a Java null or "{}".
			return "null";
		}

		String jsonStr = "{";
		Set<?> keySet = map.keySet();
		for (Object key : keySet) {
			// Entries follow the map's own iteration order. A null value becomes the quoted text
			// "null", so {b=null} gives {"b":"null"}.
			jsonStr += JSONObject.quote(String.valueOf(key)) + ":" + JSONObject.quote(String.valueOf(map.get(key))) + ",";
		}
		// drop the trailing comma
		jsonStr = jsonStr.substring(0, jsonStr.length() - 1);
		jsonStr += "}";
		return jsonStr;
	}

}
