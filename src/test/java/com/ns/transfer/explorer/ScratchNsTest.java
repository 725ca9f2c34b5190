package com.ns.transfer.explorer;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.webkit.WebView;

import com.ns.transfer.activity.ADActivity;
import com.zalmeto.yun.xiaoyunearn.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ScratchNsTest {
    @Test
    public void ad() {
        ADActivity ad = Robolectric.buildActivity(ADActivity.class).setup().get();
        System.out.println("AD url: " + shadowOf((WebView) ad.findViewById(R.id.bdwebview)).getLastLoadedUrl());
        Robolectric.buildActivity(com.ns.transfer.yun.ui.main.MainActivity.class).setup();
        System.out.println("yun ok");
        try {
            TestSearchInfos.printInfos(RuntimeEnvironment.getApplication());
        } catch (Throwable t) {
            t.printStackTrace(System.out);
        }
    }
}
