/* Plain stand-in for JPush (cn.jiguang JPush SDK, not served by Maven Central; the push service is not rebuilt):
 * it records the alias and tags set for this device and logs them (tag "JPush"). The old callback API
 * answers 0 (success) on the main thread, as the SDK does once its server has accepted the values. */
package cn.jpush.android.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.Set;

public class JPushInterface {

    private static final String TAG = "JPush";
    private static final Handler sHandler = new Handler(Looper.getMainLooper());
    private static String sAlias;
    private static Set<String> sTags = Collections.emptySet();

    public static synchronized void setAlias(Context context, int sequence, String alias) {
        sAlias = alias;
        Log.d(TAG, "setAlias #" + sequence + ": " + alias);
    }

    public static synchronized void setTags(Context context, int sequence, Set<String> tags) {
        sTags = new LinkedHashSet<>(tags);
        Log.d(TAG, "setTags #" + sequence + ": " + tags);
    }

    public static void setAlias(Context context, final String alias, final TagAliasCallback callback) {
        synchronized (JPushInterface.class) {
            sAlias = alias;
            Log.d(TAG, "setAlias: " + alias);
        }
        answer(callback);
    }

    public static void setTags(Context context, Set<String> tags, final TagAliasCallback callback) {
        synchronized (JPushInterface.class) {
            sTags = new LinkedHashSet<>(tags);
            Log.d(TAG, "setTags: " + tags);
        }
        answer(callback);
    }

    public static void onKillProcess(Context context) {
        Log.d(TAG, "onKillProcess");
    }

    private static void answer(final TagAliasCallback callback) {
        if (callback == null) {
            return;
        }
        final String alias;
        final Set<String> tags;
        synchronized (JPushInterface.class) {
            alias = sAlias;
            tags = sTags;
        }
        sHandler.post(new Runnable() {
            @Override
            public void run() {
                callback.gotResult(0, alias, tags);
            }
        });
    }
}
