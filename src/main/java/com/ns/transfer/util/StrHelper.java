package com.ns.transfer.util;

public class StrHelper {

	/**
	 * True for a non-null, non-empty string.
	 */
	public static boolean valid(String str) {
		return str != null && str.length() > 0;
	}
}
