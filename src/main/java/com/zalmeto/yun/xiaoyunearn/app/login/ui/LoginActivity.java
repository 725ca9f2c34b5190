/*
 * Drives the login screen. On start it may open the privacy prompt and asks for storage
 * permission, then sets up the LitePal database and tries a silent login. Login tries, in order, a
 * stored bearer token, a stored third-party profile and an already valid ShareSDK authorization; a
 * fresh authorization starts only after a button tap. Each profile goes through LoginPresenter,
 * whose uploadSuccess or uploadError callbacks close the loading dialog and route to the
 * phone-binding or home screen. A privacy refusal, a denied permission or a second back press
 * within two seconds ends the screen or the process.
 */
package com.zalmeto.yun.xiaoyunearn.app.login.ui;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Process;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import butterknife.OnClick;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.wechat.friends.Wechat;

import com.zalmeto.yun.xiaoyunearn.HomeActivity;
import com.zalmeto.yun.xiaoyunearn.R;
import com.zalmeto.yun.xiaoyunearn.app.bindPhoneNum.ui.BindPhoneNumActivity;
import com.zalmeto.yun.xiaoyunearn.app.login.contract.LoginContract;
import com.zalmeto.yun.xiaoyunearn.app.login.event.PrivacyPrivilegesAlertEvent;
import com.zalmeto.yun.xiaoyunearn.app.login.presenter.LoginPresenter;
import com.zalmeto.yun.xiaoyunearn.authorization.UserInfo;
import com.zalmeto.yun.xiaoyunearn.authorization.UserInfoUtil;
import com.zalmeto.yun.xiaoyunearn.base.BaseActivity;
import com.zalmeto.yun.xiaoyunearn.base.MyApplication;
import com.zalmeto.yun.xiaoyunearn.litepal.LitePalDb;
import com.zalmeto.yun.xiaoyunearn.util.BtnJustUtil;
import com.zalmeto.yun.xiaoyunearn.util.log.LogUtil;
import com.zalmeto.yun.xiaoyunearn.util.sp.SPUtil;
import com.zalmeto.yun.xiaoyunearn.util.toast.ToastUtil;

import java.util.HashMap;

import me.leefeng.promptlibrary.PromptDialog;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.litepal.LitePal;

public class LoginActivity extends BaseActivity<LoginPresenter> implements LoginContract.View {
    @Override
    public int getLayout() {
        return R.layout.activity_login;
    }
    private Platform wechat;

    /**
     * Request code passed to requestPermissions and matched again in onRequestPermissionsResult.
     */
    public static final int MY_PERMISSIONS_REQUEST_WRITE_EXTERNAL_STORAGE = 111;
    /**
     * Set by the first back press and cleared by a delayed runnable two seconds later. A back
     * press while it is true finishes the screen.
     */
    private boolean isBackPressed;
    /**
     * Created in initData before getPermission runs, because getPermission can call authorize,
     * which shows this dialog.
     */
    private PromptDialog promptDialog;
    @Override
    public void initData() {
        // Registered here and unregistered in onDestroy, so the privacy prompt's answer reaches
        // onPrivacyPrivilegesAlertEvent.
        EventBus.getDefault().register(this);
        // Sets SplashActivity's static isOn back to false after SplashActivity.initData set it to
        // true.
        SplashActivity.isOn = false;
        // The prompt opens until the user agrees once. Only agreement is stored, so a refusal
        // shows the prompt again on the next launch.
        if (!SPUtil.getBoolean("isPrivacyPrivilegeHasDisplay")) {
            startActivity(new Intent(this, PrivacyPrivilegesAlertActivity.class));
        }
        promptDialog = new PromptDialog(this);
        // Permission is requested at once, even while the prompt is open. The database setup and
        // silent login wait for the grant.
        getPermission();
    }

    @Override
    public void initPresenter() {
        mPresenter = new LoginPresenter();
    }

    /**
     * Delivered on the main thread, so finish can be called directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPrivacyPrivilegesAlertEvent(PrivacyPrivilegesAlertEvent event) {
        // Agreeing stores the flag so the prompt isn't shown again. Refusing, or backing out of
        // the prompt, closes this screen too.
        if (event.isKnow) {
            SPUtil.putBoolean("isPrivacyPrivilegeHasDisplay", true);
        } else {
            this.finish();
        }
    }

    @OnClick({R.id.btn_login})
    public void onClick(View view) {
        // Rapid repeat taps are ignored before any login attempt starts.
        if (BtnJustUtil.isQuickClick()) {
            return;
        }
        // Passing true allows the fresh-authorization branch, which the automatic call from the
        // permission flow skips.
        authorize(true);
    }

    /**
     * Picks the first login route that applies. isFromBtn matters only when nothing is stored and
     * no authorization is valid.
     */
    private void authorize(boolean isFromBtn) {
        final Platform wechat = ShareSDK.getPlatform(Wechat.NAME);
        wechat.SSOSetting(false);
        ShareSDK.setActivity(this);


        // The listener is set on every call, before any branch, so an authorization started at the
        // end of this method reports back here.
        wechat.setPlatformActionListener(new PlatformActionListener() {
            @Override
            public void onError(Platform platform, int action, Throwable throwable) {
                LogUtil.d("arg1:" + action + "Throwable:" + throwable.getMessage());
                throwable.printStackTrace();
            }

            @Override
            public void onComplete(final Platform platform, int action, HashMap<String, Object> res) {
                // The exported profile is stored first, so a later launch with no token takes the
                // stored-profile branch instead of authorizing again.
                UserInfoUtil.setWeiXinUserInfo(platform.getDb().exportData());
                mPresenter.upload(platform.getDb().exportData());
                // runOnUiThread keeps the dialog change on the main thread, whichever thread
                // delivers this callback.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        promptDialog.showLoading("正在登录...");
                    }
                });
                String id = wechat.getDb().getUserId();
                LogUtil.d("userInfo:" + platform.getDb().exportData());
            }

