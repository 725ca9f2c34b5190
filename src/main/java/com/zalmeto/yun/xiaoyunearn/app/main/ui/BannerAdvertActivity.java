package com.zalmeto.yun.xiaoyunearn.app.main.ui;

import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.zalmeto.yun.xiaoyunearn.R;
import com.zalmeto.yun.xiaoyunearn.base.BaseActivity;

/**
 * Shows the page of a tapped advert (banner or splash), whose address comes in the "url" extra.
 */
public class BannerAdvertActivity extends BaseActivity {

    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.web_advert)
    WebView webAdvert;

    @Override
    public int getLayout() {
        return R.layout.activity_banner_advert;
    }

    @Override
    public void initData() {
        tvTitle.setText("广告详情");
        String url = getIntent().getStringExtra("url");
        webAdvert.getSettings().setJavaScriptEnabled(true);
        // Links inside the advert open in this view instead of an outside browser.
        webAdvert.setWebViewClient(new WebViewClient());
        webAdvert.loadUrl(url);
    }

    @Override
    public void initPresenter() {

    }

    @OnClick(R.id.ib_back)
    public void onClick() {
        finish();
    }
}
