/*
 * Weekly sign-in screen: a seven-column grid of day cells and a sign-in button. Seven blank
 * configs fill the grid until the presenter's getPointConfig callback supplies the real list. That
 * callback keeps the bean in mSignInBean and refills the cells with states derived from
 * weekSignInCount. Pressing the button calls signIn. On success the screen posts an
 * UpdateCenterDataEvent, greys out the button and advances the stored count locally instead of
 * reloading. promptDialog is created in initRecyView, which must run before any click can show it.
 */
package com.zalmeto.yun.xiaoyunearn.app.center.ui;

import android.graphics.Color;
import android.view.View;
import android.widget.Button;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.zalmeto.yun.xiaoyunearn.R;
import com.zalmeto.yun.xiaoyunearn.app.center.adapter.SignInAdapter;
import com.zalmeto.yun.xiaoyunearn.app.center.bean.SignInBean;
import com.zalmeto.yun.xiaoyunearn.app.center.contract.SignInContract;
import com.zalmeto.yun.xiaoyunearn.app.center.presenter.SignInPresenter;
import com.zalmeto.yun.xiaoyunearn.base.BaseActivity;
import com.zalmeto.yun.xiaoyunearn.event.UpdateCenterDataEvent;
import com.zalmeto.yun.xiaoyunearn.util.toast.ToastUtil;

import java.util.ArrayList;

import me.leefeng.promptlibrary.PromptDialog;

import org.greenrobot.eventbus.EventBus;

public class SignInActivity extends BaseActivity<SignInPresenter> implements SignInContract.View {

    @BindView(R.id.rv_sign)
    RecyclerView rvSign;

    private SignInAdapter signInAdapter;
    /**
     * This is the list instance given to the adapter. It is cleared and refilled in place, never
     * replaced.
     */
    private ArrayList<SignInBean.Config> signInBeans = new ArrayList<>();
    /**
     * Holds the last server response so signInSuccess can advance its count and its configs.
     */
    private SignInBean mSignInBean;
    @BindView(R.id.btn_sign_in)
    Button btnSignIn;
    private PromptDialog promptDialog;

    @Override
    public void initData() {
        initRecyView();
    }

    private void initRecyView() {
        // Seven placeholders give the grid one full week of cells before the response arrives.
        signInBeans.add(new SignInBean.Config());
        signInBeans.add(new SignInBean.Config());
        signInBeans.add(new SignInBean.Config());
        signInBeans.add(new SignInBean.Config());
        signInBeans.add(new SignInBean.Config());
        signInBeans.add(new SignInBean.Config());
        signInBeans.add(new SignInBean.Config());
        signInAdapter = new SignInAdapter(R.layout.rv_sign_in_list_item, signInBeans);
        // Seven spans put the whole week on one row.
        rvSign.setLayoutManager(new GridLayoutManager(getContext(), 7));
        rvSign.setAdapter(signInAdapter);
        rvSign.setHasFixedSize(true);
        rvSign.setNestedScrollingEnabled(false);
        // The dialog is created here, before the first showLoading call, and onClick later reuses
        // it.
        promptDialog = new PromptDialog(this);
        promptDialog.showLoading("正在加载...");
        mPresenter.getPointConfig();
    }

    @Override
    public void initPresenter() {
        mPresenter = new SignInPresenter();
    }

    @Override
    public int getLayout() {
        return R.layout.activity_sign_in;
    }


    @Override public void onBackPressedSupport() {
        super.onBackPressedSupport();
        finish();
    }

    @OnClick({R.id.ib_back,  R.id.btn_sign_in})
    public void onClick(View view) {

        switch (view.getId()) {
            case R.id.ib_back:
                finish();
                break;

            case R.id.btn_sign_in:
                promptDialog.showLoading("正在加载...");
                mPresenter.signIn();
                break;
        }
    }

    @Override
    public void getPointConfig(SignInBean signInBean) {
        promptDialog.dismiss();
        this.mSignInBean = signInBean;
        // If the bean or its configs are null, the placeholders stay as they are and the button
        // keeps its layout styling.
        if (signInBean != null && signInBean.getConfigs() != null && signInBean.getConfigs()
                .size() >= 0) {
            signInBeans.clear();
            // With a weekSignInCount of 3, days 0 to 2 become HasSign, day 3 becomes waitSign and
            // days 4 to 6 become NoSign. Only the first seven configs are copied into the grid.
            int day = 0;
            for (SignInBean.Config config : signInBean.getConfigs()) {
                if (day >= 7) {
                    break;
                }
                if (day < signInBean.getWeekSignInCount()) {
                    signInBean.getConfigs().get(day).setSignState(SignInBean.Config.EnumSignState.HasSign);
                } else if (day == signInBean.getWeekSignInCount()) {
                    signInBean.getConfigs().get(day).setSignState(SignInBean.Config.EnumSignState.waitSign);
                } else {
                    signInBean.getConfigs().get(day).setSignState(SignInBean.Config.EnumSignState.NoSign);
                }
                signInBeans.add(config);
                day++;
            }

            // If today's sign-in is already done, the button turns grey and stops taking clicks.
            // Otherwise it is styled pink.
            if (signInBean.isSignIn()) {
                btnSignIn.setBackgroundResource(R.drawable.corners_sign_in_bg_gray);
                btnSignIn.setTextColor(Color.parseColor("#999999"));
                btnSignIn.setClickable(false);
            } else {
                btnSignIn.setBackgroundResource(R.drawable.corners_sign_in_bg_pink);
                btnSignIn.setTextColor(Color.parseColor("#ffffff"));
            }
        }
        // Runs even when the response was unusable, so the grid is always redrawn.
        signInAdapter.notifyDataSetChanged();
    }

    @Override
    public void getPointConfigError(String errorCode) {
        promptDialog.dismiss();
        ToastUtil.showShort(errorCode);
    }

    @Override
    public void signInSuccess() {
        promptDialog.dismiss();
        // Posts to the default bus so that subscribers can reload their data after the sign-in.
        EventBus.getDefault().post(new UpdateCenterDataEvent());
        btnSignIn.setBackgroundResource(R.drawable.corners_sign_in_bg_gray);
        btnSignIn.setTextColor(Color.parseColor("#999999"));
        btnSignIn.setClickable(false);
        // Advances the count locally instead of reloading. For example, going from 3 to 4 marks
        // day 3 HasSign and day 4 waitSign. These configs are the same objects held in
        // signInBeans, so notifyDataSetChanged shows the new states. Without a loaded config there
        // is no strip to advance.
        if (mSignInBean == null || mSignInBean.getConfigs() == null) {
            return;
        }
        mSignInBean.setWeekSignInCount(mSignInBean.getWeekSignInCount() + 1);
        int day = 0;
        for (SignInBean.Config config : mSignInBean.getConfigs()) {
            // Uses the same seven-day cap as getPointConfig.
            if (day >= 7) {
                break;
            }
            if (day < mSignInBean.getWeekSignInCount()) {
                mSignInBean.getConfigs().get(day).setSignState(SignInBean.Config.EnumSignState.HasSign);
            } else if (day == mSignInBean.getWeekSignInCount()) {
                mSignInBean.getConfigs().get(day).setSignState(SignInBean.Config.EnumSignState.waitSign);
            } else {
                mSignInBean.getConfigs().get(day).setSignState(SignInBean.Config.EnumSignState.NoSign);
            }
            day++;
        }
        signInAdapter.notifyDataSetChanged();

    }

    @Override
    public void signInError(String errorCode) {
        promptDialog.dismiss();
        ToastUtil.showShort(errorCode);
    }
}
