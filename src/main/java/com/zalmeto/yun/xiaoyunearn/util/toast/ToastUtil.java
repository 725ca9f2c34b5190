/*
 * Shows short toasts from any thread by posting them to the main looper.
 */
package com.zalmeto.yun.xiaoyunearn.util.toast;

import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.zalmeto.yun.xiaoyunearn.base.MyApplication;

/**
 * Short toasts from any thread.
 */
public class ToastUtil {
    public static void showShort(final String msg) {
        // Even on the main thread the toast is posted, so it shows only after the current message
        // finishes.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(MyApplication.getContext(), msg, Toast.LENGTH_SHORT).show();
            }
        });
    }
}
