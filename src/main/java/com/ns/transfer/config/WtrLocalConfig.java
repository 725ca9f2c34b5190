/*
 * Timing values, hotspot naming and login, broadcast action names, storage and preference keys,
 * and event codes for the Wi-Fi hotspot transfer.
 */
package com.ns.transfer.config;

public class WtrLocalConfig {
    /**
     * All durations are counted in milliseconds: S = 1000, M = 60000, H = 3600000.
     */
    public final static long MS = 1;
    public final static long S = 1000;
    public final static long M = 60 * S;
    public final static long H = 60 * M;

    public final static long WIFI_SCHEDULE_DELAY = 30 * S;
    public final static long WIFI_SCAN_TIME = 3 * S; // wifi扫描间隔
    public final static long WIFI_CHECK_SLEEP_TIME = 2 * S;
    /**
     * Together with the 2 s sleep, this allows checks over about 20 s.
     */
    public final static int WIFI_CHECK_MAX_TIMES = 10;
    public final static String WIFI_AP_PREFIX = "JL-";
    public final static String WIFI_AP_PASSWORD = "nsjilu123";

    public final static long CLIENT_MAX_WAIT_CONNECT = 10 * S;
    public final static long SERVER_MAX_WAIT_RESPONSE = 30 * S;

    public final static String WTR_BROADCAST_WIFI_STATUS = "com.wtr.wifi.status";
    public final static String WTR_BROADCAST_WIFI_FIND_WTR_WIFI = "com.wtr.find.wifi";

    public final static String FOLDER_ROOT = "JL";

    public static final String WTR_DATA_FILE = "wtr_local";

    public static final String WTR_WIFI_ACCOUNTNAME = "wifi_acc_name";
    public static final String WTR_WIFI_PWD_KEY = "wifi_pwd_key";

    private static final int EVENT_DEFAULT = 1;

    /**
     * The event codes derive from EVENT_DEFAULT, so they are 1 and 2.
     */
    public static final int EVENT_WAIT_DIALOG_RESULT = EVENT_DEFAULT;
    public static final int EVENT_WTR_WIFI_AP_STATUS = EVENT_DEFAULT + 1;
}