            @Override
            public void onCancel(Platform platform, int action) {
                LogUtil.d("取消了");
            }
        });

        // A stored bearer token skips the server: no request is sent, and the stored user's mobile
        // number alone picks the next screen.
        if (!TextUtils.isEmpty(UserInfoUtil.getBearerToken())) {
            if (TextUtils.isEmpty(UserInfoUtil.getUserInfo().getMobile())) {
                startActivity(new Intent(this, BindPhoneNumActivity.class));
                finish();
            } else {
                startActivity(new Intent(this, HomeActivity.class));
                finish();
            }
        } else if (!TextUtils.isEmpty(UserInfoUtil.getWeiXinUserInfo())) {
            // A stored profile is sent again to get a fresh login reply, without showing the
            // authorization page.
            mPresenter.upload(UserInfoUtil.getWeiXinUserInfo());
            promptDialog.showLoading("正在登录...");
        } else {
            // Reached only when nothing is stored. A still valid authorization is exported and
            // sent without user interaction.
            if (wechat.isAuthValid()) {
                LogUtil.d("之前授权过");
                promptDialog.showLoading("正在登录...");
                mPresenter.upload(wechat.getDb().exportData());
            } else {
                // The silent call from the permission flow stops here, so the login button is the
                // only way to start authorization.
                if (isFromBtn) {
                    // Without the client installed, a toast is shown and no authorization starts.
                    if (!wechat.isClientValid()) {
                        ToastUtil.showShort("请先安装微信客户端");
                        return;
                    }
                    LogUtil.d("之前没有授权过");
                    // The result of these calls arrives in the listener set above: onComplete
                    // uploads the profile, while onError and onCancel only log.
                    wechat.showUser(null);
                    wechat.SSOSetting(false);
                    wechat.authorize();
                }
            }
        }
    }

    /**
     * Returning true consumes the first back press. With the 2000 ms reset, presses 1.5 s apart
     * exit, while presses 3 s apart show the toast again.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                if (isBackPressed) {
                    finish();
                    return false;
                }
                isBackPressed = true;
                ToastUtil.showShort("再按一次退出程序");
                // onKeyDown runs on the main thread, so this Handler uses the main looper and the
                // reset runs there too.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        isBackPressed = false;
                    }
                }, 2000);
                return true;
            default:
                break;
        }
        // Every other key keeps its default handling.
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Stores the reply, then posts the UI work. runOnUiThread runs it at once if the call is
     * already on the main thread.
     */
    @Override
    public void uploadSuccess(final UserInfo loginBean) {
        UserInfoUtil.setUserInfo(loginBean);
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                promptDialog.dismiss();
                ToastUtil.showShort("微信登录成功");
                // An empty mobile number sends the user to phone binding first, otherwise straight
                // home. Either way this screen finishes, so back won't return to it.
                if (TextUtils.isEmpty(loginBean.getMobile())) {
                    startActivity(new Intent(LoginActivity.this, BindPhoneNumActivity.class));
                    finish();
                } else {
                    startActivity(new Intent(LoginActivity.this, HomeActivity.class));
                    finish();
                }
            }
        });
    }

    /**
     * Closes the loading dialog and shows the presenter's message, for example the
     * connection-error text on a network failure. The user stays here and can retry with the
     * button.
     */
    @Override
    public void uploadError(final String error) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                promptDialog.dismiss();
                ToastUtil.showShort(error);
            }
        });
    }

    /**
     * Requests storage permission if it is missing. The database setup and silent login run here
     * only when the permission is already held; otherwise onRequestPermissionsResult runs them
     * after the grant.
     */
    private void getPermission() {
        if (ContextCompat.checkSelfPermission(this,
                Manifest.permission.WRITE_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED) {
            // Should we show an explanation?
            if (ActivityCompat.shouldShowRequestPermissionRationale(this,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                // Both branches make the same request and differ only in logging.
                ActivityCompat.requestPermissions(this,
                        new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                        MY_PERMISSIONS_REQUEST_WRITE_EXTERNAL_STORAGE);
            } else {
                // No explanation needed, we can request the permission.
                LogUtil.d("之前没有申请到权限");
                ActivityCompat.requestPermissions(this,
                        new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                        MY_PERMISSIONS_REQUEST_WRITE_EXTERNAL_STORAGE);
            }
        } else {
            LogUtil.d("之前已经申请到了权限");
            // Database setup comes before authorize. The same three calls repeat in
            // onRequestPermissionsResult, so a change must be made in both places.
            LitePal.initialize(MyApplication.getContext());
            LitePalDb.addDb();
            LitePal.getDatabase();
            authorize(false);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String[] permissions,
                                           int[] grantResults) {
        // Only the storage request code is handled. Any other code falls through with no action.
        switch (requestCode) {
            // An empty grantResults array, as on a cancelled request, counts as denial.
            case MY_PERMISSIONS_REQUEST_WRITE_EXTERNAL_STORAGE: {
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    LogUtil.d("用户允许文件权限");

                    LitePal.initialize(MyApplication.getContext());
                    LitePalDb.addDb();
                    LitePal.getDatabase();
                    authorize(false);
                } else {
                    LogUtil.d("用户不允许文件权限");
                    ToastUtil.showShort("没有写入文件权限");
                    // Denial kills the whole process, not just this screen.
                    Process.killProcess(Process.myPid());
                }
                return;
            }
        }
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistered after super.onDestroy, so no further privacy events reach a destroyed
        // screen.
        EventBus.getDefault().unregister(this);
    }
}
