/*
 * Exercises BindPhoneNumActivity's get-code and bind buttons against the local backend, reading
 * the SMS code the backend recorded through lastSmsCode. RxJava's computation scheduler is swapped
 * for a TestScheduler in setUp and restored in tearDown, so the countdown only moves when tick
 * advances it. The token header is cleared before each test, so a test that does not call
 * rule.login() sends its requests without authorization. Each click resets the click guards and
 * the recorded toasts first, then runs the main looper.
 */
package com.zalmeto.yun.xiaoyunearn.app.bindPhoneNum.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.Button;
import android.widget.EditText;

import com.zalmeto.yun.xiaoyunearn.BackendRule;
import com.zalmeto.yun.xiaoyunearn.HomeActivity;
import com.zalmeto.yun.xiaoyunearn.R;
import com.zalmeto.yun.xiaoyunearn.authorization.UserInfoUtil;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.TestScheduler;

import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/**
 * Binding a mobile number with an SMS code, and the checks on the number, the code and the token.
 */
@RunWith(RobolectricTestRunner.class)
public class BindPhoneNumTest {
    /**
     * Eleven digits starting with 13, which the screen accepts; the refused numbers differ in
     * length (10 digits) or in their second digit (12...).
     */
    private static final String PHONE = "13800138000";

    @Rule
    public BackendRule rule = new BackendRule();

    /** Drives the 60 s countdown's interval. */
    private final TestScheduler clock = new TestScheduler();

    private ActivityController<BindPhoneNumActivity> screen;
    private BindPhoneNumActivity bind;

    @Before
    public void setUp() {
        BackendRule.clearTokenHeader();
        // While this hook is set, any interval the code schedules on the computation scheduler
        // runs on clock.
        RxJavaPlugins.setComputationSchedulerHandler(s -> clock);
    }

    @After
    public void tearDown() {
        // Restores the default schedulers, so the hook does not carry over into later tests.
        RxJavaPlugins.reset();
    }

    /**
     * Keeps the controller, so a test can later pause, stop and destroy the screen while it still
     * holds its views.
     */
    private void open() {
        screen = Robolectric.buildActivity(BindPhoneNumActivity.class).setup();
        bind = screen.get();
    }

    private void enter(String phone, String code) {
        ((EditText) bind.findViewById(R.id.edt_phone)).setText(phone);
        ((EditText) bind.findViewById(R.id.edt_code)).setText(code);
    }

    private void click(int id) {
        BackendRule.resetClickGuards();
        ShadowToast.reset();
        bind.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void tick(long seconds) {
        // Advancing by 0 still runs actions that are already due, so tick(0) fires a countdown
        // step scheduled with no delay; idle then delivers what it posted to the main thread.
        clock.advanceTimeBy(seconds, TimeUnit.SECONDS);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Whether the last click showed text; a late reply of an earlier test may toast in between. */
    private static boolean toastIs(String text) {
        return ShadowToast.showedToast(text);
    }

    @Test
    public void sentCodeCountsDownAndBindsThePhone() {
        rule.login();
        open();
        Button getCode = bind.findViewById(R.id.btn_get_code);
        enter(PHONE, "");
        click(R.id.btn_get_code);
        // The button is disabled as soon as it is clicked; after the send succeeds it reads 60S后重试
        // until the first tick, then 剩余60秒, and 57 seconds later 剩余3秒, that is 60 minus the
        // seconds elapsed.
        assertFalse(getCode.isEnabled());
        BackendRule.idleUntil(() -> toastIs("验证码发送成功"));
        assertEquals("60S后重试", getCode.getText().toString());
        tick(0);
        assertEquals("剩余60秒", getCode.getText().toString());
        tick(57);
        assertEquals("剩余3秒", getCode.getText().toString());
        assertFalse(getCode.isEnabled());

        // The code the backend recorded for this number.
        enter(PHONE, rule.backend.lastSmsCode(PHONE));
        click(R.id.btn_bind_phone_num);
        BackendRule.idleUntil(() -> bind.isFinishing());
        Intent started = shadowOf(bind).getNextStartedActivity();
        assertEquals(HomeActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(PHONE, UserInfoUtil.getUserInfo().getMobile());
        assertNull(rule.backend.lastSmsCode(PHONE)); // the backend used the code up

        // The closed screen's countdown still ticks and must not throw.
        screen.pause().stop().destroy();
        // Three more seconds take the count from 3 to 0, which restores the label and enables the
        // button again even though the screen is destroyed.
        tick(3);
        assertEquals("获取验证码", getCode.getText().toString());
        assertTrue(getCode.isEnabled());
    }

    @Test
    public void refusesMissingTokenBadPhoneAndWrongCode() {
        // Without logging in and with the token header cleared, the request fails with the
        // connection-error toast and the backend records no code.
        open();
        enter(PHONE, "");
        click(R.id.btn_get_code);
        BackendRule.idleUntil(() -> toastIs("连接服务器错误"));
        assertNull(rule.backend.lastSmsCode(PHONE));

        rule.login();
        open();
        Button getCode = bind.findViewById(R.id.btn_get_code);
        enter("1380013800", "");
        click(R.id.btn_get_code);
        assertTrue(toastIs("请输入正确的手机号"));
        assertTrue(getCode.isEnabled());
        enter("12800138000", "123456");
        click(R.id.btn_bind_phone_num);
        assertTrue(toastIs("请输入正确的手机号"));
        enter(PHONE, "");
        click(R.id.btn_bind_phone_num);
        assertTrue(toastIs("验证码不能为空"));

        click(R.id.btn_get_code);
        BackendRule.idleUntil(() -> toastIs("验证码发送成功"));
        String code = rule.backend.lastSmsCode(PHONE);
        // Picks a six-digit code that is sure to differ from the one sent.
        enter(PHONE, code.equals("000000") ? "111111" : "000000");
        click(R.id.btn_bind_phone_num);
        BackendRule.idleUntil(() -> toastIs("验证码错误"));
        assertFalse(bind.isFinishing());
        assertNull(shadowOf(bind).getNextStartedActivity());
        // A wrong code leaves the sent one in place, unlike a successful bind, which used it up.
        assertEquals(code, rule.backend.lastSmsCode(PHONE));
        assertTrue(TextUtils.isEmpty(UserInfoUtil.getUserInfo().getMobile()));
    }
}
