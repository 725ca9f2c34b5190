/*
 * Gives the main thread's looper, for posting work to the UI.
 */
package com.ns.transfer.util;

import android.os.Looper;

public class UIHelper {

	public static Looper getMainLooper() {
		return Looper.getMainLooper();
	}
}
