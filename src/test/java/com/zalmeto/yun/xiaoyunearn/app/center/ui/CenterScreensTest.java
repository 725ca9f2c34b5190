/*
 * Exercises the sign-in, invite-friends, friends-list and settings screens, each opened through
 * BackendRule. The strip helper reads the seven-day sign-in strip as one letter per day, based on
 * the image resource each day shows, so whole states such as "WNNNNNN" can be compared at once.
 * The tests set up server state directly with call, get and the backend's setters, open the
 * screens, and idle until the UI shows the expected values. One sign-in test points the
 * "xiaoyun.dev.host" property at a failing address and restores it before clicking.
 */
package com.zalmeto.yun.xiaoyunearn.app.center.ui;

import static com.zalmeto.yun.xiaoyunearn.BackendRule.call;
import static com.zalmeto.yun.xiaoyunearn.BackendRule.get;
import static com.zalmeto.yun.xiaoyunearn.BackendRule.nextStarted;
import static com.zalmeto.yun.xiaoyunearn.BackendRule.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.recyclerview.widget.RecyclerView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;

import com.google.gson.JsonObject;
import com.zalmeto.yun.xiaoyunearn.BackendRule;
import com.zalmeto.yun.xiaoyunearn.R;
import com.zalmeto.yun.xiaoyunearn.app.login.ui.PrivacyPrivilege1Activity;
import com.zalmeto.yun.xiaoyunearn.app.login.ui.UserKnowActivity;
import com.zalmeto.yun.xiaoyunearn.app.myBalance.ui.MyBalanceActivity;
import com.zalmeto.yun.xiaoyunearn.authorization.UserInfo;

