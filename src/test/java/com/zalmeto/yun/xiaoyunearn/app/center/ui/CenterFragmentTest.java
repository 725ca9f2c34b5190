/*
 * Drives the center tab of HomeActivity end to end against BackendRule's backend. It first sets up
 * server state with direct HTTP calls: a balance, one sign-in, and a second user bound through
 * this user's invite code. Only then does it build HomeActivity, open the tab and wait for the
 * balance and friend count to appear. It then clicks the five entries in adapter order, checks
 * which activity each one starts, and checks the extras the first two carry.
 */
package com.zalmeto.yun.xiaoyunearn.app.center.ui;

import static com.zalmeto.yun.xiaoyunearn.BackendRule.call;
import static com.zalmeto.yun.xiaoyunearn.BackendRule.get;
import static com.zalmeto.yun.xiaoyunearn.BackendRule.layOut;
import static com.zalmeto.yun.xiaoyunearn.BackendRule.loginOther;
import static com.zalmeto.yun.xiaoyunearn.BackendRule.nextIntent;
import static com.zalmeto.yun.xiaoyunearn.BackendRule.nextStarted;
import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zalmeto.yun.xiaoyunearn.BackendRule;
import com.zalmeto.yun.xiaoyunearn.HomeActivity;
import com.zalmeto.yun.xiaoyunearn.R;
import com.zalmeto.yun.xiaoyunearn.app.myBalance.ui.MyBalanceActivity;
import com.zalmeto.yun.xiaoyunearn.app.myBalance.ui.MyPointActivity;
import com.zalmeto.yun.xiaoyunearn.authorization.UserInfoUtil;
import com.zalmeto.yun.xiaoyunearn.url.UrlUtil;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The "我的" tab of HomeActivity: balance and invited friends from the server, and its five entries.
 */
@RunWith(RobolectricTestRunner.class)
public class CenterFragmentTest {

    @Rule
    public BackendRule rule = new BackendRule();

    @Test
    public void showsBalanceAndFriendsAndOpensItsScreens() {
        // 12345 appears on the tab as "123.45", but the "money" extra checked at the end carries
        // the raw 12345.
        rule.backend.setBalance(rule.login().getUserId(), 12345);
        String me = UserInfoUtil.getBearerToken();
        // That point total is what the second entry's intent must carry as "point".
        call("PATCH", UrlUtil.getSignIn(), me, "{}"); // 10 points
        String info = get(UrlUtil.getInviteFriendsCode(), me).get("info").getAsString();
        // Takes the characters strictly between the first 【 and the first 】. If either bracket is
        // missing, substring throws and the test fails here.
        String code = info.substring(info.indexOf('【') + 1, info.indexOf('】'));
        // Binding the code as a second user gives the one invited friend the tab must show.
        call("PUT", UrlUtil.getBindingInviteFriendsCode(code), loginOther("friend"), "{}");

        // setup() runs create, start and resume, so the fragments exist before the tab is clicked.
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        home.findViewById(R.id.ll_center).performClick();
        // The fragment is looked up by its class name, which is the tag it is expected to be added
        // under.
        View tab = home.getSupportFragmentManager().findFragmentByTag(CenterFragment.class.getName()).getView();
        TextView balance = tab.findViewById(R.id.tv_balance);
        TextView friends = tab.findViewById(R.id.tv_friends_num);
        // The tab's data loads asynchronously, so the test idles until both texts match the server
        // values.
        BackendRule.idleUntil(() -> balance.getText().toString().equals("123.45")
                && friends.getText().toString().equals("已邀请1人"));
        assertEquals(1, ((RecyclerView) tab.findViewById(R.id.rv_center_friends)).getAdapter().getItemCount());
        // Consumes whatever HomeActivity started during setup, so that nextIntent in the loop
        // returns only the entries' launches.
        nextStarted(home);

        RecyclerView entries = tab.findViewById(R.id.rv_center_container);
        // Forces a layout pass; without it findViewHolderForAdapterPosition has no holders to
        // return.
        layOut(entries);
        Class<?>[] screens = {MyBalanceActivity.class, MyPointActivity.class, SignInActivity.class,
                InviteFriendsActivity.class, SettingActivity.class};
        Intent[] started = new Intent[screens.length];
        for (int i = 0; i < screens.length; i++) {
            // The clicks come back to back with no time passing, so the guards are cleared before
            // each one.
            BackendRule.resetClickGuards();
            entries.findViewHolderForAdapterPosition(i).itemView.performClick();
            started[i] = nextIntent(home);
            assertEquals(screens[i].getName(), started[i].getComponent().getClassName());
        }
        assertEquals(12345, started[0].getIntExtra("money", -1));
        assertEquals(10, started[1].getIntExtra("point", -1));
    }
}
