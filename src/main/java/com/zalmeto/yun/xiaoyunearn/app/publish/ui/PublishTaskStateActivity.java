/*
 * Shows the outcome of publishing a task, chosen from the "type" and "msg" intent extras read in
 * initData. A type of 1 gives the success layout. Any other value, including a missing extra
 * (default 0), gives a failure layout, with a recharge variant when msg contains the recharge
 * prompt. The confirm and back buttons share one handler: it posts PublishTaskStateEvent only
 * after success, opens RechargeActivity when the button reads as a recharge action, and then
 * closes the screen.
 */
package com.zalmeto.yun.xiaoyunearn.app.publish.ui;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.zalmeto.yun.xiaoyunearn.R;
import com.zalmeto.yun.xiaoyunearn.app.myBalance.ui.RechargeActivity;
import com.zalmeto.yun.xiaoyunearn.app.publish.event.PublishTaskStateEvent;
import com.zalmeto.yun.xiaoyunearn.base.BaseActivity;

import org.greenrobot.eventbus.EventBus;

public class PublishTaskStateActivity extends BaseActivity {

    @BindView(R.id.txt_desc)
    TextView txtDesc;
    @BindView(R.id.txt_desc1)
    TextView txtDesc1;
    @BindView(R.id.btn_resubmit)
    Button btnResubmit;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.iv_top_icon)
    ImageView ivTopIcon;

    /**
     * 1 means published; it is read once in initData and checked again in onClick.
     */
    private int type;
    private String msg;

    @Override
    public int getLayout() {
        return R.layout.activity_publish_task_state;
    }

    @Override
    public void initData() {
        tvTitle.setText("任务发布状态");
        type = getIntent().getIntExtra("type", 0);
        msg = getIntent().getStringExtra("msg");
        if (type == 1) {
            //通过
            ivTopIcon.setImageResource(R.mipmap.has_review_icon);
            txtDesc1.setText("恭喜您，任务发布成功了！\n 后台工作人员审核通过即可显示，请耐心等待！！");
            btnResubmit.setText("确定");
            txtDesc.setText("已发布");
        } else {
            // The null check is needed because getStringExtra returns null when the caller sent no
            // message.
            if (msg != null && msg.contains("请前去充值")) {
                ivTopIcon.setImageResource(R.mipmap.dismissed_icon);
                txtDesc1.setText("数量太大,余额不足，请前去充值");
                btnResubmit.setText("去充值");
                txtDesc.setText("失败");
            } else {
                ivTopIcon.setImageResource(R.mipmap.dismissed_icon);
                txtDesc1.setText("很遗憾，任务发布失败了！");
                btnResubmit.setText("确定");
                txtDesc.setText("失败");
            }
        }
    }

    @Override
    public void initPresenter() {
    }

    @OnClick({R.id.btn_resubmit, R.id.ib_back})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_resubmit:
            case R.id.ib_back:
                if (type == 1) {
                    EventBus.getDefault().post(new PublishTaskStateEvent());
                }

                // The button label set in initData is the only record of the recharge case, so
                // changing that text also changes this branch.
                if (btnResubmit.getText().toString().trim().contains("去充值")) {
                    startActivity(new Intent(this, RechargeActivity.class));
                }
                finish();
                break;
        }
    }

    @Override
    public void onBackPressedSupport() {
        // System back does not go through onClick, so no PublishTaskStateEvent is posted on this
        // path.
        super.onBackPressedSupport();
        finish();
    }
}
