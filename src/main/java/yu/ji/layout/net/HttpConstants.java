/*
 * Holds a static HTTP debug flag, off by default, read by HttpUtils and HttpResponseBase.
 */
package yu.ji.layout.net;

public class HttpConstants {
	private static boolean isDebug = false;

	public static boolean isDebug() {
		return isDebug;
	}

	public static void setDebug(boolean isDebug) {
		HttpConstants.isDebug = isDebug;
	}

}
