/* Stand-in for the JsBridge BridgeWebView that the app repackaged as com.itheima.view (not served by Maven
 * Central): a plain WebView; only WebView's own members are used. */
package com.itheima.view;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

public class BridgeWebView extends WebView {

    public BridgeWebView(Context context) {
        super(context);
    }

    public BridgeWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
