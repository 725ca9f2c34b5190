/*
 * Withdrawal screen that shows the balance passed in the "money" intent extra; tapping withdraw
 * asks the presenter to carry out the withdrawal. On success it posts a negative MoneyChangeEvent
 * built from the shown amount and closes; on error it shows the message and stays open.
 */
package com.zalmeto.yun.xiaoyunearn.app.myBalance.ui;

import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.zalmeto.yun.xiaoyunearn.R;
import com.zalmeto.yun.xiaoyunearn.app.myBalance.contract.WithdrawContract;
import com.zalmeto.yun.xiaoyunearn.app.myBalance.presenter.WithDrawPresenter;
import com.zalmeto.yun.xiaoyunearn.base.BaseActivity;
import com.zalmeto.yun.xiaoyunearn.event.MoneyChangeEvent;
import com.zalmeto.yun.xiaoyunearn.util.toast.ToastUtil;

import me.leefeng.promptlibrary.PromptDialog;

import org.greenrobot.eventbus.EventBus;

/**
 * 提现页
 */
public class WithdrawActivity extends BaseActivity<WithDrawPresenter> implements WithdrawContract.View {

    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_money)
    TextView tvMoney;

    private String money;

    private PromptDialog promptDialog;

    @Override
    public void initData() {

        promptDialog = new PromptDialog(this);
        tvTitle.setText("提现");
        money = getIntent().getStringExtra("money");
        // The label must keep the "￥ " prefix followed by a number, because withdrawSuccess parses
        // the amount back from it.
        tvMoney.setText("￥ " + money);

    }

    @Override
    public void initPresenter() {
        mPresenter = new WithDrawPresenter();

    }

    @OnClick({R.id.ib_back, R.id.btn_withdraw})
    public void onClick(View view) {

        switch (view.getId()) {

            case R.id.ib_back: {
                finish();
                break;
            }

            case R.id.btn_withdraw: {

                // The dialog stays up until withdrawSuccess or withdrawError dismisses it.
                promptDialog.showLoading("正在加载...");
                mPresenter.withdraw();

                break;
            }

        }

    }

    @Override
    public void onBackPressedSupport() {
        super.onBackPressedSupport();

        //销毁此Activity
        finish();
    }

    @Override
    public void withdrawSuccess(String successMsg) {
        promptDialog.dismiss();

        // Parses the amount back from the label. For "￥ 12.50", removing ￥ leaves " 12.50";
        // parseDouble ignores the space, giving 12.5, and 12.5 × 100 = 1250, posted as -1250.
        int money = (int) Math.round(Double.parseDouble(tvMoney.getText().toString().replace("￥","")) * 100);
        // A negative amount lowers the balance, in the same units RechargeActivity posts for a
        // top-up.
        EventBus.getDefault().post(new MoneyChangeEvent(0 - money));
        ToastUtil.showShort("提现成功");
        finish();
    }

    @Override
    public void withdrawError(String errorMsg) {

        // The screen stays open so the user can try again.
        promptDialog.dismiss();
        ToastUtil.showShort(errorMsg);

    }

    @Override
    public int getLayout() {
        return R.layout.activity_withdraw;
    }
}
