/*
 * Robolectric tests for the account screens reached from the user centre and the login screen:
 * binding a guest, changing and recovering a password, real-name verification, customer service
 * and points. Most tests register a fresh account directly on the server at TestSupport.HOST, log
 * in through the real login screen, then build each screen and check view texts, the latest toast,
 * the local account database and the account record read back through the server's /control
 * endpoint. Screens started by a click are taken from Robolectric's started-activity queue and
 * built from that intent, so extras pass along as on a device. View ids are resolved by name at
 * run time through Pelvavik_MResource.
 */
package cn.pelvavik.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import cn.pelvavik.TestSupport;
import cn.pelvavik.util.Pelvavik_DBHelper;
import cn.pelvavik.util.Pelvavik_MD5Helper;
import cn.pelvavik.util.Pelvavik_MResource;

@RunWith(RobolectricTestRunner.class)
public class AccountScreensTest {

	/**
	 * Toast the user centre shows when a guest opens a screen that needs a formal account;
	 * guestBindsANewFormalAccount expects it for both real-name verification and password change.
	 */
	private static final String GUEST_TOAST = "您是游客登录，请先绑定账号！";
	/**
	 * JUnit makes a new instance for each test, so this is read again for every test's
	 * application.
	 */
	private final Application app = RuntimeEnvironment.getApplication();

	@Before
	public void setUp() throws Exception {
		// The DB helpers, floating view and SDK instance are static singletons; without this reset
		// a test would reuse the ones built on an earlier test's application.
		TestSupport.resetSingletons();
		// Both listeners discard every callback; these tests judge results by screens, toasts and
		// stored data.
		PelvavikSDK_LoginActivityNew.setleyou_ResponseDataToLoginCheckidcard((code, type) -> { });
		PelvavikSDK_BaseActivity.mSDKlistener = state -> { };
	}

	@After
	public void tearDown() {
		// A login can leave the static timer running, and cancelling it keeps its ticks out of
		// later tests.
		if (PelvavikSDK_BaseActivity.mTimer != null) {
			PelvavikSDK_BaseActivity.mTimer.cancel();
		}
	}

	@Test
	public void userCentreShowsTheAccountAndOpensItsScreens() throws Exception {
		// All helper-registered accounts share the password pass123; only the phone number
		// differs.
		String name = register("13800000000");
		// The server's points for this account; the user centre shows them as its coin text, hence
		// "37" below.
		TestSupport.control("op", "points", "account", name, "value", "37");
		// The user centre reads the account that is logged in, so the login has to come first.
		login(name, "pass123");
		PelvavikSDK_UserActivity uc = build(PelvavikSDK_UserActivity.class, new Intent());
		assertEquals(name, text(uc, "xl_user_userid_tv"));
		assertEquals("37", text(uc, "xl_user_coin_tv"));
		// A registered account is formal, not a guest, so it shows as bound; real-name status
		// starts unverified.
		assertEquals("已绑定", text(uc, "xl_useractivity_bind_tv"));
		assertEquals("未认证", text(uc, "xl_useractivity_authentication_tv"));

		// Each click must start exactly the named screen, and next() checks them in the order they
		// were started.
		click(uc, "xl_user_topay");
		next(PelvavikSDK_jifenActivity.class);
		click(uc, "xl_useractivity_userservice_tv");
		next(PelvavikSDK_UserServiceActivity.class);
		click(uc, "xl_useractivity_changepw_tv");
		next(PelvavikSDK_notifipwd_activity.class);
		click(uc, "xl_useractivity_bind_ll");
		// For a formal account the bind row starts no screen, only a toast.
		assertEquals("非游客账号，无需绑定", ShadowToast.getTextOfLatestToast());
		// Called directly with a null view, as the layout's click handler would be.
		uc.quite_yes_click(null);
		next(PelvavikSDK_Exit_Activity.class);
		click(uc, "xl_useractivity_authentication_rl");
		// The real-name screen needs the account name, passed as the "username" extra.
		assertEquals(name, next(PelvavikSDK_BindIDCardActivity.class).getStringExtra("username"));
	}

