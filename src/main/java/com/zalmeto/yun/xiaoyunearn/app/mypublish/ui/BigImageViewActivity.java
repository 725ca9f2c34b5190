/*
 * Shows one image full-size: initData has Glide load the "url" intent extra into the image view,
 * scaled to fit, with a default icon shown until it loads. The close button and the back key both
 * end the activity.
 */
package com.zalmeto.yun.xiaoyunearn.app.mypublish.ui;

import android.widget.ImageView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.zalmeto.yun.xiaoyunearn.R;
import com.zalmeto.yun.xiaoyunearn.base.BaseActivity;

public class BigImageViewActivity extends BaseActivity {

    @BindView(R.id.iv_bigimage)
    ImageView ivBigimage;

    @OnClick(R.id.btn_close)
    public void onClick() {
        finish();
    }


    @Override
    public void initData() {

        // A missing "url" extra gives null here.
        String url = getIntent().getStringExtra("url");

        Glide.with(this)
                .load(url)
                .fitCenter()
                .placeholder(R.mipmap.detault_icon)
                .into(ivBigimage);
    }

    @Override
    public void onBackPressedSupport() {
        super.onBackPressedSupport();
        finish();
    }

    @Override
    public int getLayout() {
        return R.layout.activity_big_image_view;
    }

    @Override
    public void initPresenter() {

    }
}
