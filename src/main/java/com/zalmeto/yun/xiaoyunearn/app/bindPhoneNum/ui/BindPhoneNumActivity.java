/*
 * Screen where the user binds a phone number. The get-code button checks the number, starts a
 * 60-second countdown, and asks the presenter for a code. The bind button checks the number and
 * code, shows a loading dialog, and asks the presenter to bind. The presenter's callbacks close
 * the dialog. On success they save the number into the stored user info and open HomeActivity. The
 * back key needs a second press within two seconds to close the screen.
 */
package com.zalmeto.yun.xiaoyunearn.app.bindPhoneNum.ui;

import android.content.Intent;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.OnClick;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.HttpHeaders;
import com.zalmeto.yun.xiaoyunearn.HomeActivity;
import com.zalmeto.yun.xiaoyunearn.R;
import com.zalmeto.yun.xiaoyunearn.app.bindPhoneNum.bean.GetCodeBean;
import com.zalmeto.yun.xiaoyunearn.app.bindPhoneNum.contract.BindPhoneNumContract;
import com.zalmeto.yun.xiaoyunearn.app.bindPhoneNum.presenter.BindPhoneNumPresenter;
import com.zalmeto.yun.xiaoyunearn.authorization.UserInfo;
import com.zalmeto.yun.xiaoyunearn.authorization.UserInfoUtil;
import com.zalmeto.yun.xiaoyunearn.base.BaseActivity;
import com.zalmeto.yun.xiaoyunearn.util.StringUtils;
import com.zalmeto.yun.xiaoyunearn.util.log.LogUtil;
import com.zalmeto.yun.xiaoyunearn.util.toast.ToastUtil;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;

import java.util.concurrent.TimeUnit;

import me.leefeng.promptlibrary.PromptDialog;

public class BindPhoneNumActivity extends BaseActivity<BindPhoneNumPresenter>
        implements BindPhoneNumContract.View {


    @BindView(R.id.edt_phone)
    EditText edtPhone;
    @BindView(R.id.edt_code)
    EditText edtCode;
    @BindView(R.id.btn_get_code)
    Button btnGetCode;

    /**
     * Loading dialog shown by bindPhoneNum and dismissed by each presenter callback.
     */
    private PromptDialog promptDialog;
    /**
     * Holds the number last read by bindPhoneNum or getVerCode; bindSuccess saves this value.
     */
    private String phoneNum;

    @Override
    public int getLayout() {
        return R.layout.activity_bind_phone_num;
    }

    @Override
    public void initData() {
        promptDialog = new PromptDialog(this);
        // The bearer token is put into OkGo's common headers, so the presenter's requests carry
        // it.
        setCommonHeaders();
    }

    /**
     * Common headers are global to the OkGo instance and apply to every later request. With no
     * token, nothing is added.
     */
    private void setCommonHeaders() {
        HttpHeaders headers = new HttpHeaders();
        if (UserInfoUtil.getBearerToken() != null) {
            headers.put("authorization", UserInfoUtil.getBearerToken());
            OkGo.getInstance().addCommonHeaders(headers);
        }
    }

    /**
     * interval(0, 1 s) emits 0 at once and then 1, 2, and so on each second. take(59) stops after
     * the value 58, and map turns 0..58 into 60..2. The label shows 60 down to 2 seconds.
     * onComplete then re-enables the button about 58 seconds after the click.
     */
    private void startTimer() {
        Observable.interval(0, 1, TimeUnit.SECONDS)
                .take(60 - 1)
                .map(new Function<Long, Long>() {
                    @Override
                    public Long apply(Long elapsedSeconds) throws Exception {
                        LogUtil.d(elapsedSeconds);
                        return 60 - elapsedSeconds;
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable) throws Exception {
                        btnGetCode.setEnabled(false);
                    }
                }).subscribe(new Observer<Long>() {
            @Override
            public void onSubscribe(Disposable d) {
            }

            @Override
            public void onNext(Long secondsLeft) {
                btnGetCode.setText("剩余" + secondsLeft + "秒");
            }

            @Override
            public void onError(Throwable e) {
            }

            @Override
            public void onComplete() {
                btnGetCode.setEnabled(true);
                btnGetCode.setText("获取验证码");
            }
        });

    }

    @Override
    public void initPresenter() {
        mPresenter = new BindPhoneNumPresenter();
    }


    @OnClick({R.id.btn_get_code, R.id.btn_bind_phone_num, R.id.btn_close})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_get_code:
                getVerCode();
                break;
            case R.id.btn_bind_phone_num:
                bindPhoneNum();
                break;
            case R.id.btn_close:
                finish();
                break;
        }
    }

    /**
     * The 11-character check runs before StringUtils.isMobile. Whitespace is trimmed first, so a
     * padded number still passes.
     */
    private void bindPhoneNum() {
        phoneNum = edtPhone.getText().toString().trim();
        String code = edtCode.getText().toString().trim();
        if (phoneNum.length()!=11 || !StringUtils.isMobile(phoneNum)) {
            showToast("请输入正确的手机号");
            return;
        }

        if (edtCode.getText().toString().trim().equals("")) {
            showToast("验证码不能为空");
            return;
        }
        // The dialog stays up until bindSuccess or requestError dismisses it.
        promptDialog.showLoading("正在加载...");

        mPresenter.bind(phoneNum,code);
    }


    private void getVerCode() {
        phoneNum = edtPhone.getText().toString().trim();
        if (phoneNum.length() !=11 || !StringUtils.isMobile(phoneNum)) {
            ToastUtil.showShort("请输入正确的手机号");
        } else {
            // The countdown starts before the request is sent. A failed request leaves it running,
            // so the button stays disabled until it completes.
            startTimer();
            mPresenter.getCode(phoneNum);
        }
    }

    private boolean isBackPressed;

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // A second back press within the 2000 ms window closes the screen.
            if (isBackPressed == true) {
                finish();
                return false;
            }
            isBackPressed = true;
            ToastUtil.showShort("再按一次退出程序");
            new Handler().postDelayed(new Runnable() {
                public void run() {
                    isBackPressed = false;
                }
            }, 2000);
            // Returning true consumes the first press, so the back key does not leave the screen.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void bindSuccess() {
        promptDialog.dismiss();
        // Stores the bound number locally before moving on to HomeActivity, and this screen is
        // finished.
        UserInfo userInfo = UserInfoUtil.getUserInfo();
        userInfo.setMobile(phoneNum);
        UserInfoUtil.setUserInfo(userInfo);
        startActivity(new Intent(this, HomeActivity.class));
        finish();
    }

    @Override
    public void getCodeSuccess(GetCodeBean bean) {
        promptDialog.dismiss();
        showToast("验证码发送成功");
        // The countdown's next tick replaces this text while the timer is still running.
        btnGetCode.setText("60S后重试");
    }

    @Override
    public void requestError(String msg) {
        promptDialog.dismiss();
        showToast( msg );
    }
}
