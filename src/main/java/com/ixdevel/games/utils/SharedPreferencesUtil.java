/*
 * Stores and reads single values in the share_data preferences file, choosing the typed getter or
 * setter from the value's runtime class.
 */
package com.ixdevel.games.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 按值的类型存取SharedPreferences
 */
public class SharedPreferencesUtil {

	private static final String FILE_NAME = "share_data";

	public static void saveData(Context context, String key, Object value) {
		SharedPreferences.Editor editor = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE).edit();
		if (value instanceof Integer) {
			editor.putInt(key, (Integer) value);
		} else if (value instanceof Boolean) {
			editor.putBoolean(key, (Boolean) value);
		} else if (value instanceof Float) {
			editor.putFloat(key, (Float) value);
		} else if (value instanceof Long) {
			editor.putLong(key, (Long) value);
		} else {
			// Other types such as Double are saved as their toString text, so they read back only
			// as strings.
			editor.putString(key, value == null ? null : value.toString());
		}
		// commit writes synchronously on the calling thread.
		editor.commit();
	}

	/**
	 * 读取key的值，类型由默认值defaultValue决定
	 */
	public static Object getData(Context context, String key, Object defaultValue) {
		SharedPreferences sp = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
		// The default must have the same type as the stored value. Reading a key saved as Integer
		// with a Long default throws ClassCastException.
		if (defaultValue instanceof Integer) {
			return sp.getInt(key, (Integer) defaultValue);
		} else if (defaultValue instanceof Boolean) {
			return sp.getBoolean(key, (Boolean) defaultValue);
		} else if (defaultValue instanceof Float) {
			return sp.getFloat(key, (Float) defaultValue);
		} else if (defaultValue instanceof Long) {
			return sp.getLong(key, (Long) defaultValue);
		}
		return sp.getString(key, defaultValue == null ? null : defaultValue.toString());
	}
}
