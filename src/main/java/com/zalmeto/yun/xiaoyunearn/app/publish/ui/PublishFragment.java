/*
 * Checks the task form field by field, turns the per-person reward from yuan into whole cents and
 * hands a PublicTaskParam to PublishPresenter behind a loading dialog. The presenter answers
 * through publishTaskSuccess or publishTaskError; both dismiss the dialog and open
 * PublishTaskStateActivity with a type extra. Between dialogs the chosen type and dates live in
 * fields, which publish reads and the event handler resets. The fragment is registered on EventBus
 * from initData until onDestroyView, and receives PublishTaskStateEvent on the main thread.
 */
package com.zalmeto.yun.xiaoyunearn.app.publish.ui;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.zalmeto.yun.xiaoyunearn.R;
import com.zalmeto.yun.xiaoyunearn.app.publish.bean.PublicTaskParam;
import com.zalmeto.yun.xiaoyunearn.app.publish.contract.PublishContract;
import com.zalmeto.yun.xiaoyunearn.app.publish.event.PublishTaskStateEvent;
import com.zalmeto.yun.xiaoyunearn.app.publish.presenter.PublishPresenter;
import com.zalmeto.yun.xiaoyunearn.base.BaseFragment;
import com.zalmeto.yun.xiaoyunearn.util.DateUtil;
import com.zalmeto.yun.xiaoyunearn.util.toast.ToastUtil;

import java.math.BigDecimal;
import java.util.Calendar;
import java.util.Locale;

import me.leefeng.promptlibrary.PromptDialog;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 发布任务 tab: a form posted through PublishPresenter. The task runs from today to the chosen end
 * date; the result is shown by PublishTaskStateActivity, whose success event clears the form.
 */
public class PublishFragment extends BaseFragment<PublishPresenter> implements PublishContract.View {

