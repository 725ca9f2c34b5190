/*
 * Shows the activity_public_task_detail_alert layout with no presenter. initData reads the
 * "keyword" and "code" string extras from the launching intent.
 */
package com.zalmeto.yun.xiaoyunearn.app.publicTaskDetail.ui;

import android.content.Intent;

import com.zalmeto.yun.xiaoyunearn.R;
import com.zalmeto.yun.xiaoyunearn.base.BaseActivity;

public class PublicTaskAlertActivity extends BaseActivity {
    @Override
    public void initData() {
        Intent ita = getIntent();
        ita.getStringExtra("keyword");
        ita.getStringExtra("code");
    }

    @Override
    public int getLayout() {
        return R.layout.activity_public_task_detail_alert;
    }

    @Override
    public void initPresenter() {

    }
}
