package com.zalmeto.yun.xiaoyunearn.app.main.ui;

import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.zalmeto.yun.xiaoyunearn.R;
import com.zalmeto.yun.xiaoyunearn.base.BaseActivity;

/**
 * Points lottery entry from the home tab. The backend has no lottery, so the screen only shows its
 * title and goes back.
 */
public class LuckDrawActivity extends BaseActivity {

    @BindView(R.id.tv_title)
    TextView tvTitle;

    @Override
    public int getLayout() {
        return R.layout.activity_luck_draw;
    }

    @Override
    public void initData() {
        tvTitle.setText("积分抽奖");
    }

    @Override
    public void initPresenter() {

    }

    @OnClick(R.id.ib_back)
    public void onClick() {
        finish();
    }
}
