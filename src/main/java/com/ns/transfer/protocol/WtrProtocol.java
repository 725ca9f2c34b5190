package com.ns.transfer.protocol;

/**
 * The transfer server's address: String.format(WTR_SERVER_URL_FORMAT, host, port), no trailing
 * slash.
 */
public class WtrProtocol {

	public static final String WTR_SERVER_URL_FORMAT = "http://%s:%d";
}
