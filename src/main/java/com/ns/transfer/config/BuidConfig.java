/*
 * Shared constants: a debug switch, a 10-second receive wait, the address of the recommendation
 * page (overridable by a system property) with its page size, the category codes for that page,
 * and an argument key.
 */
package com.ns.transfer.config;

public class BuidConfig {
    public static boolean DEBUG = true;

    /**
     * 10 × 1024 = 10240 bytes.
     */
    public final static int BUFFER_SIZE = 1024 * 10;
    public final static int RECV_WAIT_TIME = 10 * 1000; // 10s

    // for popular page
    public final static String URL_POPULAR = System.getProperty("transfer.service.host", "http://recommend.example:17777")
            + "/com.nsjl.transfer/getRecommand.do";
    public final static int POPULAR_PAGE_SIZE = 20;

    public final static int TYPE_NULL = -1;
    public final static int TYPE_POPULAR_HOT = 0;
    public final static int TYPE_POPULAR_APP = 1;
    public final static int TYPE_POPULAR_GAME = 2;

    public static final String ARG_ITEM_ID = "arg_item_id";
}
