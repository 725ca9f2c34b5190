/*
 * Wraps station Wi-Fi work: joining an access point, reading DHCP addresses and scanning every two
 * seconds for access points whose SSID contains a keyword. A join goes from addNetwork(ssid, key)
 * to createWifiInfo, which drops any saved profile with the same quoted SSID, then to
 * addNetwork(config). That method closes the local hotspot, starts a status checker and enables
 * the network. The checker reports CONNECTING, CONNECTED or FAILED to the WifiListener and, on
 * success, stops the scan thread. The scan thread starts in the constructor and the listener
 * receives its results, so setWifiStatusListener must be called before scanning or connecting.
 */
package com.ns.transfer.wifi;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiManager;

import com.ns.transfer.bg.SafeHandlerThread;
import com.ns.transfer.config.WifiStatus;
import com.ns.transfer.config.WtrLocalConfig;
import com.ns.transfer.inteface.WifiListener;
import com.ns.transfer.util.Logger;
import com.ns.transfer.util.log.LogUtil;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * @desc wifi 相关操作的封装类
 */
public class WifiAdmin {
    private static final String TAG = "wifi-admin";

    private Context mContext;

    private WifiManager mWifiManager;

    /**
     * Receives both connection-status changes and scan results; both the scan thread and the
     * status checker call it without a null check.
     */
    private WifiListener mWifiStatusListener = null;

    /**
     * Started once in the constructor; cancelScanDetect quits it and nothing in this class creates
     * a new one.
     */
    private WifiScanThread mScanThread = null;

    /**
     * Unquoted SSID of the last network passed to addNetwork(String, String), recorded before the
     * join is attempted, so it names the target even if the join fails.
     */
    private String curConnectedSSID = null;

    public WifiAdmin(Context context) {
        this.mContext = context;
        this.mWifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);

