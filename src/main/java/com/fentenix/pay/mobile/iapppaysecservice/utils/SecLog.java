/*
 * Writes debug logs under one tag; the three-argument form prefixes the message with tag.method:.
 */
package com.fentenix.pay.mobile.iapppaysecservice.utils;

import android.util.Log;

public final class SecLog {
	static final String TAG = "SecLog";

	public static void log(String msg) {
		Log.d(TAG, msg);
	}

	public static void log(String tag, String method, String msg) {
		Log.d(TAG, tag + "." + method + ": " + msg);
	}
}
