/*
 * Robolectric tests of the login flow from the game's side: a plain activity inits the SDK, sets a
 * listener and calls login(), which starts the login screen. The game listener logs every code in
 * gameCalls and keeps the info of code 3 as token, so a non-null token means a login reached the
 * game. Accounts are registered directly on the server at TestSupport.HOST, and results are read
 * from toasts, the local account and online-time databases, and started screens. setUp and
 * tearDown reset the static singletons and timer fields, since they outlive one test.
 */
package cn.pelvavik.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.provider.Settings;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import cn.pelvavik.TestSupport;
import cn.pelvavik.bean.PelvavikSDKUserInfo;
import cn.pelvavik.sdk.PelvavikSDK_inference;
import cn.pelvavik.util.Pelvavik_DBHelper;
import cn.pelvavik.util.Pelvavik_MD5Helper;
import cn.pelvavik.util.Pelvavik_MResource;
import cn.pelvavik.util.Pelvavik_OnLineDBHelper;

/** Account login, quick login, registration, saved accounts and anti-addiction, from the game's login() call. */
@RunWith(RobolectricTestRunner.class)
public class LoginJobsTest {

	private Application app;
	/**
	 * Every code the game listener received, in order.
	 */
	private final List<Integer> gameCalls = new ArrayList<Integer>();
	/**
	 * Codes sent to the base activity's static SDK listener, filled only in tests that install it.
	 */
	private final List<Integer> sdkCalls = new ArrayList<Integer>();
	/**
	 * The user info from the game's code-3 callback; stays null until a login succeeds.
	 */
	private PelvavikSDKUserInfo token;

	@Before
	public void setUp() throws Exception {
		TestSupport.resetSingletons();
		app = RuntimeEnvironment.getApplication();
		// These statics stay set from any earlier login in the same run, so each test starts them
		// cleared.
		PelvavikSDK_BaseActivity.bindidcardactivityisshow = false;
		PelvavikSDK_BaseActivity.mTimer = null;
		PelvavikSDK_BaseActivity.mTimerTask = null;
	}

	@After
	public void tearDown() {
		if (PelvavikSDK_BaseActivity.mTimer != null) {
			PelvavikSDK_BaseActivity.mTimer.cancel();
		}
		PelvavikSDK_BaseActivity.mTimer = null;
		PelvavikSDK_BaseActivity.mTimerTask = null;
	}

	@Test
	public void accountLoginGivesTokenSavesAccountAndShowsFloatingButton() throws Exception {
		String acc = register("pw1234");
		PelvavikSDK_LoginActivityNew login = openLogin();
		submit(login, acc, "pw1234");
		TestSupport.await(() -> token != null);
		assertTrue(token.getAccessToken().length() > 0);
		// After an account login the channel data carries the account name.
		assertEquals(acc, token.getChannelData());
		// A successful login saves the account locally with its plain password.
		assertEquals("pw1234", Pelvavik_DBHelper.getInstance(app).GetUser(acc)[1]);
		assertTrue(login.isFinishing());
		WindowManager wm = (WindowManager) app.getSystemService(Context.WINDOW_SERVICE);
		boolean shown = false;
		// The floating button is a view added to the window manager, so every view Robolectric
		// recorded there is searched for its logo.
		for (View v : ((ShadowWindowManagerImpl) Shadow.extract(wm)).getViews()) {
			shown |= v.findViewById(id("kysd_float_logo_right")) != null;
		}
		assertTrue("floating button added", shown);
	}

	@Test
	public void accountLoginErrorsToastAndGiveNoToken() throws Exception {
		String acc = register("pw1234");
		PelvavikSDK_LoginActivityNew login = openLogin();
		// An empty name is refused on the screen at once, so the toast is read without waiting.
		submit(login, "", "pw1234");
		assertEquals("账号或密码不能为空", ShadowToast.getTextOfLatestToast());
		submit(login, acc, "pw 1");
		assertEquals("密码格式错误", ShadowToast.getTextOfLatestToast());
		// An unknown account and a wrong password both reach the server, so their toasts are
		// awaited.
		submit(login, TestSupport.newAccount(), "pw1234");
		toast("账号不存在，请去注册！");
		submit(login, acc, "pw9999");
		toast("账号密码错误！");
		assertFalse(gameCalls.contains(3));
		assertFalse(login.isFinishing());
		// None of the failed logins is saved locally.
		assertFalse(Pelvavik_DBHelper.getInstance(app).HasUser(acc));
	}

