/*
 * Requests pay data from the pay server with one blocking GET and turns the JSON reply into an
 * AbsSDKPlugin.PayResponse. Any failure returns null: a network error, an unreadable body, bad
 * JSON, a status other than 1 or a missing data object. Null is therefore the only failure signal
 * callers get, and the call must run off the main thread.
 */
package com.zenvoza.usdk.net;

import com.zenvoza.usdk.bridge.AbsSDKPlugin;
import com.zenvoza.usdk.util.SdkLogger;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.util.EntityUtils;
import org.json.JSONObject;

import java.net.URLEncoder;

public class PayRequester {

    private static final String PAY_URL = "https://pay.zenvoza.example/index.php?a=zvpay&";

    public AbsSDKPlugin.PayResponse requestPay(String uid, long channel, int money, String orderNo,
            String serverId, String roleId, String ext1, String ext2, int priority,
            int aliInstalled, int wechatInstalled) {
        try {
            // String values are URL-encoded and null becomes an empty value, so uid "a b" is sent
            // as "a+b". Numbers are appended as they are.
            String url = PAY_URL + "uid=" + encode(uid) + "&channel=" + channel + "&money=" + money
                    + "&orderNo=" + encode(orderNo) + "&serverId=" + encode(serverId)
                    + "&roleId=" + encode(roleId) + "&ext1=" + encode(ext1) + "&ext2=" + encode(ext2)
                    + "&priority=" + priority + "&aliInstalled=" + aliInstalled
                    + "&wechatInstalled=" + wechatInstalled;
            BasicHttpParams httpParams = new BasicHttpParams();
            // 15 s to connect and 30 s of socket read time, in milliseconds.
            HttpConnectionParams.setConnectionTimeout(httpParams, 15000);
            HttpConnectionParams.setSoTimeout(httpParams, 30000);
            HttpResponse response = new DefaultHttpClient(httpParams).execute(new HttpGet(url));
            String text = EntityUtils.toString(response.getEntity(), "UTF-8");
            SdkLogger.log("--pay reply=" + text);
            JSONObject json = new JSONObject(text);
            if (json.optInt("status") != 1) {
                return null;
            }
            JSONObject data = json.getJSONObject("data");
            // optString returns "" for a missing payData or flagMsg, so success does not promise
            // non-empty data.
            return new AbsSDKPlugin.PayResponse(true, data.optString("payData"), data.optString("flagMsg"));
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    private static String encode(String value) throws Exception {
        return value == null ? "" : URLEncoder.encode(value, "UTF-8");
    }
}
