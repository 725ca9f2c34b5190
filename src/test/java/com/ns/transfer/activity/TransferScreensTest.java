/*
 * Runs the transfer screens in Robolectric against the rule's HTTP backend, whose address setUp
 * puts in the transfer.service.host system property before any screen starts. setUp also clears
 * the static WtrBGWorkManager instance and resets the transfer database, so nothing from an
 * earlier test is reused. open builds an activity, drains the looper and pushes the controller
 * onto opened, which tearDown walks newest first to pause, stop and destroy every screen. click
 * resets BackendRule's click guards and then drains the looper after clicking. volumes mounts the
 * phone storage and an optional card under a temporary folder for the storage setting tests.
 */
package com.ns.transfer.activity;

import static com.zalmeto.yun.xiaoyunearn.BackendRule.text;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.DownloadManager;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.os.Process;
import android.os.storage.StorageManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.ns.transfer.bg.WtrBGWorkManager;
import com.ns.transfer.fragment.HistoryFragment;
import com.ns.transfer.fragment.HomeFragment;
import com.ns.transfer.fragment.RecomendFragmentAD;
import com.ns.transfer.fragment.RecommendFragment;
import com.ns.transfer.fragment.SettingFragment;
import com.ns.transfer.pulltorefresh.library.PullToRefreshListView;
import com.ns.transfer.util.Common;
import com.ns.transfer.util.Configs;
import com.ns.transfer.util.Utils;
import com.zalmeto.yun.xiaoyunearn.BackendRule;
import com.zalmeto.yun.xiaoyunearn.R;

import java.io.File;
import java.net.URL;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDownloadManager;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.StorageVolumeBuilder;
import org.robolectric.util.ReflectionHelpers;

/**
 * The transfer module's own start: splash, the four tabs, the user centre and the settings tab.
 */
@RunWith(RobolectricTestRunner.class)
public class TransferScreensTest {

