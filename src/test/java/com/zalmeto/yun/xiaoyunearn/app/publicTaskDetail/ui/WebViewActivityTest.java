package com.zalmeto.yun.xiaoyunearn.app.publicTaskDetail.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;
import android.widget.TextView;

import com.zalmeto.yun.xiaoyunearn.BackendRule;
import com.zalmeto.yun.xiaoyunearn.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The APP-task web page: it loads the url it is given and closes with its back button.
 */
@RunWith(RobolectricTestRunner.class)
public class WebViewActivityTest {

    @Test
    public void loadsTheGivenUrlAndClosesWithBack() {
        BackendRule.resetClickGuards();
        String url = "http://127.0.0.1:9/files/download.html";
        WebViewActivity web = Robolectric.buildActivity(WebViewActivity.class,
                new Intent().putExtra("url", url)).setup().get();
        assertEquals(url, shadowOf((WebView) web.findViewById(R.id.web_load)).getLastLoadedUrl());
        assertEquals("APP任务", ((TextView) web.findViewById(R.id.tv_title)).getText().toString());
        web.findViewById(R.id.ib_back).performClick();
        assertTrue(web.isFinishing());
    }
}
