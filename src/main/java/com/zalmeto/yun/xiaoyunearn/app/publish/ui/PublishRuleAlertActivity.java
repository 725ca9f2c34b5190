/*
 * Shows the publishing rules from its layout and closes on the close button; it has no data or
 * presenter to set up.
 */
package com.zalmeto.yun.xiaoyunearn.app.publish.ui;

import android.view.View;

import butterknife.OnClick;

import com.zalmeto.yun.xiaoyunearn.R;
import com.zalmeto.yun.xiaoyunearn.base.BaseActivity;

/**
 * 发布规则说明，点关闭按钮即关闭。
 */
public class PublishRuleAlertActivity extends BaseActivity {

    @Override
    public int getLayout() {
        return R.layout.activity_publish_rule_alert;
    }

    @Override
    public void initData() {

    }

    @Override
    public void initPresenter() {

    }

    /**
     * The view argument is ignored.
     */
    @OnClick(R.id.btn_close_tips)
    public void onclick(View view) {
        finish();
    }
}
