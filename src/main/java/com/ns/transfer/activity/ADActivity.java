/*
 * Shows a web page in a BridgeWebView, loading AD_URL when the activity is created, with
 * JavaScript on, caching off and zoom allowed. The activity object itself is handed to page
 * scripts as a JavaScript interface. The back key walks the WebView's history before it leaves the
 * activity, and JavaScript alert() calls appear as native dialogs. onDestroy releases the view
 * once the activity ends.
 */
package com.ns.transfer.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.itheima.view.BridgeWebView;
import com.zalmeto.yun.xiaoyunearn.R;

public class ADActivity extends Activity {

    public static final String AD_TAG="display_ad";
    public static final String AD_URL="https://promo.example/mkt/index.shtml?campaignid=YOUR_CAMPAIGN_ID&outerid=YOUR_OUTER_ID&cid=YOUR_CID";
    public static final String AD_BAIDU="https://www.baidu.com/";
    private BridgeWebView mWebView;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ad);
        mWebView = findViewById(R.id.bdwebview);
        // Page scripts reach this activity object through the global name android.
        mWebView.addJavascriptInterface(this, "android");
        mWebView.setWebChromeClient(webChromeClient);
        mWebView.setWebViewClient(webViewClient);
        WebSettings webSettings = mWebView.getSettings();
        webSettings.setJavaScriptEnabled(true);// 开启JavaScript支持
        // 设置缓存模式
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        webSettings.setSupportZoom(true);
        webSettings.setBuiltInZoomControls(true);
        mWebView.loadUrl(AD_URL);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        Log.i("webview","是否有上一个页面:"+mWebView.canGoBack());
        // Back is consumed only while the WebView has history. Once there is none, or for any
        // other key, the default handling runs, which for back finishes the activity.
        if (mWebView.canGoBack() && keyCode == KeyEvent.KEYCODE_BACK) {
            mWebView.goBack();// 返回前一个页面
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    private WebViewClient webViewClient=new WebViewClient(){
        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {

        }

        @Override
        public void onPageFinished(WebView view, String url) {

        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            Log.i("webview","拦截url:"+url);
            // Only logs the URL; the base result lets the WebView load it in place.
            return super.shouldOverrideUrlLoading(view, url);
        }
    };


    private WebChromeClient webChromeClient=new WebChromeClient(){

        @Override
        public void onProgressChanged(WebView view, int newProgress) {

        }


        @Override
        public boolean onJsAlert(WebView view, String url, String message, final JsResult result)
        {
            // The dialog's only button has no listener, and it cannot be cancelled by tapping
            // outside, so pressing that button is the only way to close it.
            AlertDialog.Builder b = new AlertDialog.Builder(view.getContext());
            b.setMessage(message).setPositiveButton("确定", null);
            b.setCancelable(false);
            b.create().show();
            // 不需要绑定按键事件
            // 因为被拦截了，所以需要我们自己处理弹出对话框
            // 注意:必须使用 confirm 告诉 WebView 处理结果，否则当前页面会处于假死状态
            result.confirm();
            // Returning true tells the WebView the alert was handled, so it shows no dialog of its
            // own.
            return true;
        }

        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);
            Log.i("webview","网页标题:"+title);
        }



    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the WebView after the activity's own teardown, then clears the field.
        mWebView.destroy();
        mWebView=null;
    }
}
