/*
 * Flags a call within 1000 ms of the previous one, from any caller, as quick; every call resets
 * the timer.
 */
package com.zalmeto.yun.xiaoyunearn.util;

public class BtnJustUtil {
    private static long preTime;

    public static boolean isQuickClick() {
        long curTime = System.currentTimeMillis();
        if (curTime - preTime > 1000) {
            preTime = curTime;
            return false;
        }
        preTime = curTime;
        return true;
    }
}