	@Test
	public void guestBindsANewFormalAccount() throws Exception {
		// A new device id makes quick login create a new guest instead of reusing one from another
		// test.
		String device = TestSupport.newAccount();
		shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setDeviceId(device);
		PelvavikSDK_LoginActivityNew login = build(PelvavikSDK_LoginActivityNew.class, new Intent());
		click(login, "xl_onekey_play");
		// Quick login ends when the login screen finishes; the guest name it saved is then the
		// last user in the local DB.
		TestSupport.await(login::isFinishing);
		String guest = db().GetLastUser()[0];
		PelvavikSDK_UserActivity uc = build(PelvavikSDK_UserActivity.class, new Intent());
		assertEquals("未绑定", text(uc, "xl_useractivity_bind_tv"));
		click(uc, "xl_useractivity_authentication_rl");
		assertEquals(GUEST_TOAST, ShadowToast.getTextOfLatestToast());
		click(uc, "xl_useractivity_changepw_tv");
		assertEquals(GUEST_TOAST, ShadowToast.getTextOfLatestToast());
		click(uc, "xl_useractivity_bind_ll");
		// Building the bind screen from the started intent keeps whatever extras the user centre
		// put in it.
		PelvavikSDK_BangDActivity bind = build(PelvavikSDK_BangDActivity.class, next(PelvavikSDK_BangDActivity.class));

		// An account registered on the server under a fresh name gives a name the bind screen must
		// refuse.
		String taken = register("13800000000");
		fill(bind, "pelvavik_BangUserName_et", taken);
		fill(bind, "pelvavik_BangPassWord_et", "pass123");
		click(bind, "submit_but");
		awaitToast("账号已存在");
		// The password field still holds pass123 from the refused attempt, so only the name is
		// changed.
		String name = TestSupport.newAccount();
		fill(bind, "pelvavik_BangUserName_et", name);
		click(bind, "submit_but");
		TestSupport.await(bind::isFinishing);
		// After binding the local guest row is gone and the new account is stored with its plain
		// password and two "0" fields.
		assertFalse(db().HasQuickUser());
		assertArrayEquals(new String[] { name, "pass123", "0", "0" }, db().GetUser(name));
		JSONObject acc = TestSupport.control("op", "account", "account", name);
		assertEquals(0, acc.getInt("guest"));
		// The server keeps the MD5 of the password, not the password itself.
		assertEquals(Pelvavik_MD5Helper.getMD5("pass123"), acc.getString("md5Password"));
		// The guest account no longer exists on the server once it is bound to the new name.
		assertFalse(TestSupport.control("op", "account", "account", guest).getBoolean("exists"));
		assertEquals("已绑定", text(build(PelvavikSDK_UserActivity.class, new Intent()), "xl_useractivity_bind_tv"));
	}

	@Test
	public void changePasswordChecksFieldsAndOldPassword() throws Exception {
		String name = register("13800000000");
		login(name, "pass123");
		PelvavikSDK_notifipwd_activity pw = build(PelvavikSDK_notifipwd_activity.class, new Intent());
		// With all fields empty the screen refuses before any request.
		click(pw, "xl_changepw_activity_change_tv");
		assertEquals("输入信息不能为空", ShadowToast.getTextOfLatestToast());
		fill(pw, "xl_changepw_activity_oldpw_et", "pass123");
		// "bad pw!" holds a space and a "!", which fail the format check even though both copies
		// match.
		fill(pw, "xl_changepw_activity_pw1_et", "bad pw!");
		fill(pw, "xl_changepw_activity_pw2_et", "bad pw!");
		click(pw, "xl_changepw_activity_change_tv");
		assertEquals("密码格式错误", ShadowToast.getTextOfLatestToast());
		// Two well-formed but different new passwords reach the match check.
		fill(pw, "xl_changepw_activity_pw1_et", "newpass9");
		fill(pw, "xl_changepw_activity_pw2_et", "newpass8");
		click(pw, "xl_changepw_activity_change_tv");
		assertEquals("两次密码不一样", ShadowToast.getTextOfLatestToast());
		// A wrong old password passes every local check; the server refuses it, so the toast
		// arrives later and must be awaited.
		fill(pw, "xl_changepw_activity_oldpw_et", "wrong99");
		fill(pw, "xl_changepw_activity_pw1_et", "newpass9");
		fill(pw, "xl_changepw_activity_pw2_et", "newpass9");
		click(pw, "xl_changepw_activity_change_tv");
		awaitToast("修改失败");
		// Only the old password changes; both new-password fields still hold newpass9.
		fill(pw, "xl_changepw_activity_oldpw_et", "pass123");
		click(pw, "xl_changepw_activity_change_tv");
		TestSupport.await(pw::isFinishing);
		assertEquals("修改成功", ShadowToast.getTextOfLatestToast());
		// On success the new password is saved in plain text locally, and the server accepts it
		// (status 1) and refuses the old one (status 0).
		assertEquals("newpass9", db().GetUser(name)[1]);
		assertEquals(1, rawLogin(name, "newpass9"));
		assertEquals(0, rawLogin(name, "pass123"));
	}

