package com.zalmeto.yun.xiaoyunearn.app.main.ui;

import static com.zalmeto.yun.xiaoyunearn.HomeActivityTest.nextIntent;
import static com.zalmeto.yun.xiaoyunearn.HomeActivityTest.nextStarted;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.zalmeto.yun.xiaoyunearn.BackendRule;
import com.zalmeto.yun.xiaoyunearn.HomeActivity;
import com.zalmeto.yun.xiaoyunearn.HomeActivityTest;
import com.zalmeto.yun.xiaoyunearn.R;
import com.zalmeto.yun.xiaoyunearn.app.center.ui.InviteFriendsActivity;
import com.zalmeto.yun.xiaoyunearn.app.infoCenter.ui.InfoCenterActivity;
import com.zalmeto.yun.xiaoyunearn.app.main.adapter.RvTaskAdapter;
import com.zalmeto.yun.xiaoyunearn.app.main.bean.TaskBean;
import com.zalmeto.yun.xiaoyunearn.app.publicTaskDetail.ui.PublicTaskDetailActivity;

import java.util.HashSet;
import java.util.Set;

import org.greenrobot.eventbus.EventBus;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/**
 * The main tab of HomeActivity: banner, task list with its four tabs, taking a task, the entries.
 */
@RunWith(RobolectricTestRunner.class)
public class MainFragmentTest {

    @Rule
    public BackendRule rule = new BackendRule();

    private HomeActivity home;
    private View tab;

    /** A fresh EventBus, as a new process has: main tabs of earlier tests (never destroyed) stay off it. */
    @Before
    public void freshEventBus() {
        ReflectionHelpers.setStaticField(EventBus.class, "defaultInstance", null);
    }

    private void openHome() {
        home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        tab = home.getSupportFragmentManager().findFragmentByTag(MainFragment.class.getName()).getView();
    }

    private RecyclerView tasks() {
        return tab.findViewById(R.id.rv_task);
    }

    private RvTaskAdapter adapter() {
        return (RvTaskAdapter) tasks().getAdapter();
    }

    private SmartRefreshLayout refresh() {
        return tab.findViewById(R.id.refreshLayout);
    }

    private void waitForTasks(int count) {
        BackendRule.idleUntil(() -> adapter().getItemCount() == count);
    }

    /** The banner's pages once it has data, laid out; else null. */
    private ViewPager bannerPages() {
        ViewGroup banner = tab.findViewById(R.id.banner);
        banner.measure(View.MeasureSpec.makeMeasureSpec(320, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(120, View.MeasureSpec.EXACTLY));
        banner.layout(0, 0, 320, 120);
        for (int i = 0; i < banner.getChildCount(); i++) {
            if (banner.getChildAt(i) instanceof ViewPager) {
                return (ViewPager) banner.getChildAt(i);
            }
        }
        return null;
    }

    private View row(int position) {
        RecyclerView rv = tasks();
        rv.measure(View.MeasureSpec.makeMeasureSpec(320, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 320, 400);
        return rv.findViewHolderForAdapterPosition(position).itemView;
    }

    @Test
    public void bannerShowsTheServersAdvertsAndTheEntriesOpenTheirScreens() {
        rule.login();
        openHome();
        BackendRule.idleUntil(() -> bannerPages() != null);
        ViewPager pages = bannerPages();
        assertEquals(2, pages.getAdapter().getCount());
        nextStarted(home);
        pages.getChildAt(0).findViewById(R.id.iv_bg).performClick();
        Intent advert = nextIntent(home);
        assertEquals(BannerAdvertActivity.class.getName(), advert.getComponent().getClassName());
        assertEquals(rule.backend.url() + "/files/advert1.html", advert.getStringExtra("url"));

        int[] entries = {R.id.btn_info_center, R.id.rl_invite_friends, R.id.rl_points_lottery};
        Class<?>[] screens = {InfoCenterActivity.class, InviteFriendsActivity.class, LuckDrawActivity.class};
        for (int i = 0; i < entries.length; i++) {
            BackendRule.resetClickGuards();
            tab.findViewById(entries[i]).performClick();
            assertEquals(screens[i].getName(), nextStarted(home));
        }
    }

    @Test
    public void bannerFallsBackToTheDefaultImageWhenTheServerCantBeReached() {
        rule.login();
        rule.backend.stop();
        openHome();
        BackendRule.idleUntil(() -> bannerPages() != null);
        ViewPager pages = bannerPages();
        assertEquals(1, pages.getAdapter().getCount());
        View image = pages.getChildAt(0).findViewById(R.id.iv_bg);
        assertEquals(R.mipmap.banner, shadowOf(image.getBackground()).getCreatedFromResId());
        assertEquals("连接服务器错误", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void eachTaskTabPagesOnItsOwn() {
        rule.login();
        openHome();
        waitForTasks(20);
        assertTrue(refresh().autoLoadMore());
        waitForTasks(30);
        Set<String> ids = new HashSet<>();
        for (int i = 0; i < 30; i++) {
            ids.add(adapter().getItem(i).getId());
        }
        assertEquals(30, ids.size());
        assertFalse("the last page was loaded", refresh().autoLoadMore());

        tab.findViewById(R.id.btn_concerner_weixin_task).performClick();
        waitForTasks(10);
        for (int i = 0; i < 10; i++) {
            assertTrue(adapter().getItem(i).isRecommend());
        }

        BackendRule.resetClickGuards();
        tab.findViewById(R.id.btn_all_task).performClick();
        assertEquals("kept pages shown at once", 30, adapter().getItemCount());
        assertTrue(refresh().autoRefresh());
        waitForTasks(20);
        assertTrue(refresh().autoLoadMore());
        waitForTasks(30);
    }

    @Test
    public void takingATaskOpensItsDetailAndMarksTheRow() {
        rule.login();
        openHome();
        waitForTasks(20);
        TaskBean.DataBean first = adapter().getItem(0);
        TextView receive = row(0).findViewById(R.id.btn_receive);
        assertEquals("领取任务", receive.getText().toString());
        nextStarted(home);

        receive.performClick();
        BackendRule.idleUntil(() -> first.getReceive() == 1);
        Intent detail = nextIntent(home);
        assertEquals(PublicTaskDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(first.getId(), detail.getStringExtra("id"));
        receive = row(0).findViewById(R.id.btn_receive);
        assertEquals("已领取", receive.getText().toString());
        assertFalse(receive.isClickable());

        // the server holds the receive: a refresh shows the row taken again
        refresh().autoRefresh();
        BackendRule.idleUntil(() -> adapter().getItem(0) != first);
        assertEquals(first.getId(), adapter().getItem(0).getId());
        assertEquals("已领取", ((TextView) row(0).findViewById(R.id.btn_receive)).getText().toString());
    }
}
