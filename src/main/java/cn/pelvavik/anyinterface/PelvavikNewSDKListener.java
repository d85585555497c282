/*
 * Callback contract delivering a result code together with the channel user info.
 */
package cn.pelvavik.anyinterface;

import cn.pelvavik.bean.PelvavikSDKUserInfo;

public interface PelvavikNewSDKListener {
	void onCallBack(int code, PelvavikSDKUserInfo info);
}
