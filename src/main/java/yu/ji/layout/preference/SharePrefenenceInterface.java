package yu.ji.layout.preference;

/**
 * SharePreference接口<p/>
 * The interface of the SharePreference
 */
public interface SharePrefenenceInterface {
	/**
	 * Clear all data from this file. 
	 */
	public boolean clear();
	
	/**
	 * Add a floatValue to SharePrefenence
	 * @param key				The name of the preference to modify.
	 * @param value 			The new value for the preference.
	 * @return					true already add; false fail to add
	 */
	public boolean editFloatValue(String key,float value);
	
	/**
	 * Add a Integer to SharePrefenence
	 * @param key				The name of the preference to modify.
	 * @param value 			The new value for the preference.
	 * @return					true already add; false fail to add
	 */
	public boolean editIntValue(String key,int value);
	
	/**
	 * Add a boolean to SharePrefenence
	 * @param key				The name of the preference to modify.
	 * @param value 			The new value for the preference.
	 * @return					true already add; false fail to add
	 */
	public boolean editBooleanValue(String key,boolean value);
	
	/**
	 * Add a String to SharePrefenence
	 * @param key				The name of the preference to modify.
	 * @param value 			The new value for the preference.
	 * @return					true already add; false fail to add
	 */
	public boolean editStringValue(String key,String value);
	
	/**
	 * Get the float value of key
	 * @param key				The name of the preference to get.
	 * @param defValue 			Value to return if this preference does not exist.
	 * @return					The preference value if it exists, or defValue.  Throws ClassCastException if there is a preference with this name that is not a float.
	 * @throws ClassCastException
	 */
	public float getFloatValue(String key,float defValue);
	
	/**
	 * Get the Int value of key
	 * @param key				The name of the preference to get.
	 * @param defValue 			Value to return if this preference does not exist.
	 * @return					The preference value if it exists, or defValue.  Throws ClassCastException if there is a preference with this name that is not a int.
	 * @throws ClassCastException
	 */
	public int getIntValue(String key,int defValue);
	
	/**
	 * Get the String value of key
	 * @param key				The name of the preference to get.
	 * @param defValue 			Value to return if this preference does not exist.
	 * @return					The preference value if it exists, or defValue.  Throws ClassCastException if there is a preference with this name that is not a String.
	 * @throws ClassCastException
	 */
	public String getStringValue(String key,String defValue);
	
	/**
	 * Get the boolean value of key
	 * @param key				The name of the preference to get.
	 * @param defValue 			Value to return if this preference does not exist.
	 * @return					The preference value if it exists, or defValue.  Throws ClassCastException if there is a preference with this name that is not a boolean.
	 * @throws ClassCastException
	 */
	public boolean getBooleanValue(String key, boolean defValue);
}
