/*
 * Shows the review state of one task, first from the status passed in the intent and then from the
 * status in the task detail loaded by the presenter. The intent status picks the icon and texts at
 * once; for 2 and -1 it also starts a detail request with a loading dialog, while 3 loads nothing.
 * When the detail arrives, its status replaces the intent's and redraws the screen, and that
 * stored status decides what the main button does. An error hides the button and shows the message
 * in its place.
 */
package com.zalmeto.yun.xiaoyunearn.app.mytask.ui;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.zalmeto.yun.xiaoyunearn.R;
import com.zalmeto.yun.xiaoyunearn.app.mytask.contract.DismissedTaskContract;
import com.zalmeto.yun.xiaoyunearn.app.mytask.presenter.DismissedTaskPresenter;
import com.zalmeto.yun.xiaoyunearn.app.publicTaskDetail.bean.TaskDetailBean;
import com.zalmeto.yun.xiaoyunearn.app.submitPublicTask.ui.SubmitPublicTaskActivity;
import com.zalmeto.yun.xiaoyunearn.base.BaseActivity;
import com.zalmeto.yun.xiaoyunearn.util.toast.ToastUtil;

import me.leefeng.promptlibrary.PromptDialog;

public class DismissedTaskActivity extends BaseActivity<DismissedTaskPresenter> implements DismissedTaskContract.View {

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
     * Starts as the intent extra, with 0 when absent, and is overwritten by the loaded detail;
     * onClick reads it.
     */
    private int status;

    private PromptDialog promptDialog;
    private TaskDetailBean taskDetailBean;

    @Override
    public int getLayout() {
        return R.layout.activity_dismissed_task;
    }

    @Override
    public void initData() {
        tvTitle.setText("审核进度");


        String taskId = getIntent().getStringExtra("taskId");
        status = getIntent().getIntExtra("status", 0);

        promptDialog = new PromptDialog(this);

        // Any status other than 2, 3 or -1, including the default 0, keeps the layout's own texts
        // and loads nothing.
        if (status == 2) {

            ivTopIcon.setImageResource(R.mipmap.wait_review_icon);
            txtDesc1.setText("您的任务正在等待审核，请耐心等候哦！");
            btnResubmit.setText("确定");
            txtDesc.setText("待审核");
            // The dialog is dismissed in both presenter callbacks, whatever the outcome.
            promptDialog.showLoading("正在加载...");
            mPresenter.getTaskDetail(taskId);
        } else if (status == 3) {
            ivTopIcon.setBackgroundResource(R.mipmap.has_review_icon);
            btnResubmit.setText("确定");
            txtDesc1.setText("恭喜您！您提交的任务已经审核通过啦！");
            txtDesc.setText("已审核");


        } else if (status == -1) {

            // The second text stays unset here and is filled with the detail's remark once it
            // arrives.
            ivTopIcon.setBackgroundResource(R.mipmap.dismissed_icon);
            btnResubmit.setText("重新上传");
            txtDesc.setText("已驳回");
            promptDialog.showLoading("正在加载...");
            mPresenter.getTaskDetail(taskId);

        }

    }

    @Override
    public void initPresenter() {
        mPresenter = new DismissedTaskPresenter();
    }

    @Override
    public void getTaskDetail(TaskDetailBean taskDetailBean) {
        // Dismissed before the null check, so the dialog closes even when no data came back.
        promptDialog.dismiss();
        // Stored before the check, so a null detail leaves the button with nothing to resubmit.
        this.taskDetailBean = taskDetailBean;
        if (taskDetailBean == null) {
            ToastUtil.showShort("服务器错误");
            return;
        }
        // From here the server's status, not the intent's, drives both the screen and the button.
        status = taskDetailBean.getStatus();

        if (status == 2) {

            ivTopIcon.setImageResource(R.mipmap.wait_review_icon);
            txtDesc1.setText("您的任务正在等待审核，请耐心等候哦！");
            btnResubmit.setText("确定");
            txtDesc.setText("待审核");

        } else if (status == 3) {

            ivTopIcon.setImageResource(R.mipmap.has_review_icon);
            btnResubmit.setText("确定");
            txtDesc1.setText("恭喜您！您提交的任务已经审核通过啦！");
            txtDesc.setText("已审核");


        } else if (status == -1) {

            ivTopIcon.setImageResource(R.mipmap.dismissed_icon);
            btnResubmit.setText("重新上传");
            txtDesc.setText("已驳回");
            txtDesc1.setText(taskDetailBean.getRemark());

        }
    }

    /**
     * Hiding the button leaves the back control as the way out after a failed load.
     */
    @Override
    public void getTaskDetailError(String error) {
        ToastUtil.showShort(error);
        promptDialog.dismiss();
        txtDesc1.setText(error);
        btnResubmit.setVisibility(View.GONE);
    }

    @OnClick({R.id.btn_resubmit, R.id.ib_back})
    public void onClick(View view) {
        switch (view.getId()) {

            case R.id.btn_resubmit:
                // Only status -1 with a loaded detail leads on; the detail's id goes to
                // SubmitPublicTaskActivity as "taskId" and this screen finishes, so it is not
                // returned to.
                if (status == -1) {
                    if (taskDetailBean != null) {
                        Intent intent = new Intent();
                        intent.putExtra("taskId", taskDetailBean.getId());
                        intent.setClass(DismissedTaskActivity.this, SubmitPublicTaskActivity.class);
                        startActivity(intent);
                        finish();
                    } else {
                        ToastUtil.showShort("没有可以重新提交的任务");
                    }
                } else {
                    finish();
                }

                break;
            case R.id.ib_back:
                finish();
                break;
        }
    }

    /**
     * Calls the superclass handler and then finishes this activity.
     */
    @Override
    public void onBackPressedSupport() {
        super.onBackPressedSupport();
        finish();
    }
}
