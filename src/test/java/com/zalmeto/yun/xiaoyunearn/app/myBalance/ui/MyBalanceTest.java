/*
 * Drives the balance, withdraw, recharge and points screens through Robolectric against a backend
 * that each test seeds through BackendRule, then reads what the screens show. Every test starts
 * with the user logged in by setUp, seeds amounts in cents, opens a screen and waits with
 * idleUntil until the expected text or row count appears. Screens started by a tap are not
 * launched on their own: the test takes the started intent and opens that activity itself. The
 * helpers row, idle and tier read a list row, detect the loading prompt and find a recharge banner
 * page's background.
 */
package com.zalmeto.yun.xiaoyunearn.app.myBalance.ui;

import static com.zalmeto.yun.xiaoyunearn.BackendRule.call;
import static com.zalmeto.yun.xiaoyunearn.BackendRule.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.stx.xhb.xbanner.XBanner;
import com.zalmeto.yun.xiaoyunearn.BackendRule;
import com.zalmeto.yun.xiaoyunearn.R;
import com.zalmeto.yun.xiaoyunearn.authorization.UserInfo;

import java.time.Duration;
import java.util.Map;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/**
 * Balance, withdraw, recharge and points screens against the backend stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class MyBalanceTest {
    /**
     * Text colours of the recharge amount buttons, compared with getCurrentTextColor: the selected
     * product's button has SELECTED and the others UNSELECTED.
     */
    private static final int SELECTED = 0xFF333333, UNSELECTED = 0xFF999999;

    @Rule
    public BackendRule rule = new BackendRule();
    private UserInfo user;

    @Before
    public void setUp() {
        // Logging in here gives each test the user id it seeds bills and balances under.
        user = rule.login();
    }

    private static int count(RecyclerView rv) {
        return rv.getAdapter().getItemCount();
    }

    /** "title money" of a row, scrolled into view. */
    private static String row(RecyclerView rv, int position) {
        rv.scrollToPosition(position);
        // Idling the main looper lets the RecyclerView lay out the row it scrolled to; otherwise
        // findViewHolderForAdapterPosition can return null for a row that was off screen.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        View item = rv.findViewHolderForAdapterPosition(position).itemView;
        return text(item, R.id.tv_my_banlance_title) + " " + text(item, R.id.tv_money);
    }

    /** The loading prompt is laid over the content while a request runs. */
    private static boolean idle(Activity activity) {
        // With no request running, the content frame holds only the layout; the loading prompt
        // adds a second child, so a count of 1 means idle.
        return ((ViewGroup) activity.findViewById(android.R.id.content)).getChildCount() == 1;
    }

    @Test
    public void balanceShowsBillsWithRefreshAndLoadMore() {
        // Amounts are seeded in cents: 1234 shows as "12.34", and each bill of 100 shows as
        // "-1.00".
        rule.backend.setBalance(user.getUserId(), 1234);
        for (int i = 1; i <= 25; i++) {
            rule.backend.addBill(user.getUserId(), 2, "任务" + i, 100);
        }
        MyBalanceActivity balance = rule.open(MyBalanceActivity.class, null);
        RecyclerView rv = balance.findViewById(R.id.rv_my_banlance);
        // The first page holds 20 of the 25 bills, newest first, so row 0 is 任务25. Source 2
        // renders as "发布…任务" with a minus sign.
        BackendRule.idleUntil(() -> count(rv) == 20 && "12.34".equals(text(balance, R.id.tv_money)));
        assertEquals("发布任务25任务 -1.00", row(rv, 0));

        SmartRefreshLayout refresh = balance.findViewById(R.id.refreshLayout);
        // Load more fetches the remaining 5 bills, so row 20 is 任务5 and the list ends at 25.
        assertTrue(refresh.autoLoadMore());
        BackendRule.idleUntil(() -> count(rv) == 25);
        assertEquals("发布任务5任务 -1.00", row(rv, 20));
        assertFalse("no page after the last", refresh.autoLoadMore());

        rule.backend.addBill(user.getUserId(), 2, "任务26", 100);
        // A refresh drops the loaded pages and reloads only the first 20, now headed by 任务26.
        // Paging starts over, so load more works again and reaches all 26.
        assertTrue(refresh.autoRefresh());
        BackendRule.idleUntil(() -> count(rv) == 20);
        assertEquals("发布任务26任务 -1.00", row(rv, 0));
        assertTrue("load more again after a refresh", refresh.autoLoadMore());
        BackendRule.idleUntil(() -> count(rv) == 26);
    }

    @Test
    public void billRowsShowSourceTitlesAndSigns() {
        rule.backend.addBill(user.getUserId(), 1, "关注公众号", 150);
        rule.backend.addBill(user.getUserId(), 2, "下载APP", 305);
        // Sources 3 and 4 are seeded without a task name because their titles come from the source
        // alone.
        rule.backend.addBill(user.getUserId(), 3, null, 5);
        rule.backend.addBill(user.getUserId(), 4, null, 20000);
        MyBalanceActivity balance = rule.open(MyBalanceActivity.class, null);
        RecyclerView rv = balance.findViewById(R.id.rv_my_banlance);
        BackendRule.idleUntil(() -> count(rv) == 4);
        // Rows run newest first. Source 4 with 20000 reads "充值 +200.00", source 3 with 5 reads "提现
        // -0.05", source 2 is a negative "发布…任务" and source 1 a positive "做…任务".
        assertEquals("充值 +200.00", row(rv, 0));
        assertEquals("提现 -0.05", row(rv, 1));
        assertEquals("发布下载APP任务 -3.05", row(rv, 2));
        assertEquals("做关注公众号任务 +1.50", row(rv, 3));
    }

    @Test
    public void withdrawRecordsItAndLowersTheBalance() {
        rule.backend.setBalance(user.getUserId(), 1250);
        MyBalanceActivity balance = rule.open(MyBalanceActivity.class, null);
        RecyclerView rv = balance.findViewById(R.id.rv_my_banlance);
        // Waiting for the loading prompt to clear as well keeps the withdraw tap from landing
        // while the first request is still running.
        BackendRule.idleUntil(() -> "12.50".equals(text(balance, R.id.tv_money)) && idle(balance));
        balance.findViewById(R.id.btn_withdraw).performClick();
        // The button only starts WithdrawActivity. Its intent carries the shown amount, which is
        // why the opened screen reads "￥ 12.50".
        Intent intent = shadowOf(balance).getNextStartedActivity();
        assertEquals(WithdrawActivity.class.getName(), intent.getComponent().getClassName());

        WithdrawActivity withdraw = rule.open(WithdrawActivity.class, intent);
        assertEquals("￥ 12.50", text(withdraw, R.id.tv_money));
        BackendRule.resetClickGuards();
        withdraw.findViewById(R.id.btn_withdraw).performClick();
        // A successful withdraw finishes the screen. The balance screen then shows 0.00 and a
        // single "提现 -12.50" bill.
        BackendRule.idleUntil(withdraw::isFinishing);
        assertEquals("提现成功", ShadowToast.getTextOfLatestToast());
        BackendRule.idleUntil(() -> count(rv) == 1);
        assertEquals("0.00", text(balance, R.id.tv_money));
        assertEquals("提现 -12.50", row(rv, 0));

        // Nothing left: the server refuses and the screen stays.
        WithdrawActivity again = rule.open(WithdrawActivity.class, new Intent().putExtra("money", "0.00"));
        BackendRule.resetClickGuards();
        again.findViewById(R.id.btn_withdraw).performClick();
        // With a zero balance the refusal comes back as a toast and the withdraw screen stays
        // open.
        BackendRule.idleUntil(() -> "余额为0，无法提现".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(again.isFinishing());
    }

    @Test
    public void rechargeSwitchesProductsAndLeavesTheOrderUnpaid() {
        MyBalanceActivity balance = rule.open(MyBalanceActivity.class, null);
        // A new user has no seeded balance, so the screen shows 0.00.
        BackendRule.idleUntil(() -> "0.00".equals(text(balance, R.id.tv_money)) && idle(balance));
        balance.findViewById(R.id.btn_recharge).performClick();
        RechargeActivity recharge = rule.open(RechargeActivity.class, shadowOf(balance).getNextStartedActivity());
        Button b200 = recharge.findViewById(R.id.btn_select_200);
        Button b1000 = recharge.findViewById(R.id.btn_select_1000);
        Button b10000 = recharge.findViewById(R.id.btn_select_10000);
        XBanner banner = recharge.findViewById(R.id.xbanner);
        // The amount buttons are filled from the product list, so "200.00元" shows that the
        // products have loaded. The first product starts selected.
        BackendRule.idleUntil(() -> "200.00元".equals(b200.getText().toString()));
        assertEquals(SELECTED, b200.getCurrentTextColor());

        // The buttons and the banner stay in step. Tapping 1000 moves the banner to item 2, and
        // moving the banner to item 4 selects the 10000 button and deselects 1000.
        b1000.performClick();
        assertEquals(2, banner.getBannerCurrentItem());
        assertEquals(SELECTED, b1000.getCurrentTextColor());
        assertEquals(UNSELECTED, b200.getCurrentTextColor());
        banner.setBannerCurrentItem(4); // as a swipe does
        assertEquals(SELECTED, b10000.getCurrentTextColor());
        assertEquals(UNSELECTED, b1000.getCurrentTextColor());

        BackendRule.resetClickGuards();
        recharge.findViewById(R.id.btn_recharge).performClick();
        // Recharging creates one order for the selected product: banner item 4 gives productId
        // "5". The order stays unpaid and the balance stays 0.00.
        BackendRule.idleUntil(() -> !rule.backend.orders(user.getUserId()).isEmpty() && idle(recharge));
        Map<String, Object> order = rule.backend.orders(user.getUserId()).get(0);
        assertEquals("5", order.get("productId"));
        assertEquals(false, order.get("paid"));
        // WeChat never reports a payment here: nothing is credited.
        assertFalse(recharge.isFinishing());
        assertEquals("0.00", text(balance, R.id.tv_money));
    }

    /** The background of the banner page that shows this amount. */
    private static int tier(XBanner banner, String amount) {
        // The banner's ViewPager only holds the pages it has created around the current item, so
        // an amount whose page isn't among them makes the method throw.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        for (int i = 0; i < banner.getChildCount(); i++) {
            if (banner.getChildAt(i) instanceof ViewPager) {
                ViewPager pager = (ViewPager) banner.getChildAt(i);
                for (int p = 0; p < pager.getChildCount(); p++) {
                    if (amount.equals(text(pager.getChildAt(p), R.id.tv_vip_money))) {
                        // A View doesn't expose the id of its background resource, so the id is
                        // read from the mBackgroundResource field.
                        return ReflectionHelpers.getField(pager.getChildAt(p).findViewById(R.id.iv_vip_bg), "mBackgroundResource");
                    }
                }
            }
        }
        throw new AssertionError("no page shows " + amount);
    }

    @Test
    public void productTiersAreCopperBelow500SilverBelow10000ThenGold() {
        RechargeActivity recharge = rule.open(RechargeActivity.class, null);
        XBanner banner = recharge.findViewById(R.id.xbanner);
        BackendRule.idleUntil(() -> banner.getBannerCurrentItem() == 0);
        // Tiers by amount: 200 is copper, 500 and 5000 are silver, 10000 and 20000 are gold.
        assertEquals(R.mipmap.vip_copper, tier(banner, "200.00"));
        assertEquals(R.mipmap.vip_silver, tier(banner, "500.00"));
        // Moving to item 4 makes the banner create the pages with the larger amounts, so tier can
        // find them.
        banner.setBannerCurrentItem(4);
        assertEquals(R.mipmap.vip_silver, tier(banner, "5000.00"));
        assertEquals(R.mipmap.vip_gold, tier(banner, "10000.00"));
        assertEquals(R.mipmap.vip_gold, tier(banner, "20000.00"));
    }

    @Test
    public void pointsShowTheTotalAndHistory() {
        // Signing in through the API grants 10 points on day 1. The points screen reuses the
        // balance screen's view ids and shows a whole number, "10", with one history row.
        call("PATCH", "/tools/app_points/sign_in", "Bearer " + user.getAccessToken(), null);

        MyPointActivity points = rule.open(MyPointActivity.class, null);
        RecyclerView rv = points.findViewById(R.id.rv_my_banlance);
        BackendRule.idleUntil(() -> count(rv) == 1 && "10".equals(text(points, R.id.tv_money)));
        assertEquals("连续签到第1天 +10", row(rv, 0));
    }
}
