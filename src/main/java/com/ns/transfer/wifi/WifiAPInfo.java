package com.ns.transfer.wifi;

/**
 * Plain holder for a hotspot's name, password and subnet; passwordKey is an int, not a String.
 */
public class WifiAPInfo {

	/**
	 * wifi ap名称
	 */
	public String accountName;

	/**
	 * 密码
	 */
	public int passwordKey;

	/**
	 * ap 网段
	 */
	public String apIP;
}