        // start scan thread
        mScanThread = new WifiScanThread();
        mScanThread.start();
    }

    public void setWifiStatusListener(WifiListener wifiStatusListener) {
        this.mWifiStatusListener = wifiStatusListener;
    }

    /**
     * open wifi
     */
    public void openWifi() {
        mWifiManager.setWifiEnabled(true);
    }

    /**
     * close wifi
     */
    public void closeWifi() {
        mWifiManager.setWifiEnabled(false);
    }

    /**
     * start new thread for detect wifi ap
     *
     * @param ssidKey
     */
    public void startScanDetect(String ssidKey) {
        Logger.i(TAG, "start scan wtr wifi");
        // The key must be set before the message is sent because onMessage drops a detection run
        // when the key is null or empty.
        mScanThread.setSSIDKey(ssidKey);
        mScanThread.startDetect();
    }

    /**
     * stop detecting wifi ap and quit the scan thread
     */
    public void cancelScanDetect() {
        // With the key null, any detection message still delivered returns without rescheduling,
        // so the periodic chain ends even if one message was already in flight.
        mScanThread.setSSIDKey(null);
        mScanThread.cancelDetect();
        mScanThread.quitImmediately();
    }

    /**
     * just for open wifi ap !!!
     *
     * @param ssid
     * @return
     */
    public boolean addNetwork(String ssid) {
        return addNetwork(ssid, null);
    }

    /**
     * add wifi network
     *
     * @param ssid
     * @param preSharedKey
     * @return
     */
    public boolean addNetwork(String ssid, String preSharedKey) {
        // A null or empty SSID is rejected before curConnectedSSID changes.
        if (ssid != null && !ssid.equals("")) {
            curConnectedSSID = ssid;
            WifiConfiguration wifiConfig = createWifiInfo(ssid, preSharedKey);
            return addNetwork(wifiConfig);
        } else {
            Logger.e(TAG, "addNetwork() ## nullpointer error!");
            return false;
        }
    }

    /**
     * The hotspot is closed first, and the status checker is started before the network is added
     * so it observes the whole attempt.
     */
    public boolean addNetwork(WifiConfiguration configuration) {
        //添加wifi配置时，先关闭wifiAP
        WifiApAdmin.closeWifiAp(mContext);

        // 检查wifi配置通信
        startTimer();

        int networkId = mWifiManager.addNetwork(configuration);
        // If addNetwork fails it returns -1, and enabling that id fails too, so false covers both.
        // The result only says the request was accepted; the connection result arrives through the
        // timer.
        return mWifiManager.enableNetwork(networkId, true);
    }

    /**
     * remove the network which id is netId
     *
     * @param netId
     */
    public void removeNetwork(int netId) {
        mWifiManager.removeNetwork(netId);
        mWifiManager.saveConfiguration();
    }

    /**
     * disable and disconnect the access point in netId
     *
     * @param netId
     */
    public void disconnectWifi(int netId) {
        mWifiManager.disableNetwork(netId);
        mWifiManager.disconnect();
    }

    /**
     * test wifi open?
     *
     * @return
     */
    public boolean isWifiEnabled() {
        return mWifiManager.isWifiEnabled();
    }


    /**
     * 获取当前连接wifi的networkId，未找到返回-1
     */
    public int getCurConnectedWifiNetID() {
        // Returns -1 both when no join was attempted and when the saved profile for that SSID no
        // longer exists.
        if (curConnectedSSID == null) {
            return -1;
        }

        WifiConfiguration configuration = getConfiguration(curConnectedSSID);
        if (configuration == null)
            return -1;

        return configuration.networkId;
    }


    /**
     * 获取当前连接的wifi信息,找到内置的信息
     *
     * @param ssid
     * @return
     */
    private WifiConfiguration getConfiguration(String ssid) {
        List<WifiConfiguration> wifiConfigurations = mWifiManager
                .getConfiguredNetworks();

        if (wifiConfigurations == null || wifiConfigurations.isEmpty())
            return null;

        for (WifiConfiguration configuration : wifiConfigurations) {
            // Saved profiles hold the SSID wrapped in double quotes, so the plain name is quoted
            // before comparing; the first match wins.
            if (configuration.SSID.equals("\"" + ssid + "\""))
                return configuration;
        }

        return null;
    }

    /**
     * 获取当前wifiap的ip
     *
     * @return
     */
    public String getConnectedWifiApIP() {
        // Uses the DHCP server address of the current Wi-Fi lease.
        return convertIPv4IntToStr(mWifiManager.getDhcpInfo().serverAddress);
    }

    /**
     * 作为热点的ip
     *
     * @return
     */
    public String getLocalWifiApIP() {
        // ipAddress is this device's own address in the same lease.
        return convertIPv4IntToStr(mWifiManager.getDhcpInfo().ipAddress);
    }

    private String convertIPv4IntToStr(int serverAddr) {
        // the last octet sits in the high byte, so addresses with it >= 128 are negative
        if (serverAddr != 0) {
            return (serverAddr & 0xFF)
                    + "." + (serverAddr >> 8 & 0xFF)
                    + "." + (serverAddr >> 16 & 0xFF)
                    + "." + (serverAddr >> 24 & 0xFF);
        } else {
            Logger.e(TAG, "Get server is err: " + serverAddr);
            return "";
        }
    }

    /**
     * get wtr apean SSID list
     *
     * @return
     */
    public List<ScanResult> getScanResultBySSIDKey(String ssidKey) {
        // startScan only requests a scan; getScanResults returns what the last completed scan
        // found, so a fresh scan's results show up on a later call.
        mWifiManager.startScan();
        List<ScanResult> scanResults = mWifiManager.getScanResults();
        List<ScanResult> list = new ArrayList<ScanResult>();

        LogUtil.d(TAG, "列表中的SSID：" + scanResults.toString());
        for (ScanResult sr : scanResults) {
            // Case-sensitive substring match; an empty key keeps every result, and several results
            // sharing one SSID are all kept.
            if (sr.SSID.contains(ssidKey)) {
                list.add(sr);
            }
        }
        Logger.i(TAG, list.toString());
        return list;
    }

    public List<String> getWifiListBySSIDKey(String ssidKey) {
        List<String> list = new ArrayList<>();
        List<ScanResult> scanResults = getScanResultBySSIDKey(ssidKey);
        for (ScanResult sr : scanResults) {
            // SSIDs seen from more than one access point stay duplicated in this list.
            list.add(sr.SSID);
        }

        return list;
    }

    private WifiConfiguration createWifiInfo(
            String SSID,
            String Password) {

        WifiConfiguration config = new WifiConfiguration();
        config.allowedAuthAlgorithms.clear();
        config.allowedGroupCiphers.clear();
        config.allowedKeyManagement.clear();
        config.allowedPairwiseCiphers.clear();
        config.allowedProtocols.clear();
        config.SSID = "\"" + SSID + "\"";

        WifiConfiguration tempConfig = this
                .getExistingConfig(SSID);
        // Removing the saved profile with the same SSID keeps addNetwork from leaving two profiles
        // for one name.
        if (tempConfig != null) {
            mWifiManager.removeNetwork(tempConfig.networkId);
        }

        // Only null selects an open network; an empty string still takes the WPA-PSK branch with
        // an empty quoted key.
        if (Password == null) {
            config.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE);
        } else {
            config.preSharedKey = "\"" + Password + "\"";
            config.hiddenSSID = true;
            config.allowedAuthAlgorithms
                    .set(WifiConfiguration.AuthAlgorithm.OPEN);

            /************** 鉴权加密方式（加密） *************/
            config.allowedGroupCiphers
                    .set(WifiConfiguration.GroupCipher.TKIP);

            // TKIP and CCMP are both allowed for group and pairwise ciphers, so an access point
            // using either one matches this profile.
            config.allowedKeyManagement
                    .set(WifiConfiguration.KeyMgmt.WPA_PSK);
            config.allowedPairwiseCiphers
                    .set(WifiConfiguration.PairwiseCipher.TKIP);

            config.allowedGroupCiphers
                    .set(WifiConfiguration.GroupCipher.CCMP);
            config.allowedPairwiseCiphers
                    .set(WifiConfiguration.PairwiseCipher.CCMP);

            config.status = WifiConfiguration.Status.ENABLED;
        }

        return config;
    }

    /**
     * Same lookup as getConfiguration, except that an empty list just falls through to null.
     */
    private WifiConfiguration getExistingConfig(String SSID) {
        List<WifiConfiguration> existingConfigs = mWifiManager
                .getConfiguredNetworks();
        if (existingConfigs == null)
            return null;
        for (WifiConfiguration existingConfig : existingConfigs) {
            if (existingConfig.SSID.equals("\"" + SSID + "\"")) {
                return existingConfig;
            }
        }
        return null;
    }

    //定时通知wifi连接结果
    private void startTimer() {
        // The checker runs with WIFI_CHECK_MAX_TIMES and WIFI_CHECK_SLEEP_TIME. Only a terminal
        // state calls exit, so CONNECTING leaves it running until a later check or the timeout.
        new WifiTimerCheck() {
            @Override
            public void doTimerCheckWork() {

                switch (getWifiConnectStatus(mContext)) {
                    case WIFI_CONNECTED:
                        // After a successful join the scan thread is stopped and quit, so scan
                        // results stop arriving.
                        mWifiStatusListener.notifyWifiStatusChange(WifiStatus.WIFI_CONNECTED);
                        //wifi连接成功后，结束wifi扫描线程
                        cancelScanDetect();

                        exit();
                        break;
                    case WIFI_CONNECT_FAILED:
                        mWifiStatusListener.notifyWifiStatusChange(WifiStatus.WIFI_CONNECT_FAILED);
                        exit();
                        break;
                    case WIFI_CONNECTING:
                        mWifiStatusListener.notifyWifiStatusChange(WifiStatus.WIFI_CONNECTING);
                        break;
                }
            }

            @Override
            public void doTimeOutWork() {
                // Reached when no check saw a terminal state; it is reported as a failed
                // connection.
                mWifiStatusListener.notifyWifiStatusChange(WifiStatus.WIFI_CONNECT_FAILED);
                exit();
            }
        }.start(WtrLocalConfig.WIFI_CHECK_MAX_TIMES, WtrLocalConfig.WIFI_CHECK_SLEEP_TIME);
    }


    /**
     * Any detailed state other than CONNECTING, OBTAINING_IPADDR or CONNECTED counts as failed,
     * including IDLE, SCANNING, AUTHENTICATING and DISCONNECTED; a check that sees one reports
     * failure and stops the checker.
     */
    public WifiStatus getWifiConnectStatus(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo wifiInfo = manager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);

        if (wifiInfo.getDetailedState() == NetworkInfo.DetailedState.OBTAINING_IPADDR || wifiInfo.getDetailedState() == NetworkInfo.DetailedState.CONNECTING) {
            return WifiStatus.WIFI_CONNECTING;
        } else if (wifiInfo.getDetailedState() == NetworkInfo.DetailedState.CONNECTED) {
            return WifiStatus.WIFI_CONNECTED;
        } else {
            return WifiStatus.WIFI_CONNECT_FAILED;
        }
    }


    /**
     * scan wifi ap whose SSID contains the keyword
     */
    private class WifiScanThread extends SafeHandlerThread {
        /**
         * Delay between detection runs: 2 * 1000 ms, two seconds.
         */
        private static final long DETECT_INTERVAL = 2 * 1000;
        private static final int EVENT_DETECT = 5;

        /**
         * Keyword a visible SSID must contain; null or empty pauses detection.
         */
        private String mSSIDKey;

        /**
         * Last list given to the listener, kept across runs so updateWifiList can keep SSIDs
         * already shown in their positions.
         */
        private List<String> wifiList = new ArrayList<String>();

        public WifiScanThread() {
            super("wifi-scan-thread");
        }

        /**
         * set ap keyword
         *
         * @param SSIDKey
         */
        public void setSSIDKey(String SSIDKey) {
            this.mSSIDKey = SSIDKey;
        }

        /**
         * start scan wifi ap
         */
        public void startDetect() {
            // Prevents a second periodic chain when startScanDetect is called while a detection
            // message is already pending.
            if (!hasMessage(EVENT_DETECT)) {
                sendMessage(EVENT_DETECT);
            }
        }

        public void cancelDetect() {
            // clear datalist
            wifiList.clear();

            // remove message
            removeMessage(EVENT_DETECT);
        }

        @Override
        protected void onMessage(int what, Object obj) {
            // Returning here also skips the reschedule at the end, which is how a cleared key
            // stops the loop.
            if (what != EVENT_DETECT || mSSIDKey == null
                    || mSSIDKey.length() <= 0) {
                return;
            }
            Logger.i(TAG, "start detect!!!");
            // scan wtr ap, get list
            if (wifiList.isEmpty()) {
                wifiList = getWifiListBySSIDKey(mSSIDKey);
            } else {
                updateWifiList(getWifiListBySSIDKey(mSSIDKey));
            }

            // The listener receives this field's list object itself, which later runs go on to
            // modify.
            mWifiStatusListener.notifyWifiApScanResult(wifiList);

            sendMessageDelay(EVENT_DETECT, DETECT_INTERVAL);
        }

        /**
         * 去掉已移除的数据
         *
         * @param list
         */
        private void updateWifiList(List<String> list) {
            // equals is order-sensitive, so the same SSIDs in another order fall through, and the
            // merge below then changes nothing.
            if (wifiList.equals(list))
                return;

            // Example: wifiList [A, B] and list [B, C]. This loop appends C, giving [A, B, C], and
            // the removal loop drops A, leaving [B, C] with B in its old position.
            for (String ssid : list) {
                LogUtil.d("ssid:" + ssid);
                if (wifiList.contains(ssid)) {
                    continue;
                }
                wifiList.add(ssid);
            }

            // Removal goes through the iterator because removing from the list during iteration
            // would throw ConcurrentModificationException.
            for (Iterator<String> it = wifiList.iterator(); it.hasNext(); ) {
                String ssid = it.next();
                if (list.contains(ssid)) {
                    continue;
                }

                it.remove();
            }
        }
    }


}
