/*
 * Writes messages to the Android log at verbose priority under the tag Logger.
 */
package yu.ji.layout.tools;

import android.util.Log;

/**
 * 日志记录
 */
public class Logger {
	public static void log(String msg){
		Log.v("Logger", msg);
	}
}
