/*
 * Static entry point that must be set up by init before use: the constructor wires the shared
 * preference helper, stores the cache path, and initializes the image loader and the HttpTools
 * context, while the static getters forward to those helpers. Calling init again replaces the
 * instance and rewrites the stored cache path. Debug exposes the HTTP and log flags, which are
 * held statically in HttpTools and YuLog.
 */
package yu.ji.layout;

import android.content.Context;
import android.os.Environment;

import yu.ji.layout.net.HttpTools;
import yu.ji.layout.preference.SharePreferenceHelper;
import yu.ji.layout.tools.ImageLoaderHelper;
import yu.ji.layout.tools.YuLog;

public class Yu {
	private static Yu instance;
	private Context context;

	public static Yu init(Context context) {
		instance = new Yu(context);
		return instance;
	}

	public static Yu init(Context context, String cachePath) {
		instance = new Yu(context, cachePath);
		return instance;
	}

	/**
	 * Throws rather than returning null, so any getContext call made before init fails at once.
	 */
	private static Yu getInstance() {
		if (instance == null)
			throw new NullPointerException("use Yu should init first!!!");
		return instance;
	}

	public static Context getContext() {
		return getInstance().getYuContext();
	}

	public static Image Image() {
		return Image.getInstance();
	}

	public static HttpTools Http() {
		return HttpTools.getInstance();
	}

	/**
	 * Unlike Http(), each call builds a new client; outTime is the timeout in milliseconds.
	 */
	public static HttpTools Http(int outTime) {
		return new HttpTools(outTime);
	}

	public static String getBaseCachePath() {
		return YuConfigPreferen.getInstance().getCachePath();
	}

	private Yu(Context context) {
		// The default cache root is the external storage directory plus "/Yu/", keeping the
		// trailing slash that getImagePath relies on.
		this(context, Environment.getExternalStorageDirectory() + "/Yu/");
	}

	private Yu(Context context, String cachePath) {
		this.context = context;
		SharePreferenceHelper.init(context);
		YuConfigPreferen.getInstance().setCachePath(cachePath);
		ImageLoaderHelper.initImageLoader(context);
		HttpTools.init(context);
	}

	private Context getYuContext() {
		return context;
	}

	public void setCachePath(String path) {
		YuConfigPreferen.getInstance().setCachePath(path);
	}

	public static String getCachePath() {
		return YuConfigPreferen.getInstance().getCachePath();
	}

	public static Debug Debug() {
		return new Debug();
	}

	public static class Debug {
		public boolean isHttpDebug() {
			return HttpTools.isDebug();
		}

		public void setHttpDebug(boolean isDebug) {
			HttpTools.setDebug(isDebug);
		}

		public boolean isCodeDebug() {
			return YuLog.isDebug();
		}

		public void setCodeDebug(boolean isDebug) {
			YuLog.setDebug(isDebug);
		}
	}

}
