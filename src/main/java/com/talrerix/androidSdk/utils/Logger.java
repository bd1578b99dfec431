/*
 * Writes info and error lines to logcat, all under one tag.
 */
package com.talrerix.androidSdk.utils;

import android.util.Log;

public class Logger {
	private static final String TAG = "DbAndroid";

	public static void Info(String msg) {
		Log.i(TAG, msg);
	}

	public static void Error(String msg) {
		Log.e(TAG, msg);
	}
}
