/* Stand-in for WifiUtils (com.thanosfisherman.wifiutils:wifiutils, not served by Maven Central): a Wi-Fi
 * scan over WifiManager. start() switches Wi-Fi on when it is off, asks for a scan and hands
 * getScanResults() to the listener when SCAN_RESULTS_AVAILABLE_ACTION arrives, or at once (the last known
 * results) when the scan request is refused. */
package com.thanosfisherman.wifiutils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.wifi.WifiManager;

import com.thanosfisherman.wifiutils.wifiScan.ScanResultsListener;

public final class WifiUtils implements WifiConnectorBuilder, WifiConnectorBuilder.WifiUtilsBuilder {

    private final Context mContext;
    private final WifiManager mWifiManager;
    private ScanResultsListener mScanResultsListener;

    private WifiUtils(Context context) {
        mContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        mWifiManager = (WifiManager) mContext.getSystemService(Context.WIFI_SERVICE);
    }

    public static WifiUtilsBuilder withContext(Context context) {
        return new WifiUtils(context);
    }

    @Override
    public WifiConnectorBuilder scanWifi(ScanResultsListener scanResultsListener) {
        mScanResultsListener = scanResultsListener;
        return this;
    }

    @Override
    public void start() {
        if (mWifiManager == null) {
            return;
        }
        if (!mWifiManager.isWifiEnabled()) {
            mWifiManager.setWifiEnabled(true);
        }
        BroadcastReceiver receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                mContext.unregisterReceiver(this);
                deliver();
            }
        };
        mContext.registerReceiver(receiver, new IntentFilter(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION));
        if (!mWifiManager.startScan()) {
            mContext.unregisterReceiver(receiver);
            deliver();
        }
    }

    private void deliver() {
        if (mScanResultsListener != null) {
            mScanResultsListener.onScanResults(mWifiManager.getScanResults());
        }
    }
}