	@Test
	public void quickLoginKeepsAGuestPerDeviceAndBoundGuestIsToldToUseAccount() throws Exception {
		// no IMEI (Android 10 on): the device's ANDROID_ID tells the devices apart
		String device = "a" + TestSupport.newAccount();
		// Each call sets ANDROID_ID before quick login; the server gives a guest per device id, so
		// a new id gets a new guest and the first id gets its guest back.
		String guest = quickLogin(device);
		Pelvavik_DBHelper db = Pelvavik_DBHelper.getInstance(app);
		assertTrue(db.HasQuickUser());
		assertEquals(guest, db.GetLastUser()[0]);
		assertTrue(guest.startsWith("guest"));
		assertNotEquals(guest, quickLogin("b" + TestSupport.newAccount()));
		assertEquals(guest, quickLogin(device));

		String acc = TestSupport.newAccount();
		// Binds the guest to a formal account directly on the server, behind the SDK's back.
		TestSupport.get("/index.php", "a", "bindaccount", "tmpUserName", guest, "account", acc, "md5Password",
				Pelvavik_MD5Helper.getMD5("pw1234"));
		// Cleared so any new callback would show; the quick login must now stop with a toast, fill
		// in the bound account's name and call back nothing.
		token = null;
		PelvavikSDK_LoginActivityNew login = openLogin();
		click(login, "xl_onekey_play");
		toast("您已绑定账号，请用账号登录");
		assertEquals(acc, field(login, "xl_login_username_et").getText().toString());
		assertNull(token);
	}

	@Test
	public void registrationCreatesAccountAndReturnsToLoginWithName() throws Exception {
		PelvavikSDK_LoginActivityNew login = openLogin();
		click(login, "xl_login_register_tv");
		// The register screen is built from the intent the login screen started.
		Activity reg = Robolectric.buildActivity(PelvavikSDK_gxRegisterActivity.class,
				next(PelvavikSDK_gxRegisterActivity.class)).setup().get();
		String acc = TestSupport.newAccount();
		fillRegister(reg, acc, "pw1234", "pw1234", "13800000000");
		TestSupport.await(() -> reg.isFinishing());
		assertTrue(TestSupport.control("op", "account", "account", acc).getBoolean("exists"));
		// Registration finishes its screen and starts the login screen again with the new name as
		// the "username" extra; the login screen shows it and leaves the password empty.
		Intent back = next(PelvavikSDK_LoginActivityNew.class);
		assertEquals(acc, back.getStringExtra("username"));
		login = Robolectric.buildActivity(PelvavikSDK_LoginActivityNew.class, back).setup().get();
		assertEquals(acc, field(login, "xl_login_username_et").getText().toString());
		assertEquals("", field(login, "xl_login_pw_et").getText().toString());
	}

	@Test
	public void registrationStopsOnMismatchedPasswordsBadPhoneAndExistingAccount() throws Exception {
		String taken = register("pw1234");
		// Built without an intent from the login screen, as no extras are needed here.
		Activity reg = Robolectric.buildActivity(PelvavikSDK_gxRegisterActivity.class).setup().get();
		String acc = TestSupport.newAccount();
		// Mismatched passwords and the bad phone number are refused on the screen, so their toasts
		// are read at once.
		fillRegister(reg, acc, "pw1234", "pw4321", "13800000000");
		assertEquals("两次密码不一样", ShadowToast.getTextOfLatestToast());
		fillRegister(reg, acc, "pw1234", "pw1234", "2380000000");
		assertEquals("手机账号格式错误", ShadowToast.getTextOfLatestToast());
		// Only the taken name reaches the server, which refuses it.
		fillRegister(reg, taken, "pw1234", "pw1234", "13800000000");
		toast("账号已存在，请用账号直接登录");
		// The fresh name was never created, since both earlier attempts stopped on the screen.
		assertFalse(TestSupport.control("op", "account", "account", acc).getBoolean("exists"));
		assertFalse(reg.isFinishing());
		assertNull(next(PelvavikSDK_LoginActivityNew.class));
	}

