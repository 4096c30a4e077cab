/*
 * Static helpers write messages to the Android log under the fixed tag YuLog, one method per
 * priority: verbose, error, debug and warning.
 */
package yu.ji.layout.tools;

import android.util.Log;

public class YuLog {

	private static final String TAG = "YuLog";

	/**
	 * Starts false and changes only through setDebug.
	 */
	private static boolean isDebug = false;

	public static void LogV(String msg) {
		Log.v(TAG, msg);
	}
	public static void LogE(String msg) {
		Log.e(TAG, msg);
	}
	public static void LogD(String msg) {
		Log.d(TAG, msg);
	}
	public static void LogW(String msg) {
		Log.w(TAG, msg);
	}

	public static boolean isDebug() {
		return isDebug;
	}

	public static void setDebug(boolean isDebug) {
		YuLog.isDebug = isDebug;
	}
	
}
