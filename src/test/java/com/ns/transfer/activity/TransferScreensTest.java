package com.ns.transfer.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.os.storage.StorageManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.ns.transfer.bg.WtrBGWorkManager;
import com.ns.transfer.fragment.HistoryFragment;
import com.ns.transfer.fragment.HomeFragment;
import com.ns.transfer.fragment.RecomendFragmentAD;
import com.ns.transfer.fragment.SettingFragment;
import com.ns.transfer.util.Configs;
import com.ns.transfer.util.DatabaseUtil;
import com.zalmeto.yun.xiaoyunearn.BackendRule;
import com.zalmeto.yun.xiaoyunearn.R;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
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
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.StorageVolumeBuilder;
import org.robolectric.util.ReflectionHelpers;

/**
 * The transfer module's own start: splash, the four-tab TransferActivity, the user centre and the
 * settings tab (storage, update check against the backend stand-in, statement and about).
 */
@RunWith(RobolectricTestRunner.class)
public class TransferScreensTest {

    @Rule
    public BackendRule rule = new BackendRule();
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private Application app;
    private final List<ActivityController<?>> opened = new ArrayList<>();

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        System.setProperty("transfer.service.host", rule.backend.url());
        ReflectionHelpers.setStaticField(WtrBGWorkManager.class, "gInstance", null);
        ReflectionHelpers.setStaticField(DatabaseUtil.class, "sInstanece", null);
        DatabaseUtil.init(app);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
    }

    @After
    public void tearDown() {
        Collections.reverse(opened);
        for (ActivityController<?> controller : opened) {
            controller.pause().stop().destroy();
        }
    }

    private <T extends Activity> T open(Class<T> type, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        opened.add(controller);
        shadowOf(Looper.getMainLooper()).idle();
        return controller.get();
    }

    private static void click(Activity activity, int id) {
        BackendRule.resetClickGuards();
        activity.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static Fragment tab(TransferActivity activity) {
        return activity.getSupportFragmentManager().findFragmentById(R.id.content_frame);
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static Intent next(Activity activity) {
        return shadowOf(activity).getNextStartedActivity();
    }

    private static int resId(ImageView view) {
        return shadowOf(view.getDrawable()).getCreatedFromResId();
    }

    /** The phone's own storage (as Environment gives it) and, if asked, a card, both mounted volumes. */
    private void volumes(boolean card) {
        File phone = new File(folder.getRoot(), "storage/emulated/0");
        ShadowEnvironment.setExternalStorageDirectory(phone.toPath());
        StorageManager storage = (StorageManager) app.getSystemService(Context.STORAGE_SERVICE);
        File[] paths = card ? new File[] {phone, new File(folder.getRoot(), "storage/sdcard1")} : new File[] {phone};
        for (File path : paths) {
            shadowOf(storage).addStorageVolume(new StorageVolumeBuilder(path.getName(), path, path.getName(),
                    android.os.Process.myUserHandle(), Environment.MEDIA_MOUNTED).build());
        }
    }

    @Test
    public void splashGoesToTransferWhoseFourTabsSwitch() {
        ActivityController<SplashActivity> splashController = Robolectric.buildActivity(SplashActivity.class).setup();
        SplashActivity splash = splashController.get();
        splashController.windowFocusChanged(true);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2900));
        assertNull(next(splash));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        Intent started = next(splash);
        assertEquals(TransferActivity.class.getName(), started.getComponent().getClassName());
        assertTrue(splash.isFinishing());

        TransferActivity transfer = open(TransferActivity.class, started);
        assertTrue(tab(transfer) instanceof HomeFragment);
        int[] tabs = {R.id.recommend, R.id.history, R.id.setting, R.id.home};
        int[] marks = {R.id.re_checked, R.id.history_checked, R.id.setting_checked, R.id.home_checked};
        Class<?>[] shown = {RecomendFragmentAD.class, HistoryFragment.class, SettingFragment.class, HomeFragment.class};
        for (int i = 0; i < tabs.length; i++) {
            click(transfer, tabs[i]);
            assertEquals(shown[i], tab(transfer).getClass());
            for (int mark : marks) {
                assertEquals(mark == marks[i] ? View.VISIBLE : View.GONE, transfer.findViewById(mark).getVisibility());
            }
        }
        // the start also reports itself to the statistics service as a version check
        BackendRule.idleUntil(() -> rule.backend.heartbeats().size() == 1);
        assertEquals(4, rule.backend.heartbeats().get(0).get("type").getAsInt());
    }

    @Test
    public void userCentreSavesNicknameAndHeadShownOnHome() {
        TransferActivity transfer = open(TransferActivity.class, null);
        click(transfer, R.id.nick_name);
        Intent toCentre = shadowOf(transfer).getNextStartedActivityForResult().intent;
        UserCenterActivity centre = open(UserCenterActivity.class, toCentre);
        ((TextView) centre.findViewById(R.id.nickname)).setText(" 小明 ");
        click(centre, R.id.head_3);
        click(centre, R.id.save);
        assertTrue(centre.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(centre).getResultCode());
        shadowOf(transfer).receiveResult(toCentre, Activity.RESULT_OK, shadowOf(centre).getResultIntent());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("小明", text(transfer, R.id.nick_name));
        assertEquals(R.mipmap.head_07, resId(transfer.findViewById(R.id.icon)));

        // kept: the next start shows them too
        TransferActivity again = open(TransferActivity.class, null);
        assertEquals("小明", text(again, R.id.nick_name));
        assertEquals(R.mipmap.head_07, resId(again.findViewById(R.id.icon)));
    }

    @Test
    public void emptyOrInvalidNicknameSaysWhyAndSavesNothing() {
        Configs.saveNickname(app, "Bob");
        UserCenterActivity centre = open(UserCenterActivity.class, null);
        assertEquals("Bob", text(centre, R.id.nickname));
        click(centre, R.id.head_2);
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
        volumes(true);
        TransferActivity transfer = open(TransferActivity.class, null);
        BackendRule.idleUntil(() -> rule.backend.heartbeats().size() == 1);
        click(transfer, R.id.setting);
        assertEquals("手机存储/GETME/", text(transfer, R.id.location));

        click(transfer, R.id.storage);
        PopupWindow dialog = shadowOf(app).getLatestPopupWindow();
        assertTrue(dialog.isShowing());
        View content = dialog.getContentView();
        content.findViewById(R.id.sdcard).performClick();
        ImageView sdcardChoice = content.findViewById(R.id.sdcard_choice);
        assertEquals(R.mipmap.radio_checked, resId(sdcardChoice));
        content.findViewById(R.id.btn_ok).performClick();
        assertFalse(dialog.isShowing());
        assertEquals("SD卡/GETME/", text(transfer, R.id.location));

        click(transfer, R.id.update);
        BackendRule.idleUntil(() -> app.getString(R.string.latest_version).equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(2, rule.backend.heartbeats().size());
        assertEquals(4, rule.backend.heartbeats().get(1).get("type").getAsInt());

        int[] items = {R.id.statement, R.id.about};
        int[] titles = {R.string.title_statement, R.string.title_about_speedy};
        for (int i = 0; i < items.length; i++) {
            click(transfer, items[i]);
            AboutActivity about = open(AboutActivity.class, next(transfer));
            assertEquals(app.getString(titles[i]), text(about, R.id.title));
        }
    }

    @Test
    public void storageWithOneVolumeOrNoneAndUnreachableUpdateService() {
        volumes(false);
        TransferActivity transfer = open(TransferActivity.class, null);
        click(transfer, R.id.setting);
        click(transfer, R.id.storage);
        View content = shadowOf(app).getLatestPopupWindow().getContentView();
        assertEquals(View.GONE, content.findViewById(R.id.sdcard).getVisibility());
        assertEquals(View.VISIBLE, content.findViewById(R.id.info).getVisibility());
        content.findViewById(R.id.btn_ok).performClick();
        assertEquals("手机存储/GETME/", text(transfer, R.id.location));

        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
        click(transfer, R.id.home);
        click(transfer, R.id.setting);
        assertEquals("", text(transfer, R.id.location));
        PopupWindow before = shadowOf(app).getLatestPopupWindow();
        click(transfer, R.id.storage);
        assertEquals(app.getString(R.string.no_sdcard), ShadowToast.getTextOfLatestToast());
        assertEquals(before, shadowOf(app).getLatestPopupWindow());

        System.setProperty("transfer.service.host", "http://127.0.0.1:9");
        click(transfer, R.id.update);
        BackendRule.idleUntil(() -> app.getString(R.string.update_failed).equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void fileSelectOpensTheFileChooser() {
        FileSelectActivity select = open(FileSelectActivity.class, null);
        click(select, R.id.btn_selectfile);
        Intent chooser = next(select);
        assertEquals(ChooseFileActivity.class.getName(), chooser.getComponent().getClassName());
        open(ChooseFileActivity.class, chooser);

        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
        click(select, R.id.btn_selectfile);
        assertNull(next(select));
        assertEquals(" 未找到存储卡 ", ShadowToast.getTextOfLatestToast());
    }
}
