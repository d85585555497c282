/*
 * Exercises the alarm receiver, the custom dialog builder, the HTTP helper and the captcha fetch.
 * The receiver is first called directly with another action and then reached through a real
 * broadcast, which is delivered only when the main looper idles. The HTTP checks wait with
 * TestSupport.await because their answers come back through callbacks.
 */
package cn.pelvavik.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import cn.pelvavik.TestSupport;

@RunWith(RobolectricTestRunner.class)
public class Pelvavik_UtilJobsTest {

	@Before
	public void setUp() throws Exception {
		TestSupport.resetSingletons();
	}

	@Test
	public void alarmToastsOnlyOnItsAction() {
		Application app = RuntimeEnvironment.getApplication();
		// Called directly with another action, the receiver shows no toast, so it checks the
		// action before acting.
		new Pelvavik_AlarmBroadcastReceiver().onReceive(app, new Intent("Action.Other"));
		assertEquals(0, ShadowToast.shownToastCount());
		// setPackage makes the broadcast explicit to this app; nothing is delivered until the main
		// looper is idled on the next line.
		app.sendBroadcast(new Intent("Action.Alarm").setPackage(app.getPackageName()));
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("闹钟事件发生了！", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void dialogShowsTitleAndButtonsAndRunsListeners() {
		Activity a = Robolectric.buildActivity(Activity.class).setup().get();
		final List<Integer> clicks = new ArrayList<Integer>();
		DialogInterface.OnClickListener l = (d, which) -> clicks.add(which);
		Pelvavik_CustomDialog d = new Pelvavik_CustomDialog.Builder(a).setTitle("退出游戏？")
				.setPositiveButton("是", l).setNegativeButton("否", l).create();
		d.show();
		assertEquals("退出游戏？", ((TextView) d.findViewById(id(a, "textView1"))).getText().toString());
		// The yes view reports BUTTON_POSITIVE and the no view BUTTON_NEGATIVE to the same
		// listener, in tap order.
		d.findViewById(id(a, "yesimagview")).performClick();
		d.findViewById(id(a, "noimagview")).performClick();
		assertEquals(java.util.Arrays.asList(DialogInterface.BUTTON_POSITIVE, DialogInterface.BUTTON_NEGATIVE), clicks);

		// With only a positive button set, the no view is expected to be GONE rather than shown
		// empty.
		Pelvavik_CustomDialog one = new Pelvavik_CustomDialog.Builder(a).setTitle("t").setPositiveButton("是", l).create();
		assertEquals(View.VISIBLE, one.findViewById(id(a, "yesimagview")).getVisibility());
		assertEquals(View.GONE, one.findViewById(id(a, "noimagview")).getVisibility());
	}

	@Test
	public void httpHelperReachesTheServerAndDecodesTheCaptcha() throws Exception {
		final AtomicReference<String> got = new AtomicReference<String>();
		// A GET to the paymentls action; the reply is expected to contain PriceRange.
		new Pelvavik_ExeUri().asyncConnect("https://appsdk.sdkhost.example/index.php?a=paymentls",
				Pelvavik_ExeUri.HttpMethod.GET, json -> got.set(json));
		TestSupport.await(() -> got.get() != null);
		assertTrue(got.get(), got.get().contains("PriceRange"));

		final AtomicReference<String> posted = new AtomicReference<String>();
		Map<String, String> params = new HashMap<String, String>();
		// The account suffix makes the nickname unique, so the log check below cannot match an
		// earlier request.
		String name = "玩家" + TestSupport.newAccount();
		params.put("a", "init");
		params.put("nickname", name);
		// syncConnect also answers through the callback, which is awaited the same way.
		new Pelvavik_ExeUri().syncConnect("https://appsdk.sdkhost.example/index.php", params,
				Pelvavik_ExeUri.HttpMethod.POST, json -> posted.set(json));
		TestSupport.await(() -> posted.get() != null);
		assertTrue(posted.get(), posted.get().contains("\"status\":1"));
		// the form goes as UTF-8, so a Chinese value reaches the server whole
		assertTrue(TestSupport.get("/control", "op", "log", "a", "init").contains("\"nickname\":\"" + name + "\""));

		// getCaptcha returns the image itself; a positive width shows the fetched bytes formed a
		// bitmap.
		Bitmap captcha = new Pelvavik_ExeUri().getCaptcha();
		assertNotNull(captcha);
		assertTrue(captcha.getWidth() > 0);
	}

	private static int id(Activity a, String name) {
		return Pelvavik_MResource.getIdByName(a, "id", name);
	}
}
