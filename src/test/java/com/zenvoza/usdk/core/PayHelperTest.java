/*
 * Tests PayHelper.startPay end to end against the local pay server and reads the result from the
 * event handler, Robolectric's toasts and dialogs, and the server's request log. Each test starts
 * from a fresh PayHelper singleton and a new account, and derives its order ids from that account.
 * The handler receives code 21 when PayTask answers cancelled and code 20 after
 * setTestAnswerPaid(true). The last test shows which pay launch wins when a server flag, a local
 * override file and a remembered pay type disagree.
 */
package com.zenvoza.usdk.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Looper;

import com.alipay.sdk.app.PayTask;
import com.zenvoza.usdk.api.PayParams;
import com.zenvoza.usdk.api.ZenvoZaSDK;
import com.zenvoza.usdk.payment.PayTypeManager;

import java.io.File;
import java.io.FileWriter;
import java.lang.reflect.Field;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import cn.pelvavik.TestSupport;

@RunWith(RobolectricTestRunner.class)
public class PayHelperTest {

	private static final String WECHAT_TOAST = "暂不支持微信支付，请选择其他支付方式.";
	// the override file's name and keys are the literal hidden-string arguments (StringDecoder decodes nothing)
	private static final File OVERRIDE = new File(SdkDirectories.configDir + "203E0C167C42424C477250223A04");

	/**
	 * The event handler adds to this list and payAndAwait polls its size, so a copy-on-write list
	 * lets both work without a lock.
	 */
	private final List<String> events = new CopyOnWriteArrayList<>();
	private Activity game;
	private String uid;

	@Before
	public void setUp() throws Exception {
		// Clears the PayHelper singleton by reflection, so an order that an earlier test left
		// marked as submitting cannot refuse this test's startPay.
		Field f = PayHelper.class.getDeclaredField("instance");
		f.setAccessible(true);
		f.set(null, null);
		game = Robolectric.buildActivity(Activity.class).setup().get();
		// The first test expects the server to receive channel 10001, and the handler turns each
		// event into the string "code:orderId".
		ZenvoZaSDK.init(game, 10001, null, (code, data) -> events.add(code + ":" + data.getString("orderId")));
		// A new account per test keeps order ids such as uid + "a" unique on the server, whose
		// state and log outlive each test.
		uid = TestSupport.newAccount();
		ZenvoZaSDK.setCurrentUser(uid);
		// Clears the server's zvflag, because the last test sets it to cgxp_ali and that would
		// change how later orders launch.
		TestSupport.control("op", "zvflag", "value", "");
	}

	@After
	public void tearDown() {
		// The paid answer is a static field in PayTask, so it would carry into the next test
		// unless it is reset here.
		PayTask.setTestAnswerPaid(false);
		OVERRIDE.delete();
	}

	private PayParams order(String id, int price) {
		// The server receives price 6 as money "600" and turns that into a total_fee of 6.00.
		return new PayParams(id, price, "s1", "r1", "e1", "e2");
	}

	private String payAndAwait(String id) throws Exception {
		// The size is taken before startPay, so the entry returned is the one this order produced
		// and not an earlier event.
		int n = events.size();
		PayHelper.getInstance().startPay(game, order(id, 6));
		TestSupport.await(() -> events.size() > n);
		return events.get(n);
	}

	@Test
	public void startPayAsksThePayServerAndPaysThroughAlipay() throws Exception {
		String id = uid + "a";
		assertEquals("21:" + id, payAndAwait(id));
		JSONObject sent = null;
		// The server logs the parameters of each zvpay request, and the loop keeps the last entry
		// with this order number. If no entry matches, sent stays null and the next assertion
		// throws.
		JSONArray log = new JSONArray(TestSupport.get("/control", "op", "log", "a", "zvpay"));
		for (int i = 0; i < log.length(); i++) {
			if (id.equals(log.getJSONObject(i).getString("orderNo"))) {
				sent = log.getJSONObject(i);
			}
		}
		assertEquals(uid, sent.getString("uid"));
		assertEquals("600", sent.getString("money"));
		assertEquals("10001", sent.getString("channel"));
		ProgressDialog dialog = (ProgressDialog) ShadowDialog.getLatestDialog();
		assertEquals("正在提交订单，请稍候...", shadowOf(dialog).getMessage().toString());
		assertFalse(dialog.isShowing());

		// When PayTask answers paid, the same flow ends with code 20.
		PayTask.setTestAnswerPaid(true);
		assertEquals("20:" + uid + "b", payAndAwait(uid + "b"));
	}

	@Test
	public void startPayRefusesBadCallsASecondPayAndAFailedOrder() throws Exception {
		PayHelper helper = PayHelper.getInstance();
		helper.startPay(null, order("x", 6));
		helper.startPay(game, null);
		helper.startPay(game, order("", 6));
		// The three toasts are checked only after the main looper has run the work queued on it.
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(ShadowToast.showedToast("activity is null."));
		assertTrue(ShadowToast.showedToast("payParams is null."));
		assertTrue(ShadowToast.showedToast("充值订单号不能为空哦."));

		// price 0: the pay server refuses the order
		helper.startPay(game, order(uid + "a", 0));
		// This order is sent while the first one is still submitting, so it is refused with the
		// in-progress toast and the helper keeps the first order id.
		helper.startPay(game, order(uid + "b", 6));
		assertEquals(uid + "a", helper.getOrderId());
		TestSupport.await(() -> ShadowToast.showedToast("订单提交失败，请重试."));
		assertTrue(ShadowToast.showedToast("订单提交中，请稍候.."));
		assertTrue(events.isEmpty());
	}

	@Test
	public void flagThenLocalOverrideThenRememberedTypeChooseTheLaunch() throws Exception {
		PayTask.setTestAnswerPaid(true);
		// PayTask answers paid here, yet remembered type 2 gives the WeChat toast and code 21, so
		// this order did not pay through Alipay.
		PayTypeManager.getInstance().setLastPayType(2);
		assertEquals("21:" + uid + "a", payAndAwait(uid + "a"));
		assertTrue(ShadowToast.showedToast(WECHAT_TOAST));

		// With the server flag set to cgxp_ali, the same remembered type 2 pays through Alipay and
		// ends with code 20.
		TestSupport.control("op", "zvflag", "value", "cgxp_ali");
		assertEquals("20:" + uid + "b", payAndAwait(uid + "b"));

		OVERRIDE.getParentFile().mkdirs();
		try (FileWriter w = new FileWriter(OVERRIDE)) {
			// The override names cgxp_wx while the server flag is still cgxp_ali, so the result
			// going back to 21 shows that the local file wins over the flag.
			w.write("{\"333816015A4150\":1,\"25350E12\":\"cgxp_wx\"}");
		}
		assertEquals("21:" + uid + "c", payAndAwait(uid + "c"));
	}
}
