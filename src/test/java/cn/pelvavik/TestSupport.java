package cn.pelvavik;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.time.Duration;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.URL;
import java.net.URLEncoder;
import java.util.concurrent.Callable;

import org.json.JSONObject;

/** Shared by the tests: the stand-in server, waiting on the main looper, resetting the SDK's singletons. */
public final class TestSupport {

	public static final String HOST = "https://appsdk.sdkhost.example";

	private TestSupport() {
	}

	/** Runs the main looper until cond holds (AsyncTasks and worker threads post their results there). */
	public static void await(Callable<Boolean> cond) throws Exception {
		// Gives up after 20 seconds with an AssertionError rather than hanging the whole run.
		long end = System.currentTimeMillis() + 20000;
		while (!cond.call()) {
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("timed out waiting");
			}
			// Idling runs the tasks posted to the paused main looper; the sleep gives worker
			// threads real time to finish.
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
			Thread.sleep(20);
		}
	}

	/** A GET to the stand-in; key/value pairs are URL-encoded. */
	public static String get(String path, String... kv) throws Exception {
		StringBuilder url = new StringBuilder(HOST).append(path);
		// kv is read as name/value pairs; only values are URL-encoded, and an odd count throws on
		// the last name.
		for (int i = 0; i < kv.length; i += 2) {
			url.append(i == 0 ? '?' : '&').append(kv[i]).append('=').append(URLEncoder.encode(kv[i + 1], "UTF-8"));
		}
		InputStream in = new URL(url.toString()).openStream();
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buf = new byte[4096];
		// Copies until read reports the end of the stream.
		for (int n; (n = in.read(buf)) > 0;) {
			out.write(buf, 0, n);
		}
		in.close();
		return out.toString("UTF-8");
	}

	public static JSONObject control(String... kv) throws Exception {
		return new JSONObject(get("/control", kv));
	}

	/** A closed port here: a request to it fails at once. */
	public static final String CLOSED = "https://127.0.0.1:1/?";

	/** Sets a screen's static request URL; the URL it had. */
	public static String setUrl(Class<?> cls, String name, String value) throws Exception {
		Field f = cls.getDeclaredField(name);
		f.setAccessible(true);
		// The old value is returned so the caller can put it back in a finally block.
		String old = (String) f.get(null);
		f.set(null, value);
		return old;
	}

	/** A fresh account name, so tests never meet each other's accounts on the shared stand-in. */
	public static String newAccount() {
		// Base 36 of a value below 10^11 is at most 8 characters, so names stay short after the
		// leading "u".
		return "u" + Long.toString(System.nanoTime() % 100000000000L, 36);
	}

	/** Clears the static singletons that outlive one test's application. */
	public static void resetSingletons() throws Exception {
		clear("cn.pelvavik.util.Pelvavik_DBHelper", "instance");
		clear("cn.pelvavik.util.Pelvavik_OnLineDBHelper", "instance");
		clear("cn.pelvavik.view.KysdFloatingView", "instance");
		clear("cn.pelvavik.view.KysdFloatingView", "isMemoryAdded");
		clear("cn.pelvavik.sdk.PelvavikSDK_inference", "instance");
	}

	private static void clear(String cls, String field) throws Exception {
		Field f = Class.forName(cls).getDeclaredField(field);
		f.setAccessible(true);
		// Boolean fields get false and any other field null, so only boolean and reference fields
		// can be cleared here.
		f.set(null, f.getType() == boolean.class ? Boolean.FALSE : null);
	}
}
