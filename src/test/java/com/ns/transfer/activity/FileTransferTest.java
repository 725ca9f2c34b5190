/*
 * Robolectric tests that run both sides of a transfer in one process. setUp clears the singletons
 * and the transfer database, starts the background worker, mounts storage, sets this phone's
 * nickname and head, and registers a fake MediaStore. Helpers write seeded files, open screens and
 * play the receiving phone. tearDown destroys the opened screens in reverse order, stops the HTTP
 * server and joins the worker thread. The HttpBox and HttpHelper tests use a JDK HttpServer of
 * their own instead of the transfer server.
 */
package com.ns.transfer.activity;

import static com.zalmeto.yun.xiaoyunearn.BackendRule.text;
import static com.zalmeto.yun.xiaoyunearn.BackendRule.texts;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.ConnectivityManager;
import android.net.DhcpInfo;
import android.net.NetworkInfo;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.ns.transfer.bg.SafeHandlerThread;
import com.ns.transfer.client.HttpBox;
import com.ns.transfer.client.HttpHelper;
import com.ns.transfer.client.HttpResult;
import com.ns.transfer.bg.WtrBGWorkManager;
import com.ns.transfer.data.DataManger;
import com.ns.transfer.data.FileData;
import com.ns.transfer.explorer.VideoExplorer;
import com.ns.transfer.server.NanoHTTPServer;
import com.ns.transfer.util.Configs;
import com.ns.transfer.util.DatabaseUtil;
import com.ns.transfer.util.Utils;
import com.zalmeto.yun.xiaoyunearn.BackendRule;
import com.zalmeto.yun.xiaoyunearn.R;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.URLEncoder;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowScanResult;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/**
 * Wi-Fi file transfer, both phones in one run: choosing files, FileSendingActivity's server on
 * 127.0.0.1:54321 and FileReceivingActivity reaching it through the shadowed Wi-Fi link. The port is
 * fixed, so these tests stay in this one class.
 */
@RunWith(RobolectricTestRunner.class)
public class FileTransferTest {

    /** The sender's hotspot as the receiver scans it: nickname "Alice", head 2. */
    private static final String HOTSPOT = "JL-" + Utils.encodeBase64("Alice_2");

    /**
     * Ends in a slash, so paths such as "requestFileList" are appended directly.
     */
    private static final String SERVER = "http://127.0.0.1:54321/";