import java.time.Duration;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/**
 * Sign-in, invite friends (with the friends list) and settings against the backend stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class CenterScreensTest {

    @Rule
    public BackendRule rule = new BackendRule();

    /** The strip's days: H signed, W waiting (next to sign), N not yet. */
    private static String strip(RecyclerView rv) {
        // Advances the main looper 100 ms so pending row binds run before the holders are read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        StringBuilder states = new StringBuilder();
        // Exactly seven positions are read. If fewer rows are bound,
        // findViewHolderForAdapterPosition returns null and the loop throws.
        for (int i = 0; i < 7; i++) {
            View day = rv.findViewHolderForAdapterPosition(i).itemView;
            assertEquals((i + 1) + "天", text(day, R.id.tv_day));
            // Reads the private mResource field of the day's image view, the resource id it was
            // last set from, because the image is the only thing that tells the day's state.
            int mark = ReflectionHelpers.getField(day.findViewById(R.id.iv_receive), "mResource");
            // Any other resource becomes '?', so an unexpected image fails the comparison instead
            // of passing as one of the three states.
            states.append(mark == R.mipmap.integral_receive_bg ? 'H' : mark == R.drawable.sign_circle_bg_plum_red ? 'W'
                    : mark == R.drawable.sign_circle_bg_gray ? 'N' : '?');
        }
        return states.toString();
    }

    @Test
    public void signInOnceGreysTheButtonAddsPointsAndRefreshesBalanceThenIsRefused() {
        UserInfo user = rule.login();
        // The balance screen is opened first and stays open, so the check after the sign-in can
        // see it reload.
        MyBalanceActivity balance = rule.open(MyBalanceActivity.class, null);
        BackendRule.idleUntil(() -> "0.00".equals(text(balance, R.id.tv_money)));

        SignInActivity signIn = rule.open(SignInActivity.class, null);
        RecyclerView days = signIn.findViewById(R.id.rv_sign);
        Button button = signIn.findViewById(R.id.btn_sign_in);
        BackendRule.idleUntil(() -> ((ViewGroup) signIn.findViewById(android.R.id.content)).getChildCount() == 1);
        // Before any sign-in, day 1 is the next to sign and the six others are not yet reached.
        assertEquals("WNNNNNN", strip(days));
        // Child 6 is the seventh day, whose row shows its point reward.
        assertEquals("100积分", text(days.getChildAt(6), R.id.tv_integral));
        assertTrue(button.isClickable());

        rule.backend.setBalance(user.getUserId(), 300); // shows only once the balance screen reloads
        button.performClick();
        // After the click, the button becomes unclickable and grey (0xFF999999) and the strip
        // advances: day 1 signed, day 2 waiting.
        BackendRule.idleUntil(() -> !button.isClickable());
        assertEquals(0xFF999999, button.getCurrentTextColor());
        assertEquals("HWNNNNN", strip(days));
        // The 300 set above appears as "3.00", which shows the balance screen reloaded after the
        // sign-in.
        BackendRule.idleUntil(() -> "3.00".equals(text(balance, R.id.tv_money)));
        // The fund account endpoint reports the 10 points from this single sign-in.
        assertEquals(10, get("/tools/app_user_fund_accounts", "Bearer " + user.getAccessToken()).get("point").getAsInt());

        // A fresh sign-in screen picks up today's state, so its button ends up greyed and day 1
        // stays signed.
        SignInActivity again = rule.open(SignInActivity.class, null);
        Button greyed = again.findViewById(R.id.btn_sign_in);
        RecyclerView againDays = again.findViewById(R.id.rv_sign);
        BackendRule.idleUntil(() -> !greyed.isClickable());
        assertEquals("HWNNNNN", strip(againDays));
        BackendRule.resetClickGuards();
        // Clicking the greyed button still produces the refusal toast; it does not silently do
        // nothing.
        greyed.performClick();
        BackendRule.idleUntil(() -> "今天已经签到".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void signInAfterTheStripFailedToLoadGreysTheButton() {
        rule.login();
        // Points the app at an address that must fail, so the strip's load ends with the
        // connection-error toast.
        System.setProperty("xiaoyun.dev.host", "http://127.0.0.1:1");
        SignInActivity signIn = rule.open(SignInActivity.class, null);
        BackendRule.idleUntil(() -> "连接服务器错误".equals(ShadowToast.getTextOfLatestToast()));
        // The real backend is restored before the click, so the sign-in itself succeeds and greys
        // the button even though the strip never loaded.
        System.setProperty("xiaoyun.dev.host", rule.backend.url());
        Button button = signIn.findViewById(R.id.btn_sign_in);
        button.performClick();
        BackendRule.idleUntil(() -> !button.isClickable());
        assertEquals(0xFF999999, button.getCurrentTextColor());
    }

    @Test
    public void inviteSharesTheCodeAndShowsTheFriendWhoUsedIt() {
        rule.login();
        // Clears the share params ShareSDK recorded last, so the wait below sees only this test's
        // share.
        ReflectionHelpers.setStaticField(ShareSDK.class, "lastShareParams", null);
        InviteFriendsActivity invite = rule.open(InviteFriendsActivity.class, null);
        BackendRule.idleUntil(() -> "您还没有好友，赶快去邀请吧".equals(text(invite, R.id.tv_has_invite_title)));
        // With no friends yet, the arrow to the friends list is hidden.
        assertEquals(View.GONE, invite.findViewById(R.id.iv_to_friends_list).getVisibility());
        invite.findViewById(R.id.btn_invite_friends_now).performClick();
        BackendRule.idleUntil(() -> ShareSDK.getLastShareParams() != null);
        Platform.ShareParams shared = ShareSDK.getLastShareParams();
        assertEquals(Platform.SHARE_TEXT, shared.getShareType());
        // The shared text carries the invite code between 【 and 】; group 1 captures the word
        // characters inside.
        Matcher code = Pattern.compile("【(\\w+)】").matcher(shared.getText());
        assertTrue(shared.getText(), code.find());

        // A friend signs up with the shared code and earns 1.50 from a task.
        JsonObject friend = call("POST", "/auth/oauth/token", null, "{\"userID\":\"o-friend\",\"nickname\":\"小红\",\"icon\":\"\"}");
        // The token response supplies accessToken and userId. The token, prefixed with "Bearer ",
        // authorizes the binding call.
        String friendToken = "Bearer " + friend.get("accessToken").getAsString();
        assertTrue(call("PUT", "/baseinfo/users/binding/" + code.group(1), friendToken, null).get("successful").getAsBoolean());
        // 150 is the amount the friend's row must show as "+1.50".
        rule.backend.addBill(friend.get("userId").getAsString(), 1, "关注公众号", 150);

        // A new invite screen is opened because the first one already loaded the empty state.
        InviteFriendsActivity later = rule.open(InviteFriendsActivity.class, null);
        BackendRule.idleUntil(() -> "1人".equals(text(later, R.id.tv_has_invite_friends_num)));
        assertEquals("已邀请", text(later, R.id.tv_has_invite_title));
        // One friend means only the first avatar slot is visible.
        assertEquals(View.VISIBLE, later.findViewById(R.id.iv_icon_1).getVisibility());
        assertEquals(View.GONE, later.findViewById(R.id.iv_icon_2).getVisibility());
        BackendRule.resetClickGuards();
        later.findViewById(R.id.btn_go_to_check).performClick();
        Intent toList = shadowOf(later).getNextStartedActivity();
        assertEquals(FriendsListActivity.class.getName(), toList.getComponent().getClassName());

        // The captured intent is passed to rule.open, so the list screen gets whatever extras the
        // invite screen put on it.
        FriendsListActivity list = rule.open(FriendsListActivity.class, toList);
        RecyclerView rv = list.findViewById(R.id.rv_friends);
        BackendRule.idleUntil(() -> rv.getAdapter().getItemCount() == 1);
        // A further 100 ms lets the single row's holder bind before it is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        View row = rv.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("小红", text(row, R.id.tv_nickname));
        assertEquals("+1.50", text(row, R.id.tv_money));
    }

    @Test
    public void settingsShowTheVersionAndOpenTheLegalPages() {
        // No login is done here; the settings screen shows its title and version without one.
        SettingActivity settings = rule.open(SettingActivity.class, null);
        assertEquals("设置", text(settings, R.id.tv_title));
        assertEquals("版本:V1.0.1", text(settings, R.id.tv_version));
        settings.findViewById(R.id.tv_1).performClick();
        assertEquals(UserKnowActivity.class.getName(), nextStarted(settings));
        BackendRule.resetClickGuards();
        settings.findViewById(R.id.tv_2).performClick();
        assertEquals(PrivacyPrivilege1Activity.class.getName(), nextStarted(settings));
    }
}
