/*
 * Subclasses set prefs and then read and write typed values through these overloads, which the key
 * and value types choose between. Reads return defValue when the key is missing. Writes use
 * apply(), so a later read sees the new value at once while the disk write finishes in the
 * background.
 */
package giv.kr.jerusalemradio.util;

/**
 * Typed reads and writes on the preference file that SharedPreferences.getInstance opens.
 */
public class SharedPrefHelper {
	/**
	 * Must be set before any call; every method here uses it.
	 */
	protected android.content.SharedPreferences prefs;

	protected int getSharedPreferences(String key, int defValue) {
		// Reading a key that was stored with another type throws ClassCastException and does not
		// return defValue.
		return prefs.getInt(key, defValue);
	}

	protected String getSharedPreferences(String key, String defValue) {
		return prefs.getString(key, defValue);
	}

	protected boolean getSharedPreferences(String key, boolean defValue) {
		return prefs.getBoolean(key, defValue);
	}

	protected void setSharedPreferences(String key, int value) {
		// Each call opens its own editor, so two settings changed together are written as two
		// separate commits.
		prefs.edit().putInt(key, value).apply();
	}

	protected void setSharedPreferences(String key, String value) {
		prefs.edit().putString(key, value).apply();
	}

	protected void setSharedPreferences(String key, boolean value) {
		prefs.edit().putBoolean(key, value).apply();
	}
}
