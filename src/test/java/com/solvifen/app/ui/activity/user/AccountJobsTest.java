/*
 * Runs the account screens: registering from the welcome screen, logging in, resetting and
 * changing the password, editing the nickname, avatar and profile, the update check and logging
 * out. Verification codes are read with BackendServer.lastCode. The login state is checked in
 * UserSharePrefer through PREF. Screens opened from another screen get the intent that screen
 * started, by way of next, so extras such as the phone number carry over. Each step taps a view
 * and waits for the toast it should lead to.
 */
package com.solvifen.app.ui.activity.user;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.widget.EditText;
import android.widget.TextView;

import com.solvifen.app.BackendTest;
import com.solvifen.app.R;
import com.solvifen.app.share.UserSharePrefer;
import com.solvifen.app.ui.activity.MainActivity;
import com.solvifen.app.ui.activity.WelcomeActivity;
import com.solvifen.app.ui.activity.personal.MyVipWanShan;
import com.solvifen.app.ui.activity.personal.PersonalCenterActivity;
import com.solvifen.app.ui.activity.personal.PersonalSettingActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;

import backend.BackendServer;

/** The account jobs (register, log in, reset and change the password, profile, update check, log out) against the server. */
public class AccountJobsTest extends BackendTest {
	private static final String U1 = "13800000001", U2 = "13800000002";
	/**
	 * Shared by all tests; it shows whether a user is logged in, which uid, and the stored head
	 * URL.
	 */
	private static final UserSharePrefer PREF = UserSharePrefer.getInstance();

	/** Taps a view and waits for the toast it leads to. */
	private static void click(Activity a, int id, int toastRes) {
		a.findViewById(id).performClick();
		waitForToast(a, toastRes);
	}

