/*
 * Reads and writes string and boolean values in one private preferences file opened through the
 * application context; missing keys read as "" or false.
 */
package com.zalmeto.yun.xiaoyunearn.util.sp;

import android.content.Context;
import android.content.SharedPreferences;

import com.zalmeto.yun.xiaoyunearn.base.MyApplication;

/**
 * The app's one preferences file.
 */
public class SPUtil {
    /**
     * Looked up on every call, so it needs MyApplication.onCreate to have set the context.
     */
    private static SharedPreferences sp() {
        return MyApplication.getContext().getSharedPreferences("xiaoyunearn", Context.MODE_PRIVATE);
    }

    public static String getString(String key) {
        return sp().getString(key, "");
    }

    public static void putString(String key, String value) {
        // apply updates memory at once and writes to disk in the background, so a get right after
        // sees the new value.
        sp().edit().putString(key, value).apply();
    }

    public static boolean getBoolean(String key) {
        return sp().getBoolean(key, false);
    }

    public static void putBoolean(String key, boolean value) {
        sp().edit().putBoolean(key, value).apply();
    }
}
