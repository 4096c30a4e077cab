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
		// Stored under the key "cache". If it was never set, falls back to external storage plus
		// "/Yu/".
		return getStringValue(CACHE, Environment.getExternalStorageDirectory() + "/Yu/");
	}

	public String getImagePath() {
		// Expects the cache path to end in "/", e.g. ".../Yu/" gives ".../Yu/img/".
		return getCachePath() + "img/";
	}

	public void setCachePath(String path) {
		editStringValue(CACHE, path);
	}

}