	/** The view of the latest dialog that reads text ("" finds MyDialog's input). */
	private static TextView inDialog(String text) {
		return findText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), text);
	}

	private static <T extends Activity> T next(Activity from, Class<T> screen) {
		// started checks that from started this screen and returns that intent, so the new
		// activity gets the same extras.
		return open(screen, started(from, screen));
	}

	@Test
	public void registerFromWelcomeLogsInAndOpensMain() {
		WelcomeActivity welcome = open(WelcomeActivity.class);
		// A number one digit short is refused before any request, and an already registered number
		// gives phone_over. Only a new number gets a code.
		type(welcome, R.id.welcome_et, "1390000000");
		click(welcome, R.id.welcome_send_code, R.string.error_phone);
		type(welcome, R.id.welcome_et, U1);
		click(welcome, R.id.welcome_send_code, R.string.phone_over);
		type(welcome, R.id.welcome_et, "13900000009");
		click(welcome, R.id.welcome_send_code, R.string.send_code_success);
		// The phone number reaches RegisterActivity through the intent, so it is already filled
		// in.
		RegisterActivity reg = next(welcome, RegisterActivity.class);
		assertEquals("13900000009", ((TextView) reg.findViewById(R.id.register_phone)).getText().toString());

		type(reg, R.id.register_input_pwd, "abc123");
		type(reg, R.id.register_input_pwd2, "abc124");
		// Mismatched passwords are refused first, then a wrong code. The code sent earlier to this
		// number is fetched from the server.
		click(reg, R.id.register_submit, R.string.error_pwd_again);
		type(reg, R.id.register_input_pwd2, "abc123");
		type(reg, R.id.register_input_code, "x");
		click(reg, R.id.register_submit, R.string.error_code);
		type(reg, R.id.register_input_code, BackendServer.lastCode("13900000009"));
		click(reg, R.id.register_submit, R.string.regist_success);
		// Registering also logs the user in, stores a uid, closes the form and opens MainActivity.
		assertTrue(PREF.getIs_Login());
		assertFalse(PREF.getUid().isEmpty());
		assertTrue(reg.isFinishing());
		assertEquals(MainActivity.class.getName(), shadowOf(reg).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void loginChecksFieldsAndPassword() {
		LoginActivity login = open(LoginActivity.class);
		// Each empty field gets its own toast, phone first. A wrong password leaves the user
		// logged out.
		click(login, R.id.login_submit, R.string.error_input_phone);
		type(login, R.id.login_phone, U2);
		click(login, R.id.login_submit, R.string.error_pwd);
		type(login, R.id.login_pwd, "wrong");
		click(login, R.id.login_submit, R.string.login_defeat);
		assertFalse(PREF.getIs_Login());
		type(login, R.id.login_pwd, "123456");
		click(login, R.id.login_submit, R.string.login_success);
		assertTrue(PREF.getIs_Login());
		// U2 logs in as uid 2.
		assertEquals("2", PREF.getUid());
		assertEquals(MainActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void forgottenPasswordIsResetByCode() {
		LoginActivity login = open(LoginActivity.class);
		login.findViewById(R.id.login_forget_pwd).performClick();
		FindpwdActivity find = next(login, FindpwdActivity.class);
		// An empty form is refused with the password error. Here a number that is not registered
		// gives phone_over, and a code is sent only to U2.
		click(find, R.id.findpwd_submit, R.string.error_pwd);
		type(find, R.id.findpwd_input_phone, "13900000009");
		click(find, R.id.findpwd_send_code, R.string.phone_over);
		type(find, R.id.findpwd_input_phone, U2);
		click(find, R.id.findpwd_send_code, R.string.send_code_success);
		type(find, R.id.findpwd_input_pwd, "newpw1");
		type(find, R.id.findpwd_input_pwd2, "newpw1");
		type(find, R.id.findpwd_input_code, "x");
		click(find, R.id.findpwd_submit, R.string.error_code);
		type(find, R.id.findpwd_input_code, BackendServer.lastCode(U2));
		click(find, R.id.findpwd_submit, R.string.change_success);
		assertTrue(find.isFinishing());
		// Signing in with the new password shows that the reset was stored.
		signIn(U2, "newpw1");
	}

	@Test
	public void passwordIsChangedFromSettings() {
		signIn(U2, "123456");
		PersonalSettingActivity setting = open(PersonalSettingActivity.class);
		setting.findViewById(R.id.personal_setting_3).performClick();
		ChangepwdActivity change = next(setting, ChangepwdActivity.class);
		type(change, R.id.changepwd_old_pwd, "bad");
		type(change, R.id.changepwd_new_pwd, "pw2222");
		type(change, R.id.changepwd_new_pwd2, "pw2222");
		change.findViewById(R.id.changepwd_submit).performClick();
		// The wrong old password is answered by the server with a literal toast text, and the
		// screen stays open.
		waitFor(() -> "原密码错误".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(change.isFinishing());
		type(change, R.id.changepwd_old_pwd, "123456");
		click(change, R.id.changepwd_submit, R.string.change_success);
		assertTrue(change.isFinishing());
		// The stored login is cleared so that U2 can sign in again, this time with the new
		// password.
		PREF.setIs_Login(false);
		signIn(U2, "pw2222");
	}

	@Test
	public void nicknameAndAvatarFeedThePersonalCentre() throws Exception {
		signIn(U2, "123456");
		PersonalSettingActivity setting = open(PersonalSettingActivity.class);
		TextView nick = setting.findViewById(R.id.personal_setting_nickname);
		// The dialog's input is the view whose text is empty. Confirming shows the change toast
		// and updates the label in place.
		waitFor(() -> "李四".equals(nick.getText().toString()));
		setting.findViewById(R.id.personal_setting_2).performClick();
		((EditText) inDialog("")).setText("王五");
		inDialog("确认").performClick();
		waitForToast(setting, R.string.change_success);
		assertEquals("王五", nick.getText().toString());

		// The written bytes must come back unchanged from the URL stored as the head URL, so the
		// upload keeps the file as it was sent.
		File png = File.createTempFile("head", ".png");
		byte[] bytes = { (byte) 0x89, 'P', 'N', 'G', 13, 10, 26, 10, 0, 0, 0, 13, 'I', 'H', 'D', 'R', 0, 0, 0, 4, 0, 0, 0, 4 };
		Files.write(png.toPath(), bytes);
		setting.findViewById(R.id.personal_setting_1).performClick();
		inDialog("相册").performClick();
		Intent pick = shadowOf(setting).getNextStartedActivity();
		// The album choice starts a picker, and its result, with imgPath, triggers the upload.
		shadowOf(setting).receiveResult(pick, Activity.RESULT_OK, new Intent().putExtra("imgPath", png.getPath()));
		waitForToast(setting, R.string.img_submit_success);
		String url = PREF.getHead_Url();
		try (InputStream in = new URL(url).openStream()) {
			assertArrayEquals(bytes, in.readAllBytes());
		}

		// The centre shows the new nickname and labels the phone of the signed-in account.
		PersonalCenterActivity centre = open(PersonalCenterActivity.class);
		TextView name = centre.findViewById(R.id.personal_center_name);
		waitFor(() -> "王五".equals(name.getText().toString()));
		assertEquals("电话：13800000002", ((TextView) centre.findViewById(R.id.personal_center_phone)).getText().toString());
	}

	@Test
	public void profileIsCompletedInMyVipWanShan() {
		signIn(U2, "123456");
		PersonalSettingActivity setting = open(PersonalSettingActivity.class);
		setting.findViewById(R.id.personal_setting_ziliao).performClick();
		MyVipWanShan form = next(setting, MyVipWanShan.class);
		EditText phone = form.findViewById(R.id.wanshan_phone);
		// The form is prefilled with the user's phone once the profile arrives. A submit with the
		// other fields empty is refused.
		waitFor(() -> U2.equals(phone.getText().toString()));
		click(form, R.id.wanshan_submit, R.string.error_input_empty);
		int[] ids = { R.id.wanshan_qq, R.id.wanshan_industry, R.id.wanshan_place, R.id.wanshan_email, R.id.wanshan_job, R.id.wanshan_company };
		// Each field gets v plus its own id, so every value is distinct and the job field's value
		// can be recognised later.
		for (int id : ids)
			type(form, id, "v" + id);
		click(form, R.id.wanshan_submit, R.string.submit_success);
		assertTrue(form.isFinishing());
		PersonalCenterActivity centre = open(PersonalCenterActivity.class);
		TextView job = centre.findViewById(R.id.personal_center_job);
		// The centre's job line shows the job entered here, in the vip_job format.
		waitFor(() -> job.getText().toString().equals(centre.getString(R.string.vip_job, "v" + R.id.wanshan_job)));
	}

	@Test
	public void updateCheckComparesVersionNameAndOpensTheLinkInABrowser() {
		signIn(U1, "123456");
		PersonalSettingActivity setting = open(PersonalSettingActivity.class);
		setting.findViewById(R.id.personal_setting_about).performClick();
		// With the app's own version name, the check finds no update.
		waitFor(() -> "当前为最新版本".equals(ShadowToast.getTextOfLatestToast()));

		// This device has no stock browser, only another app that views web links.
		shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
		ComponentName browser = new ComponentName("org.example.browser", "org.example.browser.Browser");
		IntentFilter web = new IntentFilter(Intent.ACTION_VIEW);
		web.addCategory(Intent.CATEGORY_BROWSABLE);
		web.addCategory(Intent.CATEGORY_DEFAULT);
		web.addDataScheme("http");
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addActivityIfNotPresent(browser);
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addIntentFilterForActivity(browser, web);
		// Setting the version name to 0.9 makes the same check offer an update. The update button
		// opens the download link in a view intent.
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
				.getInternalMutablePackageInfo(RuntimeEnvironment.getApplication().getPackageName()).versionName = "0.9";
		String link = "http://www.app-server.example:8080/financial/static/app/index.html";
		PersonalSettingActivity older = open(PersonalSettingActivity.class);
		older.findViewById(R.id.personal_setting_about).performClick();
		waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
		inDialog("立即更新").performClick();
		assertEquals(link, shadowOf(older).getNextStartedActivity().getDataString());

		MainActivity main = open(MainActivity.class);
		// MainActivity runs the same check when it opens and shows the same dialog with its update
		// question.
		waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
				&& inDialog("发现新版本！是否更新？") != null);
		inDialog("立即更新").performClick();
		assertEquals(link, shadowOf(main).getNextStartedActivity().getDataString());
	}

	@Test
	public void logoutClearsUserAndClosesScreens() {
		signIn(U1, "123456");
		MainActivity main = open(MainActivity.class);
		PersonalCenterActivity centre = open(PersonalCenterActivity.class);
		// Logging out clears the login flag and empties the uid. It then starts WelcomeActivity
		// and closes both screens, including the MainActivity opened earlier.
		centre.findViewById(R.id.personal_center_submit).performClick();
		assertFalse(PREF.getIs_Login());
		assertEquals("", PREF.getUid());
		assertEquals(WelcomeActivity.class.getName(), shadowOf(centre).getNextStartedActivity().getComponent().getClassName());
		assertTrue(main.isFinishing());
		assertTrue(centre.isFinishing());
	}
}
