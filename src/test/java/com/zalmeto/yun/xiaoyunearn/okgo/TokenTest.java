package com.zalmeto.yun.xiaoyunearn.okgo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.HttpHeaders;
import com.zalmeto.yun.xiaoyunearn.BackendRule;
import com.zalmeto.yun.xiaoyunearn.HomeActivity;
import com.zalmeto.yun.xiaoyunearn.R;
import com.zalmeto.yun.xiaoyunearn.app.bindPhoneNum.bean.GetCodeBean;
import com.zalmeto.yun.xiaoyunearn.app.bindPhoneNum.contract.BindPhoneNumContract;
import com.zalmeto.yun.xiaoyunearn.app.bindPhoneNum.presenter.BindPhoneNumPresenter;
import com.zalmeto.yun.xiaoyunearn.app.login.ui.LoginActivity;
import com.zalmeto.yun.xiaoyunearn.authorization.UserInfoUtil;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The token header on every request, and its renewal when the backend refuses it.
 */
@RunWith(RobolectricTestRunner.class)
public class TokenTest {
    @Rule
    public BackendRule rule = new BackendRule();

    /** Asks for an SMS code through the app's presenter: "ok" or the error the view gets. */
    private static String getCode(String phone) {
        final String[] result = new String[1];
        BindPhoneNumPresenter presenter = new BindPhoneNumPresenter();
        presenter.attachView(new BindPhoneNumContract.View() {
            @Override
            public void bindSuccess() {
            }

            @Override
            public void getCodeSuccess(GetCodeBean bean) {
                result[0] = "ok";
            }

            @Override
            public void requestError(String msg) {
                result[0] = msg;
            }
        });
        presenter.getCode(phone);
        BackendRule.idleUntil(() -> result[0] != null);
        return result[0];
    }

    private static String header() {
        return OkGo.getInstance().getCommonHeaders().headersMap.get("authorization");
    }

    @Test
    public void refusedTokenIsRenewedByHomeAndRequestsGoOn() {
        BackendRule.clearTokenHeader();
        BackendRule.privacyAgreed();
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.btn_login).performClick();
        BackendRule.idleUntil(() -> login.isFinishing());
        Robolectric.buildActivity(HomeActivity.class).setup();
        String token = UserInfoUtil.getBearerToken();
        assertNotNull(token);
        assertEquals(token, header());
        assertEquals("ok", getCode("13800138001"));

        // The backend no longer knows the token the app sends.
        HttpHeaders expired = new HttpHeaders();
        expired.put("authorization", "Bearer 0123456789abcdef0123456789abcdef");
        OkGo.getInstance().addCommonHeaders(expired);
        assertEquals("连接服务器错误", getCode("13800138002"));
        assertNull(rule.backend.lastSmsCode("13800138002"));

        BackendRule.idleUntil(() -> !token.equals(UserInfoUtil.getBearerToken()));
        assertEquals(UserInfoUtil.getBearerToken(), header());
        assertEquals("ok", getCode("13800138002"));
        assertNotNull(rule.backend.lastSmsCode("13800138002"));
    }
}
