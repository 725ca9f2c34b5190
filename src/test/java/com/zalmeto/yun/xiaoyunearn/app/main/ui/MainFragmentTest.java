/*
 * Tests the main tab of HomeActivity against BackendRule's backend. It covers the banner built
 * from server adverts or from a default image when the server is down, the entry buttons, the
 * paged task list with its four tab buttons, the fragment's EventBus registration, and taking a
 * task. openHome builds the activity and caches the tab's views in fields, and the helpers read
 * the list through RvTaskAdapter. Paging is driven by autoRefresh and autoLoadMore on the
 * SmartRefreshLayout, and the counts expected are 20 after a first load and 30 after one more
 * page.
 */
package com.zalmeto.yun.xiaoyunearn.app.main.ui;

import static com.zalmeto.yun.xiaoyunearn.BackendRule.layOut;
import static com.zalmeto.yun.xiaoyunearn.BackendRule.nextIntent;
import static com.zalmeto.yun.xiaoyunearn.BackendRule.nextStarted;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.zalmeto.yun.xiaoyunearn.BackendRule;
import com.zalmeto.yun.xiaoyunearn.HomeActivity;
import com.zalmeto.yun.xiaoyunearn.R;
import com.zalmeto.yun.xiaoyunearn.app.center.ui.InviteFriendsActivity;
import com.zalmeto.yun.xiaoyunearn.app.infoCenter.ui.InfoCenterActivity;
import com.zalmeto.yun.xiaoyunearn.app.main.adapter.RvTaskAdapter;
import com.zalmeto.yun.xiaoyunearn.app.main.bean.TaskBean;
import com.zalmeto.yun.xiaoyunearn.app.publicTaskDetail.ui.PublicTaskDetailActivity;
import com.zalmeto.yun.xiaoyunearn.event.UpdateTaskListEvent;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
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
 * The main tab of HomeActivity: banner, entries, the task list with its four tabs, taking a task.
 */
@RunWith(RobolectricTestRunner.class)
public class MainFragmentTest {

    @Rule
    public BackendRule rule = new BackendRule();

    /**
     * These fields are null until openHome runs; each test calls it before any helper.
     */
    private HomeActivity home;
    private View tab;
    private SmartRefreshLayout refresh;
    private RecyclerView list;

    /** A fresh EventBus, as in a new process: main tabs of earlier tests (never destroyed) stay off it. */
    @Before
    public void freshEventBus() {
        // With the static instance cleared, the next EventBus.getDefault() creates a new bus.
        ReflectionHelpers.setStaticField(EventBus.class, "defaultInstance", null);
    }

    private void openHome() {
        home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // The fragment is found by its class name as tag; its view is the root all the lookups
        // below search.
        tab = home.getSupportFragmentManager().findFragmentByTag(MainFragment.class.getName()).getView();
        refresh = tab.findViewById(R.id.refreshLayout);
        list = tab.findViewById(R.id.rv_task);
    }

    private RvTaskAdapter tasks() {
        return (RvTaskAdapter) list.getAdapter();
    }

    private void waitForTasks(int count) {
        // Polls the adapter's count, since pages arrive asynchronously.
        BackendRule.idleUntil(() -> tasks().getItemCount() == count);
    }

    /** The banner's pages, laid out, once it has data; else null. */
    private ViewPager bannerPages() {
        ViewGroup banner = tab.findViewById(R.id.banner);
        // Lays the banner out so its pager child, if any, exists.
        layOut(banner);
        View pages = banner.getChildAt(0);
        // Returns null while the banner has no pager child yet; idleUntil polls on that.
        return pages instanceof ViewPager ? (ViewPager) pages : null;
    }