	@Test
	public void findPasswordFromTheLoginScreen() throws Exception {
		String name = register("13912345678");
		PelvavikSDK_LoginActivityNew login = build(PelvavikSDK_LoginActivityNew.class, new Intent());
		// Called directly with a null view, like a layout click handler.
		login.Pelvavik_zhaohui(null);
		PelvavikSDK_findPassActivity find = build(PelvavikSDK_findPassActivity.class, next(PelvavikSDK_findPassActivity.class));
		fill(find, "findpwdusername", name);
		// The account was registered with 13912345678, so this other number must be refused by the
		// server.
		fill(find, "findpwduseremail", "13800000000");
		click(find, "sendBut");
		awaitToast("手机号与绑定的手机号不一致");
		fill(find, "findpwduseremail", "13912345678");
		click(find, "sendBut");
		TestSupport.await(find::isFinishing);
		// A matching phone finishes the find screen and starts the new-password screen with the
		// account name as the "name" extra.
		Intent i = next(PelvavikSDK_NewPasswordActivity.class);
		assertEquals(name, i.getStringExtra("name"));
		PelvavikSDK_NewPasswordActivity np = build(PelvavikSDK_NewPasswordActivity.class, i);
		fill(np, "newPwd_et", "found123");
		// The new-password screen sets the password for the name in its intent, both locally and
		// on the server.
		np.pelvavik_createpwd_click(null);
		TestSupport.await(np::isFinishing);
		assertEquals("found123", db().GetUser(name)[1]);
		assertEquals(1, rawLogin(name, "found123"));
	}

	@Test
	public void passwordScreensShowAFailedRequest() throws Exception {
		String name = register("13800000000");
		login(name, "pass123");
		// Both request URLs point at a closed port so each request fails at once; the old values
		// come back in finally so a failed assertion cannot leave them changed for other tests.
		String changeUrl = TestSupport.setUrl(PelvavikSDK_notifipwd_activity.class, "SUBMITNEWPWDURL", TestSupport.CLOSED);
		String newUrl = TestSupport.setUrl(PelvavikSDK_NewPasswordActivity.class, "RETRIEVEPWD_URL", TestSupport.CLOSED);
		try {
			PelvavikSDK_notifipwd_activity pw = build(PelvavikSDK_notifipwd_activity.class, new Intent());
			fill(pw, "xl_changepw_activity_oldpw_et", "pass123");
			fill(pw, "xl_changepw_activity_pw1_et", "newpass9");
			fill(pw, "xl_changepw_activity_pw2_et", "newpass9");
			click(pw, "xl_changepw_activity_change_tv");
			// A failed request on the change screen shows the same toast as a wrong old password,
			// and the screen stays open.
			awaitToast("修改失败");
			assertFalse(pw.isFinishing());
			PelvavikSDK_NewPasswordActivity np = build(PelvavikSDK_NewPasswordActivity.class,
					new Intent().putExtra("name", name));
			fill(np, "newPwd_et", "found123");
			np.pelvavik_createpwd_click(null);
			// The new-password screen shows a network toast instead and also stays open.
			awaitToast("请检查网络设置");
			assertFalse(np.isFinishing());
		} finally {
			TestSupport.setUrl(PelvavikSDK_notifipwd_activity.class, "SUBMITNEWPWDURL", changeUrl);
			TestSupport.setUrl(PelvavikSDK_NewPasswordActivity.class, "RETRIEVEPWD_URL", newUrl);
		}
		// Neither failure changed the stored password, locally or on the server.
		assertEquals("pass123", db().GetUser(name)[1]);
		assertEquals(1, rawLogin(name, "pass123"));
	}

