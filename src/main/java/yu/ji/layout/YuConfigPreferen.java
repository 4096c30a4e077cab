/*
 * Persists the cache directory under key "cache" in the "YuConfig" preference store through
 * YuSharePreference, falling back to external storage plus "/Yu/" when nothing is stored.
 */
package yu.ji.layout;

import android.os.Environment;

import yu.ji.layout.preference.YuSharePreference;

public class YuConfigPreferen extends YuSharePreference {
	private static final String NAME = "YuConfig";
	private static final String CACHE = "cache";
	private static YuConfigPreferen instance;

	public static YuConfigPreferen getInstance() {
		if (instance == null)
			instance = new YuConfigPreferen();
		return instance;
	}

	public YuConfigPreferen() {
		super(NAME);
	}

	public String getCachePath() {
		return getStringValue(CACHE, Environment.getExternalStorageDirectory() + "/Yu/");
	}

	/**
	 * With the default path this yields <external storage>/Yu/img/.
	 */
	public String getImagePath() {
		// Expects the cache path to end in "/".
		return getCachePath() + "img/";
	}

	public void setCachePath(String path) {
		editStringValue(CACHE, path);
	}

}
