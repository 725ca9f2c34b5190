package com.zalmeto.yun.xiaoyunearn;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import butterknife.internal.DebouncingOnClickListener;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.wechat.friends.Wechat;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.HttpHeaders;
import com.zalmeto.backend.Backend;
import com.zalmeto.yun.xiaoyunearn.app.login.contract.LoginContract;
import com.zalmeto.yun.xiaoyunearn.app.login.presenter.LoginPresenter;
import com.zalmeto.yun.xiaoyunearn.authorization.UserInfo;
import com.zalmeto.yun.xiaoyunearn.authorization.UserInfoUtil;
import com.zalmeto.yun.xiaoyunearn.base.MyApplication;
import com.zalmeto.yun.xiaoyunearn.litepal.LitePalDb;
import com.zalmeto.yun.xiaoyunearn.url.UrlUtil;
import com.zalmeto.yun.xiaoyunearn.util.BtnJustUtil;

import java.util.concurrent.Callable;

import org.junit.rules.ExternalResource;
import org.robolectric.util.ReflectionHelpers;
import org.litepal.LitePal;

/**
 * Test helper: runs the backend stand-in on 127.0.0.1 for one test and points the app's development
 * host at it, as the start command does.
 */
public class BackendRule extends ExternalResource {
    public Backend backend;

    @Override
    protected void before() {
        backend = Backend.start();
        System.setProperty("xiaoyun.dev.host", backend.url());
        System.setProperty("xiaoyun.file.host", backend.url() + "/files/");
        System.setProperty("xiaoyun.upload.host", backend.url());
        UrlUtil.currentVersion = UrlUtil.Enum_VERSION.Development;
        resetClickGuards();
    }

    /**
     * Static click guards outlive a test in Robolectric's shared class loader, while its clock starts
     * again: let the next click through, as a fresh process would.
     */
    public static void resetClickGuards() {
        ReflectionHelpers.setStaticField(BtnJustUtil.class, "preTime", 0L);
        ReflectionHelpers.setStaticField(DebouncingOnClickListener.class, "enabled", true);
    }

    @Override
    protected void after() {
        backend.stop();
    }

    /**
     * Logs a new WeChat user in through the app's LoginPresenter, stores it as LoginActivity does,
     * sets the token header as HomeActivity does and opens the local database as the login screen does.
     */
    public UserInfo login() {
        Platform wechat = ShareSDK.getPlatform(Wechat.NAME);
        wechat.authorize();
        final UserInfo[] result = new UserInfo[1];
        LoginPresenter presenter = new LoginPresenter();
        presenter.attachView(new LoginContract.View() {
            @Override
            public void uploadSuccess(UserInfo loginBean) {
                UserInfoUtil.setUserInfo(loginBean);
                result[0] = loginBean;
            }

            @Override
            public void uploadError(String error) {
            }
        });
        presenter.upload(wechat.getDb().exportData());
        idleUntil(() -> result[0] != null);
        HttpHeaders headers = new HttpHeaders();
        headers.put("authorization", UserInfoUtil.getBearerToken());
        OkGo.getInstance().addCommonHeaders(headers);
        LitePal.initialize(MyApplication.getContext());
        LitePalDb.addDb();
        return result[0];
    }

    /**
     * Runs the main looper until the condition holds (network replies arrive from OkHttp's threads).
     */
    public static void idleUntil(Callable<Boolean> condition) {
        long end = System.currentTimeMillis() + 10000;
        try {
            while (!condition.call()) {
                assertTrue("timed out", System.currentTimeMillis() < end);
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(10);
            }
        } catch (Exception e) {
            throw new AssertionError(e);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }
}
