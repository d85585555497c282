/*
 * Robolectric tests for the two web-page activities, the splash screen and two formatting helpers
 * on the base activity. Each test builds its activity through Robolectric and looks views up by
 * resource name, so a renamed layout id fails at the lookup rather than at the assertion.
 */
package cn.pelvavik.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AlphaAnimation;
import android.webkit.WebView;
import android.widget.TextView;

import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import cn.pelvavik.TestSupport;
import cn.pelvavik.util.Pelvavik_MResource;

@RunWith(RobolectricTestRunner.class)
public class ScreenJobsTest {

	@Before
	public void setUp() throws Exception {
		// Runs before every test, so each one starts from the same reset state kept in
		// TestSupport.
		TestSupport.resetSingletons();
	}

	@Test
	public void webPagesLoadTheUrlShowTheTitleAndCloseOnBack() {
		// Both web activities get the same intent and the same checks; the class name passed as
		// the message at the finishing check tells which one failed.
		for (Class<? extends Activity> cls : Arrays.asList(WebViewActivity.class, WebViewActivity2.class)) {
			Intent intent = new Intent(RuntimeEnvironment.getApplication(), cls)
					.putExtra("url", "https://appsdk.sdkhost.example/news").putExtra("title", "活动公告");
			Activity a = Robolectric.buildActivity(cls, intent).setup().get();
			WebView wv = a.findViewById(Pelvavik_MResource.getIdByName(a, "id", "xl_webview_activity_wv"));
			TextView back = a.findViewById(Pelvavik_MResource.getIdByName(a, "id", "xl_webview_activity_back_tv"));
			// The WebView shadow records the last URL handed to it, so this shows the url extra is
			// loaded unchanged.
			assertEquals("https://appsdk.sdkhost.example/news", shadowOf(wv).getLastLoadedUrl());
			assertEquals("活动公告", back.getText().toString());
			// The back text view both shows the title extra and closes the page when clicked.
			back.performClick();
			assertTrue(cls.getSimpleName(), a.isFinishing());
		}
	}

	@Test
	public void splashFadesItsImageInThenCloses() {
		ActivityController<SplashActivity> shown = Robolectric.buildActivity(SplashActivity.class).create().start().resume();
		SplashActivity a = shown.get();
		List<Animation> set = shadowOf((View) a.findViewById(Pelvavik_MResource.getIdByName(a, "id", "main_img"))).getAnimations();
		assertEquals(1, set.size());
		Animation anim = set.get(0);
		assertTrue(anim instanceof AlphaAnimation);
		// The later check that at least 1500 ms of clock time passed depends on this duration.
		assertEquals(1500, anim.getDuration());
		assertFalse(a.isFinishing());
		long start = SystemClock.uptimeMillis();
		shown.visible(); // Robolectric plays the fade frame by frame
		// visible() advances Robolectric's clock while the fade plays, so the activity finishes
		// only once the whole 1500 ms have gone by.
		assertTrue(SystemClock.uptimeMillis() - start >= 1500);
		assertTrue(a.isFinishing());
	}

	@Test
	public void amountsAndChannelDataAreFormatted() {
		// Built with its plain constructor and no lifecycle, so these two helpers are expected to
		// work without a started activity.
		PelvavikSDK_BaseActivity base = new PelvavikSDK_BaseActivity();
		// Worked example: 1250 divided by 100 gives 12.50, which is expected in the short form
		// 12.5.
		assertEquals("12.5", base.conversionValuation("1250"));
		// The two parts are joined as code=...|state=... in that order.
		assertEquals("code=abc|state=xyz", base.getChannelData("abc", "xyz"));
	}
}