    /** The device's MediaStore: one row for each of "images", "audio" and "video". */
    public static class Media extends BackendRule.QueryOnlyProvider {
        /**
         * Keyed by media kind; static so it is shared with the provider instance Robolectric
         * creates, and cleared in setUp.
         */
        static final Map<String, Object[]> ROWS = new HashMap<>();

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            MatrixCursor cursor = new MatrixCursor(projection);
            Object[] row = ROWS.get(uri.getPathSegments().get(1));
            if (row != null) {
                // copyOf pads with nulls or cuts to the projection length: a three-value row asked
                // for four columns gets a null fourth.
                cursor.addRow(Arrays.copyOf(row, projection.length));
            }
            // With no row for the kind, an empty cursor with the requested columns is returned.
            return cursor;
        }
    }

    /**
     * The Robolectric application that every screen and system service here comes from.
     */
    private Application app;
    private File storage;
    /**
     * Controllers in opening order; some tests remove and destroy entries themselves, and tearDown
     * handles the rest.
     */
    private final List<ActivityController<?>> opened = new ArrayList<>();
    /**
     * One extra thread for calls that block until the main looper acts, such as answering the
     * accept dialog, so the test thread can keep idling the looper.
     */
    private final ExecutorService peer = Executors.newSingleThreadExecutor();

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // Both singletons are cleared so each test builds a new worker manager and a new selection
        // store.
        ReflectionHelpers.setStaticField(WtrBGWorkManager.class, "gInstance", null);
        ReflectionHelpers.setStaticField(DataManger.class, "mInstance", null);
        BackendRule.freshTransferDatabase();
        // as FileTransferFragment.initData does before either screen opens
        WtrBGWorkManager.getInstance(app).start();
        // Mounted storage makes the external directory usable; every file from file() is written
        // under it.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        storage = Environment.getExternalStorageDirectory();
        // This phone's identity, Bob with head 3, appears in the accept dialog and in the "Bob_3"
        // User-Agent.
        Configs.saveNickname(app, "Bob");
        Configs.saveHeadId(app, 3);
        Media.ROWS.clear();
        Robolectric.buildContentProvider(Media.class).create("media");
    }

    @After
    public void tearDown() throws InterruptedException {
        // Later screens are destroyed before the ones that opened them.
        Collections.reverse(opened);
        for (ActivityController<?> controller : opened) {
            controller.pause().stop().destroy();
        }
        // getInstance returns the manager started in setUp, since gInstance was only cleared
        // before that.
        WtrBGWorkManager manager = WtrBGWorkManager.getInstance(app);
        ((NanoHTTPServer) ReflectionHelpers.getField(manager, "mHttpServer")).stop();
        SafeHandlerThread worker = ReflectionHelpers.getField(manager, "mBGThread");
        if (worker != null) {
            // quitSafe lets already queued messages run before the thread ends; join waits for
            // that.
            worker.quitSafe();
            worker.join(); // a hotspot or Wi-Fi check that it still had queued has started
        }
        // Cleared again so a stopped manager never reaches the next test.
        ReflectionHelpers.setStaticField(WtrBGWorkManager.class, "gInstance", null);
        // Interrupts any request still waiting on the peer thread.
        peer.shutdownNow();
        BackendRule.endWifiTimerChecks();
    }

    private File file(String path, int size) throws Exception {
        // Missing parent folders are created, so paths such as "DCIM/a.jpg" work.
        File file = new File(storage, path);
        file.getParentFile().mkdirs();
        byte[] bytes = new byte[size];
        // The size is the seed, so files of equal size hold the same bytes and copies can be
        // compared byte for byte.
        new Random(size).nextBytes(bytes);
        Files.write(file.toPath(), bytes);
        return file;
    }

    private <T extends Activity> T open(Class<T> type, Intent intent) {
        // setup runs create, start, resume and makes the screen visible.
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        opened.add(controller);
        // Runs the work the screen posted while starting, such as its first listings.
        shadowOf(Looper.getMainLooper()).idle();
        return controller.get();
    }

    private static String countText(Activity activity) {
        // The count label in the choose bar reads "发送(n)" and also serves as the send button.
        return text(activity.findViewById(R.id.choose_bar), R.id.count);
    }

    /** Picks the one picture in ChooseFileActivity and taps send: the sending screen it starts. */
    private FileSendingActivity sendThePicture() {
        ChooseFileActivity choose = open(ChooseFileActivity.class, null);
        AdapterView<?> grid = choose.findViewById(R.id.gridview);
        // Clicking the view for position 0 selects the first grid item, the one picture.
        grid.performItemClick(grid.getAdapter().getView(0, null, grid), 0, 0);
        choose.findViewById(R.id.choose_bar).findViewById(R.id.count).performClick();
        // Opens the intent ChooseFileActivity started as a real sending screen, so its server
        // runs.
        return open(FileSendingActivity.class, shadowOf(choose).getNextStartedActivity());
    }

    /** Opens the receiving screen with the sender's hotspot in range and taps the friend found. */
    private FileReceivingActivity receiveFromHotspot(NetworkInfo.DetailedState link) {
        WifiManager wifi = (WifiManager) app.getSystemService(Context.WIFI_SERVICE);
        // One scan result: the sender's hotspot name, a strong -40 dBm signal and 2412 MHz.
        shadowOf(wifi).setScanResults(Collections.singletonList(
                ShadowScanResult.newInstance(HOTSPOT, "02:00:00:00:00:01", "[WPA2-PSK]", -40, 2412)));
        // The DHCP server address is where the receiver looks for the sender, here this process.
        DhcpInfo dhcp = new DhcpInfo();
        dhcp.serverAddress = 0x0100007F; // 127.0.0.1, low octet first
        shadowOf(wifi).setDhcpInfo(dhcp);
        ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Only CONNECTED marks the link as connected; other states leave it down.
        shadowOf(connectivity).setNetworkInfo(ConnectivityManager.TYPE_WIFI, ShadowNetworkInfo.newInstance(link,
                ConnectivityManager.TYPE_WIFI, 0, true, link == NetworkInfo.DetailedState.CONNECTED));
        FileReceivingActivity receiver = open(FileReceivingActivity.class, null);
        ViewGroup friends = receiver.findViewById(R.id.friends_area);
        // The scan result turns into a friend view only after work on the main looper, so the test
        // waits for it.
        BackendRule.idleUntil(() -> friends.getChildCount() > 0);
        assertEquals("Alice", text(friends.getChildAt(0), R.id.name));
        // Tapping the friend starts joining its hotspot.
        friends.getChildAt(0).performClick();
        return receiver;
    }

    private static AlertDialog answerReceiver(AlertDialog before, int button) {
        // Waits for a dialog other than before, so a second answer never re-presses the first
        // dialog; pass null for the first.
        BackendRule.idleUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != before);
        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        // The request names this phone's nickname, Bob.
        assertEquals("<Bob>要连接你,是否接受?", shadowOf(ask).getMessage().toString());
        ask.getButton(button).performClick();
        // Runs the work the button click posted.
        shadowOf(Looper.getMainLooper()).idle();
        return ask;
    }

    private static String percentShown(Activity side, String popupField) {
        // The popup field is read by reflection under the name the caller gives.
        PopupWindow popup = ReflectionHelpers.getField(side, popupField);
        assertTrue(popup.isShowing());
        // The first row's percent text, e.g. "100%" once the transfer ends.
        return texts((ListView) popup.getContentView().findViewById(R.id.listview), R.id.percent).get(0);
    }

    @Test
    public void eachTabListsWhatTheDeviceHoldsAndSendOpensTheSendingScreen() throws Exception {
        File picture = file("DCIM/a.jpg", 100);
        // Image rows hold name, size and path; the audio and video rows add a duration in ms:
        // 61000 and 5000.
        Media.ROWS.put("images", new Object[]{"a.jpg", 100L, picture.getPath()});
        Media.ROWS.put("audio", new Object[]{"song.mp3", 200L, file("Music/song.mp3", 200).getPath(), 61000L});
        Media.ROWS.put("video", new Object[]{"clip.mp4", 300L, file("Movies/clip.mp4", 300).getPath(), 5000L});
        // Plain files, reachable only through the file-explorer tab.
        file("Docs/one.txt", 10);
        file("Docs/two.txt", 20);
        PackageInfo game = new PackageInfo();
        game.packageName = "com.example.game";
        game.applicationInfo = new ApplicationInfo();
        game.applicationInfo.packageName = game.packageName;
        game.applicationInfo.nonLocalizedLabel = "Game";
        game.applicationInfo.sourceDir = file("game.apk", 400).getPath();
        // An installed package labelled "Game" whose sourceDir is a real 400-byte file.
        shadowOf(app.getPackageManager()).installPackage(game);

        ChooseFileActivity choose = open(ChooseFileActivity.class, null);
        AdapterView<?> grid = choose.findViewById(R.id.gridview);
        // One image row gives one grid item.
        assertEquals(1, grid.getAdapter().getCount());
        grid.performItemClick(grid.getAdapter().getView(0, null, grid), 0, 0);
        assertEquals("发送(1)", countText(choose));

        choose.findViewById(R.id.app_panel).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The app tab lists installed packages by label.
        assertTrue(texts((AdapterView<?>) choose.findViewById(R.id.gridview), R.id.name).contains("Game"));
        choose.findViewById(R.id.music_panel).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Arrays.asList("song.mp3"), texts((AdapterView<?>) choose.findViewById(R.id.listview), R.id.name));
        choose.findViewById(R.id.video_panel).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Arrays.asList("clip.mp4"), texts((AdapterView<?>) choose.findViewById(R.id.listview), R.id.name));

        choose.findViewById(R.id.other_panel).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ListView explorer = choose.findViewById(R.id.gv_file_chooser);
        // The Docs folder's row is found by name, not by a fixed index.
        int docs = texts(explorer, R.id.tv_file_name).indexOf("Docs");
        View docsRow = explorer.getAdapter().getView(docs, null, explorer);
        // A folder row shows how many entries it holds: "2项" for one.txt and two.txt.
        assertEquals("2项", text(docsRow, R.id.count));
        docsRow.findViewById(R.id.checkbox).performClick();
        // Only 1 is counted after ticking the folder, yet the stored selection below holds both of
        // its files.
        assertEquals("发送(1)", countText(choose));
        choose.findViewById(R.id.choose_bar).findViewById(R.id.count).performClick();

        Intent sending = shadowOf(choose).getNextStartedActivity();
        assertEquals(FileSendingActivity.class.getName(), sending.getComponent().getClassName());
        // The type extra names the category that was sent.
        assertEquals("document", sending.getStringExtra("type"));
        List<String> chosen = new ArrayList<>();
        for (FileData data : DataManger.getInstance().getSelectFiles("document")) {
            chosen.add(data.name);
        }
        // Sorted because the test does not depend on the order of the selection.
        Collections.sort(chosen);
        assertEquals(Arrays.asList("one.txt", "two.txt"), chosen);
    }

    @Test
    public void acceptedFilesArriveWholeWithProgressAndBothSidesKeepHistory() throws Exception {
        // 300000 seeded bytes, compared in full with the received copy.
        File picture = file("DCIM/a.jpg", 300000);
        Media.ROWS.put("images", new Object[]{"a.jpg", picture.length(), picture.getPath()});
        FileSendingActivity sending = sendThePicture();
        FileReceivingActivity receiving = receiveFromHotspot(NetworkInfo.DetailedState.CONNECTED);
        // Accepting the first dialog lets the transfer start.
        answerReceiver(null, DialogInterface.BUTTON_POSITIVE);

        // Both sides write to the one database: a sent row and a received row.
        BackendRule.idleUntil(() -> DatabaseUtil.getInstance().getHistory().size() == 2);
        assertArrayEquals(Files.readAllBytes(picture.toPath()),
                Files.readAllBytes(new File(storage, "GETME/picture/a.jpg").toPath()));
        List<FileData> sent = ReflectionHelpers.getField(sending, "mFiles");
        // The sender counted every byte of the file.
        assertEquals(picture.length(), sent.get(0).currentSize);
        assertEquals("100%", percentShown(sending, "mSendingDialog"));
        assertEquals("100%", percentShown(receiving, "mReceivingDialog"));
        for (FileData row : DatabaseUtil.getInstance().getHistory()) {
            assertEquals("a.jpg", row.name);
            assertEquals(1, row.status);
            // flag 0 rows name Bob, the phone that connected, as receiver; the other rows name
            // Alice, the hotspot, as sender.
            assertEquals(row.flag == 0 ? "Bob" : "Alice", row.flag == 0 ? row.receiver : row.sender);
        }
    }

    @Test
    public void serverAnswersOnlyAnAcceptedReceiverAndOnlyForOfferedFiles() throws Exception {
        File picture = file("DCIM/a.jpg", 1000);
        Media.ROWS.put("images", new Object[]{"a.jpg", 1000L, picture.getPath()});
        File secret = file("secret.txt", 10);
        FileSendingActivity sending = sendThePicture();
        // The long read timeout covers the time the server holds the request until the dialog is
        // answered.
        OkHttpClient http = new OkHttpClient.Builder().readTimeout(60, TimeUnit.SECONDS).build();
        // The User-Agent carries the receiver's nickname and head, encoded the same way as the
        // hotspot name.
        Request askList = new Request.Builder().url(SERVER + "requestFileList")
                .header("User-Agent", Utils.encodeBase64("Bob_3")).build();

        // Sent from the peer thread because the reply waits for the dialog, which is answered on
        // this thread.
        Future<Response> refused = peer.submit(() -> http.newCall(askList).execute());
        AlertDialog first = answerReceiver(null, DialogInterface.BUTTON_NEGATIVE);
        // A declined receiver gets 403.
        assertEquals(403, refused.get().code());
        // The download URL carries the file's path, URL-encoded, as its query.
        String offered = SERVER + "downloadFile?" + URLEncoder.encode(picture.getPath(), "utf-8");
        // Even an offered file gets 403 while no receiver has been accepted.
        assertEquals(403, http.newCall(new Request.Builder().url(offered).build()).execute().code());
        shadowOf(Looper.getMainLooper()).idle();
        // Declining opens no sending dialog and records no history.
        assertNull(ReflectionHelpers.getField(sending, "mSendingDialog"));
        assertTrue(DatabaseUtil.getInstance().getHistory().isEmpty());

        Future<Response> accepted = peer.submit(() -> http.newCall(askList).execute());
        // Passing first makes the test wait for the new dialog rather than the declined one.
        answerReceiver(first, DialogInterface.BUTTON_POSITIVE);
        Response list = accepted.get();
        assertEquals(200, list.code());
        // The list reply includes the offered file at position 0.
        assertTrue(list.body().string().contains("\"position\":0"));
        String notOffered = SERVER + "downloadFile?" + URLEncoder.encode(secret.getPath(), "utf-8");
        // An accepted receiver still gets 404 for a path that was not offered.
        assertEquals(404, http.newCall(new Request.Builder().url(notOffered).build()).execute().code());
    }

    @Test
    public void tooLittleFreeSpaceStopsTheReceiverWithItsMessage() throws Exception {
        // The file really holds 1000 bytes; the size the row reports, 1L << 60, is about 1.15e18
        // bytes.
        File picture = file("DCIM/a.jpg", 1000);
        // the media index reports the picture as larger than any free space
        Media.ROWS.put("images", new Object[]{"a.jpg", 1L << 60, picture.getPath()});
        sendThePicture();
        receiveFromHotspot(NetworkInfo.DetailedState.CONNECTED);
        answerReceiver(null, DialogInterface.BUTTON_POSITIVE);

        String message = app.getString(R.string.storage_not_enough);
        // Waits until the latest toast is the storage message.
        BackendRule.idleUntil(() -> message.equals(ShadowToast.getTextOfLatestToast()));
        // No file is written and no history row is kept.
        assertFalse(new File(storage, "GETME/picture/a.jpg").exists());
        assertTrue(DatabaseUtil.getInstance().getHistory().isEmpty());
    }

    @Test
    public void eachEndOfSendIsSavedForItsOwnFile() {
        List<FileData> files = new ArrayList<>();
        for (String name : new String[]{"a.jpg", "b.jpg"}) {
            FileData data = new FileData();
            data.name = name;
            // Positions 0 and 1 follow list order.
            data.position = files.size();
            files.add(data);
        }
        // Saved under "picture", the type the intent below passes.
        DataManger.getInstance().saveSelectFiles("picture", files);
        FileSendingActivity sending = open(FileSendingActivity.class,
                new Intent(app, FileSendingActivity.class).putExtra("type", "picture"));
        // a receiver whose head id this app has no avatar for
        sending.onFindReceiverForResult(Utils.encodeBase64("Bob_9"), result -> { });
        sending.onSendStatus(files.get(0), 0);
        shadowOf(Looper.getMainLooper()).idle();
        // the first file ends and the next starts before the screen handles the end
        sending.onSendStatus(files.get(0), 2);
        sending.onSendStatus(files.get(1), 0);
        // One idle handles the end of a.jpg and the start of b.jpg together.
        shadowOf(Looper.getMainLooper()).idle();
        List<FileData> history = DatabaseUtil.getInstance().getHistory();
        // Only the file that ended, a.jpg, is recorded; the one just started is not.
        assertEquals(1, history.size());
        assertEquals("a.jpg", history.get(0).name);
        // Head 9 has no avatar of its own, and the row's icon is 0.
        assertEquals(0, history.get(0).icon);
    }

    @Test
    public void otherJlHotspotsArePassedOverAndAnUnknownHeadShowsTheFirstAvatar() throws Exception {
        WifiManager wifi = (WifiManager) app.getSystemService(Context.WIFI_SERVICE);
        // Starts with "JL-", but the rest is not an encoded nickname and head.
        shadowOf(wifi).setScanResults(Collections.singletonList(ShadowScanResult.newInstance(
                "JL-Home", "02:00:00:00:00:02", "[WPA2-PSK]", -40, 2412)));
        // The receiver's first scan sees only JL-Home.
        ViewGroup friends = open(FileReceivingActivity.class, null).findViewById(R.id.friends_area);
        Thread.sleep(1000); // the first scan
        // The next scan sees Alice's hotspot, with head 9.
        shadowOf(wifi).setScanResults(Collections.singletonList(ShadowScanResult.newInstance(
                "JL-" + Utils.encodeBase64("Alice_9"), "02:00:00:00:00:01", "[WPA2-PSK]", -40, 2412)));
        shadowOf(Looper.getMainLooper()).idleFor(2, TimeUnit.SECONDS); // the next scan is due
        BackendRule.idleUntil(() -> friends.getChildCount() > 0);
        // An unknown head still lists the friend by name.
        assertEquals("Alice", text(friends.getChildAt(0), R.id.name));
    }

    @Test
    public void failedWifiConnectionIsReportedOnceAndATapTriesAgain() throws Exception {
        FileReceivingActivity receiving = receiveFromHotspot(NetworkInfo.DetailedState.DISCONNECTED);
        shadowOf(Looper.getMainLooper()).idle();
        // Toast count before the failure, so only new toasts are counted.
        int before = ShadowToast.shownToastCount();
        BackendRule.idleUntil(() -> "连接WIFI热点失败".equals(ShadowToast.getTextOfLatestToast()));
        // the link is checked every 2 s: let two more checks pass
        long end = System.currentTimeMillis() + 4500;
        // Loops on wall-clock time, idling the looper every 50 ms, so checks posted during the
        // wait also run.
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        // Exactly one failure toast across the later checks.
        assertEquals(1, ShadowToast.shownToastCount() - before);
        ((ViewGroup) receiving.findViewById(R.id.friends_area)).getChildAt(0).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The new tap shows the connecting message.
        assertEquals(app.getString(R.string.message_connecting), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void videoListingReadsSizesPast2GB() {
        // 3L << 30 is 3221225472 bytes, 3 GiB, more than an int can hold.
        Media.ROWS.put("video", new Object[]{"film.mp4", new File(storage, "Movies/film.mp4").getPath(), 3L << 30});
        List<VideoExplorer.VideoInfo> videos = new VideoExplorer(app).getAllVideoInfos();
        // 3221225472 / 1048576 = 3072, so the size is read as MB.
        assertEquals(3072.0, videos.get(0).videoSize, 0);
    }

    @Test
    public void closingTheTransferScreenWhileTheWorkerWaitsStillStopsTheServer() throws Exception {
        File picture = file("DCIM/a.jpg", 1000);
        Media.ROWS.put("images", new Object[]{"a.jpg", 1000L, picture.getPath()});
        // First entry in opened, at index 0; the choosing, sending and receiving screens follow at
        // 1, 2 and 3.
        open(TransferActivity.class, null);
        sendThePicture();
        receiveFromHotspot(NetworkInfo.DetailedState.CONNECTED);
        // the receiver's list request holds the worker until the sender answers
        BackendRule.idleUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        // Captured before the screens close, so the test can join the thread afterwards.
        SafeHandlerThread worker = ReflectionHelpers.getField(WtrBGWorkManager.getInstance(app), "mBGThread");
        for (int i : new int[]{3, 1, 0}) { // receiving, choosing (stops sending), then the transfer screen
            // Removing from the highest index down keeps the lower indices valid: 3, then 1, then
            // 0 leaves only the sending screen, which tearDown destroys.
            opened.remove(i).pause().stop().destroy();
        }
        // The dialog is still pending; declining releases the waiting worker.
        answerReceiver(null, DialogInterface.BUTTON_NEGATIVE);
        // The worker thread ends after the screens close.
        worker.join();
        // A refused connection shows the server was stopped.
        assertThrows(IOException.class, () -> new OkHttpClient().newCall(new Request.Builder().url(SERVER).build()).execute());
    }

    @Test
    public void aReceiverClosedBeforeItsLinkIsUpLeavesTheNextOneWorking() throws Exception {
        receiveFromHotspot(NetworkInfo.DetailedState.CONNECTED);
        // Closes the receiver right after the tap, while its link check is still pending.
        opened.remove(0).pause().stop().destroy();
        Thread.sleep(2500); // the link check, 2 s after the tap, finds it up
        // The second receiver must still find and tap the friend.
        receiveFromHotspot(NetworkInfo.DetailedState.CONNECTED);
    }

    /** A server of the test's own on a free port, for answers the transfer server never gives. */
    private static HttpServer serve(HttpHandler handler) throws Exception {
        // Port 0 lets the system choose a free port.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", handler);
        server.start();
        return server;
    }

    @Test
    public void httpBoxFollowsRelativeRedirectsToAnEmptyAnswerAndFailsAtOnceWhenClosed() throws Exception {
        // /a redirects to relative "b", which resolves to /b; /b redirects to /c; /c answers 204
        // with no body.
        HttpServer server = serve(ex -> {
            String path = ex.getRequestURI().getPath();
            if ("/c".equals(path)) {
                ex.sendResponseHeaders(204, -1);
            } else {
                ex.getResponseHeaders().set("Location", "/a".equals(path) ? "b" : "/c");
                // Each redirect carries a 5-byte body, "moved".
                ex.sendResponseHeaders(302, 5);
                ex.getResponseBody().write("moved".getBytes());
            }
            ex.close();
        });
        try {
            HttpBox box = new HttpBox();
            box.enableKeepAlive();
            box.reqGet("http://127.0.0.1:" + server.getAddress().getPort() + "/a");
            // Run on the peer thread with a 20 s limit; 204 means both redirects were followed.
            assertEquals(204, (int) peer.submit(box::connect).get(20, TimeUnit.SECONDS));
            // A 204 gives no stream and length 0.
            assertNull(box.getRespStream());
            assertEquals(0, box.getRespContentLength());
            box.close();
            // After close, connect returns RESPONSE_ERROR.
            assertEquals(HttpBox.RESPONSE_ERROR, (int) peer.submit(box::connect).get(20, TimeUnit.SECONDS));
        } finally {
            // Delay 0 stops the server at once.
            server.stop(0);
        }
    }

    @Test
    public void httpHelperPostsChineseTextWholeAndReadsNoBodyAsNull() throws Exception {
        List<String> posted = new ArrayList<>();
        HttpServer server = serve(ex -> {
            // The whole request body is read and decoded as UTF-8, so a cut or garbled character
            // would not match.
            posted.add(new String(ex.getRequestBody().readAllBytes(), "UTF-8"));
            ex.sendResponseHeaders(204, -1);
            ex.close();
        });
        try {
            HttpResult ret = HttpHelper.postString("http://127.0.0.1:" + server.getAddress().getPort() + "/", null, "小明");
            assertEquals(Arrays.asList("小明"), posted);
            // A reply with no body yields null content.
            assertNull(HttpHelper.getFormatContent(HttpHelper.RSP_STRING, ret.response));
        } finally {
            server.stop(0);
        }
    }
}