	@Test
	public void failedRequestsAreShownOnLoginQuickLoginAndRegistration() throws Exception {
		String acc = register("pw1234");
		PelvavikSDK_LoginActivityNew login = openLogin();
		PelvavikSDK_BaseActivity.mSDKlistener = sdkCalls::add;
		// All three request URLs point at a closed port; finally puts them back so later tests
		// reach the server.
		String loginUrl = TestSupport.setUrl(PelvavikSDK_LoginActivityNew.class, "LOGIN_URL", TestSupport.CLOSED);
		String quickUrl = TestSupport.setUrl(PelvavikSDK_LoginActivityNew.class, "QuickAuthoriza_URL", TestSupport.CLOSED);
		String regUrl = TestSupport.setUrl(PelvavikSDK_gxRegisterActivity.class, "GxRigisterSubmitURL", TestSupport.CLOSED);
		try {
			submit(login, acc, "pw1234");
			toast("登录失败");
			// Quick login shows the same text as the failed login, so the old toast is cleared or
			// the wait would pass at once.
			ShadowToast.reset();
			click(login, "xl_onekey_play");
			toast("登录失败");
			// Across both failed requests the SDK listener got exactly one call, code 7.
			assertEquals(List.of(7), sdkCalls);
			assertFalse(login.isFinishing());
			Activity reg = Robolectric.buildActivity(PelvavikSDK_gxRegisterActivity.class).setup().get();
			fillRegister(reg, TestSupport.newAccount(), "pw1234", "pw1234", "13800000000");
			toast("网络错误，请检查您的网络设置");
			assertFalse(reg.isFinishing());
		} finally {
			TestSupport.setUrl(PelvavikSDK_LoginActivityNew.class, "LOGIN_URL", loginUrl);
			TestSupport.setUrl(PelvavikSDK_LoginActivityNew.class, "QuickAuthoriza_URL", quickUrl);
			TestSupport.setUrl(PelvavikSDK_gxRegisterActivity.class, "GxRigisterSubmitURL", regUrl);
		}
		assertNull(token);
	}

	@Test
	public void savedAccountsFillLoginScreenAndListPicksOne() throws Exception {
		Pelvavik_DBHelper db = Pelvavik_DBHelper.getInstance(app);
		// Saved straight into the local DB; the 2 ms pause gives the second account a later save
		// time, so it counts as the newest.
		db.AddUser("older1", "pwOld1", 0, 0);
		Thread.sleep(2);
		db.AddUser("newer1", "pwNew1", 0, 0);
		PelvavikSDK_LoginActivityNew login = openLogin();
		EditText name = field(login, "xl_login_username_et");
		EditText pw = field(login, "xl_login_pw_et");
		// The login screen opens filled with the newest saved account and its password.
		assertEquals("newer1", name.getText().toString());
		assertEquals("pwNew1", pw.getText().toString());

		login.downListUsername(null);
		ListView list = (ListView) login.findViewById(id("username_list"));
		assertEquals(View.VISIBLE, list.getVisibility());
		assertEquals(2, list.getAdapter().getCount());
		// Position 1 holds older1, so the list puts the newest account first; picking a row fills
		// both fields and hides the list.
		View row = list.getAdapter().getView(1, null, list);
		list.performItemClick(row, 1, list.getAdapter().getItemId(1));
		assertEquals("older1", name.getText().toString());
		assertEquals("pwOld1", pw.getText().toString());
		assertEquals(View.INVISIBLE, list.getVisibility());
	}

	@Test
	public void onlineTimerCountsPerAccountWarnsAtFatigueAndRestartsOnNewDay() throws Exception {
		String acc = register("pw1234");
		submit(openLogin(), acc, "pw1234");
		TestSupport.await(() -> token != null);
		// The timer task the login scheduled; running it directly plays one tick at a time without
		// real waiting.
		Runnable tick = PelvavikSDK_BaseActivity.mTimerTask;
		assertNotNull(tick);
		// Installed after the login so only the ticks' SDK calls are recorded.
		PelvavikSDK_BaseActivity.mSDKlistener = sdkCalls::add;
		Pelvavik_OnLineDBHelper online = Pelvavik_OnLineDBHelper.getInstance(app);

		assertNull(online.GetUserOnlineinfo(acc));
		// The first tick creates the row at 0 and each later tick adds 1.
		tick.run();
		assertEquals("0", online.GetUserOnlineinfo(acc)[0]);
		tick.run();
		assertEquals("1", online.GetUserOnlineinfo(acc)[0]);

		// Seeds the count at 179: the next tick makes 180 with no screen yet, and the one after
		// makes 181 and starts the real-name screen with 180 as its "onlinetime" extra.
		online.AddUserOnline(acc, "", 179);
		tick.run();
		assertEquals("180", online.GetUserOnlineinfo(acc)[0]);
		assertNull(next(PelvavikSDK_BindIDCardActivity.class));
		tick.run();
		assertEquals("181", online.GetUserOnlineinfo(acc)[0]);
		Intent realName = next(PelvavikSDK_BindIDCardActivity.class);
		assertEquals(acc, realName.getStringExtra("username"));
		assertEquals(180, realName.getIntExtra("onlinetime", 0));

		// a row written yesterday: the day's count starts again
		SQLiteDatabase raw = SQLiteDatabase.openDatabase(app.getDatabasePath("kysd_online.db").getPath(), null,
				SQLiteDatabase.OPEN_READWRITE);
		raw.execSQL("update online_table set datetime=? where username=?",
				new Object[] { System.currentTimeMillis() - 24L * 3600 * 1000, acc });
		raw.close();
		tick.run();
		assertEquals("0", online.GetUserOnlineinfo(acc)[0]);
		// The ticks after the listener was installed sent codes 28, 29 and 28, in that order.
		assertEquals(List.of(28, 29, 28), sdkCalls);
	}

