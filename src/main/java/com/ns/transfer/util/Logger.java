/*
 * Logging that runs only when BuidConfig.DEBUG is set; messages go under one fixed tag, with the
 * caller's tag in brackets, e.g. i("Net", "ok") logs "[Net] ok".
 */
package com.ns.transfer.util;

import android.util.Log;

import com.ns.transfer.config.BuidConfig;

public class Logger {

	private static final String TAG = "WTR";

	public static void i(String tag, String msg) {
		if (BuidConfig.DEBUG) {
			Log.i(TAG, String.format("[%s] %s", tag, msg));
		}
	}

	public static void e(String tag, String msg) {
		if (BuidConfig.DEBUG) {
			Log.e(TAG, String.format("[%s] %s", tag, msg));
		}
	}

	public static void printStackTrace(Throwable t) {
		if (BuidConfig.DEBUG) {
			t.printStackTrace();
		}
	}
}
