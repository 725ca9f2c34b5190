/*
 * Shows a splash ad with a five-second countdown on the skip button when SplashADUtil has an image
 * URL, then opens LoginActivity; with no URL it goes to login at once. Tapping the skip button or
 * the ad also opens login. The static isADHasClick records how the splash ended: false for skip or
 * timeout, true for an ad tap. Both the handler and onClick open login and finish this screen, so
 * onClick and onDestroy clear pending ticks to keep to one route.
 */
package com.zalmeto.yun.xiaoyunearn.app.login.ui;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.request.RequestOptions;
import com.zalmeto.yun.xiaoyunearn.R;
import com.zalmeto.yun.xiaoyunearn.base.BaseActivity;
import com.zalmeto.yun.xiaoyunearn.util.BtnJustUtil;
import com.zalmeto.yun.xiaoyunearn.util.SplashADUtil;
import com.zalmeto.yun.xiaoyunearn.util.WifiUtil;

public class SplashActivity extends BaseActivity {
    @BindView(R.id.iv_icon)
    ImageView ivIcon;
    @BindView(R.id.btn_skip)
    Button btnSkip;
    /**
     * Seconds left. It starts at 5 and drops by one per tick, so the button reads 5s, 4s, 3s, 2s,
     * 1s and the fifth tick opens login.
     */
    private int time = 5;
    /**
     * Static flag set to true in initData and set back to false by LoginActivity.initData.
     */
    public static boolean isOn = true;
    public static boolean isADHasClick;
    // counts down once per second, then opens the login page
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Ignores any message other than the countdown code.
            if (msg.what == 273) {
                time--;
                if (time == 0) {
                    isADHasClick = false;
                    Intent intent = new Intent();
                    intent.setClass(SplashActivity.this, LoginActivity.class);
                    startActivity(intent);
                    finish();
                } else {
                    btnSkip.setText(time + "s 跳过");
                    handler.sendEmptyMessageDelayed(273, 1000);
                }
            }
        }
    };

    @Override
    public void initData() {
        isOn = true;
        // Records the Wi-Fi state in WifiUtil's static field before anything else happens on this
        // screen.
        WifiUtil.isPreWifiOpened = WifiUtil.isWifiEnabled(SplashActivity.this);
        isADHasClick = false;
        String adImageUrl = SplashADUtil.getADImageUrl();
        // An empty or null URL skips the ad and the countdown entirely.
        if (TextUtils.isEmpty(adImageUrl)) {
            Intent intent = new Intent();
            intent.setClass(SplashActivity.this, LoginActivity.class);
            startActivity(intent);
            finish();
        } else {
            Glide.with(getContext())
                    .load(adImageUrl)
                    .apply(RequestOptions.bitmapTransform(new CenterCrop()))
                    .placeholder(R.mipmap.splash).into(ivIcon);
            // The first tick is scheduled one second out, and the label is set right away so the
            // button starts at 5s.
            handler.sendEmptyMessageDelayed(273, 1000);
            btnSkip.setText(time + "s 跳过");
        }
    }

    @Override
    public void initPresenter() {

    }

    @Override
    public void onDestroy() {
        // Removing all callbacks and messages stops the countdown if the screen closes before it
        // reaches zero, so a late tick can't open login again.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    @OnClick({R.id.iv_icon, R.id.btn_skip})
    public void onClick(View view) {
        if (BtnJustUtil.isQuickClick()) {
            return;
        }
        // Cancelling the countdown keeps a pending tick from opening a second login page after
        // the tap.
        handler.removeCallbacksAndMessages(null);
        switch (view.getId()) {
            case R.id.btn_skip:
                isADHasClick = false;
                Intent intent = new Intent();
                intent.setClass(SplashActivity.this, LoginActivity.class);
                startActivity(intent);
                finish();
                break;
            case R.id.iv_icon:
                isADHasClick = true;
                Intent intent1 = new Intent();
                intent1.setClass(SplashActivity.this, LoginActivity.class);
                startActivity(intent1);
                finish();
                break;
        }

    }

    @Override
    public void onBackPressedSupport() {
        super.onBackPressedSupport();
        finish();
    }

    @Override
    public int getLayout() {
        return R.layout.activity_splash;
    }

}
