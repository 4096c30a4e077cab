/*
 * Both bodies are empty, unlike Umeng, where these calls track page and session time.
 */
package com.umeng.analytics;

import android.content.Context;

/**
 * Stand-in for the Umeng analytics SDK, which no registry serves: the page calls are accepted and
 * nothing is recorded or sent.
 */
public class MobclickAgent {
	public static void onResume(Context context) {
	}

	public static void onPause(Context context) {
	}
}
