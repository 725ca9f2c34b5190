/*
 * Drives the share menu under Robolectric and checks what each of its three buttons opens: the
 * Wi-Fi screen's HTTP server on port 8888, the QR screen's code and size label, and the ShareSDK
 * call. setUp writes 300 KB of seeded random bytes as the apk the server should return. fromMenu
 * is the common path: click a menu button, check which activity was started, then build that
 * activity from the same intent and drain the main looper. status turns a refused connection into
 * -1, so a test can tell a stopped server from an error response.
 */
package com.ns.transfer.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.os.Looper;
import android.widget.ImageView;
import android.widget.TextView;

import cn.sharesdk.framework.ShareSDK;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.ns.transfer.util.HttpUtil;
import com.ns.transfer.util.Utils;
import com.zalmeto.yun.xiaoyunearn.BackendRule;
import com.zalmeto.yun.xiaoyunearn.R;

import java.io.File;
import java.net.ConnectException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.file.Files;
import java.util.Random;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * Sharing the app from the share menu: Wi-Fi share (server on port 8888), QR code and ShareSDK.
 */
@RunWith(RobolectricTestRunner.class)
public class ShareTest {

    private static final String APK_URL = "http://127.0.0.1:8888/GetMe.apk";

    /**
     * 300 * 1024 = 307200 bytes, which the QR test expects to see as "Size : 300.0 KB".
     */
    private final byte[] apk = new byte[300 * 1024];

    @Before
    public void setUp() throws Exception {
        // Storage is marked mounted before the apk folder is created under it.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // The fixed seed 7 gives the same apk content in every run, so a byte mismatch can be
        // reproduced.
        new Random(7).nextBytes(apk);
        // mkdirs returns false when the folder already exists; the result is ignored and the write
        // below still succeeds.
        new File(Utils.getApkDir()).mkdirs();
        Files.write(new File(Utils.getApkDir(), "GetMe.apk").toPath(), apk);
    }

    @After
    public void tearDown() {
        // Runs after every test, passing or failing, so the next test does not start with these
        // checks still active.
        BackendRule.endWifiTimerChecks();
    }

    /** Opens what the share menu starts for one of its buttons. */
    private static <T extends Activity> ActivityController<T> fromMenu(int button, Class<T> type) {
        // setup() takes the menu through create, start and resume, so its views are laid out and
        // can be clicked.
        ShareActivity menu = Robolectric.buildActivity(ShareActivity.class).setup().get();
        menu.findViewById(button).performClick();
        // The shadow records the intent instead of launching anything; if the click started
        // nothing this is null and getComponent throws.
        Intent intent = shadowOf(menu).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        // Building from the recorded intent gives the opened screen whatever extras the menu put
        // in it.
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        // Runs the work the new screen posted to the main looper during setup, so the caller sees
        // its results.
        shadowOf(Looper.getMainLooper()).idle();
        return controller;
    }

    /** A GET's status code, or -1 while nothing listens. */
    private static int status(String url) throws Exception {
        try {
            // getResponseCode sends the GET and returns codes such as 404 as a number instead of
            // throwing.
            return ((HttpURLConnection) new URL(url).openConnection()).getResponseCode();
        } catch (ConnectException e) {
            // Only a refused connection, as after the server has stopped, maps to -1; any other IO
            // failure still propagates.
            return -1;
        }
    }

    @Test
    public void wifiShareServesTheApkOnlyWhileOpen() throws Exception {
        ActivityController<WifiShareActivity> share = fromMenu(R.id.wifi, WifiShareActivity.class);
        assertEquals("http://192.168.43.1:8888/GetMe.apk",
                ((TextView) share.get().findViewById(R.id.website)).getText().toString());
        // Polls every 50 ms for up to 5 seconds; if the deadline passes the loop just ends and the
        // read below fails instead.
        for (long end = System.currentTimeMillis() + 5000; status(APK_URL) != 200 && System.currentTimeMillis() < end; ) {
            Thread.sleep(50); // the server starts on its own thread
        }
        assertArrayEquals(apk, new URL(APK_URL).openStream().readAllBytes());

        // nothing outside the apk folder, nothing missing
        Files.write(new File(Utils.getApkDir(), "../secret.txt").toPath(), "secret".getBytes());
        // %2e%2e is the percent-encoded .. segment; the server must answer 404 rather than serve
        // secret.txt from one level above the apk folder.
        assertEquals(404, status("http://127.0.0.1:8888/%2e%2e/secret.txt"));
        // A name that is not in the folder also gets 404.
        assertEquals(404, status("http://127.0.0.1:8888/Other.apk"));

        // Destroying the screen must stop the server, so the next connection is refused and status
        // gives -1.
        share.pause().stop().destroy();
        assertEquals(-1, status(APK_URL));
    }

    @Test
    public void wifiShareWithoutAnApkInTheFolderServesTheAppsOwnPackage() throws Exception {
        // Removes the file setUp wrote, so the server has to fall back to the installed package.
        new File(Utils.getApkDir(), "GetMe.apk").delete();
        ActivityController<WifiShareActivity> share = fromMenu(R.id.wifi, WifiShareActivity.class);
        for (long end = System.currentTimeMillis() + 5000; status(APK_URL) != 200 && System.currentTimeMillis() < end; ) {
            Thread.sleep(50);
        }
        // getPackageCodePath is the app's own package file; it is read and compared byte for byte
        // with the download.
        assertArrayEquals(Files.readAllBytes(new File(share.get().getPackageCodePath()).toPath()),
                new URL(APK_URL).openStream().readAllBytes());
        share.pause().stop().destroy();
    }

    @Test
    public void qrScreenShowsTheDownloadAddressAndApkSize() throws Exception {
        QRCodeActivity qr = fromMenu(R.id.qr, QRCodeActivity.class).get();
        // The code view's drawable must be a BitmapDrawable; any other drawable type makes this
        // cast fail.
        Bitmap bitmap = ((BitmapDrawable) ((ImageView) qr.findViewById(R.id.code)).getDrawable()).getBitmap();
        int[] pixels = new int[bitmap.getWidth() * bitmap.getHeight()];
        bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
        // ZXing turns the ARGB pixels into luminance, and HybridBinarizer makes the
        // black-and-white grid that QRCodeReader decodes.
        RGBLuminanceSource source = new RGBLuminanceSource(bitmap.getWidth(), bitmap.getHeight(), pixels);
        assertEquals("http://downloads.example/file/GetMe.apk",
                new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(source))).getText());
        // 307200 bytes / 1024 = 300.0, shown with one decimal place.
        assertEquals("Size : 300.0 KB", ((TextView) qr.findViewById(R.id.size)).getText().toString());
    }

    @Test
    public void moreShareSendsTheWordsAndTheLinkThroughShareSdk() {
        MoreShareActivity more = fromMenu(R.id.more_share, MoreShareActivity.class).get();
        ((TextView) more.findViewById(R.id.content)).setText(" 快来试试 ");
        // The expected text shows that the typed words are trimmed, then followed by a newline,
        // the share text, a space and the download link.
        more.findViewById(R.id.whatsapp).performClick();
        assertEquals("快来试试\n" + more.getString(R.string.transfer_share_text) + " " + HttpUtil.URL_APK_DOWNLOAD,
                ShareSDK.getLastShareParams().getText());
        // The success toast and the dialog's dismissal go through the main looper, so it is
        // drained before they are checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(more.getString(R.string.share_success), ShadowToast.getTextOfLatestToast());
        // The latest dialog is the one shown while sharing; it must be closed once sharing
        // succeeds.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }
}
