/*
 * Covers the login screen across three starts that share stored user data. A tap logs in and moves
 * to phone binding. A start with the stored token and no mobile goes straight to binding. After a
 * mobile is bound on the server and the stored info is cleared, a start logs in again and reaches
 * home with a new token. A second test checks the two-press back exit. setUp marks the privacy
 * notice as agreed, so LoginActivity does not open the privacy alert first.
 */
package com.zalmeto.yun.xiaoyunearn.app.login.ui;

import static com.zalmeto.yun.xiaoyunearn.BackendRule.call;
import static com.zalmeto.yun.xiaoyunearn.BackendRule.nextStarted;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.KeyEvent;

import com.zalmeto.yun.xiaoyunearn.BackendRule;
import com.zalmeto.yun.xiaoyunearn.HomeActivity;
import com.zalmeto.yun.xiaoyunearn.R;
import com.zalmeto.yun.xiaoyunearn.app.bindPhoneNum.ui.BindPhoneNumActivity;
import com.zalmeto.yun.xiaoyunearn.authorization.UserInfo;
import com.zalmeto.yun.xiaoyunearn.authorization.UserInfoUtil;

import java.time.Duration;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * WeChat login from the login screen, the automatic login on later starts, and leaving with back.
 */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {
    @Rule
    public BackendRule rule = new BackendRule();

    @Before
    public void setUp() {
        BackendRule.privacyAgreed();
    }

    @Test
    public void tapLogsInAndLaterStartsLogInWithoutTap() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // Nothing is launched on a first start and no token is stored yet.
        assertNull(nextStarted(login));
        assertNull(UserInfoUtil.getBearerToken());

        login.findViewById(R.id.btn_login).performClick();
        // The login completes asynchronously; the activity finishing marks its end.
        BackendRule.idleUntil(() -> login.isFinishing());
        // A new user has no mobile yet, so the login leads to the binding screen.
        assertEquals(BindPhoneNumActivity.class.getName(), nextStarted(login));
        assertEquals("微信登录成功", ShadowToast.getTextOfLatestToast());
        UserInfo user = UserInfoUtil.getUserInfo();
        assertNotNull(user.getUserId());
        String token = UserInfoUtil.getBearerToken();
        // The stored token already carries the "Bearer " prefix and is used as-is as the
        // authorization for the calls below.
        assertTrue(token.startsWith("Bearer "));

        // Stored token, no mobile: straight to binding, no request.
        LoginActivity second = Robolectric.buildActivity(LoginActivity.class).setup().get();
        assertEquals(BindPhoneNumActivity.class.getName(), nextStarted(second));
        assertTrue(second.isFinishing());

        // The backend now holds a mobile for this user; without a stored token the next start logs
        // in again with the stored WeChat data and goes home.
        String phone = "13912345678";
        // Requests an SMS code and then binds with it, so the server holds a mobile for this user.
        call("POST", "/tools/notices/" + phone + "/10/sms_code_sending", token, null);
        String code = rule.backend.lastSmsCode(phone);
        call("POST", "/auth/users/advert_app/" + phone + "/" + code + "/bind_mobile", token, null);
        UserInfoUtil.setUserInfo(null);

        LoginActivity third = Robolectric.buildActivity(LoginActivity.class).setup().get();
        BackendRule.idleUntil(() -> third.isFinishing());
        assertEquals(HomeActivity.class.getName(), nextStarted(third));
        // The same user comes back with the mobile from the server and a different token than
        // before.
        assertEquals(user.getUserId(), UserInfoUtil.getUserInfo().getUserId());
        assertEquals(phone, UserInfoUtil.getUserInfo().getMobile());
        assertFalse(token.equals(UserInfoUtil.getBearerToken()));
    }

    @Test
    public void backPressTwiceToLeave() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        login.dispatchKeyEvent(back);
        // Idling lets the toast from the first press be posted.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
        assertFalse(login.isFinishing());

        // After two seconds the first press is forgotten.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2100));
        // This press counts as a first press again, so the activity stays; only the immediate
        // second press closes it.
        login.dispatchKeyEvent(back);
        assertFalse(login.isFinishing());
        login.dispatchKeyEvent(back);
        assertTrue(login.isFinishing());
    }
}
