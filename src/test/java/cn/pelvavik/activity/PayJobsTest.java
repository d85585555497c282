/*
 * Robolectric tests of the pay flow from the game's pay() call: the order request, the pay
 * screen's price, points and discount lines, and the codes 18 and 19 the game listener gets. setUp
 * builds a plain game activity, inits the SDK, records every callback code and registers a fresh
 * account on the server at TestSupport.HOST. Server switches for points, discount and pay stop are
 * set through /control, and PayTask's test answer decides a payment's result; tearDown resets the
 * latter two switches and the answer, since they outlive one test.
 */
package cn.pelvavik.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import cn.pelvavik.TestSupport;
import cn.pelvavik.sdk.PelvavikSDKBaseUser;
import cn.pelvavik.sdk.PelvavikSDK_inference;
import cn.pelvavik.util.Pelvavik_MD5Helper;
import cn.pelvavik.util.Pelvavik_MResource;

import com.alipay.sdk.app.PayTask;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PayJobsTest {

	/**
	 * Every code the game listener received, in order.
	 */
	private final List<Integer> codes = new ArrayList<Integer>();
	private Activity game;
	private String user;

	@Before
	public void setUp() throws Exception {
		TestSupport.resetSingletons();
		game = Robolectric.buildActivity(Activity.class).setup().get();
		PelvavikSDK_inference.getInstance().init(game);
		PelvavikSDK_inference.getInstance().setListener((code, info) -> codes.add(code));
		user = TestSupport.newAccount();
		TestSupport.get("/index.php", "a", "register", "account", user, "md5Password", Pelvavik_MD5Helper.getMD5("pw1234"),
				"phonecode", "13800000000");
	}

	@After
	public void tearDown() throws Exception {
		// PayTask's answer is static and the discount and pay-stop switches live on the server, so
		// each goes back to its default here.
		PayTask.setTestAnswerPaid(false);
		TestSupport.control("op", "discount", "discode", "0");
		TestSupport.control("op", "paystop", "value", "0");
	}

	@Test
	public void pointsCoverThePriceSoThePointsPayCallsBack18() throws Exception {
		// 100 points cover a price of 6, so the points line shows -6.0 and the total 0.00, and the
		// balance then drops to 94.
		TestSupport.control("op", "points", "account", user, "value", "100");
		PelvavikSDK_payActivityNew pay = payScreen("6");
		assertEquals("6.0", text(pay, "xl_vqspay_price_tv"));
		assertEquals("-6.0", text(pay, "xl_pay_jifen_tv"));
		assertEquals("0.00", text(pay, "xl_pay_total_price_tv"));
		assertEquals(View.GONE, view(pay, "xl_pay_list_end_ll").getVisibility());
		assertEquals(View.GONE, view(pay, "xl_pay_list_zhekou_ll").getVisibility());
		// the pay request fails: the network toast shows, no callback, the screen stays to try again
		String given = TestSupport.setUrl(PelvavikSDK_payActivityNew.class, "PAYMETHOD_URL", TestSupport.CLOSED);
		try {
			ShadowToast.reset();
			view(pay, "xl_pay_topay_tv").performClick();
			// Any toast marks the failed request; the URL is restored at once so the next click
			// reaches the server.
			TestSupport.await(() -> ShadowToast.shownToastCount() > 0);
		} finally {
			TestSupport.setUrl(PelvavikSDK_payActivityNew.class, "PAYMETHOD_URL", given);
		}
		assertEquals("获取支付方式失败，请检查网络设置", ShadowToast.getTextOfLatestToast());
		assertFalse(codes.contains(19));
		assertFalse(pay.isFinishing());
		// With the URL back, the same screen pays the same order from points and the game gets 18.
		view(pay, "xl_pay_topay_tv").performClick();
		TestSupport.await(() -> codes.contains(18));
		assertEquals(94, TestSupport.control("op", "account", "account", user).getInt("points"));
		// the order is paid now: a second points pay is refused and the balance stays
		view(pay, "xl_pay_topay_tv").performClick();
		TestSupport.await(() -> codes.contains(19));
		assertEquals(94, TestSupport.control("op", "account", "account", user).getInt("points"));
	}

	@Test
	public void discountIsShownAndAlipayAnswersDecideTheCallback() throws Exception {
		// A discount of 8 on a price of 10 shows as "8折" and brings the total to 10 × 8 / 10 =
		// 8.00.
		TestSupport.control("op", "discount", "discode", "D8", "disnum", "8");
		PelvavikSDK_payActivityNew pay = payScreen("10");
		assertEquals("8折", text(pay, "xl_pay_zhekou_tv"));
		assertEquals(View.VISIBLE, view(pay, "xl_pay_list_zhekou_ll").getVisibility());
		assertEquals("8.00", text(pay, "xl_pay_total_price_tv"));
		// PayTask answers unpaid by default, so the game gets 19, not 18, and the pay screen
		// finishes.
		view(pay, "xl_pay_topay_tv").performClick();
		TestSupport.await(() -> codes.contains(19));
		assertTrue(pay.isFinishing());
		assertFalse(codes.contains(18));

		pay = payScreen("10");
		// The second order gets a paid answer and so ends in 18.
		PayTask.setTestAnswerPaid(true);
		view(pay, "xl_pay_topay_tv").performClick();
		TestSupport.await(() -> codes.contains(18));
	}

	@Test
	public void aDiscountSignedWithAnotherKeyStopsThePay() throws Exception {
		// The order comes back signed with the other key; the finally block restores the key the
		// server uses.
		PelvavikSDKBaseUser.APPKEY = "anotherkey";
		try {
			PelvavikSDK_inference.getInstance().pay("g" + user, user, "6", "p1", "data", "gold", "s1", "r1", "role", "0",
					"1", "0", game);
			// the order came back (status 1) but its discount signature does not match
			TestSupport.await(() -> ShadowLog.getLogsForTag("anysdk").stream().anyMatch(l -> l.msg.startsWith("获取订单结果值1")));
			assertEquals(null, nextScreen(PelvavikSDK_payActivityNew.class));
		} finally {
			PelvavikSDKBaseUser.APPKEY = "pelvavikdemokey";
		}
	}

	@Test
	public void payStoppedOnTheServerShowsThePromptInsteadOfThePayScreen() throws Exception {
		TestSupport.control("op", "paystop", "value", "1");
		PelvavikSDK_inference.getInstance().pay("g" + user, user, "6", "p1", "data", "gold", "s1", "r1", "role", "0", "1",
				"0", game);
		// One-element arrays let the lambda keep the intent it found.
		Intent[] prompt = new Intent[1];
		TestSupport.await(() -> (prompt[0] = nextScreen(PelvavikSDK_tishiActivity.class)) != null);
		PelvavikSDK_tishiActivity tishi = Robolectric.buildActivity(PelvavikSDK_tishiActivity.class, prompt[0]).setup().get();
		assertEquals("当前游戏已关闭充值", text(tishi, "xl_tishi_info"));
		assertEquals(null, nextScreen(PelvavikSDK_payActivityNew.class));
	}

	@Test
	public void payScreenFetchesThePayMethodsOnce() throws Exception {
		payScreen("6");
		// Waits until the SDK logs its pay-method result line, then counts this account's requests
		// in the server's paymentls log.
		TestSupport.await(() -> ShadowLog.getLogsForTag("sjj").stream().anyMatch(l -> l.msg.startsWith("1====")));
		JSONArray asked = log("paymentls");
		int mine = 0;
		for (int i = 0; i < asked.length(); i++) {
			mine += user.equals(asked.getJSONObject(i).optString("userid")) ? 1 : 0;
		}
		assertEquals(1, mine);
		assertNotEquals("获取支付方式失败，请检查网络设置", ShadowToast.getTextOfLatestToast());
		// the product data ("data") is encoded once, and stays so when another SDK screen opens
		Robolectric.buildActivity(PelvavikSDK_tishiActivity.class).setup();
		assertEquals("ZGF0YQ..", PelvavikSDK_BaseActivity.mProductdata);
	}

	/** The game pays; the order comes back from the stand-in and the pay screen opens. */
	private PelvavikSDK_payActivityNew payScreen(String amount) throws Exception {
		// The order id uses nanoTime so two orders in one test differ.
		PelvavikSDK_inference.getInstance().pay("g" + System.nanoTime(), user, amount, "p1", "data", "gold", "s1", "r1",
				"role", "0", "1", "0", game);
		Intent[] screen = new Intent[1];
		TestSupport.await(() -> (screen[0] = nextScreen(PelvavikSDK_payActivityNew.class)) != null);
		return Robolectric.buildActivity(PelvavikSDK_payActivityNew.class, screen[0]).setup().get();
	}

	private static Intent nextScreen(Class<?> cls) {
		for (Intent i; (i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null;) {
			// Started intents without a component are skipped, since they name no screen class.
			if (i.getComponent() != null && i.getComponent().getClassName().equals(cls.getName())) {
				return i;
			}
		}
		return null;
	}

	private static JSONArray log(String a) throws Exception {
		// The server's record of requests with that "a" value, as a JSON array.
		return new JSONArray(TestSupport.get("/control", "op", "log", "a", a));
	}

	private static View view(Activity a, String id) {
		return a.findViewById(Pelvavik_MResource.getIdByName(a, "id", id));
	}

	private static String text(Activity a, String id) {
		return ((TextView) view(a, id)).getText().toString();
	}
}
