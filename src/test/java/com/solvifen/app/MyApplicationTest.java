/*
 * Checks that Robolectric creates the app's MyApplication, that MyApplication.getInstance() and
 * Yu.getContext() both return that same object, and that a fresh start is signed out with no
 * stored uid or uuid.
 */
package com.solvifen.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;

import com.solvifen.app.share.UserSharePrefer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import yu.ji.layout.Yu;

@RunWith(RobolectricTestRunner.class)
public class MyApplicationTest {
	@Test
	public void applicationStartsSignedOut() {
		MyApplication app = (MyApplication) RuntimeEnvironment.getApplication();
		assertSame(app, MyApplication.getInstance());
		assertSame(app, Yu.getContext());
		assertFalse(app.isLogin());
		assertEquals("", UserSharePrefer.getInstance().getUid());
		assertEquals("", UserSharePrefer.getInstance().getUuid());
	}
}
