/*
 * Checks that the launcher opens WelcomeActivity and that asking for a code with no phone number
 * typed shows the phone-input error toast.
 */
package com.solvifen.app.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.solvifen.app.R;
import com.solvifen.app.StartApp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class WelcomeActivityTest {
	@Test
	public void launcherShowsWelcomeAndAsksForAPhone() throws Exception {
		Activity activity = StartApp.launch();
		assertTrue(activity instanceof WelcomeActivity);

		// Nothing has been typed into the phone field, so the tap ends in the error toast.
		activity.findViewById(R.id.welcome_send_code).performClick();
		assertEquals(activity.getString(R.string.error_input_phone), ShadowToast.getTextOfLatestToast());
	}
}
