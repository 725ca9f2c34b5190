/* Plain stand-in for ShareSDK (Mob, not served by Maven Central; WeChat sign-in and sharing are not
 * rebuilt): hands out one Platform per name, which authorises a local account kept on this device and
 * records what it shares instead of sending it. */
package cn.sharesdk.framework;

import android.app.Activity;
import android.content.Context;

import java.util.HashMap;

public class ShareSDK {
    private static final HashMap<String, Platform> platforms = new HashMap<>();
    private static Context context;
    private static Platform.ShareParams lastShareParams;

    public static synchronized Platform getPlatform(String name) {
        Platform platform = platforms.get(name);
        if (platform == null) {
            platform = new Platform(name);
            platforms.put(name, platform);
        }
        return platform;
    }

    public static synchronized void setActivity(Activity activity) {
        context = activity.getApplicationContext();
    }

    /** The parameters of the last share on any platform (null before the first), for tests. */
    public static synchronized Platform.ShareParams getLastShareParams() {
        return lastShareParams;
    }

    static synchronized void recordShare(Platform.ShareParams params) {
        lastShareParams = params;
    }

    /** The context given by setActivity, else the running application's. */
    static synchronized Context getContext() {
        if (context == null) {
            try {
                context = (Context) Class.forName("android.app.ActivityThread")
                        .getMethod("currentApplication").invoke(null);
            } catch (Exception e) {
                throw new IllegalStateException("ShareSDK: no context; call ShareSDK.setActivity first", e);
            }
        }
        return context;
    }
}
