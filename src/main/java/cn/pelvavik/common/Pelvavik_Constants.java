/*
 * Shared string constants used as names for values such as the user name, device identifiers,
 * phone type, MAC, notify URL, app ID and app key, plus a recharge type and a proxy-account name.
 * The class holds only static final fields and keeps no state.
 */
package cn.pelvavik.common;

/**
 * 常量类
 *
 */
public  class Pelvavik_Constants {

	public static final String VISITORACCOUTN = "visitoraccoutn";

	public static final String USERNAME = "userName";

    public static final String PWD = "";

    public static final String AD_ID ="";

    public static final String DESEY = "";

    public static final String IESI = "iesi";

    public static final String IMEI = "imei";

    public static final String SYSVersion = "PHONE";

    public static final String PHONETYPE = "phoneType";

    public static final String MAC = "mac";

    public static final String NOTIFYURL = "notifyurl";

    public static final String APPID = "appid";

    public static final String APPKEY = "appkey";

    public static final String API_GAMEPROXY_ACCOUNT = "API_GAMEPROXY_ACCOUNT";
    
    public static final String RECHARGEKEY = "testSDKSignKey";
    
    public static final String RECHARGETYPE = "GAME";
    
    /**
     * The constant's name ends in _KEY, while its value leaves that suffix off.
     */
    public static final String ANYSDK_CLIENT_GET_TOKEN_SERVERS_KEY = "ANYSDK_CLIENT_GET_TOKEN_SERVERS";
    
}
