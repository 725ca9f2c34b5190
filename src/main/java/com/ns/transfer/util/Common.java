/*
 * Holds shared constants: per-type subdirectory names, app identity strings, status and flag
 * codes, a history limit and a network URL, plus one mutable update version id.
 */
package com.ns.transfer.util;

import java.io.File;

/**
 * 公用类
 * 
 */
public class Common {

	// 目录名称
	public static final String IMAGE_CACHE_DIR = "image" + File.separator;
	/**
	 * Like the entry above, each directory name ends with File.separator, so a file name appended
	 * directly lands inside that directory.
	 */
	public static final String AVATAR_DIR = "avatar" + File.separator;
	public static final String APK_DIR = "apk" + File.separator;
	public static final String PIC_DIR = "picture" + File.separator;
	public static final String MUSIC_DIR = "music" + File.separator;
	public static final String VIDEO_DIR = "video" + File.separator;
	public static final String DOC_DIR = "document" + File.separator;

	
	public static final String APK_NAME = "GetMe.apk";
	public static final String NEW_VERSION_NAME = "GetMe_New_version";

	/**
	 * The only non-final field here; it starts at -1 and any class can write it.
	 */
	public static long sUpdateVersionId = -1;
	
	public static final String APP_PACKAGE_NAME = "com.cn.ns.com.nsjl.transfer";
	public static final String APP_FOLODER_NAME = "GETME";

	public final static int INSTALL_SUCCESS = 0x800;
	public final static int DOWNLOAD_SUCCESS = 0x700;
	
	public final static int MAX_HISTORY_RECORDS = 10;
	
	// 请求发送文件静态参数
	public final static int FLAG_SEND = 0;
	public final static int FLAG_RECEIVE = 1;
	public final static String ZOOMY_WIFI_SSID = "cn.ns";

	public final static int STATUS_NONE = 0;
	public final static int STATUS_SUCCESS = 1;
	public final static int STATUS_FAILED = 2;

	public final static String ZOOMY_WIFI_GUIDE_HOST = "192.168.100.1";
	/**
	 * Built from the guide host constant when the class loads, so changing that host changes this
	 * URL.
	 */
	public static final String ZOOMY_WIFI_URL = "http://" + ZOOMY_WIFI_GUIDE_HOST + ":8000/test/udisk/web/index.php";
	
}
