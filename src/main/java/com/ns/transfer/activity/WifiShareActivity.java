/*
 * Shares an apk over a local hotspot by opening a password-free access point and showing its name.
 * It shows a download address both as text and as a QR code, while an ExplorerServer on port 8888
 * serves files from the apk directory. onDestroy closes the access point and stops the server.
 */
package com.ns.transfer.activity;

import android.app.Activity;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import com.ns.transfer.config.WifiStatus;
import com.ns.transfer.inteface.WifiListener;
import com.ns.transfer.server.ExplorerServer;
import com.ns.transfer.util.Utils;
import com.ns.transfer.wifi.WtrWifiManager;
import com.zalmeto.yun.xiaoyunearn.R;

import java.io.File;
import java.util.List;

public class WifiShareActivity extends Activity {

    private ExplorerServer mExplorerServer;

    private WtrWifiManager mWifiManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wifi_share);
        mWifiManager = new WtrWifiManager(WifiShareActivity.this);
        mWifiManager.start(new WifiStatusListener());
        mWifiManager.enableNoPasswordWifiAP();
        ((TextView) findViewById(R.id.wifi_id)).setText(mWifiManager.getWifiApName());
        // The address shown and encoded points at GetMe.apk on port 8888, which has to match the
        // port set in startService.
        String wifiDir = "http://192.168.43.1:8888" + File.separator + "GetMe.apk";
        ((TextView) findViewById(R.id.website)).setText(wifiDir);
        ((ImageView) findViewById(R.id.code)).setImageBitmap(Utils.createQRCode(wifiDir));
        init();
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        stopService();
    }

    private void init() {

        mExplorerServer = new ExplorerServer();
        mExplorerServer.setContext(WifiShareActivity.this);

        startService();
    }

    private void startService() {
        mExplorerServer.setPort(8888);
        mExplorerServer.setDefaultPath(Utils.getApkDir());

        // ExplorerServer.start runs on a separate daemon thread rather than the main thread, and a
        // daemon thread does not by itself keep the JVM alive.
        Thread serverThread = new Thread() {
            @Override
            public void run() {
                mExplorerServer.start();
            }
        };
        serverThread.setDaemon(true);
        serverThread.setPriority(Thread.MAX_PRIORITY);
        serverThread.start();
    }

    /**
     * Shuts down both things started in onCreate, first the access point and then the server.
     */
    private void stopService() {
        mWifiManager.closeWifiAp();
        mExplorerServer.stop();
    }

    public class WifiStatusListener implements WifiListener {

        @Override
        public void notifyWifiApScanResult(List<String> scanResult) {

        }

        @Override
        public void notifyWifiStatusChange(WifiStatus wifiStatus) {

        }
    }

}
