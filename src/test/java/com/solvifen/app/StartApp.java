/*
 * Launches the app's entry screen the way the launcher would and prints its visible text. launch()
 * is also used by other tests to get that screen.
 */
package com.solvifen.app;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Starts the app as a device would: the launcher activity named by the manifest, under Robolectric,
 * with MyApplication, and prints what the first screen shows. Run it with
 * mvn -q test -Dtest=StartApp
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {
	/** The manifest's launcher activity, created, started and resumed. */
	public static Activity launch() throws ClassNotFoundException {
		// BuildConfig's package is the app's package, so the manifest's launcher entry decides
		// which activity comes back.
		Intent intent = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage(BuildConfig.class.getPackage().getName());
		// asSubclass throws ClassCastException if the named class is not an Activity.
		Class<? extends Activity> launcher = Class.forName(intent.getComponent().getClassName())
				.asSubclass(Activity.class);
		return Robolectric.buildActivity(launcher, intent).setup().get();
	}

	@Test
	public void start() throws Exception {
		Activity activity = launch();
		System.out.println("Screen: " + activity.getClass().getSimpleName());
		print(activity.getWindow().getDecorView());
	}

	private static void print(View view) {
		// An invisible view ends the walk for its whole subtree.
		if (view.getVisibility() != View.VISIBLE)
			return;
		// EditText is tested first because it is also a TextView; its hint is printed in brackets
		// instead of its text. Other TextViews print only when their text is not empty.
		if (view instanceof EditText)
			System.out.println("  [" + ((EditText) view).getHint() + "]");
		else if (view instanceof TextView && ((TextView) view).getText().length() > 0)
			System.out.println("  " + ((TextView) view).getText());
		// Children are printed depth-first in child order, one line each.
		if (view instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
				print(((ViewGroup) view).getChildAt(i));
	}
}
