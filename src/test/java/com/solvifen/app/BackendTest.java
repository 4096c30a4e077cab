/*
 * Shared base and helpers for Robolectric tests that drive the app's screens against a local
 * backend. Each test gets a backend started at most once and reset to its data. It then opens
 * screens, types and clicks, and waits for network results by pumping the main looper. waitFor is
 * the core: settle, waitForToast, changed and signIn all poll a condition through it, and the
 * settle in @After keeps late callbacks inside the test that caused them.
 */
package com.solvifen.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.solvifen.app.share.UserSharePrefer;
import com.solvifen.app.ui.activity.user.LoginActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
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
		// startOnce keeps one server for the whole run; reset restores its data so no test sees
		// another test's changes.
		BackendServer.startOnce();
		BackendServer.reset();
	}

	/** Lets the loads a test leaves running land within it, so that their callbacks do not reach the next test's start. */
	@After
	public void landLoads() {
		settle();
	}

	/** Runs the main looper, where the app's HTTP callbacks arrive, until the condition holds (10 s at most). */
	public static void waitFor(BooleanSupplier condition) {
		// The condition is checked before any idling, so a condition that already holds returns at
		// once.
		long end = System.currentTimeMillis() + 10000;
		while (!condition.getAsBoolean()) {
			if (System.currentTimeMillis() > end)
				fail("timed out waiting");
			// idle runs the tasks already posted to the main looper. The short sleep gives
			// background threads time to post the next ones.
			shadowOf(Looper.getMainLooper()).idle();
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new IllegalStateException(e);
			}
		}
	}

	/** Idles the main looper for half a second, so that the loads already issued (onCreate's and onResume's) land. */
	public static void settle() {
		long end = System.currentTimeMillis() + 500;
		// The condition depends only on time, so this always idles for about 0.5 s and cannot
		// reach the 10 s timeout.
		waitFor(() -> System.currentTimeMillis() > end);
	}

	/** Waits until the latest toast reads the given string resource. */
	public static void waitForToast(Activity activity, int resId) {
		// The resource is resolved once, and the latest toast's text is compared on each round.
		String text = activity.getString(resId);
		waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
	}

	/** Takes the device off the network or puts it back; off it, HttpTools sends nothing and calls onFailure() at once. */
	public static void online(boolean on) {
		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
		// Changes only the connection state of the shadow of the currently active network info.
		shadowOf(cm.getActiveNetworkInfo()).setConnectionStatus(on ? NetworkInfo.State.CONNECTED : NetworkInfo.State.DISCONNECTED);
	}

	public static <T extends Activity> T open(Class<T> screen) {
		// setup() drives the activity through create, start and resume and makes it visible.
		return Robolectric.buildActivity(screen).setup().get();
	}

	public static <T extends Activity> T open(Class<T> screen, Intent intent) {
		return Robolectric.buildActivity(screen, intent).setup().get();
	}

	public static void type(Activity activity, int id, String text) {
		((EditText) activity.findViewById(id)).setText(text);
	}

	/** The view under root showing exactly this text (a MyDialog button or message, say), or null. */
	public static TextView findText(View root, String text) {
		// Searches depth-first in child order and returns the first view whose whole text matches
		// exactly.
		if (root instanceof TextView && text.equals(((TextView) root).getText().toString()))
			return (TextView) root;
		for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
			TextView found = findText(((ViewGroup) root).getChildAt(i), text);
			if (found != null)
				return found;
		}
		return null;
	}

	/**
	 * Pulls a list as a user would: up (to the next page) or down (to reload), through the listener it holds; a
	 * view with a single OnRefreshListener refreshes either way.
	 */
	@SuppressWarnings("unchecked")
	public static void pull(PullToRefreshBase<?> list, boolean up) {
		try {
			// Reads the private listener fields by name: the two-way listener first, then the
			// single one.
			java.lang.reflect.Field f = PullToRefreshBase.class.getDeclaredField("mOnRefreshListener2");
			f.setAccessible(true);
			PullToRefreshBase.OnRefreshListener2<View> l = (PullToRefreshBase.OnRefreshListener2<View>) f.get(list);
			if (l == null) {
				f = PullToRefreshBase.class.getDeclaredField("mOnRefreshListener");
				f.setAccessible(true);
				((PullToRefreshBase.OnRefreshListener<View>) f.get(list)).onRefresh((PullToRefreshBase<View>) list);
			} else if (up)
				l.onPullUpToRefresh((PullToRefreshBase<View>) list);
			else
				l.onPullDownToRefresh((PullToRefreshBase<View>) list);
		} catch (ReflectiveOperationException e) {
			// A library field renamed or missing shows up here as an IllegalStateException.
			throw new IllegalStateException(e);
		}
	}

	/** Runs action (a pull, a menu tap) and waits until the list adapter is told its data changed, i.e. the load's callback ran. */
	public static void changed(android.widget.BaseAdapter adapter, Runnable action) {
		// A one-element array serves as a counter that the anonymous observer can change.
		int[] n = { 0 };
		android.database.DataSetObserver o = new android.database.DataSetObserver() {
			@Override
			public void onChanged() {
				n[0]++;
			}
		};
		// Registered before the action runs, so a notice sent at once still counts, and removed
		// afterwards, so later changes do not reach this counter.
		adapter.registerDataSetObserver(o);
		action.run();
		waitFor(() -> n[0] > 0);
		adapter.unregisterDataSetObserver(o);
	}

	/** The intent of the screen that from started last, which must be the given screen. */
	public static Intent started(Activity from, Class<?> screen) {
		// getNextStartedActivity removes the intent it returns from Robolectric's record, so the
		// next call does not see it again.
		Intent next = shadowOf(from).getNextStartedActivity();
		assertEquals(screen.getName(), next.getComponent().getClassName());
		return next;
	}

	/** Signs in through the log-in screen, as a user would. */
	public static void signIn(String phone, String password) {
		// Returns once UserSharePrefer reports the user signed in, polling through waitFor.
		LoginActivity login = open(LoginActivity.class);
		type(login, R.id.login_phone, phone);
		type(login, R.id.login_pwd, password);
		login.findViewById(R.id.login_submit).performClick();
		waitFor(() -> UserSharePrefer.getInstance().getIs_Login());
	}
}
