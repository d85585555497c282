/*
 * Holds the string parts of a token result: the access token, channel data, last server, server
 * list and last login time, each with a plain getter and setter. Every field starts as an empty
 * string, so a getter returns "" rather than null until a setter stores something else. A setter
 * given null stores null unchanged. PelvavikSDKBaseUser.getUserInfo copies these five values into
 * a user info object.
 */
package cn.pelvavik.result;

public class Pelvavik_AnyTokenResultData
{
	private String AccessToken = "";
	private String ChannelData = "";
	private String UserLastServer = "";
	private String UserServers = "";
	private String UserLastTime="";
	public String getAccessToken() {
		return AccessToken;
	}
	public void setAccessToken(String accessToken) {
		AccessToken = accessToken;
	}
	public String getChannelData() {
		return ChannelData;
	}
	public void setChannelData(String channelData) {
		ChannelData = channelData;
	}
	public String getUserLastServer() {
		return UserLastServer;
	}
	public void setUserLastServer(String userLastServer) {
		UserLastServer = userLastServer;
	}
	public String getUserServers() {
		return UserServers;
	}
	public void setUserServers(String userServers) {
		UserServers = userServers;
	}
	public String getUserLastTime() {
		return UserLastTime;
	}
	public void setUserLastTime(String userLastTime) {
		UserLastTime = userLastTime;
	}
	
	


}
