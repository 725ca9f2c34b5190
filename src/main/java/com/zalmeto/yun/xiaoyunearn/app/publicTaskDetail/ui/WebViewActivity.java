/*
 * Shows a web page whose address comes in the launching intent's "url" extra, under a fixed title.
 * initData configures the WebView through setWebview before loading, so the clients and settings
 * are in place for the first page. After each page finishes, webViewClient runs two scripts that
 * hand the page's HTML and its share-description meta content to java_obj, which is this activity.
 * Page alerts are confirmed without a dialog, and both the back key and the back button close the
 * screen.
 */
package com.zalmeto.yun.xiaoyunearn.app.publicTaskDetail.ui;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.os.Build;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.zalmeto.yun.xiaoyunearn.R;
import com.zalmeto.yun.xiaoyunearn.base.BaseActivity;
import com.zalmeto.yun.xiaoyunearn.util.log.LogUtil;

public class WebViewActivity extends BaseActivity  {

    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.web_load)
    WebView web_load;

    @Override
    public int getLayout() {
        return R.layout.activity_web_view;
    }

    @Override
    public void initData() {
        String url = getIntent().getStringExtra("url");
        // The title stays fixed; page titles reported to webChromeClient are only logged.
        tvTitle.setText("APP任务");
        setWebview(web_load);
        web_load.loadUrl(url);

    }


    @SuppressLint({"NewApi", "SetJavaScriptEnabled", "JavascriptInterface", "AddJavascriptInterface"})
    private void setWebview(WebView mWebView) {

        // resumeTimers resumes JavaScript timers for every WebView in the process, not just this
        // one.
        mWebView.resumeTimers();
        mWebView.onResume();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            // Exposes this activity to page scripts as window.java_obj; below API 17 nothing is
            // registered, so the scripts in onPageFinished find no such object.
            mWebView.addJavascriptInterface(this, "java_obj");
        }
        mWebView.setWebChromeClient(webChromeClient);
        mWebView.setWebViewClient(webViewClient);
        // Together with LOAD_NO_CACHE below, each load goes to the network instead of reusing
        // cached responses.
        mWebView.clearCache(true);
        WebSettings webSettings = mWebView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setAllowFileAccess(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);

        mWebView.getSettings().setLoadsImagesAutomatically(true);
        webSettings.setDefaultTextEncodingName("utf-8");
        // 禁止缩放
        webSettings.setSupportZoom(false);
        // 隐藏内置缩放控件
        webSettings.setBuiltInZoomControls(false);
    }

    private WebViewClient webViewClient = new WebViewClient() {

        @Override
        public void onPageStarted(final WebView view, String url, Bitmap favicon) {
        }


        @Override
        public void onPageFinished(WebView view, String url) {
            // Passes the inner HTML of the root html element to java_obj.showSource after every
            // finished load, including pages reached by links.
            view.loadUrl("javascript:window.java_obj.showSource(document.getElementsByTagName('html')[0].innerHTML);");
            // If the page has no meta tag named share-description, querySelector returns null and
            // this script throws before showDescription is called.
            view.loadUrl("javascript:window.java_obj.showDescription(document.querySelector('meta[name=\"share-description\"]').getAttribute('content'));");
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            LogUtil.d("webtag", "拦截url:" + url);
            // The base class returns false, so the WebView loads the link itself; this override
            // only logs it.
            return super.shouldOverrideUrlLoading(view, url);
        }
    };

    private WebChromeClient webChromeClient = new WebChromeClient() {

        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);
            LogUtil.d("webtag", "网页标题:" + title);
        }

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            LogUtil.d("护工:加载进度：" + newProgress);
        }

        @Override
        public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
            // No dialog is shown; the alert is answered at once so that the page's script goes on.
            result.confirm();
            return true;
        }
    };


    @Override
    public void initPresenter() {

    }

    @Override
    public void onBackPressedSupport() {
        super.onBackPressedSupport();
        finish();
    }

    @OnClick(R.id.ib_back)
    public void onClick() {
        finish();
    }
}
