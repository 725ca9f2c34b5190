/*
 * Shows a static page from the activity_user_know layout and loads nothing. The back button and
 * the system back action both close it.
 */
package com.zalmeto.yun.xiaoyunearn.app.login.ui;

import android.view.View;

import butterknife.OnClick;

import com.zalmeto.yun.xiaoyunearn.R;
import com.zalmeto.yun.xiaoyunearn.base.BaseActivity;

public class UserKnowActivity extends BaseActivity {


    @Override
    public int getLayout() {
        return R.layout.activity_user_know;
    }

    @Override
    public void initPresenter() {

    }

    @Override
    public void initData() {

    }

    @OnClick({R.id.ib_back})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ib_back:
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    public void onBackPressedSupport() {
        super.onBackPressedSupport();
        // finish is called again after the base back handling, so the page closes whatever that
        // handling did.
        finish();
    }
}
