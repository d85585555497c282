/*
 * Plain JUnit test, without Robolectric, of two static helpers. The map-to-JSON helper is expected
 * to give the text null for a null or empty map and a flat object otherwise. getUserInfo copies
 * the token's access token and channel data and fills the channel, key, app and server fields from
 * the static values set just before it.
 */
package cn.pelvavik.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.util.Collections;
import java.util.HashMap;

import org.junit.Test;

import cn.pelvavik.bean.PelvavikSDKUserInfo;
import cn.pelvavik.result.Pelvavik_AnyTokenResultData;

public class PelvavikSDKBaseUserTest {

	@Test
	public void mapsBecomeFlatJsonAndTokensBecomeUserInfo() {
		assertEquals("null", PelvavikSDKBaseUser.simpleMapToJsonStr(null));
		assertEquals("null", PelvavikSDKBaseUser.simpleMapToJsonStr(new HashMap<String, String>()));
		assertEquals("{\"a\":\"1\"}", PelvavikSDKBaseUser.simpleMapToJsonStr(Collections.singletonMap("a", "1")));

		// getUserInfo reads these statics, so they must be set before it is called; they stay set
		// for the rest of the JVM run.
		PelvavikSDKBaseUser.mchannelld = "1";
		PelvavikSDKBaseUser.mchannelkey = "channelkey01";
		PelvavikSDKBaseUser.mappid = "10001";
		PelvavikSDKBaseUser.mserverCode = "s1";
		// A null token yields an info object, not null, whose token and appid are both null.
		PelvavikSDKUserInfo empty = PelvavikSDKBaseUser.getUserInfo(null);
		assertNull(empty.accessToken);
		assertNull(empty.appid);
		Pelvavik_AnyTokenResultData token = new Pelvavik_AnyTokenResultData();
		token.setAccessToken("tok");
		token.setChannelData("player1");
		PelvavikSDKUserInfo info = PelvavikSDKBaseUser.getUserInfo(token);
		assertEquals("tok", info.accessToken);
		assertEquals("player1", info.channelData);
		assertEquals("1", info.channelld);
		assertEquals("channelkey01", info.channelkey);
		assertEquals("10001", info.appid);
		assertEquals("s1", info.servercode);
	}
}
