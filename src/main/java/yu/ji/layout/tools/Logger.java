package yu.ji.layout.tools;

import android.util.Log;

/**
 * 日志记录
 */
public class Logger {
	public static void log(String msg){
		// Every message goes out at verbose level under the fixed tag "Logger".
		Log.v("Logger", msg);
	}
}
