/*
 * Runs the app's four-tab home screen. initData sets the shared HTTP auth header, loads four
 * fragments into one container and marks the first tab selected; onClick then swaps the visible
 * fragment and the tab highlight, using prePosition as the tab to hide. It also registers for
 * token-expiry events, tags the push client with the user's id after a delay, and hides the bottom
 * bar while the soft keyboard is open. On each resume it looks for an invite code in the
 * clipboard. Pressing back twice within two seconds closes the activity, and destroying the
 * activity ends the whole process.
 */
package com.zalmeto.yun.xiaoyunearn;

import android.content.Intent;
import android.graphics.Color;
import android.net.wifi.ScanResult;
import android.os.Handler;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.jpush.android.api.JPushInterface;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.HttpHeaders;
import com.lzy.okgo.model.Response;
import com.thanosfisherman.wifiutils.WifiUtils;
import com.thanosfisherman.wifiutils.wifiScan.ScanResultsListener;
import com.umeng.analytics.MobclickAgent;
import com.zalmeto.yun.xiaoyunearn.SoftKeyBoard.SoftKeyBoardListener;
import com.zalmeto.yun.xiaoyunearn.app.center.ui.CenterFragment;
import com.zalmeto.yun.xiaoyunearn.app.filetransfer.ui.FileTransferFragment;
import com.zalmeto.yun.xiaoyunearn.app.main.ui.InviteFriendsSuccessActivity;
import com.zalmeto.yun.xiaoyunearn.app.main.ui.MainFragment;
import com.zalmeto.yun.xiaoyunearn.app.publish.ui.PublishFragment;
import com.zalmeto.yun.xiaoyunearn.authorization.UserInfoUtil;
import com.zalmeto.yun.xiaoyunearn.base.BaseActivity;
import com.zalmeto.yun.xiaoyunearn.base.BaseFragment;
import com.zalmeto.yun.xiaoyunearn.base.MyApplication;
import com.zalmeto.yun.xiaoyunearn.event.TokenIllegalEvent;
import com.zalmeto.yun.xiaoyunearn.okgo.BaseBean;
import com.zalmeto.yun.xiaoyunearn.okgo.JsonCallback;
import com.zalmeto.yun.xiaoyunearn.url.UrlUtil;
import com.zalmeto.yun.xiaoyunearn.util.ClipBoardUtil;
import com.zalmeto.yun.xiaoyunearn.util.log.LogUtil;
import com.zalmeto.yun.xiaoyunearn.util.qiniu.QiniuUtil;
import com.zalmeto.yun.xiaoyunearn.util.toast.ToastUtil;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class HomeActivity extends BaseActivity {

    /**
     * Index into fragments of the tab now shown; it starts at 0 to match the fragment loaded first
     * in initData.
     */
    private int prePosition = 0;
    @BindView(R.id.txt_center)
    TextView txtCenter;
    @BindView(R.id.txt_file_transfer)
    TextView txtFileTransfer;
    @BindView(R.id.txt_punlish)
    TextView txtPublish;
    @BindView(R.id.txt_mian)
    TextView txtMain;
    @BindView(R.id.img_center)
    ImageView imgCenter;
    @BindView(R.id.img_file_transfer)
    ImageView imgFileTransfer;
    @BindView(R.id.img_punlish)
    ImageView imgPublish;
    @BindView(R.id.img_mian)
    ImageView imgMain;
    @BindView(R.id.ll_bottom_container)
    LinearLayout llBottomContainer;
    /**
     * Slot order is 0 main, 1 file transfer, 2 publish, 3 center, and onClick relies on these
     * indexes.
     */
    private BaseFragment[] fragments = new BaseFragment[4];

    @Override
    public int getLayout() {
        return R.layout.activity_home;
    }

    @Override
    public void initData() {

        // Scan results are only logged; nothing else uses them.
        WifiUtils.withContext(MyApplication.getContext())
                .scanWifi(new ScanResultsListener() {
                    @Override
                    public void onScanResults(List<ScanResult> results) {
                        LogUtil.d("wifi：" + results.toString());

                    }
                });

        LogUtil.d("home activity initData");

        // The check keeps EventBus from registering the same subscriber twice, which it rejects.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        // OkGo sends common headers with later requests, so this must run before the screen's own
        // calls, including the invite-code PUT.
        setCommonHeaders();
        QiniuUtil.initQiniuToken();
        fragments[0] = MainFragment.newInstance();
        fragments[1] = FileTransferFragment.newInstance();
        fragments[2] = PublishFragment.newInstance();
        fragments[3] = CenterFragment.newInstance();
        // Position 0 makes fragments[0] the one shown first, matching prePosition's start value.
        loadMultipleRootFragment(R.id.fl_container, 0, fragments[0], fragments[1], fragments[2], fragments[3]);

        // All tabs are reset to grey first, and then only the main tab is highlighted.
        clearState();
        imgMain.setImageResource(R.mipmap.main_select);
        txtMain.setTextColor(Color.parseColor("#333333"));

        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // The user info is checked inside the delayed task, 2000 ms later, so a user who
                // is not logged in gets no alias, tags or profile sign-in.
                if(UserInfoUtil.getUserInfo()!=null){
                    String alias;
                    // Example: user id 42 gives the alias "42advertprod".
                    alias = UserInfoUtil.getUserInfo().getUserId()+"advertprod";
                    JPushInterface.setAlias(getContext(), 2, alias);
                    LogUtil.d("JPushInterface alias："+ alias);
                    String tag = "biu传";
                    Set<String> tags = new HashSet<>();
                    tags.add(tag);
                    // The same sequence number 2 is passed to setAlias and setTags.
                    JPushInterface.setTags(getContext(), 2, tags);
                    LogUtil.d("JPushInterface tag：biu传");
                    MobclickAgent.onProfileSignIn(UserInfoUtil.getUserInfo().getMobile());
                }
            }
        }, 2000);
        // The bottom tab bar is hidden while the keyboard is up and shown again when it closes.
        SoftKeyBoardListener.setListener(HomeActivity.this, new SoftKeyBoardListener.OnSoftKeyBoardChangeListener() {
            @Override
            public void keyBoardShow(int height) {
                //键盘显示　　height为键盘高度
                llBottomContainer.setVisibility(View.GONE);
            }

            @Override
            public void keyBoardHide(int height) {
                llBottomContainer.setVisibility(View.VISIBLE);
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        LogUtil.d("home activity onResume");

        // The clipboard is read on every resume. A call is made only when the text is non-empty
        // and parseInviteCodeFromClipboard finds a non-empty code in it.
        final String clipBoardText = ClipBoardUtil.getClipboardText(HomeActivity.this);
        LogUtil.d("剪切板内容：" + clipBoardText);
        if (!TextUtils.isEmpty(clipBoardText)) {
            String inviteCode = ClipBoardUtil.parseInviteCodeFromClipboard(clipBoardText);
            if (!TextUtils.isEmpty(inviteCode)) {
                LogUtil.d("邀请码：" + inviteCode);
                getBindingInviteFriendsCode(inviteCode);
            }
        }
    }

    /**
     * The code is carried in the URL built by UrlUtil, and the params map stays empty. tag(this)
     * marks the request with this activity so it can be cancelled by that tag.
     */
    public void getBindingInviteFriendsCode(String code) {
        HashMap params = new HashMap();
        OkGo.<BaseBean<String>>put(UrlUtil.getBindingInviteFriendsCode(code)).tag(this)
                .params(params)
                .execute(new JsonCallback<BaseBean<String>>() {
                    @Override
                    public void onSuccess(Response<BaseBean<String>> response) {
                        // The clipboard is cleared only after the server accepted the bind, so a
                        // rejected code is sent again on the next resume.
                        if (response.body().isSuccessful()) {
                            Intent intent = new Intent();
                            intent.setClass(HomeActivity.this, InviteFriendsSuccessActivity.class);
                            startActivity(intent);
                            ClipBoardUtil.clearClipboard(HomeActivity.this);
                        }
                    }

                    @Override
                    public void onError(Response<BaseBean<String>> response) {
                        // Errors are only logged, so the clipboard keeps the code.
                        super.onError(response);
                        LogUtil.e(response.getException().getMessage());
                    }
                });
    }

    /**
     * With no bearer token, no header is added and later requests go out without authorization.
     */
    private void setCommonHeaders() {
        HttpHeaders httpHeaders = new HttpHeaders();
        if (UserInfoUtil.getBearerToken() != null) {
            httpHeaders.put("authorization", UserInfoUtil.getBearerToken());
            OkGo.getInstance().addCommonHeaders(httpHeaders);
        }

    }

    /**
     * Sets all four tabs to the unselected icon and grey text; each caller then highlights exactly
     * one tab.
     */
    private void clearState() {
        imgMain.setImageResource(R.mipmap.main_unselect);
        txtMain.setTextColor(Color.parseColor("#999999"));

        imgFileTransfer.setImageResource(R.mipmap.file_transfer_unselect);
        txtFileTransfer.setTextColor(Color.parseColor("#999999"));

        imgPublish.setImageResource(R.mipmap.public_unselect);
        txtPublish.setTextColor(Color.parseColor("#999999"));

        imgCenter.setImageResource(R.mipmap.center_unselect);
        txtCenter.setTextColor(Color.parseColor("#999999"));
    }

    /**
     * Set by the first back press and cleared 2000 ms later by a posted task.
     */
    private boolean isBackPressed = false;

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Example: a first press sets the flag, shows a toast and consumes the key. A second press
        // within 2000 ms finishes the activity. A press after the reset starts the cycle over.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (this.isBackPressed) {
                finish();
                return false;
            } else {
                this.isBackPressed = true;
                ToastUtil.showShort("再按一次退出程序");
                Handler handler = new Handler();
                handler.postDelayed(new Runnable() {
                    public void run() {
                        HomeActivity.this.isBackPressed = false;
                    }
                }, 2000L);
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * showHideFragment gets the tapped tab's fragment to show and the fragment at prePosition to
     * hide. Tapping the current tab passes the same fragment as both.
     */
    @OnClick({R.id.ll_center, R.id.ll_file_transfer, R.id.ll_main, R.id.ll_punlish})
    public void onClick(View view) {
        clearState();
        switch (view.getId()) {
            case R.id.ll_center:
                imgCenter.setImageResource(R.mipmap.center_select);
                txtCenter.setTextColor(Color.parseColor("#333333"));
                showHideFragment(fragments[3], fragments[prePosition]);
                prePosition = 3;
                break;
            case R.id.ll_file_transfer:
                imgFileTransfer.setImageResource(R.mipmap.file_transfer_select);
                txtFileTransfer.setTextColor(Color.parseColor("#333333"));
                showHideFragment(fragments[1], fragments[prePosition]);
                prePosition = 1;
                break;
            case R.id.ll_main:
                imgMain.setImageResource(R.mipmap.main_select);
                txtMain.setTextColor(Color.parseColor("#333333"));
                showHideFragment(fragments[0], fragments[prePosition]);
                prePosition = 0;
                break;
            case R.id.ll_punlish:
                imgPublish.setImageResource(R.mipmap.public_select);
                txtPublish.setTextColor(Color.parseColor("#333333"));
                showHideFragment(fragments[2], fragments[prePosition]);
                prePosition = 2;
                break;
            default:
                break;
        }
    }

    /**
     * Delivered on the main thread. Each TokenIllegalEvent posted while the activity is registered
     * asks UserInfoUtil to refresh the token.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void tokenIllegalEvent(TokenIllegalEvent event) {
        LogUtil.d("token已经失效了!更新token");
        UserInfoUtil.updateToken();
    }

    @Override
    public void initPresenter() {

    }

    @Override
    protected void onDestroy() {
        // The subscriber is unregistered and JPush is told the process is ending before the
        // process is killed.
        EventBus.getDefault().unregister(this);
        JPushInterface.onKillProcess(getContext());
        android.os.Process.killProcess(android.os.Process.myPid()); //获取PID
        System.exit(0);   //常规java、c#的标准退出法，返回值为0代表正常退出
        super.onDestroy();
    }
}
