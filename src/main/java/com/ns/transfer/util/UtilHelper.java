package com.ns.transfer.util;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class UtilHelper {

	/**
	 * Where received files of type are saved, without a trailing separator, e.g.
	 * "<external storage>/GETME/apk".
	 */
	public static String getSaveFolerByType(String type) {
		return Utils.getSaveRoot() + type;
	}

	/**
	 * A duration as e.g. "850毫秒", "12.3秒" or "2分5秒".
	 */
	public static String msToStr(long ms) {
		if (ms < 1000) {
			return ms + "毫秒";
		} else if (ms < 60 * 1000) {
			return String.format(Locale.US, "%.1f秒", ms / 1000.0);
		}
		long seconds = ms / 1000;
		return (seconds / 60) + "分" + (seconds % 60) + "秒";
	}

	/**
	 * Bytes in megabytes, rounded to two decimals.
	 */
	public static double getFileSize(long size) {
		return Math.round(size / 1024.0 / 1024.0 * 100) / 100.0;
	}

	public static String getFileLastModifiedDate(String path) {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault())
				.format(new Date(new File(path).lastModified()));
	}
}
