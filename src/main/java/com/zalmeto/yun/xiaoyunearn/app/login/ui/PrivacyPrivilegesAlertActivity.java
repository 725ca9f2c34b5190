/*
 * Shows the privacy prompt and reports the answer to LoginActivity as a
 * PrivacyPrivilegesAlertEvent. Agree posts true and refuse or back posts false, and each of these
 * closes the prompt. The two text links open the user-notice and privacy pages on top of it
 * without giving an answer.
 */
package com.zalmeto.yun.xiaoyunearn.app.login.ui;

import android.content.Intent;
import android.view.View;

import butterknife.OnClick;

import com.zalmeto.yun.xiaoyunearn.R;
import com.zalmeto.yun.xiaoyunearn.app.login.event.PrivacyPrivilegesAlertEvent;
import com.zalmeto.yun.xiaoyunearn.base.BaseActivity;

import org.greenrobot.eventbus.EventBus;

public class PrivacyPrivilegesAlertActivity extends BaseActivity {
    @Override
    public void initPresenter() {

    }

    @Override
    public void initData() {

    }

    @OnClick({R.id.tv_1, R.id.tv_2, R.id.btn_agree, R.id.btn_refuse})
    public void onclick(View view) {
        switch (view.getId()) {
            case R.id.btn_agree:
                // Posting before finish is fine: the subscriber is LoginActivity, which stays
                // registered underneath.
                EventBus.getDefault().post(new PrivacyPrivilegesAlertEvent(true));
                finish();
                break;
            case R.id.btn_refuse:
                EventBus.getDefault().post(new PrivacyPrivilegesAlertEvent(false));
                finish();
                break;
            case R.id.tv_1:
                startActivity(new Intent(PrivacyPrivilegesAlertActivity.this, UserKnowActivity.class));
                break;
            case R.id.tv_2:
                startActivity(new Intent(PrivacyPrivilegesAlertActivity.this, PrivacyPrivilege1Activity.class));
                break;
        }
    }

    @Override
    public void onBackPressedSupport() {
        super.onBackPressedSupport();
        finish();
        // Here the event is posted after finish. A false answer makes LoginActivity finish as
        // well, so backing out of the prompt also leaves the login screen.
        EventBus.getDefault().post(new PrivacyPrivilegesAlertEvent(false));
    }

    @Override
    public int getLayout() {
        return R.layout.activity_privacy_privileges_alert;
    }
}
