/*
 * Stores one process-wide context at init and opens named private preference files from it; every
 * lookup fails until init has run.
 */
package yu.ji.layout.preference;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Keeps the application context so preference files can be opened by name before Yu is ready.
 */
public class SharePreferenceHelper {

	private static Context context;

	public static void init(Context context) {
		// The application context outlives any activity passed in.
		Context app = context.getApplicationContext();
		// Falls back to the given context when it reports no application context.
		SharePreferenceHelper.context = app != null ? app : context;
	}

	/**
	 * One private file per name. Throws IllegalStateException before init.
	 */
	public static SharedPreferences getSharedPreferences(String name) {
		if (context == null)
			throw new IllegalStateException("SharePreferenceHelper.init must be called first");
		return context.getSharedPreferences(name, Context.MODE_PRIVATE);
	}
}
