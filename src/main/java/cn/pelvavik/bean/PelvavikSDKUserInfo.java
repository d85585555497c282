/*
 * Mutable holder for what is known about a channel login: the game ID, channel key and server
 * code, the access token, the ID and data returned by the channel, and the server list, last login
 * time and last server returned by the game server. Every field is public and also has a getter
 * and setter pair, so callers may read or write either way with the same effect.
 */
package cn.pelvavik.bean;

/**
 * 渠道返回信息
 */

public class PelvavikSDKUserInfo {
    public String appid;//游戏ID
    public String channelkey;//渠道key
    public String servercode;//服务器
    public String accessToken;

    public String channelld;//渠道登录后返回的ID

    public String channelData;//渠道登录后返回的渠道信息

    public String userServers;//游戏服务器返回userServers

    public String userLastTime;//游戏服务器返回userLastTime

    public String userLastServer;//游戏服务器返回userLastServer

    public String getAccessToken() {
        return accessToken;
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

    public String getChannelData() {
        return channelData;
    }

    public void setChannelData(String channelData) {
        this.channelData = channelData;
    }

    public String getUserLastServer() {
        return userLastServer;
    }

    public void setUserLastServer(String userLastServer) {
        this.userLastServer = userLastServer;
    }

    public String getUserServers() {
        return userServers;
    }

    public void setUserServers(String userServers) {
        this.userServers = userServers;
    }

    public String getUserLastTime() {
        return userLastTime;
    }

    public void setUserLastTime(String userLastTime) {
        this.userLastTime = userLastTime;
    }

    public String getChannelld() {
        return channelld;
    }

    public void setChannelld(String channelld) {
        this.channelld = channelld;
    }

    public String getChannelkey() {
        return channelkey;
    }

    /**
     * The parameter is named channelKey, but it writes the lowercase channelkey field that
     * getChannelkey reads.
     */
    public void setChannelkey(String channelKey) {
        this.channelkey = channelKey;
    }

    /**
     * Exposed as AppId, while the backing field is named appid; both accessors work on that one
     * field.
     */
    public String getAppId() {
        return appid;
    }

    public void setAppId(String myAppid) {
        this.appid = myAppid;
    }

    public String getServercode() {
        return servercode;
    }

    public void setServercode(String servercode) {
        this.servercode = servercode;
    }

}