	private String register(String pw) throws Exception {
		String acc = TestSupport.newAccount();
		TestSupport.get("/index.php", "a", "register", "account", acc, "md5Password", Pelvavik_MD5Helper.getMD5(pw),
				"phonecode", "13800000000");
		return acc;
	}

	/** The game inits the SDK and calls login(); the login screen it starts. */
	private PelvavikSDK_LoginActivityNew openLogin() throws Exception {
		// A plain activity plays the game; the listener must be set before login() so the code-3
		// callback reaches token.
		Activity game = Robolectric.buildActivity(Activity.class).setup().get();
		PelvavikSDK_inference sdk = PelvavikSDK_inference.getInstance();
		sdk.init(game);
		sdk.setListener((code, info) -> {
			gameCalls.add(code);
			if (code == 3) {
				token = info;
			}
		});
		sdk.login();
		// login() only starts the screen, so it is built here from the intent it started.
		return Robolectric.buildActivity(PelvavikSDK_LoginActivityNew.class, next(PelvavikSDK_LoginActivityNew.class))
				.setup().get();
	}

	/** Quick login on a device with that ANDROID_ID and no IMEI; the guest account it got. */
	private String quickLogin(String androidId) throws Exception {
		// No IMEI under Robolectric, so ANDROID_ID is what tells devices apart; token is cleared
		// so the wait sees only this login.
		Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, androidId);
		token = null;
		click(openLogin(), "xl_onekey_play");
		TestSupport.await(() -> token != null);
		// For a quick login the channel data is the guest account's name.
		return token.getChannelData();
	}

	/** The latest started screen of that class (others started meanwhile are dropped), or null. */
	private Intent next(Class<?> cls) {
		// Walks the started queue in start order, discarding intents of other classes, and returns
		// the first intent of cls; intents after it stay queued.
		for (Intent i; (i = shadowOf(app).getNextStartedActivity()) != null;) {
			if (i.getComponent().getClassName().equals(cls.getName())) {
				return i;
			}
		}
		return null;
	}

	private void submit(Activity login, String name, String pw) {
		field(login, "xl_login_username_et").setText(name);
		field(login, "xl_login_pw_et").setText(pw);
		shadowOf(login).setCurrentFocus(field(login, "xl_login_pw_et")); // the field typed in keeps the focus
		click(login, "pelvavik_login_but");
	}

	private void fillRegister(Activity reg, String name, String pw, String pw2, String phone) {
		field(reg, "xl_usernameregister_username_et").setText(name);
		field(reg, "xl_usernameregister_pw_et").setText(pw);
		field(reg, "xl_usernameregister_pw_et2").setText(pw2);
		field(reg, "xl_register_phonenumber_et").setText(phone);
		click(reg, "xl_register_register_tv");
	}

	private void toast(String text) throws Exception {
		TestSupport.await(() -> text.equals(ShadowToast.getTextOfLatestToast()));
	}

	private int id(String name) {
		return Pelvavik_MResource.getIdByName(app, "id", name);
	}

	private EditText field(Activity a, String name) {
		return (EditText) a.findViewById(id(name));
	}

	private void click(Activity a, String name) {
		// performClick returns false when the view has no click listener, so the assert catches a
		// view that does nothing.
		assertTrue(a.findViewById(id(name)).performClick());
	}
}