    private TextView receiveButton(int position) {
        // Lays out again on every call, because rows may have been rebound since the last read.
        layOut(list);
        return list.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.btn_receive);
    }

    @Test
    public void bannerShowsTheServersAdvertsAndTheEntriesOpenTheirScreens() {
        rule.login();
        openHome();
        BackendRule.idleUntil(() -> bannerPages() != null);
        // The backend serves two adverts, so the pager has two pages.
        assertEquals(2, bannerPages().getAdapter().getCount());
        // Consumes anything started during setup, so nextIntent returns the advert click's launch.
        nextStarted(home);
        bannerPages().getChildAt(0).findViewById(R.id.iv_bg).performClick();
        Intent advert = nextIntent(home);
        assertEquals(BannerAdvertActivity.class.getName(), advert.getComponent().getClassName());
        // The advert's page URL is built on the backend's address and passed as the "url" extra.
        assertEquals(rule.backend.url() + "/files/advert1.html", advert.getStringExtra("url"));

        // Parallel arrays: clicking entries[i] must start screens[i].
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
        // Stopping the backend before the tab loads makes the banner request fail.
        rule.backend.stop();
        openHome();
        BackendRule.idleUntil(() -> bannerPages() != null);
        // The fallback banner has one page, whose image is created from R.mipmap.banner.
        assertEquals(1, bannerPages().getAdapter().getCount());
        View image = bannerPages().getChildAt(0).findViewById(R.id.iv_bg);
        assertEquals(R.mipmap.banner, shadowOf(image.getBackground()).getCreatedFromResId());
        assertEquals("连接服务器错误", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void eachTaskTabPagesOnItsOwn() {
        rule.login();
        openHome();
        waitForTasks(20);
        // autoLoadMore returns true when it started a load of the next page.
        assertTrue(refresh.autoLoadMore());
        waitForTasks(30);
        Set<String> ids = new HashSet<>();
        for (int i = 0; i < 30; i++) {
            ids.add(tasks().getItem(i).getId());
        }
        // 30 distinct ids show the second page does not repeat rows of the first.
        assertEquals(30, ids.size());
        // After the last page, autoLoadMore starts nothing and returns false.
        assertFalse("the last page was loaded", refresh.autoLoadMore());

        tab.findViewById(R.id.btn_concerner_weixin_task).performClick();
        // The recommended tab's first load holds 10 rows, each flagged as recommended.
        waitForTasks(10);
        for (int i = 0; i < 10; i++) {
            assertTrue(tasks().getItem(i).isRecommend());
        }
        BackendRule.resetClickGuards();
        tab.findViewById(R.id.btn_all_task).performClick();
        // Back on All, the 30 kept rows show at once without a fetch; a refresh then resets the
        // tab to one page of 20.
        assertEquals("kept pages shown at once", 30, tasks().getItemCount());
        assertTrue(refresh.autoRefresh());
        waitForTasks(20);
        assertTrue(refresh.autoLoadMore());
        waitForTasks(30);
    }

    private List<String> shownIds() {
        List<String> ids = new ArrayList<>();
        for (int i = 0; i < tasks().getItemCount(); i++) {
            ids.add(tasks().getItem(i).getId());
        }
        return ids;
    }

    private void click(int id) {
        BackendRule.resetClickGuards();
        tab.findViewById(id).performClick();
    }

    @Test
    public void eachTaskTabKeepsItsPagesWhileAnotherIsShown() {
        rule.login();
        openHome();
        waitForTasks(20);
        click(R.id.btn_concerner_weixin_task);
        waitForTasks(10);
        List<String> recommended = shownIds();
        click(R.id.btn_download_app_task);
        // Waits until the download tab's own first page of 20 replaces the recommended rows.
        BackendRule.idleUntil(() -> !shownIds().equals(recommended) && tasks().getItemCount() == 20);

        // the second page arrives after the user went back to the recommended tab
        assertTrue("the new tab has a second page", refresh.autoLoadMore());
        click(R.id.btn_concerner_weixin_task);
        // The second page for the download tab lands while the recommended tab is shown, and that
        // tab's rows must stay unchanged.
        BackendRule.idleUntilNetworkDone();
        assertEquals(recommended, shownIds());
        click(R.id.btn_download_app_task);
        // Back on the download tab, the late page was kept: 30 rows.
        assertEquals(30, tasks().getItemCount());

        // a new tab that can't be fetched leaves these rows shown; taking one marks the row taken
        rule.backend.stop();
        // With the backend stopped, the vote tab's fetch fails and the download rows stay shown.
        click(R.id.btn_vote_task);
        BackendRule.idleUntilNetworkDone();
        layOut(list);
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        // The event is posted by hand after the click; the first row's receive becomes 1 even with
        // the backend stopped.
        EventBus.getDefault().post(new UpdateTaskListEvent());
        assertEquals(1, tasks().getItem(0).getReceive());
    }

    @Test
    public void aClosedTaskTabLeavesTheEventBus() {
        rule.login();
        openHome();
        MainFragment main = (MainFragment) home.getSupportFragmentManager().findFragmentByTag(MainFragment.class.getName());
        assertTrue(EventBus.getDefault().isRegistered(main));
        // commitNow removes the fragment synchronously, so it has already unregistered when the
        // next line checks.
        home.getSupportFragmentManager().beginTransaction().remove(main).commitNow();
        assertFalse(EventBus.getDefault().isRegistered(main));
    }

    @Test
    public void takingATaskOpensItsDetailAndMarksTheRow() {
        rule.login();
        openHome();
        waitForTasks(20);
        // The bean object is kept so the test can later tell the refreshed list holds new objects.
        TaskBean.DataBean first = tasks().getItem(0);
        assertEquals("领取任务", receiveButton(0).getText().toString());
        // Consumes launches from setup, so nextIntent returns the detail screen.
        nextStarted(home);

        receiveButton(0).performClick();
        // Taking the task updates this same bean to receive 1.
        BackendRule.idleUntil(() -> first.getReceive() == 1);
        Intent detail = nextIntent(home);
        assertEquals(PublicTaskDetailActivity.class.getName(), detail.getComponent().getClassName());
        // The detail screen gets the task's id as the "id" extra.
        assertEquals(first.getId(), detail.getStringExtra("id"));
        assertEquals("已领取", receiveButton(0).getText().toString());
        assertFalse(receiveButton(0).isClickable());

        // the server holds the receive: after a refresh the row is still taken
        refresh.autoRefresh();
        // Waits until row 0 is a new object, which shows the list was really reloaded.
        BackendRule.idleUntil(() -> tasks().getItem(0) != first);
        assertEquals(first.getId(), tasks().getItem(0).getId());
        assertEquals("已领取", receiveButton(0).getText().toString());
    }
}
