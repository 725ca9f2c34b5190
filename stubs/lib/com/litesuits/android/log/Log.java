/* Stand-in for LiteOrm's bundled log helper (com.litesuits.android.log, not served by Maven Central):
 * hands on to android.util.Log. */
package com.litesuits.android.log;

public final class Log {

    private Log() {
    }

    public static int d(String tag, String msg) {
        return android.util.Log.d(tag, msg);
    }
}