	@Test
	public void realNameVerificationRefusesABadIdAndMarksTheAccountVerified() throws Exception {
		String name = register("13800000000");
		login(name, "pass123");
		PelvavikSDK_UserActivity uc = build(PelvavikSDK_UserActivity.class, new Intent());
		click(uc, "xl_useractivity_authentication_rl");
		PelvavikSDK_BindIDCardActivity id = build(PelvavikSDK_BindIDCardActivity.class, next(PelvavikSDK_BindIDCardActivity.class));
		fill(id, "et_bind_idcard_name", "张三");
		// A 14-character ID number is refused with the name/ID error toast; the toast is awaited,
		// so the result may come back later.
		fill(id, "et_bind_idcard_number", "11010119900307");
		click(id, "iv_sunmit");
		awaitToast("姓名或身份证号错误");
		// The test expects the static m_nauth to read 1 after the refusal.
		assertEquals(1, PelvavikSDK_BaseActivity.m_nauth);
		// An 18-character number ending in X is accepted, the screen finishes and the server marks
		// the account verified (realname 1).
		fill(id, "et_bind_idcard_number", "11010119900307123X");
		click(id, "iv_sunmit");
		TestSupport.await(id::isFinishing);
		assertEquals(1, TestSupport.control("op", "account", "account", name).getInt("realname"));
		// A newly built user centre reads the updated status; the row then only toasts instead of
		// opening the screen again.
		uc = build(PelvavikSDK_UserActivity.class, new Intent());
		assertEquals("已认证", text(uc, "xl_useractivity_authentication_tv"));
		click(uc, "xl_useractivity_authentication_rl");
		assertEquals("您已进行实名认证，无需再次认证！", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void customerServiceAndPointsScreens() throws Exception {
		// The service screen reads these static contact values when built, so they must be set
		// before build().
		PelvavikSDK_BaseActivity.m_cusQQ = "800012345";
		PelvavikSDK_BaseActivity.m_cusTel = "4006001234";
		Activity s = build(PelvavikSDK_UserServiceActivity.class, new Intent());
		assertEquals("客服QQ：800012345", text(s, "xl_userserver_qq1"));
		assertEquals("客服热线：4006001234", text(s, "xl_userserver_phone"));
		// A hotline of "0" hides the phone row altogether.
		PelvavikSDK_BaseActivity.m_cusTel = "0";
		s = build(PelvavikSDK_UserServiceActivity.class, new Intent());
		assertEquals(View.GONE, s.findViewById(id("xl_userserver_phone")).getVisibility());

		// The forgot-password link on the login screen opens the contact-service screen, not
		// password recovery.
		click(build(PelvavikSDK_LoginActivityNew.class, new Intent()), "xl_login_forgetpw_tv");
		s = build(PelvavikSDK_tellserviceActivity.class, next(PelvavikSDK_tellserviceActivity.class));
		assertTrue(text(s, "xl_forget_pw_info").startsWith("请联系客服QQ"));

		s = build(PelvavikSDK_jifenActivity.class, new Intent());
		assertTrue(text(s, "xl_jifen_info_tv").contains("1积分=1元"));
		click(s, "xl_jifen_activity_queding_tv");
		assertTrue(s.isFinishing());
	}

	// --- helpers ---

	private String register(String phone) throws Exception {
		// Registers straight through the server's index.php, skipping the register screen; the
		// server gets the MD5 of pass123.
		String name = TestSupport.newAccount();
		TestSupport.get("/index.php", "a", "register", "account", name, "md5Password",
				Pelvavik_MD5Helper.getMD5("pass123"), "phonecode", phone);
		return name;
	}

	/** Logs in through the login screen, as a player does. */
	private void login(String name, String pw) throws Exception {
		PelvavikSDK_LoginActivityNew login = build(PelvavikSDK_LoginActivityNew.class, new Intent());
		fill(login, "xl_login_username_et", name);
		fill(login, "xl_login_pw_et", pw);
		// The password field is given focus before the click, matching what a player who just
		// typed there would leave.
		shadowOf(login).setCurrentFocus(login.findViewById(id("xl_login_pw_et")));
		click(login, "pelvavik_login_but");
		TestSupport.await(login::isFinishing);
	}

	/**
	 * Logs in straight through the server's login_ordin; tests read status 1 as accepted and 0 as
	 * refused.
	 */
	private static int rawLogin(String name, String pw) throws Exception {
		return new JSONObject(TestSupport.get("/index.php", "a", "login_ordin", "account", name, "md5Password",
				Pelvavik_MD5Helper.getMD5(pw))).getInt("status");
	}

	private static void awaitToast(String text) throws Exception {
		// Network results come back on the main looper later, so this polls the latest toast until
		// its text matches, or fails after TestSupport.await's time limit.
		TestSupport.await(() -> text.equals(ShadowToast.getTextOfLatestToast()));
	}

	private <T extends Activity> T build(Class<T> cls, Intent i) {
		// setClass points either a new Intent or one taken from the started queue at cls; setup()
		// takes the activity through create, start and resume.
		return Robolectric.buildActivity(cls, i.setClass(app, cls)).setup().get();
	}

	/** The next started screen, which must be cls. */
	private Intent next(Class<?> cls) {
		// Pops the oldest started activity; if none was started this is null and the next line
		// fails the test.
		Intent i = shadowOf(app).getNextStartedActivity();
		assertEquals(cls.getName(), i.getComponent().getClassName());
		return i;
	}

	private Pelvavik_DBHelper db() {
		return Pelvavik_DBHelper.getInstance(app);
	}

	private int id(String name) {
		// The SDK's layouts are looked up by name, so view ids are resolved the same way.
		return Pelvavik_MResource.getIdByName(app, "id", name);
	}

	private String text(Activity a, String name) {
		return ((TextView) a.findViewById(id(name))).getText().toString();
	}

	private void fill(Activity a, String name, String value) {
		((EditText) a.findViewById(id(name))).setText(value);
	}

	private void click(Activity a, String name) {
		// performClick runs the view's click listener at once on the test thread.
		a.findViewById(id(name)).performClick();
	}
}
