/*
 * Holds, as a string constant, the name of the app's own JPush message permission.
 */
package com.zalmeto.yun.xiaoyunearn;

public final class Manifest {
    public static final class permission {
        public static final String JPUSH_MESSAGE = "com.zalmeto.yun.xiaoyunearn.permission.JPUSH_MESSAGE";
    }
}
