/*
 * Wraps org.json lookups with defaults so parsing code can read optional fields without try-catch
 * or null checks.
 */
package yu.ji.layout.tools;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Null-safe readers for org.json. They never throw and never return null: a null object, a missing
 * key, JSON null or a value of the wrong type gives "", 0, or a new empty object or array.
 */
public class JsonUtils {

	/**
	 * Numbers and other values are returned as their text, the org.json way.
	 */
	public static String getString(JSONObject json, String key) {
		// isNull is true for both a missing key and JSON null.
		if (json == null || key == null || json.isNull(key))
			return "";
		try {
			// For {"a":5} this gives "5".
			return json.getString(key);
		} catch (JSONException e) {
			return "";
		}
	}

	/**
	 * Numeric strings are parsed and doubles are truncated, the org.json way.
	 */
	public static int getInt(JSONObject json, String key) {
		if (json == null || key == null || json.isNull(key))
			return 0;
		try {
			// {"n":"12"} gives 12, {"n":3.9} gives 3, {"n":"x"} gives 0.
			return json.getInt(key);
		} catch (JSONException e) {
			return 0;
		}
	}

	public static JSONObject getJSONObject(JSONObject json, String key) {
		JSONObject obj = (json == null || key == null) ? null : json.optJSONObject(key);
		// The fallback object is not attached to json, so values put into it are not stored there.
		return obj == null ? new JSONObject() : obj;
	}

	public static JSONArray getJSONArray(JSONObject json, String key) {
		JSONArray array = (json == null || key == null) ? null : json.optJSONArray(key);
		return array == null ? new JSONArray() : array;
	}

	public static JSONObject getJSONObject(JSONArray array, int index) {
		// An index out of range gives a new empty object too.
		JSONObject obj = array == null ? null : array.optJSONObject(index);
		return obj == null ? new JSONObject() : obj;
	}
}
