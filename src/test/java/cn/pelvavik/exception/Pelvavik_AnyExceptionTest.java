/*
 * Checks that the application class installs the SDK exception handler as the default handler. It
 * also checks that the handler reports a crash to the test server and passes the same throwable on
 * to whatever handler was the default when init was called.
 */
package cn.pelvavik.exception;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import cn.pelvavik.TestSupport;
import cn.pelvavik.application.PelvavikExecptionApplication;

@RunWith(RobolectricTestRunner.class)
public class Pelvavik_AnyExceptionTest {

	@Test
	public void uncaughtExceptionIsReportedAndHandedOn() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		assertTrue(app instanceof PelvavikExecptionApplication);
		Thread.UncaughtExceptionHandler installed = Thread.getDefaultUncaughtExceptionHandler();
		assertSame(Pelvavik_AnyException.getInstance(), installed);
		final List<Throwable> handedOn = new ArrayList<Throwable>();
		// The recording handler replaces the default before init, so init is expected to take it
		// as the next handler in line.
		Thread.setDefaultUncaughtExceptionHandler((t, e) -> handedOn.add(e));
		try {
			Pelvavik_AnyException.getInstance().init(app);
			// nanoTime makes the message unique, so the server log check cannot match a crash
			// reported earlier.
			String marker = "boom" + System.nanoTime();
			RuntimeException ex = new IllegalStateException(marker);
			// Calls the current default handler directly, which after init is expected to be the
			// SDK one again.
			Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), ex);
			assertEquals(1, handedOn.size());
			assertSame(ex, handedOn.get(0));
			String log = TestSupport.get("/control", "op", "log", "a", "exception");
			assertTrue(log, log.contains("IllegalStateException: " + marker));
		} finally {
			// Restored in finally so the recording lambda does not stay the default handler for
			// later tests.
			Thread.setDefaultUncaughtExceptionHandler(installed);
		}
	}
}
