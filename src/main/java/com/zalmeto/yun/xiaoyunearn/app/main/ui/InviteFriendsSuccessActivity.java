package com.zalmeto.yun.xiaoyunearn.app.main.ui;

import android.view.View;

import butterknife.OnClick;

import com.zalmeto.yun.xiaoyunearn.R;
import com.zalmeto.yun.xiaoyunearn.base.BaseActivity;

/**
 * Shown by HomeActivity after an invite code from the clipboard was bound; only closes.
 */
public class InviteFriendsSuccessActivity extends BaseActivity {

    @Override
    public int getLayout() {
        return R.layout.activity_invite_friends_success;
    }

    @Override
    public void initData() {

    }

    @Override
    public void initPresenter() {

    }

    @OnClick({R.id.btn_close})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_close:
                finish();
                break;
        }
    }
}
