/*
 * Reads display metrics, preferring a given context, then the context held by Yu, then the system
 * resources.
 */
package yu.ji.layout.tools;

import android.content.Context;
import android.content.res.Resources;
import android.util.DisplayMetrics;

import yu.ji.layout.Yu;

/**
 * Device display helpers.
 */
public class DriverTool {

	/**
	 * Display width in px.
	 */
	public static int getScreenWidth(Context context) {
		// A null context uses the same fallback chain.
		if (context == null)
			return getDisplayMetrics().widthPixels;
		return context.getResources().getDisplayMetrics().widthPixels;
	}

	/**
	 * Metrics of the current display, from the context given to Yu.init, or from the system
	 * resources when Yu has not been initialised.
	 */
	public static DisplayMetrics getDisplayMetrics() {
		try {
			Context context = Yu.getContext();
			if (context != null)
				return context.getResources().getDisplayMetrics();
		} catch (NullPointerException e) {
			// Yu.init has not run yet
		}
		// System resources report the default display without the app's own configuration.
		return Resources.getSystem().getDisplayMetrics();
	}
}
