/* Plain stand-in for Umeng analytics (com.umeng.analytics, not served by Maven Central; the analytics service is
 * not rebuilt): it records the signed-in account and logs it (tag "MobclickAgent"). */
package com.umeng.analytics;

import android.util.Log;

public class MobclickAgent {

    private static String sProfileId;

    public static synchronized void onProfileSignIn(String ID) {
        sProfileId = ID;
        Log.d("MobclickAgent", "onProfileSignIn: " + sProfileId);
    }
}
