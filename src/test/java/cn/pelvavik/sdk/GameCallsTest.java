/*
 * Drives the SDK facade the way a game would. setUp inits it on a plain activity and records every
 * callback code in codes. Each test then calls a facade method, waits for the SDK screen it
 * starts, taps its buttons and checks the codes, the local account database and the requests the
 * test server logged. open must run after the call that starts a screen, since it reads the
 * application's started-activity queue.
 */
package cn.pelvavik.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import cn.pelvavik.TestSupport;
import cn.pelvavik.activity.PelvavikSDK_BaseActivity;
import cn.pelvavik.activity.PelvavikSDK_Exit_Activity;
import cn.pelvavik.activity.PelvavikSDK_LogOutActivity;
import cn.pelvavik.activity.PelvavikSDK_RecommendCodeActivity;
import cn.pelvavik.activity.PelvavikSDK_noticeActivity;
import cn.pelvavik.activity.PelvavikSDK_tishiActivity;
import cn.pelvavik.util.Pelvavik_AnySDK_Util_MD5;
import cn.pelvavik.util.Pelvavik_DBHelper;
import cn.pelvavik.util.Pelvavik_MResource;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class GameCallsTest {

	/**
	 * Counting entries in this list shows whether a callback fired once or not at all.
	 */
	private final List<Integer> codes = new ArrayList<Integer>();
	private Activity game;
	private PelvavikSDK_inference sdk;
	private Pelvavik_DBHelper db;

	@Before
	public void setUp() throws Exception {
		TestSupport.resetSingletons();
		game = Robolectric.buildActivity(Activity.class).setup().get();
		sdk = PelvavikSDK_inference.getInstance();
		sdk.init(game);
		// Only the code is kept; the info argument is ignored.
		sdk.setListener((code, info) -> codes.add(code));
		db = Pelvavik_DBHelper.getInstance(RuntimeEnvironment.getApplication());
	}

	@Test
	public void switchAccountLogsOutAndDropsOnlyTheQuickUser() throws Exception {
		// One formal account and one quick account; the last two arguments 1, 1 mark the second as
		// the quick user.
		db.AddUser("formal1", "pw", 0, 0);
		db.AddUser("guest123456", null, 1, 1);
		PelvavikSDK_BaseActivity.mUserId = null; // no role reported yet
		PelvavikSDK_BaseActivity.mServercode = null;
		sdk.logout();
		PelvavikSDK_LogOutActivity screen = open(PelvavikSDK_LogOutActivity.class);
		view(screen, "xl_register_register_tv").performClick();
		// Code 16 arrives after a background request, so await polls for it instead of asserting
		// at once.
		TestSupport.await(() -> codes.contains(16));
		JSONArray out = log("logout");
		// The last entry in the server log is the logout request just sent.
		assertSigned(out.getJSONObject(out.length() - 1));
		// Only the quick user is removed; the formal account is still readable.
		assertFalse(db.HasQuickUser());
		assertEquals("formal1", db.GetUser("formal1")[0]);

		sdk.logout();
		screen = open(PelvavikSDK_LogOutActivity.class);
		view(screen, "xl_register_back_img").performClick();
		assertTrue(screen.isFinishing());
		// Backing out closes the screen without a second 16, so the count stays at one.
		assertEquals(1, codes.stream().filter(c -> c == 16).count());
	}

	@Test
	public void exitConfirmedCallsBack8AndCancelJustCloses() throws Exception {
		sdk.exit();
		PelvavikSDK_Exit_Activity screen = open(PelvavikSDK_Exit_Activity.class);
		view(screen, "xl_tuichu_ok_tv").performClick();
		// Code 8 is the confirmed-exit callback.
		TestSupport.await(() -> codes.contains(8));

		sdk.exit();
		screen = open(PelvavikSDK_Exit_Activity.class);
		view(screen, "xl_tuichu_cancel_tv").performClick();
		assertTrue(screen.isFinishing());
		// Cancel adds no 8, so the one from the confirmed exit is the only one.
		assertEquals(1, codes.stream().filter(c -> c == 8).count());
	}

	@Test
	public void submittedRoleClaimsARecommendCodeOnce() throws Exception {
		// A fresh account from the test server, saved locally so the recommend-code screen finds a
		// user.
		String uid = TestSupport.newAccount();
		db.AddUser(uid, "pw", 0, 0);
		sdk.submitGameUserInfo(uid, "role7", "12", "剑客", "s3", "server3");
		// Waiting on the static role id shows the report was handled; the user id and server code
		// are checked after it.
		TestSupport.await(() -> "role7".equals(PelvavikSDK_BaseActivity.mRoleId));
		assertEquals(uid, PelvavikSDK_BaseActivity.mUserId);
		assertEquals("s3", PelvavikSDK_BaseActivity.mServercode);
		assertTrue(log("getgamedata").toString().contains("\"userId\":\"" + uid + "\""));

		PelvavikSDK_RecommendCodeActivity screen = Robolectric.buildActivity(PelvavikSDK_RecommendCodeActivity.class).setup().get();
		// The same code is claimed twice: the first claim succeeds, the second is refused as
		// already used.
		claim(screen, "CODE1");
		TestSupport.await(() -> "领取完成".equals(ShadowToast.getTextOfLatestToast()));
		claim(screen, "CODE1");
		TestSupport.await(() -> "推荐码已使用".equals(ShadowToast.getTextOfLatestToast()));
	}

	@Test
	public void recommendCodeNeedsACodeAUserAndAServer() throws Exception {
		PelvavikSDK_RecommendCodeActivity.setZytx_UserInfo("uX", "s1", "role", "r1");
		claim(Robolectric.buildActivity(PelvavikSDK_RecommendCodeActivity.class).setup().get(), "CODE2");
		assertEquals("领取失败", ShadowToast.getTextOfLatestToast()); // no saved user

		db.AddUser("formal2", "pw", 0, 0);
		PelvavikSDK_RecommendCodeActivity screen = Robolectric.buildActivity(PelvavikSDK_RecommendCodeActivity.class).setup().get();
		// Reset so the next check cannot read the earlier failure toast; a new toast must be
		// shown.
		ShadowToast.reset();
		// A code made only of spaces fails the same way as a missing user.
		claim(screen, "  ");
		assertEquals("领取失败", ShadowToast.getTextOfLatestToast());

		// A null server code fails even with a saved user and a code given.
		PelvavikSDK_RecommendCodeActivity.setZytx_UserInfo("uX", null, "role", "r1");
		ShadowToast.reset();
		claim(screen, "CODE2");
		assertEquals("领取失败", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void logoutReportAndInitReachTheServerSigned() throws Exception {
		String uid = TestSupport.newAccount();
		sdk.LoginoutAnySDK(uid, "5", "role", "s2");
		// The account is unique, so waiting for its user id in the log finds this request and not
		// an older one.
		TestSupport.await(() -> log("logout").toString().contains("\"userid\":\"" + uid + "\""));
		JSONArray out = log("logout");
		assertSigned(out.getJSONObject(out.length() - 1));

		// Counting init requests first lets the wait tell this call's request from earlier ones,
		// such as the one made in setUp.
		int before = log("init").length();
		sdk.mInit();
		TestSupport.await(() -> log("init").length() > before);
		JSONArray init = log("init");
		JSONObject p = init.getJSONObject(init.length() - 1);
		assertEquals("1", p.getString("channelId"));
		assertSigned(p);
	}

	@Test
	public void noticeOpensOnInitAndItsButtonUpdatesOrCloses() throws Exception {
		// setUp's init asked for the notice before one was posted: let that answer come first
		TestSupport.await(() -> ShadowLog.getLogsForTag("pelvavik").stream().anyMatch(l -> l.msg.startsWith("公告")));
		try {
			// Posts a notice on the test server; worked example: the content 维护|今晚 is expected on
			// screen as 维护 and 今晚 on two lines. With isUpdate 1 and a url, the button starts a
			// view intent for that url.
			TestSupport.control("op", "notice", "isdisplay", "1", "content", "维护|今晚", "isUpdate", "1", "url",
					"https://appsdk.example/update.apk");
			sdk.init(game);
			PelvavikSDK_noticeActivity notice = open(PelvavikSDK_noticeActivity.class);
			assertEquals("维护\n今晚", ((TextView) view(notice, "xl_notice_info")).getText().toString());
			notice.pelvavik_notice_click(null);
			Intent update = shadowOf(notice).getNextStartedActivity();
			assertEquals(Intent.ACTION_VIEW, update.getAction());
			assertEquals("https://appsdk.example/update.apk", update.getDataString());

			TestSupport.control("op", "notice", "isdisplay", "1", "content", "公告", "isUpdate", "0");
			// With isUpdate 0 the same button only closes the notice.
			sdk.init(game);
			notice = open(PelvavikSDK_noticeActivity.class);
			notice.pelvavik_notice_click(null);
			assertTrue(notice.isFinishing());
		} finally {
			// Turning the notice off keeps it from opening during later tests' init calls.
			TestSupport.control("op", "notice", "isdisplay", "0");
		}
	}

	@Test
	public void sdkScreensTakeTheGameOrientation() {
		try {
			sdk.setGameOrientation("landscape");
			PelvavikSDK_tishiActivity screen = Robolectric.buildActivity(PelvavikSDK_tishiActivity.class).setup().get();
			// The string landscape is expected to map to the platform's landscape orientation on
			// SDK screens.
			assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, screen.getRequestedOrientation());
		} finally {
			// Restored in finally so the landscape setting does not carry over into later tests.
			sdk.setGameOrientation("");
		}
	}

	/** sign = getMD5SignData over the other params as received (the URL's m/c/a aside). */
	private static void assertSigned(JSONObject p) throws Exception {
		// TreeMap keeps the keys sorted, so the map handed to the signer is in key order whatever
		// order the JSON had.
		Map<String, String> map = new TreeMap<String, String>();
		for (Iterator<String> it = p.keys(); it.hasNext();) {
			String k = it.next();
			map.put(k, p.getString(k));
		}
		// remove both returns the sent sign and leaves it out of the fields that are signed.
		String sign = map.remove("sign");
		map.keySet().removeAll(List.of("m", "c", "a"));
		assertEquals(Pelvavik_AnySDK_Util_MD5.getMD5SignData(map, "pelvavikdemokey"), sign);
	}

	private static void claim(Activity screen, String code) {
		((EditText) view(screen, "zytx_et_recommend_code")).setText(code);
		view(screen, "zytx_tv_codesubmit").performClick();
	}

	private static <T extends Activity> T open(Class<T> cls) throws Exception {
		// A one-element array lets the lambda hand the matching intent back out, since a lambda
		// cannot assign a local variable.
		Intent[] found = new Intent[1];
		TestSupport.await(() -> {
			// Each poll drains the started-activity queue and drops intents for other screens,
			// such as a notice, until the wanted class appears; it returns false while none has.
			for (Intent i; (i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null;) {
				if (i.getComponent() != null && i.getComponent().getClassName().equals(cls.getName())) {
					found[0] = i;
					return true;
				}
			}
			return false;
		});
		// The activity is built from the captured intent so it sees the extras the SDK put there.
		return Robolectric.buildActivity(cls, found[0]).setup().get();
	}

	private static JSONArray log(String a) throws Exception {
		// The test server returns its logged requests for the given a value as a JSON array;
		// callers treat the last entry as the newest.
		return new JSONArray(TestSupport.get("/control", "op", "log", "a", a));
	}

	private static View view(Activity a, String id) {
		return a.findViewById(Pelvavik_MResource.getIdByName(a, "id", id));
	}
}
