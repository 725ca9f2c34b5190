/*
 * Launches the app once against a local backend and prints the visible texts of each screen it
 * passes through. Unlike BackendRule, it also points the transfer service host at the backend and
 * grants the location permissions as well as storage. Each hop builds an activity from the last
 * started intent, idles the main looper so that posted work runs, and takes the application's next
 * started activity as the next hop.
 */
package com.zalmeto.yun.xiaoyunearn;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zalmeto.backend.Backend;
import com.zalmeto.yun.xiaoyunearn.url.UrlUtil;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The app's start on this machine (not a test; surefire skips it unless asked with -Dtest=StartApp).
 * Starts the backend stand-in on 127.0.0.1, points the app's development host at it, opens the launcher
 * activity that the manifest names, and follows the screens it opens, printing each one's visible texts.
 * As a host would, it grants the permissions the user is asked for.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        Backend backend = Backend.start();
        System.setProperty("xiaoyun.dev.host", backend.url());
        System.setProperty("xiaoyun.file.host", backend.url() + "/files/");
        System.setProperty("xiaoyun.upload.host", backend.url());
        System.setProperty("transfer.service.host", backend.url());
        UrlUtil.currentVersion = UrlUtil.Enum_VERSION.Development;
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);

        // The launcher is found by resolving MAIN/LAUNCHER within the app's own package, and only
        // the first match is used.
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
        List<ResolveInfo> found = app.getPackageManager().queryIntentActivities(launch, 0);
        Intent intent = launch.setClassName(app, found.get(0).activityInfo.name);
        System.out.println("backend stand-in: " + backend.url());
        // At most 8 hops, so screens that keep starting one another still end the run; a null
        // intent ends it sooner.
        for (int hop = 0; intent != null && hop < 8; hop++) {
            Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            Activity activity = Robolectric.buildActivity(cls, intent).setup().get();
            shadowOf(Looper.getMainLooper()).idle();
            StringBuilder texts = new StringBuilder();
            collect(activity.getWindow().getDecorView(), texts);
            System.out.println("screen: " + cls.getName() + (activity.isFinishing() ? " (finished)" : ""));
            System.out.println("  shows:" + texts);
            // Read from the application's shadow, so a start made by any activity counts,
            // including one that has just finished.
            intent = shadowOf(app).getNextStartedActivity();
        }
        backend.stop();
    }

    /**
     * Depth-first: a view that is not VISIBLE is skipped together with all its children, and each
     * non-empty TextView, Buttons and EditTexts included, adds its text in brackets.
     */
    private static void collect(View view, StringBuilder out) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.append(" [").append(((TextView) view).getText()).append(']');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }
}
