/*
 * Adapts the preference interface to one named SharedPreferences file, reopening it through the
 * helper on each call, so construction needs no context but every call needs init to have
 * happened.
 */
package yu.ji.layout.preference;

import android.content.SharedPreferences;

/**
 * One private SharedPreferences file per name, opened through SharePreferenceHelper. Every edit
 * commits at once and returns the commit result.
 */
public class YuSharePreference implements SharePrefenenceInterface {

	private final String name;

	public YuSharePreference(String name) {
		this.name = name;
	}

	private SharedPreferences getPreferences() {
		return SharePreferenceHelper.getSharedPreferences(name);
	}

	@Override
	public boolean clear() {
		// commit writes synchronously on the calling thread and returns false if the write fails;
		// each edit method is its own commit, so several values are not saved together.
		return getPreferences().edit().clear().commit();
	}

	@Override
	public boolean editFloatValue(String key, float value) {
		return getPreferences().edit().putFloat(key, value).commit();
	}

	@Override
	public boolean editIntValue(String key, int value) {
		return getPreferences().edit().putInt(key, value).commit();
	}

	@Override
	public boolean editBooleanValue(String key, boolean value) {
		return getPreferences().edit().putBoolean(key, value).commit();
	}

	@Override
	public boolean editStringValue(String key, String value) {
		return getPreferences().edit().putString(key, value).commit();
	}

	@Override
	public float getFloatValue(String key, float defValue) {
		return getPreferences().getFloat(key, defValue);
	}

	@Override
	public int getIntValue(String key, int defValue) {
		return getPreferences().getInt(key, defValue);
	}

	@Override
	public String getStringValue(String key, String defValue) {
		return getPreferences().getString(key, defValue);
	}

	@Override
	public boolean getBooleanValue(String key, boolean defValue) {
		// A key stored with another type makes the typed getter throw ClassCastException rather
		// than return defValue.
		return getPreferences().getBoolean(key, defValue);
	}
}
