package cn.pelvavik.sdkinterface;

/**
 * SDK回调接口
 */
public interface PelvavikSDKListener {
	/**
     * SDK通过该方法将结果状态返回给游戏
     * @param state 状态信息
     */
	void onCallBack(int state);
}
