/*
 * Tests the message center. Unread counts stored as InfoCenterBean rows drive the badge on the
 * main tab, and opening a category from the center's list marks that category read in the
 * database. The first test saves two unread categories, checks the badge, opens the center and
 * clicks the first row, then reads the stored beans back asynchronously to check the change. The
 * second test runs InfoCenterPresenter.upload against a local HttpServer that answers every path
 * with an empty 500 and checks the message passed to the view.
 */
package com.zalmeto.yun.xiaoyunearn.app.infoCenter.ui;

import static com.zalmeto.yun.xiaoyunearn.BackendRule.layOut;
import static com.zalmeto.yun.xiaoyunearn.BackendRule.nextStarted;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zalmeto.yun.xiaoyunearn.BackendRule;
import com.zalmeto.yun.xiaoyunearn.HomeActivity;
import com.zalmeto.yun.xiaoyunearn.R;
import com.sun.net.httpserver.HttpServer;
import com.zalmeto.yun.xiaoyunearn.app.infoCenter.bean.InfoCenterBean;
import com.zalmeto.yun.xiaoyunearn.app.infoCenter.contract.InfoCenterContract;
import com.zalmeto.yun.xiaoyunearn.app.infoCenter.presenter.InfoCenterPresenter;
import com.zalmeto.yun.xiaoyunearn.authorization.UserInfo;
import com.zalmeto.yun.xiaoyunearn.app.main.ui.MainFragment;
import com.zalmeto.yun.xiaoyunearn.app.mypublish.ui.MyPublishActivity;
import com.zalmeto.yun.xiaoyunearn.litepal.LitePalDb;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.litepal.LitePal;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The message center opened from the main tab: opening a category marks it read and the badge follows.
 */
@RunWith(RobolectricTestRunner.class)
public class InfoCenterActivityTest {

    @Rule
    public BackendRule rule = new BackendRule();

    @Test
    public void openingACategoryMarksItReadAndTheBadgeFollows() {
        rule.login();
        // Selects the database through setZkysDataDb before the beans are saved, so they land
        // where the screens read them.
        LitePalDb.setZkysDataDb();
        // The two counts, 1 and 100, make 101 unread in total.
        new InfoCenterBean(InfoCenterBean.ADVERT_APP_Wait_Review, false, 1).save();
        new InfoCenterBean(InfoCenterBean.ADVERT_APP_Has_Review, false, 100).save();
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        View tab = home.getSupportFragmentManager().findFragmentByTag(MainFragment.class.getName()).getView();
        TextView badge = tab.findViewById(R.id.tv_info_num);
        // over 100 unread the badge shows dots
        BackendRule.idleUntil(() -> badge.isShown());
        assertEquals("...", badge.getText().toString());

        tab.findViewById(R.id.btn_info_center).performClick();
        assertEquals(InfoCenterActivity.class.getName(), nextStarted(home));
        // Robolectric records started activities but does not launch them, so the center is built
        // here by hand.
        InfoCenterActivity center = Robolectric.buildActivity(InfoCenterActivity.class).setup().get();
        RecyclerView list = center.findViewById(R.id.rv_info_center);
        // Waits until both saved categories are listed.
        BackendRule.idleUntil(() -> list.getAdapter().getItemCount() == 2);
        // Lays the list out so row holders exist.
        layOut(list);
        View row = list.findViewHolderForAdapterPosition(0).itemView;
        // Row 0 is the waiting-review category, with its count of 1.
        assertEquals("您有1条广告待审核消息未读", ((TextView) row.findViewById(R.id.tv_info_detail)).getText().toString());

        row.performClick();
        assertEquals(MyPublishActivity.class.getName(), nextStarted(center));
        // After the first category is opened, the badge falls to 100, the other category's count.
        BackendRule.idleUntil(() -> badge.getText().toString().equals("100"));
        List<List<InfoCenterBean>> stored = new ArrayList<>();
        // findAllAsync delivers its list to the listener on a later loop turn, so the result is
        // collected and the test idles until it arrives.
        LitePal.findAllAsync(InfoCenterBean.class).listen(stored::add);
        BackendRule.idleUntil(() -> !stored.isEmpty());
        // The first stored bean is the opened category: its count is reset to 0 and it is marked
        // read.
        InfoCenterBean opened = stored.get(0).get(0);
        assertEquals(InfoCenterBean.ADVERT_APP_Wait_Review, opened.getInfoType());
        assertTrue(opened.isHasRead());
        assertEquals(0, opened.getCount());
    }

    @Test
    public void uploadAnsweredByAnEmptyErrorPageReportsAnError() throws IOException {
        // Port 0 lets the system choose a free port; the actual port is read back when setting the
        // host.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            // A length of -1 sends the 500 with no body at all.
            exchange.sendResponseHeaders(500, -1);
            exchange.close();
        });
        server.start();
        System.setProperty("xiaoyun.dev.host", "http://127.0.0.1:" + server.getAddress().getPort());
        // A one-element array lets the anonymous view store the message the test reads.
        String[] error = new String[1];
        InfoCenterPresenter presenter = new InfoCenterPresenter();
        presenter.attachView(new InfoCenterContract.View() {
            @Override
            public void uploadSuccess(UserInfo userInfo) {
            }

            @Override
            public void uploadError(String msg) {
                error[0] = msg;
            }
        });
        presenter.upload("{}");
        BackendRule.idleUntil(() -> error[0] != null);
        // The server is stopped once the callback has run, before the assertion, so a failed
        // assertion does not leave it running.
        server.stop(0);
        assertEquals("登录失败", error[0]);
    }
}
