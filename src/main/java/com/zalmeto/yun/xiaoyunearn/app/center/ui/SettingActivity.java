/*
 * Settings screen with no presenter. It sets the title and a fixed version label, closes on back,
 * and opens the user-notice or privacy screen from two text rows.
 */
package com.zalmeto.yun.xiaoyunearn.app.center.ui;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.zalmeto.yun.xiaoyunearn.R;
import com.zalmeto.yun.xiaoyunearn.app.login.ui.PrivacyPrivilege1Activity;
import com.zalmeto.yun.xiaoyunearn.app.login.ui.UserKnowActivity;
import com.zalmeto.yun.xiaoyunearn.base.BaseActivity;

public class SettingActivity extends BaseActivity {

    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_version)
    TextView tvVersion;

    @Override
    public int getLayout() {
        return R.layout.activity_setting;
    }

    /**
     * This screen has no presenter to create.
     */
    @Override
    public void initPresenter() {

    }

    @Override
    public void initData() {
        this.tvTitle.setText("设置");
        // The version is a literal, so the label always reads "版本:V1.0.1" and does not depend on
        // the build.
        this.tvVersion.setText(String.format("版本:V%s", "1.0.1"));
    }

    @Override public void onBackPressedSupport() {
        super.onBackPressedSupport();
        finish();
    }

    @OnClick(R.id.ib_back)
    public void onClick() {
        finish();
    }

    @OnClick({R.id.tv_1, R.id.tv_2})
    public void onPrivacyPrivilege(View view) {
        Intent intent;
        switch (view.getId()) {
            case R.id.tv_1:
                intent = new Intent(this, UserKnowActivity.class);
                startActivity(intent);
                break;
            case R.id.tv_2:
                intent = new Intent(this, PrivacyPrivilege1Activity.class);
                startActivity(intent);
                break;
        }
    }
}
