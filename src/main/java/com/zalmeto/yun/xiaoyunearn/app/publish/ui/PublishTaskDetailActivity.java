/*
 * Shows a read-only detail of one published task. initData sets the title, fills the type-code
 * table, reads the task id from the taskId intent extra and asks the presenter for the detail. The
 * presenter answers through getTaskDetail or getTaskDetailError, and both dismiss the prompt
 * dialog. getTaskDetail turns the money from cents into a two-decimal string and maps the type
 * code to a label.
 */
package com.zalmeto.yun.xiaoyunearn.app.publish.ui;

import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.zalmeto.yun.xiaoyunearn.R;
import com.zalmeto.yun.xiaoyunearn.app.publish.bean.TaskDetailBean;
import com.zalmeto.yun.xiaoyunearn.app.publish.contract.PublishTaskDetailContract;
import com.zalmeto.yun.xiaoyunearn.app.publish.presenter.PublishTaskDetailPresenter;
import com.zalmeto.yun.xiaoyunearn.base.BaseActivity;
import com.zalmeto.yun.xiaoyunearn.util.toast.ToastUtil;

import java.util.HashMap;
import java.util.Map;

import me.leefeng.promptlibrary.PromptDialog;

public class PublishTaskDetailActivity extends BaseActivity<PublishTaskDetailPresenter> implements PublishTaskDetailContract.View {

    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.et_task_desc)
    TextView etTaskDesc;
    @BindView(R.id.et_task_name)
    TextView etTaskName;
    @BindView(R.id.et_task_money)
    TextView etTaskMoney;
    @BindView(R.id.btn_select_task_type)
    TextView btnSelectTaskType;
    @BindView(R.id.btn_select_end_date)
    TextView btnSelectEndDate;
    @BindView(R.id.et_task_day_num)
    TextView etTaskDayNum;
    @BindView(R.id.et_task_all_num)
    TextView etTaskAllNum;
    @BindView(R.id.et_task_keyword)
    TextView etTaskKeyword;
    @BindView(R.id.et_task_illustrate)
    TextView etTaskIllustrate;
    private PromptDialog promptDialog;

    /**
     * Maps the type code from TaskDetailBean.getType to its display label, and is filled in
     * initData before the request goes out; a code not in the map looks up as null.
     */
    private Map<String, String> typeMaps = new HashMap<>();

    @Override
    public void initData() {
        tvTitle.setText("已发布任务详情");

        typeMaps.put("1", "公众号任务");
        typeMaps.put("2", "下载APP任务");

        String id = getIntent().getStringExtra("taskId");
        // The dialog must exist before the presenter call, because both presenter callbacks
        // dismiss it.
        promptDialog = new PromptDialog(this);
        mPresenter.getTaskDetail(id);
    }

    @Override
    public void initPresenter() {
        mPresenter = new PublishTaskDetailPresenter();
    }

    @OnClick({R.id.ib_back})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ib_back:
                super.finish();
                break;
        }
    }

    @Override
    public void onBackPressedSupport() {
        super.onBackPressedSupport();
        this.finish();
    }

    @Override
    public void getTaskDetail(TaskDetailBean taskDetailBean) {
        promptDialog.dismiss();
        etTaskDesc.setText(taskDetailBean.getContent());
        etTaskName.setText(taskDetailBean.getName());

        // money is delivered in cents
        float tmpMoney = 0;
        try {
            // A money string that fails to parse, or is null, is caught and leaves tmpMoney at 0,
            // so the view shows 0.00; for example "1250" becomes 12.5 and is shown as 12.50.
            tmpMoney = Float.parseFloat(taskDetailBean.getMoney());
            tmpMoney = (float) (tmpMoney / 100.0);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // With no Locale argument the default locale decides the decimal separator; the value is
        // rounded to two decimals.
        etTaskMoney.setText(String.format("%.02f", tmpMoney));

        btnSelectTaskType.setText(typeMaps.get(taskDetailBean.getType()));
        // Joins the start and end dates with 至 into a single range label.
        btnSelectEndDate.setText(taskDetailBean.getStartDate() + "至" + taskDetailBean.getEndDate());
        etTaskDayNum.setText(taskDetailBean.getDayNum());
        etTaskAllNum.setText(taskDetailBean.getTotalNum());
        etTaskKeyword.setText(taskDetailBean.getKeyWord());
        etTaskIllustrate.setText(taskDetailBean.getRemark());
    }

    @Override
    public void getTaskDetailError(String msg) {
        promptDialog.dismiss();
        ToastUtil.showShort(msg);
    }

    @Override
    public int getLayout() {
        return R.layout.activity_publish_task_detail;
    }

}
