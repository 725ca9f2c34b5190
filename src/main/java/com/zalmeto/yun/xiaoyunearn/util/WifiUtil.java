package com.zalmeto.yun.xiaoyunearn.util;

import android.content.Context;
import android.net.wifi.WifiManager;

/**
 * Wi-Fi state as found at launch.
 */
public class WifiUtil {
    /**
     * Whether Wi-Fi was already on when the app started.
     */
    public static boolean isPreWifiOpened;

    public static boolean isWifiEnabled(Context context) {
        WifiManager wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        return wifiManager != null && wifiManager.isWifiEnabled();
    }
}
