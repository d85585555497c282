/*
 * Tests the floating button the SDK adds to the WindowManager after login. The first test logs in
 * with a freshly registered account and follows the button through onPause and onResume. The
 * second adds the button directly and checks that a tap opens the user centre and a drag moves it.
 * Floating views are told apart from activity windows by the logo view inside them.
 */
package cn.pelvavik.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;

import java.util.List;
import java.util.stream.Collectors;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import cn.pelvavik.TestSupport;
import cn.pelvavik.activity.PelvavikSDK_BaseActivity;
import cn.pelvavik.activity.PelvavikSDK_LoginActivityNew;
import cn.pelvavik.activity.PelvavikSDK_UserActivity;
import cn.pelvavik.sdk.PelvavikSDK_inference;
import cn.pelvavik.util.Pelvavik_MD5Helper;
import cn.pelvavik.util.Pelvavik_MResource;

@RunWith(RobolectricTestRunner.class)
public class KysdFloatingViewTest {

	/**
	 * Application context used for the id lookups by name.
	 */
	private final Context app = RuntimeEnvironment.getApplication();

	@Before
	public void setUp() throws Exception {
		TestSupport.resetSingletons();
	}

	@After
	public void tearDown() {
		// mTimer is static, so a timer set in one test would outlive it; it is cancelled here
		// whenever it is set.
		if (PelvavikSDK_BaseActivity.mTimer != null) {
			PelvavikSDK_BaseActivity.mTimer.cancel();
		}
	}

	/** The floating views added to the WindowManager (activity windows left out). */
	private List<View> windows() {
		// The shadow lists every view added through the static mWindowManager, activity windows
		// included.
		List<View> all = ((ShadowWindowManagerImpl) shadowOf(KysdFloatingView.mWindowManager)).getViews();
		return all.stream().filter(v -> v.findViewById(id("kysd_float_logo_left")) != null).collect(Collectors.toList());
	}

	private static void touch(View v, int action, float x, float y) {
		long t = SystemClock.uptimeMillis();
		// Down time and event time are both now; the last argument is the meta state 0.
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, action, x, y, 0));
	}

	@Test
	public void loginShowsItPauseHidesAndResumeShowsAgain() throws Exception {
		String name = TestSupport.newAccount();
		// Registers the account on the test server first, sending the MD5 of the password, so the
		// login below can succeed.
		TestSupport.get("/index.php", "a", "register", "account", name, "md5Password",
				Pelvavik_MD5Helper.getMD5("pass123"), "phonecode", "13800000000");
		Activity game = Robolectric.buildActivity(Activity.class).setup().get();
		PelvavikSDK_inference sdk = PelvavikSDK_inference.getInstance();
		sdk.init(game);
		final int[] code = { 0 };
		sdk.setListener((c, info) -> code[0] = c);
		sdk.login();
		Intent i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		// a notice posted by another test may open first
		while (!i.getComponent().getClassName().equals(PelvavikSDK_LoginActivityNew.class.getName())) {
			i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		}
		PelvavikSDK_LoginActivityNew login = Robolectric.buildActivity(PelvavikSDK_LoginActivityNew.class, i).setup().get();
		((EditText) login.findViewById(id("xl_login_username_et"))).setText(name);
		EditText pw = login.findViewById(id("xl_login_pw_et"));
		pw.setText("pass123");
		shadowOf(login).setCurrentFocus(pw); // Robolectric's getCurrentFocus reads this
		assertEquals(0, windows().size());
		login.findViewById(id("pelvavik_login_but")).performClick();
		// Code 3 marks a finished login; the floating view is expected only after it.
		TestSupport.await(() -> code[0] == 3);
		assertEquals(1, windows().size());
		sdk.onPause();
		// onPause removes the floating view and onResume adds it back, so the count goes 1, 0, 1.
		assertEquals(0, windows().size());
		sdk.onResume();
		assertEquals(1, windows().size());
	}

	@Test
	public void tapOpensUserCentreAndDragMovesIt() {
		KysdFloatingView.createView(app).addKysdFloatingView();
		View v = windows().get(0);
		// Down and up at the same point count as a tap, which starts the user centre.
		touch(v, MotionEvent.ACTION_DOWN, 100, 200);
		touch(v, MotionEvent.ACTION_UP, 100, 200);
		Intent i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(PelvavikSDK_UserActivity.class.getName(), i.getComponent().getClassName());

		WindowManager.LayoutParams p = (WindowManager.LayoutParams) v.getLayoutParams();
		int x = p.x, y = p.y;
		// Worked drag: down at (300, 100) and move to (0, 400) gives dx -300 and dy +300; y is
		// expected to follow by exactly +300, while x is only checked to have changed.
		touch(v, MotionEvent.ACTION_DOWN, 300, 100);
		touch(v, MotionEvent.ACTION_MOVE, 0, 400);
		touch(v, MotionEvent.ACTION_UP, 0, 400);
		p = (WindowManager.LayoutParams) v.getLayoutParams();
		assertNotEquals(x, p.x);
		assertEquals(y + 300, p.y);
		// A drag starts no activity, and the tap's intent was already taken, so the queue is
		// empty.
		assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
	}

	private int id(String n) {
		return Pelvavik_MResource.getIdByName(app, "id", n);
	}
}
