/*
 * Shows the activity_privacy_privilege1 layout, which the privacy prompt's second link opens, with
 * no data or presenter. The layout's back button and the system back key both finish it.
 */
package com.zalmeto.yun.xiaoyunearn.app.login.ui;

import android.view.View;

import butterknife.OnClick;

import com.zalmeto.yun.xiaoyunearn.R;
import com.zalmeto.yun.xiaoyunearn.base.BaseActivity;

public class PrivacyPrivilege1Activity extends BaseActivity {
    @Override
    public void initPresenter() {

    }

    @Override
    public void initData() {

    }

    @OnClick({R.id.ib_back})
    public void onClick(View view) {
        if (view.getId() == R.id.ib_back) {
            finish();
        }
    }

    @Override
    public void onBackPressedSupport() {
        super.onBackPressedSupport();
        finish();
    }

    @Override
    public int getLayout() {
        return R.layout.activity_privacy_privilege1;
    }

}
