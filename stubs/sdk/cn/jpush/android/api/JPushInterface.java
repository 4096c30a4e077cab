/*
 * Both bodies are empty, unlike JPush, where init starts the push service.
 */
package cn.jpush.android.api;

import android.content.Context;

/**
 * Stand-in for the JPush push SDK, which no registry serves: it takes the two calls the app makes
 * and delivers no pushes.
 */
public class JPushInterface {
	public static void setDebugMode(boolean debug) {
	}

	public static void init(Context context) {
	}
}
