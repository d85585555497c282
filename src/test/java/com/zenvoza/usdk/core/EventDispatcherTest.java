/*
 * Tests how the dispatcher hands SDK events to the game. init registers a listener that records
 * each event as code:orderId and adds " off main" when it runs off the main thread, so every
 * recorded string also shows the thread. Pay events 20 and 21 are expected to stop the
 * top-activity monitor, and only 20 sets the pay type. Event 17 settles a pay still waiting for
 * its result, and post and postDelayed move work to the main looper.
 */
package com.zenvoza.usdk.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.os.Bundle;
import android.os.Looper;

import com.zenvoza.usdk.api.PayParams;
import com.zenvoza.usdk.api.ZenvoZaSDK;
import com.zenvoza.usdk.bridge.AbsSDKPlugin;
import com.zenvoza.usdk.payment.PayTypeManager;
import com.zenvoza.usdk.util.PayLauncher;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import cn.pelvavik.TestSupport;

@RunWith(RobolectricTestRunner.class)
public class EventDispatcherTest {

	/**
	 * Copy-on-write because events can be added from other threads while the test reads the list.
	 */
	private final List<String> events = new CopyOnWriteArrayList<>();
	private Activity game;

	@Before
	public void setUp() {
		game = Robolectric.buildActivity(Activity.class).setup().get();
	}

	private void init(AbsSDKPlugin plugin) {
		// A null Bundle records an empty order id, as the event 17 case shows.
		ZenvoZaSDK.init(game, 10001, plugin, (code, data) -> events.add(code + ":"
				+ (data == null ? "" : data.getString("orderId")) + (Looper.myLooper() == Looper.getMainLooper() ? "" : " off main")));
	}

	private static Bundle order(String id) {
		Bundle b = new Bundle();
		b.putString("orderId", id);
		return b;
	}

	private static boolean monitorRunning() throws Exception {
		// running is private and static, so reflection reads it and getBoolean takes null as the
		// instance.
		Field f = TopActivityMonitor.class.getDeclaredField("running");
		f.setAccessible(true);
		return f.getBoolean(null);
	}

	private void onTop(String cls) {
		ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
		task.topActivity = new ComponentName("some.pkg", cls);
		// The shadowed activity manager returns this single task, so its class is what the monitor
		// sees on top.
		shadowOf((ActivityManager) game.getSystemService(Context.ACTIVITY_SERVICE)).setTasks(Collections.singletonList(task));
	}

	@Test
	public void payEventsStopTheMonitorAndPaidRemembersThePayAppSeenOnTop() throws Exception {
		init(new AbsSDKPlugin() {
			@Override
			public PayResponse requestPayData(PayParams params) {
				return null;
			}
		});
		String alipay = "com.alipay.android.app.TransProcessPayActivity";
		onTop(alipay);
		TopActivityMonitor.start2(game);
		TestSupport.await(() -> TopActivityMonitor.getRecentActivityNames().contains(alipay));
		assertTrue(monitorRunning());
		// Dispatched from a new thread, yet the expected record has no " off main" suffix, so the
		// listener call is moved to the main thread.
		new Thread(() -> EventDispatcher.dispatchEvent(20, order("o1"))).start();
		TestSupport.await(() -> events.size() == 1);
		assertEquals("20:o1", events.get(0));
		assertFalse(monitorRunning());
		// Worked case: the first pay screen seen on top before event 20 gives pay type 1.
		assertEquals(1, PayTypeManager.getInstance().getLastPayType());

		String wechat = "com.tencent.mm.plugin.wallet.pay.ui.WalletPayUI";
		onTop(wechat);
		TopActivityMonitor.start2(game);
		TestSupport.await(() -> TopActivityMonitor.getRecentActivityNames().contains(wechat));
		EventDispatcher.dispatchEvent(21, order("o2"));
		TestSupport.await(() -> events.size() == 2);
		assertFalse(monitorRunning());
		// Event 21 stops the monitor too but leaves the pay type at 1, so a different screen on
		// top does not change it.
		assertEquals(1, PayTypeManager.getInstance().getLastPayType());
	}

	@Test
	public void event17SettlesTheAlipayPayStillWaitingForItsResult() throws Exception {
		init(null);
		CountDownLatch answer = new CountDownLatch(1);
		// getServerPayData blocks on the latch, so the pay launched below stays waiting for its
		// result until countDown.
		PayParams held = new PayParams("o17", 6, "s1", "r1", "", "") {
			@Override
			public String getServerPayData() {
				try {
					answer.await();
				} catch (InterruptedException e) {
					throw new RuntimeException(e);
				}
				return "payData";
			}
		};
		SdkRuntime.setActivity(game);
		PayLauncher.launchPay(game, held, 1);
		// While the pay is held, event 17 is expected to record itself and then a 21 for order
		// o17, in that order.
		EventDispatcher.dispatchEvent(17, null);
		TestSupport.await(() -> events.size() == 2);
		assertEquals("[17:, 21:o17]", events.toString());
		answer.countDown();
		// Alipay's own answer comes after the pay was settled: no second event
		Thread.sleep(300);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(2, events.size());
	}

	@Test
	public void postAndPostDelayedRunOnTheMainThread() throws Exception {
		List<String> ran = new CopyOnWriteArrayList<>();
		Thread worker = new Thread(() -> {
			EventDispatcher.post(() -> ran.add("post " + (Looper.myLooper() == Looper.getMainLooper())));
			EventDispatcher.postDelayed(() -> ran.add("delayed " + (Looper.myLooper() == Looper.getMainLooper())), 500);
		});
		worker.start();
		// join ensures both posts were made; nothing has run yet, because Robolectric's main
		// looper runs queued work only when idled.
		worker.join();
		assertTrue(ran.isEmpty());
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("[post true]", ran.toString());
		// Advancing the clock 500 ms reaches the delayed task, which also runs on the main thread.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
		assertEquals("[post true, delayed true]", ran.toString());
	}
}
