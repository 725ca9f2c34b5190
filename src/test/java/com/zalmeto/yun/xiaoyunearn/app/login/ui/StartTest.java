/*
 * Covers the start sequence: the splash screen with and without a cached ad image, the privacy
 * alert LoginActivity opens on a first start, and the back buttons of the two legal pages. idleFor
 * advances the main looper so countdowns and delayed steps run. Agreeing in the alert sets the
 * "isPrivacyPrivilegeHasDisplay" preference, and with it set a later LoginActivity starts nothing.
 * Refusing leaves the preference unset and closes the login screen.
 */
package com.zalmeto.yun.xiaoyunearn.app.login.ui;

import static com.zalmeto.yun.xiaoyunearn.BackendRule.nextStarted;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.os.Looper;
import android.widget.Button;

import com.zalmeto.yun.xiaoyunearn.BackendRule;
import com.zalmeto.yun.xiaoyunearn.R;
import com.zalmeto.yun.xiaoyunearn.util.SplashADUtil;
import com.zalmeto.yun.xiaoyunearn.util.sp.SPUtil;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * The start: splash (with and without a cached ad) and the privacy alert in front of login.
 */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    private static void idleFor(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    @Before
    public void setUp() {
        BackendRule.resetClickGuards();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    @Test
    public void splashWithoutCachedAdGoesStraightToLogin() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // With no cached ad, the splash launches login during setup.
        assertEquals(LoginActivity.class.getName(), nextStarted(splash));
        assertTrue(splash.isFinishing());
    }

    @Test
    public void splashWithCachedAdCountsDownThenSkipOrTapLeadsToLogin() {
        // Caching an ad URL makes the splash show the ad with a countdown instead of leaving at
        // once.
        SplashADUtil.putADImageUrl("http://127.0.0.1:9/ad.png");
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        Button skip = splash.findViewById(R.id.btn_skip);
        assertEquals("5s 跳过", skip.getText().toString());
        assertEquals(null, nextStarted(splash));
        // One second of idle time takes the label from 5s to 4s.
        idleFor(1000);
        assertEquals("4s 跳过", skip.getText().toString());
        skip.performClick();
        assertEquals(LoginActivity.class.getName(), nextStarted(splash));
        // Skipping goes to login without setting the static ad-click flag.
        assertFalse(SplashActivity.isADHasClick);

        // A new splash is clicked right after the skip click, so the guards are cleared first.
        BackendRule.resetClickGuards();
        SplashActivity tapped = Robolectric.buildActivity(SplashActivity.class).setup().get();
        tapped.findViewById(R.id.iv_icon).performClick();
        assertEquals(LoginActivity.class.getName(), nextStarted(tapped));
        // Tapping the ad also goes to login and sets the static isADHasClick flag, which stays set
        // for later splashes.
        assertTrue(SplashActivity.isADHasClick);

        SplashActivity waited = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // 6000 ms passes the five-second countdown, after which the splash launches login and
        // finishes by itself.
        idleFor(6000);
        assertEquals(LoginActivity.class.getName(), nextStarted(waited));
        assertTrue(waited.isFinishing());
    }

    @Test
    public void privacyAlertShowsOnFirstStartAndAgreeIsRemembered() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // No agreement is stored yet, so login opens the alert.
        assertEquals(PrivacyPrivilegesAlertActivity.class.getName(), nextStarted(login));

        // Robolectric does not launch started activities, so the alert is built directly.
        PrivacyPrivilegesAlertActivity alert = Robolectric.buildActivity(PrivacyPrivilegesAlertActivity.class).setup().get();
        alert.findViewById(R.id.tv_1).performClick();
        assertEquals(UserKnowActivity.class.getName(), nextStarted(alert));
        // A second of idle time passes between clicks on the alert, instead of resetClickGuards.
        idleFor(1000);
        alert.findViewById(R.id.tv_2).performClick();
        assertEquals(PrivacyPrivilege1Activity.class.getName(), nextStarted(alert));
        idleFor(1000);
        alert.findViewById(R.id.btn_agree).performClick();
        assertTrue(alert.isFinishing());
        // Agreeing closes only the alert; the login screen stays.
        assertFalse(login.isFinishing());
        assertTrue(SPUtil.getBoolean("isPrivacyPrivilegeHasDisplay"));

        LoginActivity again = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // With the agreement stored, a new login screen starts nothing.
        assertEquals(null, nextStarted(again));
    }

    @Test
    public void refusingPrivacyClosesLogin() {
        // The controller is kept so the login can be destroyed at the end.
        ActivityController<LoginActivity> login = Robolectric.buildActivity(LoginActivity.class).setup();
        PrivacyPrivilegesAlertActivity alert = Robolectric.buildActivity(PrivacyPrivilegesAlertActivity.class).setup().get();
        alert.findViewById(R.id.btn_refuse).performClick();
        // Refusing in the alert finishes the login screen that is already open.
        assertTrue(login.get().isFinishing());
        assertFalse(SPUtil.getBoolean("isPrivacyPrivilegeHasDisplay"));
        login.destroy();
    }

    @Test
    public void legalPagesCloseWithTheirBackButton() {
        UserKnowActivity know = Robolectric.buildActivity(UserKnowActivity.class).setup().get();
        // Both legal pages are closed by their ib_back button, with a second of idle time between
        // the two clicks.
        know.findViewById(R.id.ib_back).performClick();
        assertTrue(know.isFinishing());
        idleFor(1000);
        PrivacyPrivilege1Activity privacy = Robolectric.buildActivity(PrivacyPrivilege1Activity.class).setup().get();
        privacy.findViewById(R.id.ib_back).performClick();
        assertTrue(privacy.isFinishing());
    }
}
