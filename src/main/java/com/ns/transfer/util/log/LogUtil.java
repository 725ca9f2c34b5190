/*
 * Sends debug lines to the Android log under the tag "transfer" or a caller's tag; a null message
 * prints as "null".
 */
package com.ns.transfer.util.log;

import android.util.Log;

/**
 * The transfer module's log.
 */
public class LogUtil {
	private static final String TAG = "transfer";

	public static void d(String msg) {
		Log.d(TAG, String.valueOf(msg));
	}

	public static void d(String tag, String msg) {
		Log.d(tag, String.valueOf(msg));
	}
}
