/*
 * Drives the Pelvavik SDK the way a game would, printing which activity login, pay, logout and
 * exit each start. It then initialises ZenvoZaSDK and starts one order, printing each event the
 * SDK reports. It asserts nothing, so its result is the console output.
 */
package example;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;

import java.time.Duration;

import cn.pelvavik.anyinterface.PelvavikNewSDKListener;
import cn.pelvavik.bean.PelvavikSDKUserInfo;
import cn.pelvavik.sdk.PelvavikSDK_inference;

import com.zenvoza.usdk.api.IEventHandler;
import com.zenvoza.usdk.api.PayParams;
import com.zenvoza.usdk.api.ZenvoZaSDK;
import com.zenvoza.usdk.core.PayHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;

/**
 * The game's part, run under Robolectric against the stand-in: mvn -B test -Dtest=ExampleGame
 */
@RunWith(RobolectricTestRunner.class)
public class ExampleGame {

	@Test
	public void play() throws Exception {
		Activity game = Robolectric.buildActivity(Activity.class).setup().get();
		PelvavikSDK_inference sdk = PelvavikSDK_inference.getInstance();
		sdk.init(game);
		sdk.setListener(new PelvavikNewSDKListener() {
			@Override
			public void onCallBack(int code, PelvavikSDKUserInfo info) {
				System.out.println("callback " + code + (info == null ? "" : " token=" + info.getAccessToken()));
			}
		});
		// Runs the main looper for 1.5 seconds of wall time, so that init work posted to it can
		// finish before login.
		idle(1500);

		sdk.login();
		screen("login()");
		sdk.pay("game-order-1", "player1", "6", "p1", "gold", "60 gold", "s1", "r1", "hero", "0", "1", "0", game);
		screen("pay(...)");
		sdk.logout();
		screen("logout()");
		sdk.exit();
		screen("exit()");

		ZenvoZaSDK.init(game, 1001, null, new IEventHandler() {
			@Override
			public void handleEvent(int eventCode, Bundle data) {
				System.out.println("zenvoza event " + eventCode + " " + data);
			}
		});
		ZenvoZaSDK.setCurrentUser("player1");
		PayHelper.getInstance().startPay(game, new PayParams("zv-order-1", 6, "s1", "r1", "", ""));
		// No event is awaited; five seconds of looping gives the server round trip and any handler
		// output time to appear.
		idle(5000);
	}

	private static void screen(String call) throws Exception {
		ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
		// Waits up to ten seconds for the call to start an activity, running the main looper
		// between checks so that work queued on it can start one.
		long end = System.currentTimeMillis() + 10000;
		Intent intent;
		while ((intent = app.getNextStartedActivity()) == null && System.currentTimeMillis() < end) {
			idle(50);
		}
		System.out.println(call + " opened " + (intent == null ? "nothing" : intent.getComponent().getShortClassName()));
	}

	private static void idle(long millis) throws Exception {
		long end = System.currentTimeMillis() + millis;
		do {
			// Each pass advances the main looper's clock by 20 ms and sleeps 20 ms of real time so
			// background threads can post their results. The do-while makes even a zero wait run
			// one pass.
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
			Thread.sleep(20);
		} while (System.currentTimeMillis() < end);
	}
}
