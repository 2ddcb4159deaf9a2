package com.lorvidor.Util;

import android.content.Context;
import android.preference.PreferenceManager;

/**
 * String values in the default shared preferences (the same store as Constant.sharedPreferences).
 */
public class PreferenceUtils {

	public static String getString(Context context, String key, String defValue) {
		return PreferenceManager.getDefaultSharedPreferences(context).getString(key, defValue);
	}

	public static void writeString(Context context, String key, String value) {
		PreferenceManager.getDefaultSharedPreferences(context).edit().putString(key, value).apply();
	}
}
