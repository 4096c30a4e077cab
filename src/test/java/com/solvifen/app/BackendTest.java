package com.solvifen.app;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import com.solvifen.app.share.UserSharePrefer;
import com.solvifen.app.ui.activity.user.LoginActivity;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.function.BooleanSupplier;

import backend.BackendServer;

/**
 * Base of the tests that run a job from its screen against the backend replacement (stubs/server),
 * started once per JVM and reloaded from its data file before each test.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class BackendTest {
	@Before
	public void startBackend() {
		BackendServer.startOnce();
		BackendServer.reset();
	}

	/** Runs the main looper, where the app's HTTP callbacks arrive, until the condition holds (10 s at most). */
	public static void waitFor(BooleanSupplier condition) {
		long end = System.currentTimeMillis() + 10000;
		while (!condition.getAsBoolean()) {
			if (System.currentTimeMillis() > end)
				fail("timed out waiting");
			shadowOf(Looper.getMainLooper()).idle();
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new IllegalStateException(e);
			}
		}
	}

	/** Waits until the latest toast reads the given string resource. */
	public static void waitForToast(Activity activity, int resId) {
		String text = activity.getString(resId);
		waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
	}

	public static <T extends Activity> T open(Class<T> screen) {
		return Robolectric.buildActivity(screen).setup().get();
	}

	public static <T extends Activity> T open(Class<T> screen, Intent intent) {
		return Robolectric.buildActivity(screen, intent).setup().get();
	}

	public static void type(Activity activity, int id, String text) {
		((EditText) activity.findViewById(id)).setText(text);
	}

	/** Signs in through the log-in screen, as a user would. */
	public static void signIn(String phone, String password) {
		LoginActivity login = open(LoginActivity.class);
		type(login, R.id.login_phone, phone);
		type(login, R.id.login_pwd, password);
		login.findViewById(R.id.login_submit).performClick();
		waitFor(() -> UserSharePrefer.getInstance().getIs_Login());
	}
}
