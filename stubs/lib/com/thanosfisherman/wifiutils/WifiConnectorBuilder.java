/* Stand-in for WifiUtils (not served by Maven Central): the builder steps used, withContext(..).scanWifi(..)
 * then start(). */
package com.thanosfisherman.wifiutils;

import com.thanosfisherman.wifiutils.wifiScan.ScanResultsListener;

public interface WifiConnectorBuilder {

    void start();

    interface WifiUtilsBuilder {
        WifiConnectorBuilder scanWifi(ScanResultsListener scanResultsListener);
    }
}
