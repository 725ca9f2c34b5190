/*
 * Keeps the application context in a static field and sets up the transfer database and the image
 * loader, with default settings, at launch.
 */
package com.zalmeto.yun.xiaoyunearn.base;

import android.app.Application;
import android.content.Context;

/**
 * The app: keeps its context for the static helpers.
 */
public class MyApplication extends Application {
    /**
     * Null until onCreate runs; SPUtil and ToastUtil read it through getContext.
     */
    private static Context context;

    public static Context getContext() {
        return context;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        context = getApplicationContext();
        com.ns.transfer.util.DatabaseUtil.init(this);
        com.nostra13.universalimageloader.core.ImageLoader.getInstance().init(
                com.nostra13.universalimageloader.core.ImageLoaderConfiguration.createDefault(this));
    }
}
