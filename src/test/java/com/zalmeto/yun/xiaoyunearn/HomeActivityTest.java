/*
 * Drives HomeActivity under Robolectric against the local backend that BackendRule starts and
 * stops around each test. Each test first logs the app's user in with rule.login(), which sets the
 * token header and opens the local database that the screen relies on. The invite tests also log a
 * second user straight in at the backend and fetch that user's invitation text, so the inviter's
 * friend count shows whether a bind reached the backend. Screens are built with
 * Robolectric.buildActivity rather than rule.open, so the rule never destroys HomeActivity after a
 * test.
 */
package com.zalmeto.yun.xiaoyunearn;

import static com.zalmeto.yun.xiaoyunearn.BackendRule.get;
import static com.zalmeto.yun.xiaoyunearn.BackendRule.idleUntilNetworkDone;
import static com.zalmeto.yun.xiaoyunearn.BackendRule.loginOther;
import static com.zalmeto.yun.xiaoyunearn.BackendRule.nextStarted;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.Color;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.ns.transfer.activity.FileReceivingActivity;
import com.zalmeto.yun.xiaoyunearn.app.center.ui.CenterFragment;
import com.zalmeto.yun.xiaoyunearn.app.filetransfer.ui.FileHistoryActivity;
import com.zalmeto.yun.xiaoyunearn.app.filetransfer.ui.FileTransferFragment;
import com.zalmeto.yun.xiaoyunearn.app.infoCenter.bean.InfoCenterBean;
import com.zalmeto.yun.xiaoyunearn.app.main.ui.InviteFriendsSuccessActivity;
import com.zalmeto.yun.xiaoyunearn.app.main.ui.MainFragment;
import com.zalmeto.yun.xiaoyunearn.app.publish.ui.PublishFragment;
import com.zalmeto.yun.xiaoyunearn.litepal.LitePalDb;
import com.zalmeto.yun.xiaoyunearn.url.UrlUtil;

import java.time.Duration;

import org.greenrobot.eventbus.EventBus;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/**
 * Home: the four tabs, the double back press, the invite code from the clipboard, the file-transfer tab.
 * HomeActivity is never destroyed (its onDestroy ends the process).
 */
