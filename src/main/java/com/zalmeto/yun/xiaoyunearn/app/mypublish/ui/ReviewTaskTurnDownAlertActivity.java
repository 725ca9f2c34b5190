/*
 * Collects the reason for rejecting a task and hands it back to ReviewTaskStateActivity over
 * EventBus; that screen's subscriber then sends the rejection.
 */
package com.zalmeto.yun.xiaoyunearn.app.mypublish.ui;

import android.text.TextUtils;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.OnClick;

import com.zalmeto.yun.xiaoyunearn.R;
import com.zalmeto.yun.xiaoyunearn.app.mypublish.event.ReviewTaskEvent;
import com.zalmeto.yun.xiaoyunearn.base.BaseActivity;
import com.zalmeto.yun.xiaoyunearn.util.toast.ToastUtil;

import org.greenrobot.eventbus.EventBus;

public class ReviewTaskTurnDownAlertActivity extends BaseActivity {

    @BindView(R.id.et_task_desc)
    EditText etTaskDesc;

    @Override
    public int getLayout() {
        return R.layout.activity_review_task_turn_down_alert;
    }

    @Override
    public void initData() {

    }

    @Override
    public void initPresenter() {

    }

    /**
     * The text is trimmed, so spaces alone count as empty. The event is posted before finish,
     * while the review screen beneath is still registered to receive it.
     */
    @OnClick(R.id.btn_sure_turn_down)
    public void onClick() {
        String taskDesc = etTaskDesc.getText().toString().trim();
        // An empty or blank remark posts nothing and keeps the screen open for the reason.
        if (TextUtils.isEmpty(taskDesc)) {
            ToastUtil.showShort("输入不能为空");
            return;
        } else {
            EventBus.getDefault().post(new ReviewTaskEvent(true, taskDesc));
        }
        finish();
    }

    @Override
    public void onBackPressedSupport() {
        super.onBackPressedSupport();
        finish();
    }


}
