/*
 * Wraps two helpers, one for hosting a Wi-Fi hotspot and one for joining Wi-Fi networks, behind a
 * single object. start must run before any other call, because every other method except config
 * and getWifiApName uses the helpers it creates. The hotspot name starts with "JL-" and openWifi
 * scans for that same prefix, so one device running this code can find the hotspot another one
 * publishes. openWifi records whether Wi-Fi was already on, and closeWifi reads that flag so it
 * switches Wi-Fi off only when openWifi had turned it on.
 */
package com.ns.transfer.wifi;

import android.content.Context;
import android.os.Looper;

import com.ns.transfer.inteface.WifiListener;
import com.ns.transfer.util.Configs;
import com.ns.transfer.util.Logger;
import com.ns.transfer.util.Utils;

public class WtrWifiManager {

    private static final String TAG = "WtrWifiManager";

    private Context mContext = null;
    private WifiApAdmin mWifiApAdmin = null;
    private WifiAdmin mWifiAdmin = null;
    /**
     * Wi-Fi state that openWifi saw before changing anything; stop resets it to false.
     */
    private boolean isWifiEnable = false;

    public WtrWifiManager(Context ctx) {
        mContext = ctx;
    }

    public void start(WifiListener wifiListener) {
        mWifiApAdmin = new WifiApAdmin(mContext);
        mWifiApAdmin.setWifiStatusListener(wifiListener);
        mWifiAdmin = new WifiAdmin(mContext);
        mWifiAdmin.setWifiStatusListener(wifiListener);
    }

    public void stop() {
        // After stop, the methods that use the helpers throw NullPointerException until start runs
        // again.
        mWifiApAdmin = null;
        mWifiAdmin = null;
        isWifiEnable = false;
    }

    public void config(Looper looper) {

    }

    public String getWifiAPIP() {
        return mWifiAdmin.getConnectedWifiApIP();
    }

    public String getLocalWifiApIp() {
        return mWifiAdmin.getLocalWifiApIP();
    }

    public void enableWifiAP(){
        // Any running hotspot is closed first, so the new one comes up with the current name.
        WifiApAdmin.closeWifiAp(mContext);
        mWifiApAdmin.enableWifiAp(getWifiApName(), getWifiApPwd());
    }

    public void enableNoPasswordWifiAP(){
        WifiApAdmin.closeWifiAp(mContext);
        mWifiApAdmin.enableWifiAp(getWifiApName());
    }

    public void closeWifiAp(){
        WifiApAdmin.closeWifiAp(mContext);
    }

    public String getWifiApName() {
        // Example: nickname "Ann" and head id 7 give "JL-" followed by the result of
        // Utils.encodeBase64 on "Ann_7".
        return "JL-"+Utils.encodeBase64(Configs.getNickname(mContext) + "_" + Configs.getHeadId(mContext));
    }

    private String getWifiApPwd(){
        return "nsjilu123";
    }

    public void openWifi() {
        isWifiEnable = mWifiAdmin.isWifiEnabled();
        if(!isWifiEnable){
            mWifiAdmin.openWifi();
        }
        mWifiAdmin.startScanDetect("JL-");
    }

    public void closeWifi() {
        // If Wi-Fi was already on when openWifi ran, it is left on and only the scan is cancelled.
        if(!isWifiEnable){
            mWifiAdmin.closeWifi();
        }
        mWifiAdmin.cancelScanDetect();
    }

    public void connectWTAP(String ssid) {
        mWifiAdmin.addNetwork(ssid, getWifiApPwd());
    }

    public void disconnectedWTAP() {
        int netID = mWifiAdmin.getCurConnectedWifiNetID();
        // -1 is the value taken to mean no current network, so nothing is disconnected or removed.
        if(netID == -1){
            Logger.i(TAG, " disconnected wifi ap failed");
            return;
        }
        mWifiAdmin.disconnectWifi(netID);
        mWifiAdmin.removeNetwork(netID);
    }
}
