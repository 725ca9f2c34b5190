package com.ns.transfer.inteface;

import com.ns.transfer.config.WifiStatus;

import java.util.List;

/**
 * Wi-Fi and hotspot events from WifiAdmin and WifiApAdmin. Both are called on their timer or scan
 * threads, never on the main thread.
 */
public interface WifiListener {

	void notifyWifiStatusChange(WifiStatus status);

	/**
	 * The SSIDs found that contain the scan keyword.
	 */
	void notifyWifiApScanResult(List<String> ssidList);
}
