/* Stand-in for WifiUtils (com.thanosfisherman.wifiutils:wifiutils, not served by Maven Central): receives
 * the access points found by a scan. */
package com.thanosfisherman.wifiutils.wifiScan;

import android.net.wifi.ScanResult;

import java.util.List;

public interface ScanResultsListener {
    void onScanResults(List<ScanResult> scanResults);
}