    /**
     * Supplies rule.backend, whose url, heartbeats and published versions the tests read and set.
     */
    @Rule
    public BackendRule rule = new BackendRule();
    /**
     * Each test gets a new folder for the storage roots that volumes creates; JUnit deletes it
     * afterwards.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private Application app;
    /**
     * Kept newest first because open inserts at index 0.
     */
    private final List<ActivityController<?>> opened = new ArrayList<>();

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // Must be set before any screen opens so that requests go to the rule's backend; some
        // tests later overwrite it with an unreachable address.
        System.setProperty("transfer.service.host", rule.backend.url());
        // Nulls the static field by reflection, so the next use of WtrBGWorkManager builds a new
        // instance instead of one left by a previous test.
        ReflectionHelpers.setStaticField(WtrBGWorkManager.class, "gInstance", null);
        BackendRule.freshTransferDatabase();
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
    }

    @After
    public void tearDown() {
        for (ActivityController<?> controller : opened) {
            controller.pause().stop().destroy();
        }
        BackendRule.endWifiTimerChecks();
    }

    private <T extends Activity> T open(Class<T> type, Intent intent) {
        // Index 0 makes tearDown close later screens before the ones that opened them, and lets
        // the return line fetch the controller just built.
        opened.add(0, Robolectric.buildActivity(type, intent).setup());
        shadowOf(Looper.getMainLooper()).idle();
        return type.cast(opened.get(0).get());
    }

    /**
     * Every click in these tests goes through here, so the click's effects are already visible to
     * the next assertion.
     */
    private static void click(Activity activity, int id) {
        BackendRule.resetClickGuards();
        activity.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static int resId(ImageView view) {
        // Compares by the resource id Robolectric recorded when the drawable was loaded, so tests
        // can check it against R.mipmap ids.
        return shadowOf(view.getDrawable()).getCreatedFromResId();
    }

    /** The phone's storage (where Environment points) and, if asked, a card: mounted volumes. */
    private void volumes(String... names) {
        // names[0] becomes the phone storage that Environment reports; calling with no names
        // throws ArrayIndexOutOfBoundsException.
        ShadowEnvironment.setExternalStorageDirectory(new File(folder.getRoot(), names[0]).toPath());
        for (String name : names) {
            // Every name, the first included, is added as a mounted volume: volumes("emulated0")
            // gives one volume, volumes("emulated0", "sdcard1") gives two.
            shadowOf(app.getSystemService(StorageManager.class)).addStorageVolume(new StorageVolumeBuilder(name,
                    new File(folder.getRoot(), name), name, Process.myUserHandle(), Environment.MEDIA_MOUNTED).build());
        }
    }

    @Test
    public void splashGoesToTransferWhoseFourTabsSwitch() {
        ActivityController<SplashActivity> splash = Robolectric.buildActivity(SplashActivity.class).setup();
        // Gaining window focus starts the splash wait.
        splash.windowFocusChanged(true);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        // Losing and regaining focus restarts the wait: 1000 + 2900 = 3900 ms after the first
        // focus, nothing has been started yet.
        splash.windowFocusChanged(false).windowFocusChanged(true); // e.g. the notification shade
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2900));
        assertNull(shadowOf(splash.get()).getNextStartedActivity());
        // 200 ms more makes 3100 ms since focus was regained, and by then the transfer screen has
        // been started.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        Intent started = shadowOf(splash.get()).getNextStartedActivity();
        assertEquals(TransferActivity.class.getName(), started.getComponent().getClassName());
        assertTrue(splash.get().isFinishing());
        // 3000 ms more checks that no second timer starts the screen again.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3000));
        assertNull(shadowOf(splash.get()).getNextStartedActivity());

        // Opens the screen from the exact intent the splash started.
        TransferActivity transfer = open(TransferActivity.class, started);
        int[] tabs = {R.id.recommend, R.id.history, R.id.setting, R.id.home};
        int[] marks = {R.id.re_checked, R.id.history_checked, R.id.setting_checked, R.id.home_checked};
        Class<?>[] shown = {RecomendFragmentAD.class, HistoryFragment.class, SettingFragment.class, HomeFragment.class};
        // After each tab click, only that tab's mark is VISIBLE and the other three are GONE, and
        // the content frame holds the matching fragment; the order ends on home.
        for (int i = 0; i < tabs.length; i++) {
            click(transfer, tabs[i]);
            assertEquals(shown[i], transfer.getSupportFragmentManager().findFragmentById(R.id.content_frame).getClass());
            for (int mark : marks) {
                assertEquals(mark == marks[i] ? View.VISIBLE : View.GONE, transfer.findViewById(mark).getVisibility());
            }
        }
        // the start reports to the statistics service as a version check
        BackendRule.idleUntil(() -> rule.backend.heartbeats().size() == 1);
        assertEquals(4, rule.backend.heartbeats().get(0).get("type").getAsInt());

        click(transfer, R.id.recommend);
        // The ad image on the recommend tab swaps the frame's fragment to RecommendFragment.
        click(transfer, R.id.recommend_imageview_ad);
        assertEquals(RecommendFragment.class, transfer.getSupportFragmentManager().findFragmentById(R.id.content_frame).getClass());
        ListView list = ((PullToRefreshListView) transfer.findViewById(R.id.listview)).getRefreshableView();
        // The list loads asynchronously, so the test waits until the adapter holds the backend's 5
        // entries.
        BackendRule.idleUntil(() -> list.getAdapter().getCount() == 5);
    }

    @Test
    public void backDuringTheSplashWaitOpensNothing() {
        ActivityController<SplashActivity> splash = Robolectric.buildActivity(SplashActivity.class).setup();
        splash.windowFocusChanged(true);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        // Back is pressed 1000 ms into the wait; even 3000 ms later, past the point where the
        // splash would start the transfer screen, nothing has started.
        splash.get().onBackPressed();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3000));
        assertNull(shadowOf(splash.get()).getNextStartedActivity());
    }

    @Test
    public void userCentreSavesNicknameAndHeadShownOnHome() {
        TransferActivity transfer = open(TransferActivity.class, null);
        // The nickname view starts the user centre for a result, and the test feeds that result
        // back by hand below, since Robolectric does not deliver it.
        click(transfer, R.id.nick_name);
        Intent toCentre = shadowOf(transfer).getNextStartedActivityForResult().intent;
        UserCenterActivity centre = open(UserCenterActivity.class, toCentre);
        ((TextView) centre.findViewById(R.id.nickname)).setText(" 小明 ");
        // Choosing head_3 makes the home screen show R.mipmap.head_07, as checked below.
        click(centre, R.id.head_3);
        click(centre, R.id.save);
        assertTrue(centre.isFinishing());
        // Delivers the centre's result code and intent to the transfer screen, as the system would
        // on return.
        shadowOf(transfer).receiveResult(toCentre, shadowOf(centre).getResultCode(), shadowOf(centre).getResultIntent());
        shadowOf(Looper.getMainLooper()).idle();
        // "小明" without the surrounding spaces shows the name was trimmed before saving.
        assertEquals("小明", text(transfer, R.id.nick_name));
        assertEquals(R.mipmap.head_07, resId(transfer.findViewById(R.id.icon)));

        // A fresh transfer screen still shows the name and head, so both were stored and not only
        // kept in the first screen.
        TransferActivity again = open(TransferActivity.class, null);
        assertEquals("小明", text(again, R.id.nick_name));
        assertEquals(R.mipmap.head_07, resId(again.findViewById(R.id.icon)));
    }

    @Test
    public void emptyOrInvalidNicknameSaysWhyAndSavesNothing() {
        // Saved before the centre opens; it must fill the name field and survive every rejected
        // save.
        Configs.saveNickname(app, "Bob");
        UserCenterActivity centre = open(UserCenterActivity.class, null);
        assertEquals("Bob", text(centre, R.id.nickname));
        // The chosen head is not saved either: the head id stays 0 after each rejected save.
        click(centre, R.id.head_2);
        // A name that is blank after trimming gets the empty message; "Bob_2" is rejected with the
        // invalid message.
        String[] names = {"   ", "Bob_2"};
        int[] messages = {R.string.message_nickname_empty, R.string.message_nickname_invalid};
        for (int i = 0; i < names.length; i++) {
            ((TextView) centre.findViewById(R.id.nickname)).setText(names[i]);
            click(centre, R.id.save);
            assertEquals(app.getString(messages[i]), ShadowToast.getTextOfLatestToast());
            assertFalse(centre.isFinishing());
            assertEquals("Bob", Configs.getNickname(app));
            assertEquals(0, Configs.getHeadId(app));
        }
    }

    @Test
    public void settingsStorageUpdateStatementAndAbout() {
        // Two mounted volumes, so the storage chooser can offer the card.
        volumes("emulated0", "sdcard1");
        TransferActivity transfer = open(TransferActivity.class, null);
        // Waits for the start-up heartbeat so that the update check below is the second one, read
        // at index 1.
        BackendRule.idleUntil(() -> rule.backend.heartbeats().size() == 1);
        click(transfer, R.id.setting);
        assertEquals("手机存储/GETME/", text(transfer, R.id.location));

        click(transfer, R.id.storage);
        // The storage chooser is a PopupWindow, so it is found through the application shadow
        // rather than as a dialog.
        PopupWindow dialog = shadowOf(app).getLatestPopupWindow();
        dialog.getContentView().findViewById(R.id.sdcard).performClick();
        // Clicking the card row sets its radio to the checked image before OK is pressed.
        assertEquals(R.mipmap.radio_checked, resId(dialog.getContentView().findViewById(R.id.sdcard_choice)));
        dialog.getContentView().findViewById(R.id.btn_ok).performClick();
        assertFalse(dialog.isShowing());
        // OK closes the popup and the location label switches to the card.
        assertEquals("SD卡/GETME/", text(transfer, R.id.location));

        click(transfer, R.id.update);
        // No newer version is published, so the check ends with the latest-version toast.
        BackendRule.idleUntil(() -> app.getString(R.string.latest_version).equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(4, rule.backend.heartbeats().get(1).get("type").getAsInt());

        click(transfer, R.id.statement);
        // Statement and about both open AboutActivity; only the title tells them apart.
        AboutActivity statement = open(AboutActivity.class, shadowOf(transfer).getNextStartedActivity());
        assertEquals(app.getString(R.string.title_statement), text(statement, R.id.title));
        click(transfer, R.id.about);
        AboutActivity about = open(AboutActivity.class, shadowOf(transfer).getNextStartedActivity());
        assertEquals(app.getString(R.string.title_about_speedy), text(about, R.id.title));
    }

    @Test
    public void checkUpdateDownloadsTheNewerVersionWhichTheReceiverInstalls() throws Exception {
        byte[] apk = "version 2".getBytes();
        // The backend offers version 2 with these bytes, newer than the app under test.
        rule.backend.publishVersion(2, apk);
        TransferActivity transfer = open(TransferActivity.class, null);
        // The start-up check alone finds the new version and shows its toast before any click.
        BackendRule.idleUntil(() -> app.getString(R.string.find_new_version).equals(ShadowToast.getTextOfLatestToast()));
        click(transfer, R.id.setting);
        click(transfer, R.id.update);
        ShadowDownloadManager downloads = shadowOf(app.getSystemService(DownloadManager.class));
        // Clicking update queues exactly one DownloadManager request, which the shadow records but
        // never runs.
        BackendRule.idleUntil(() -> downloads.getRequestCount() == 1);
        String url = shadowOf(downloads.getRequest(0)).getUri().toString();
        // The request names version 2; because the download is never performed, the next step
        // fetches the file directly and writes it where the real download would land.
        assertEquals(rule.backend.url() + "/files/GetMe-2.apk", url);

        // another download finishes first, then the update's own
        Files.write(new File(Utils.getApkDir(), Common.NEW_VERSION_NAME + ".apk").toPath(), new URL(url).openStream().readAllBytes());
        // Holds the update download's id; the receiver compares each completed download's id with
        // it.
        long update = Common.sUpdateVersionId;
        // update + 1 is the id of some other download; its completion must start nothing.
        app.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE).putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, update + 1));
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(app).getNextStartedActivity());
        app.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE).putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, update));
        shadowOf(Looper.getMainLooper()).idle();
        // With the matching id, the file written under the new-version name must end up as
        // Common.APK_NAME with the version 2 bytes, and an ACTION_VIEW intent must point at it.
        File installed = new File(Utils.getApkDir(), Common.APK_NAME);
        Intent install = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals(Uri.fromFile(installed), install.getData());
        assertArrayEquals(apk, Files.readAllBytes(installed.toPath()));
    }

    @Test
    public void storageWithOneVolumeOrNoCardAndUnreachableUpdateService() {
        // Only the phone storage is mounted, with no card volume.
        volumes("emulated0");
        TransferActivity transfer = open(TransferActivity.class, null);
        click(transfer, R.id.setting);
        click(transfer, R.id.storage);
        View content = shadowOf(app).getLatestPopupWindow().getContentView();
        // With one volume the card row is hidden and the info text is shown instead.
        assertEquals(View.GONE, content.findViewById(R.id.sdcard).getVisibility());
        assertEquals(View.VISIBLE, content.findViewById(R.id.info).getVisibility());

        // After storage is removed, leaving and re-entering the settings tab makes it read the
        // state again; the location is then empty and the storage row only shows a toast.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
        click(transfer, R.id.home);
        click(transfer, R.id.setting);
        assertEquals("", text(transfer, R.id.location));
        click(transfer, R.id.storage);
        assertEquals(app.getString(R.string.no_sdcard), ShadowToast.getTextOfLatestToast());

        // No service is expected at this address, so the update check must fail and show the
        // failed toast.
        System.setProperty("transfer.service.host", "http://127.0.0.1:9");
        click(transfer, R.id.update);
        BackendRule.idleUntil(() -> app.getString(R.string.update_failed).equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void fileSelectOpensTheFileChooser() {
        FileSelectActivity select = open(FileSelectActivity.class, null);
        click(select, R.id.btn_selectfile);
        Intent chooser = shadowOf(select).getNextStartedActivity();
        assertEquals(ChooseFileActivity.class.getName(), chooser.getComponent().getClassName());
        // The select button starts ChooseFileActivity; opened from that intent it must lay out its
        // grid.
        assertNotNull(open(ChooseFileActivity.class, chooser).findViewById(R.id.gridview));
    }
}
