/*
 * Hosts RecommendFragment in a bare FragmentActivity and checks its list against the recommend
 * data the rule's backend serves. setUp points transfer.service.host at the backend, resets the
 * transfer database, adds the fragment synchronously and drains the looper. waitForList is the
 * common wait: the adapter must hold the expected count and the loading view must be gone. The
 * panels switch between all entries, apps and games; the last test also covers refresh, downloads,
 * reported actions and an unreachable service.
 */
package com.ns.transfer.fragment;

import static com.zalmeto.yun.xiaoyunearn.BackendRule.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;

import androidx.fragment.app.FragmentActivity;

import com.google.gson.JsonObject;
import com.ns.transfer.pulltorefresh.library.PullToRefreshListView;
import com.ns.transfer.util.DatabaseUtil;
import com.zalmeto.yun.xiaoyunearn.BackendRule;
import com.zalmeto.yun.xiaoyunearn.R;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/**
 * The recommend page (RecommendFragment with its three RecommendContentFragment lists) against the
 * backend stand-in's recommend service.
 */
@RunWith(RobolectricTestRunner.class)
public class RecommendTest {

    @Rule
    public BackendRule rule = new BackendRule();

    private ActivityController<FragmentActivity> controller;
    private FragmentActivity host;

    @Before
    public void setUp() {
        System.setProperty("transfer.service.host", rule.backend.url());
        BackendRule.freshTransferDatabase();
        controller = Robolectric.buildActivity(FragmentActivity.class).setup();
        host = controller.get();
        // commitNow adds the fragment at once, so its views exist before the looper is drained;
        // android.R.id.content is the activity's root container.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new RecommendFragment()).commitNow();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private ListView list() {
        // Looked up again on each call, because recreating the activity replaces the views.
        PullToRefreshListView pull = host.findViewById(R.id.listview);
        return pull.getRefreshableView();
    }

    private void waitForList(int count) {
        // Requiring the loading view to be GONE means waitForList(0) after a failed load waits for
        // the load to end, not just for an empty adapter.
        BackendRule.idleUntil(() -> list().getAdapter().getCount() == count
                && host.findViewById(R.id.loading).getVisibility() == View.GONE);
    }

    @Test
    public void listsShowTheServiceEntries() {
        waitForList(5);
        assertEquals(Arrays.asList("消消乐", "天气通", "跑酷达人", "记账本", "计步宝"), texts(list(), R.id.name));
        // The first entry's download count and its size, shown with one decimal, are formatted
        // into these labels.
        assertEquals("88000次下载", texts(list(), R.id.downloads).get(0));
        assertEquals("大小：42.9 MB", texts(list(), R.id.size).get(0));

        host.findViewById(R.id.app_panel).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        waitForList(3);
        // The app and game panels together cover the same five names as the full list.
        assertEquals(Arrays.asList("记账本", "天气通", "计步宝"), texts(list(), R.id.name));

        host.findViewById(R.id.game_panel).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        waitForList(2);
        assertEquals(Arrays.asList("消消乐", "跑酷达人"), texts(list(), R.id.name));
    }

    @Test
    public void listComesBackWhenTheScreenIsRecreated() {
        waitForList(5);
        // recreate rebuilds the activity and its fragment; host must point at the new instance,
        // and the list must load its 5 entries again.
        host = controller.recreate().get();
        shadowOf(Looper.getMainLooper()).idle();
        waitForList(5);
    }

    @Test
    public void refreshPagesOnDownloadQueuesAndUnreachableServiceShowsEmpty() throws Exception {
        waitForList(5);
        PullToRefreshListView pull = host.findViewById(R.id.listview);
        // A pull refresh reloads; once it ends the count is still 5, so refreshing does not add
        // duplicate rows.
        pull.setRefreshing();
        BackendRule.idleUntil(() -> !pull.isRefreshing());
        assertEquals(5, list().getAdapter().getCount());

        ListView list = list();
        // getView builds a fresh row for position 0, the first entry, and clicks its download
        // button directly.
        list.getAdapter().getView(0, null, list).findViewById(R.id.download).performClick();
        DownloadManager downloads = (DownloadManager) host.getSystemService(Context.DOWNLOAD_SERVICE);
        assertEquals(1, shadowOf(downloads).getRequestCount());
        // The request URL joins the backend url, /files/ and the package name.
        assertEquals(rule.backend.url() + "/files/com.example.xiaoxiao.apk",
                shadowOf(shadowOf(downloads).getRequest(0)).getUri().toString());
        // Only the clicked app is marked as downloaded in the database.
        assertTrue(DatabaseUtil.getInstance().isDownloadApp("com.example.xiaoxiao"));
        assertFalse(DatabaseUtil.getInstance().isDownloadApp("com.example.paoku"));
        // the download and then the install are reported, through the app's declared receivers; the system
        // hands its PACKAGE_ADDED to the receiver that the manifest declares for it
        host.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE));
        Intent added = new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:com.example.xiaoxiao"));
        // The receiver's class name is looked up through the package manager; it is then created
        // by name and called by hand with the same intent.
        String declared = host.getPackageManager().queryBroadcastReceivers(added, 0).get(0).activityInfo.name;
        ((BroadcastReceiver) Class.forName(declared).newInstance()).onReceive(host, added);
        // Waits for two heartbeats, one reported by each receiver.
        BackendRule.idleUntil(() -> rule.backend.heartbeats().size() == 2);
        Set<Integer> reported = new HashSet<>();
        for (JsonObject row : rule.backend.heartbeats()) {
            // Each heartbeat's first result entry carries an actionid; collecting them into a set
            // ignores the order in which the two arrive.
            reported.add(row.getAsJsonArray("result").get(0).getAsJsonObject().get("actionid").getAsInt());
        }
        assertEquals(new HashSet<>(Arrays.asList(1792, 2048)), reported);

        // With the service unreachable, switching panels loads again and must end with no rows and
        // the empty view shown.
        System.setProperty("transfer.service.host", "http://127.0.0.1:9");
        host.findViewById(R.id.app_panel).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        waitForList(0);
        assertEquals(View.VISIBLE, host.findViewById(R.id.empty_view).getVisibility());
    }
}
