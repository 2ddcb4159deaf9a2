/*
 * Thin wrappers that pass the tag and message straight to Android's debug, info and error logs.
 */
package com.lorvidor.Util;

import android.util.Log;

public class LogUtils {

	public static void logDebug(String tag, String msg) {
		Log.d(tag, msg);
	}

	public static void logInfo(String tag, String msg) {
		Log.i(tag, msg);
	}

	public static void logError(String tag, String msg) {
		Log.e(tag, msg);
	}
}
