package com.zalmeto.yun.xiaoyunearn.util.log;

import android.util.Log;

/**
 * The app's log, under one tag. Null messages are logged as "null".
 */
public class LogUtil {
    private static final String TAG = "xiaoyunearn";

    public static void d(Object msg) {
        Log.d(TAG, String.valueOf(msg));
    }

    public static void d(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }

    public static void e(String msg) {
        Log.e(TAG, String.valueOf(msg));
    }
}