    /**
     * Labels of the task types; the type sent is the index plus one ("1" 公众号任务, "2" 下载APP任务).
     */
    private static final String[] TYPE_NAMES = {"公众号任务", "下载APP任务"};

    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.et_task_name)
    EditText etTaskName;
    @BindView(R.id.et_task_desc)
    EditText etTaskDesc;
    @BindView(R.id.et_task_money)
    EditText etTaskMoney;
    @BindView(R.id.btn_select_task_type)
    Button btnSelectTaskType;
    @BindView(R.id.btn_select_end_date)
    Button btnSelectEndDate;
    @BindView(R.id.et_task_day_num)
    EditText etTaskDayNum;
    @BindView(R.id.et_task_all_num)
    EditText etTaskAllNum;
    @BindView(R.id.et_task_keyword)
    EditText etTaskKeyword;
    @BindView(R.id.et_task_illustrate)
    EditText etTaskIllustrate;

    /**
     * Built in initData; publish and both callbacks use it, so they rely on initData having run
     * first.
     */
    private PromptDialog promptDialog;

    // 选中的任务类型 "1"/"2"，起止日期 yyyy-MM-dd；null 表示未选
    private String taskType;
    /**
     * Set only in the date picker callback, together with endDate, so the endDate check in publish
     * also guarantees this value.
     */
    private String startDate;
    private String endDate;

    public static PublishFragment newInstance() {
        return new PublishFragment();
    }

    @Override
    public int getLayout() {
        return R.layout.fragment_publish;
    }

    @Override
    public void initPresenter() {
        mPresenter = new PublishPresenter();
    }

    @Override
    public void initData() {
        tvTitle.setText("发布任务");
        // EventBus throws when a subscriber that is already registered registers again, hence the
        // check.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        promptDialog = new PromptDialog(getActivity());
    }

    @OnClick({R.id.btn_select_task_type, R.id.btn_select_end_date, R.id.btn_publish, R.id.tv_publish_history, R.id.tv_publish_rule})
    public void onClick(View view) {
        // Switching on the id lets one method serve all five views wired in the binding.
        switch (view.getId()) {
            case R.id.btn_select_task_type:
                selectTaskType();
                break;
            case R.id.btn_select_end_date:
                selectEndDate();
                break;
            case R.id.btn_publish:
                publish();
                break;
            case R.id.tv_publish_history:
                startActivity(new Intent(getActivity(), PublishTaskHistoryActivity.class));
                break;
            case R.id.tv_publish_rule:
                startActivity(new Intent(getActivity(), PublishRuleAlertActivity.class));
                break;
        }
    }

    private void selectTaskType() {
        new AlertDialog.Builder(getActivity())
                .setTitle("任务类型")
                .setItems(TYPE_NAMES, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // which is zero-based: item 0 gives "1" and item 1 gives "2", following
                        // the order of TYPE_NAMES.
                        taskType = String.valueOf(which + 1);
                        btnSelectTaskType.setText(TYPE_NAMES[which]);
                    }
                })
                .show();
    }

    /**
     * The end date can't lie before today, the start date.
     */
    private void selectEndDate() {
        Calendar calendar = Calendar.getInstance();
        DatePickerDialog dialog = new DatePickerDialog(getActivity(), new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                // Re-read on each pick as the text before the first space of DateUtil.getDate(),
                // so the start is the day the end date was chosen.
                startDate = DateUtil.getDate().split(" ")[0];
                // DatePicker months start at 0, hence month + 1; month 2 and day 5 give "-03-05"
                // after the four-digit year.
                endDate = String.format(Locale.CHINA, "%04d-%02d-%02d", year, month + 1, dayOfMonth);
                btnSelectEndDate.setText(startDate + "至" + endDate);
            }
        }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
        // The minimum is one second before the current time, which keeps days before today out of
        // the picker.
        dialog.getDatePicker().setMinDate(calendar.getTimeInMillis() - 1000);
        dialog.show();
    }

    /**
     * Checks run in order and stop at the first failure with a toast, so only one message shows
     * per tap; the remark is the one input that is not required.
     */
    private void publish() {
        String name = etTaskName.getText().toString().trim();
        String desc = etTaskDesc.getText().toString().trim();
        String money = etTaskMoney.getText().toString().trim();
        String dayNum = etTaskDayNum.getText().toString().trim();
        String allNum = etTaskAllNum.getText().toString().trim();
        String keyword = etTaskKeyword.getText().toString().trim();
        if (TextUtils.isEmpty(name)) {
            ToastUtil.showShort("请输入任务名称");
            return;
        }
        if (TextUtils.isEmpty(desc)) {
            ToastUtil.showShort("请输入任务描述");
            return;
        }
        if (TextUtils.isEmpty(money)) {
            ToastUtil.showShort("请输入每人赏金");
            return;
        }
        if (taskType == null) {
            ToastUtil.showShort("请选择任务类型");
            return;
        }
        if (endDate == null) {
            ToastUtil.showShort("请选择结束日期");
            return;
        }
        if (TextUtils.isEmpty(dayNum)) {
            ToastUtil.showShort("请输入每日数量");
            return;
        }
        if (TextUtils.isEmpty(allNum)) {
            ToastUtil.showShort("请输入任务总数");
            return;
        }
        if (TextUtils.isEmpty(keyword)) {
            ToastUtil.showShort("请输入关键词");
            return;
        }
        // 元 -> 分, e.g. "1.5" -> "150"
        BigDecimal cents;
        try {
            // Shifts two decimal places right, then rounds half up: "0.005" gives 1, and "0.004"
            // gives 0, which is rejected below. Text that is not a number, such as "abc", throws
            // and falls back to zero.
            cents = new BigDecimal(money).movePointRight(2).setScale(0, BigDecimal.ROUND_HALF_UP);
        } catch (NumberFormatException e) {
            cents = BigDecimal.ZERO;
        }
        // Rejects zero and negatives; "-2", for example, gives -200 cents.
        if (cents.signum() <= 0) {
            ToastUtil.showShort("请输入正确的赏金");
            return;
        }

        PublicTaskParam param = new PublicTaskParam();
        param.setName(name);
        param.setContent(desc);
        param.setMoney(cents.toPlainString());
        param.setType(taskType);
        param.setStartDate(startDate);
        param.setEndDate(endDate);
        param.setDayNum(dayNum);
        param.setTotalNum(allNum);
        param.setKeyWord(keyword);
        param.setRemark(etTaskIllustrate.getText().toString().trim());

        // Shown before the call; each presenter callback dismisses it before opening the state
        // screen.
        promptDialog.showLoading("正在发布...");
        mPresenter.publishTask(param);
    }

    @Override
    public void publishTaskSuccess() {
        promptDialog.dismiss();
        Intent intent = new Intent(getActivity(), PublishTaskStateActivity.class);
        // type 1 marks the success case; the error path sends 0 and puts the message under "msg".
        intent.putExtra("type", 1);
        startActivity(intent);
    }

    @Override
    public void publishTaskError(String error) {
        promptDialog.dismiss();
        Intent intent = new Intent(getActivity(), PublishTaskStateActivity.class);
        intent.putExtra("type", 0);
        intent.putExtra("msg", error);
        startActivity(intent);
    }

    /**
     * Posted when the success screen closes: the published task is done with, so the form empties.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void publishTaskStateEvent(PublishTaskStateEvent event) {
        etTaskName.setText("");
        etTaskDesc.setText("");
        etTaskMoney.setText("");
        etTaskDayNum.setText("");
        etTaskAllNum.setText("");
        etTaskKeyword.setText("");
        etTaskIllustrate.setText("");
        btnSelectTaskType.setText("");
        btnSelectEndDate.setText("");
        // Nulling the choices makes the next publish ask for the type and end date again instead
        // of reusing the old ones.
        taskType = null;
        startDate = null;
        endDate = null;
    }

    @Override
    public void onDestroyView() {
        // Unregistered before the view goes away, so events stop reaching view fields that are
        // about to be released.
        EventBus.getDefault().unregister(this);
        super.onDestroyView();
    }

    @Override
    public void showError(String msg) {

    }
}