@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest {

    /**
     * A fresh backend per test; its before() also resets the static click guards, so the first
     * click of a test is not swallowed.
     */
    @Rule
    public BackendRule rule = new BackendRule();

    /**
     * Works on a controller that is built but not yet set up, which lets a test place a clip
     * before the screen first resumes.
     */
    private static ClipboardManager clipboard(Activity activity) {
        return (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
    }

    /**
     * Returns "" both when there is no clip and when its first item has no text, so a cleared
     * clipboard and an emptied one compare alike.
     */
    private static String clipText(Activity activity) {
        ClipData clip = clipboard(activity).getPrimaryClip();
        CharSequence text = clip == null ? null : clip.getItemAt(0).getText();
        return text == null ? "" : text.toString();
    }

    /**
     * The tab fragment is looked up with its class name as the tag; a tag that is not found makes
     * this throw a NullPointerException.
     */
    private static View tab(HomeActivity home, Class<?> type) {
        return home.getSupportFragmentManager().findFragmentByTag(type.getName()).getView();
    }

    /**
     * The inviter's share text, taken from the info field of the reply's data; the tests treat it
     * as several lines with the code on the third.
     */
    private static String invitation(String auth) {
        return get(UrlUtil.getInviteFriendsCode(), auth).get("info").getAsString();
    }

    @Test
    public void tabsSwitchWithTheirHighlightedIconAndBackTwiceFinishes() {
        rule.login();
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // per tab: bar item, icon, label, selected icon, unselected icon, fragment
        Object[][] tabs = {
                {R.id.ll_main, R.id.img_mian, R.id.txt_mian, R.mipmap.main_select, R.mipmap.main_unselect, MainFragment.class},
                {R.id.ll_center, R.id.img_center, R.id.txt_center, R.mipmap.center_select, R.mipmap.center_unselect, CenterFragment.class},
                {R.id.ll_file_transfer, R.id.img_file_transfer, R.id.txt_file_transfer, R.mipmap.file_transfer_select,
                        R.mipmap.file_transfer_unselect, FileTransferFragment.class},
                {R.id.ll_punlish, R.id.img_punlish, R.id.txt_punlish, R.mipmap.public_select, R.mipmap.public_unselect, PublishFragment.class}};
        // Visits each tab once, then the first again, so returning to a tab that was already
        // created is covered; for i = 2, only row 2 must show file_transfer_select, #333333 and a
        // shown fragment.
        for (int i : new int[]{0, 1, 2, 3, 0}) {
            // A click that falls inside the debounce window of the one before would be ignored, so
            // the guards are reset before every tab click.
            BackendRule.resetClickGuards();
            home.findViewById((Integer) tabs[i][0]).performClick();
            for (int j = 0; j < tabs.length; j++) {
                ImageView icon = home.findViewById((Integer) tabs[j][1]);
                TextView label = home.findViewById((Integer) tabs[j][2]);
                // Column 3 holds the selected icon and column 4 the unselected one; the drawable
                // is matched by the resource it was created from.
                assertEquals(tabs[j][i == j ? 3 : 4], shadowOf(icon.getDrawable()).getCreatedFromResId());
                assertEquals(Color.parseColor(i == j ? "#333333" : "#999999"), label.getCurrentTextColor());
                // isShown needs the fragment's view and all its parents to be visible, so this
                // checks that the other tabs' fragments are hidden, not only their bar items.
                assertEquals(i == j, tab(home, (Class<?>) tabs[j][5]).isShown());
            }
        }

        // The same key event is sent three times: the first shows the toast, idling 2100 ms lets
        // it lapse so the second does not finish, and the third, sent right after, does.
        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        home.dispatchKeyEvent(back);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2100));
        home.dispatchKeyEvent(back);
        assertFalse(home.isFinishing());
        home.dispatchKeyEvent(back);
        assertTrue(home.isFinishing());
    }

    @Test
    public void copiedInviteTextBindsOnResumeAndClearsTheClipboard() {
        String inviter = loginOther("inviter");
        String invitation = invitation(inviter);
        rule.login();
        ActivityController<HomeActivity> controller = Robolectric.buildActivity(HomeActivity.class);
        // Setting the clip before setup(), which runs create, start and resume, means it is
        // already there on the first resume.
        clipboard(controller.get()).setPrimaryClip(ClipData.newPlainText("invite", invitation));
        HomeActivity home = controller.setup().get();
        // The bind request runs on OkHttp's threads, and the next screen starts only once its
        // reply has been handled on the main looper.
        idleUntilNetworkDone();
        assertEquals(InviteFriendsSuccessActivity.class.getName(), nextStarted(home));
        assertEquals("", clipText(home));
        // total counts the inviter's friends at the backend, so 1 shows the bind was stored, not
        // only that the success screen opened.
        assertEquals(1, get(UrlUtil.getFriends(), inviter).get("total").getAsInt());
    }

    @Test
    public void rejectedOrMisplacedInviteCodeOpensNothingAndKeepsTheClipboard() {
        String inviter = loginOther("inviter");
        String invitation = invitation(inviter);
        rule.login();
        ActivityController<HomeActivity> controller = Robolectric.buildActivity(HomeActivity.class);
        // The text has the expected layout but a code the backend does not know, so nothing opens
        // and the clip is left as it is.
        String unknown = "好友邀请你\n下载\n邀请码【ABCD】";
        clipboard(controller.get()).setPrimaryClip(ClipData.newPlainText("invite", unknown));
        HomeActivity home = controller.setup().get();
        idleUntilNetworkDone();
        assertNull(nextStarted(home));
        assertEquals(unknown, clipText(home));

        // the code is read from the third line only
        String secondLine = invitation.substring(invitation.indexOf('\n') + 1);
        clipboard(home).setPrimaryClip(ClipData.newPlainText("invite", secondLine));
        // Pause and resume make the same screen read the clipboard again without recreating it.
        controller.pause().resume();
        idleUntilNetworkDone();
        assertNull(nextStarted(home));
        // Still 0: neither of the texts tried so far bound the app's user to the inviter.
        assertEquals(0, get(UrlUtil.getFriends(), inviter).get("total").getAsInt());

        // brackets the wrong way round: no code
        clipboard(home).setPrimaryClip(ClipData.newPlainText("invite", "好友邀请你\n下载\n邀请码】ABCD【"));
        // Checked straight after resume, without waiting for the network.
        controller.pause().resume();
        assertNull(nextStarted(home));
    }

    @Test
    public void fileTransferTabShowsBadgeAndOpensItsScreens() {
        rule.login();
        // The notice is saved in the app database, so the tab's badge can show its count of 5.
        LitePalDb.setZkysDataDb();
        new InfoCenterBean(InfoCenterBean.ADVERT_APP_Has_Review, false, 5).save();
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        home.findViewById(R.id.ll_file_transfer).performClick();
        View tab = tab(home, FileTransferFragment.class);
        TextView badge = tab.findViewById(R.id.tv_info_num);
        // The badge becomes visible only after the count is loaded; idleUntil keeps running the
        // main looper until then.
        BackendRule.idleUntil(() -> badge.isShown());
        assertEquals("5", badge.getText().toString());
        // Drains any screen that was started earlier, so the checks below concern only the
        // buttons.
        nextStarted(home);

        // at sdk 35 (not below Android 8.0) sending only says it can't
        tab.findViewById(R.id.btn_send).performClick();
        // Runs the main looper so that the toast has been shown before it is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("很遗憾，该系统暂不支持该功能"));
        assertNull(nextStarted(home));
        // Reset again, or this click would fall inside the previous click's guard.
        BackendRule.resetClickGuards();
        tab.findViewById(R.id.btn_receive).performClick();
        assertEquals(FileReceivingActivity.class.getName(), nextStarted(home));
        BackendRule.resetClickGuards();
        tab.findViewById(R.id.ll_file_history).performClick();
        assertEquals(FileHistoryActivity.class.getName(), nextStarted(home));
    }

    @Test
    public void destroyedFileTransferTabLeavesEventBus() {
        rule.login();
        // A bare FragmentActivity hosts the tab, so the fragment can be torn down without
        // destroying HomeActivity.
        ActivityController<FragmentActivity> host = Robolectric.buildActivity(FragmentActivity.class).setup();
        FileTransferFragment tab = FileTransferFragment.newInstance();
        host.get().getSupportFragmentManager().beginTransaction().add(android.R.id.content, tab).commitNow();
        // The tab registers itself when it is added; destroying the host must unregister it, or
        // the subscription would outlive the fragment.
        assertTrue(EventBus.getDefault().isRegistered(tab));
        host.destroy();
        assertFalse(EventBus.getDefault().isRegistered(tab));
    }
}
