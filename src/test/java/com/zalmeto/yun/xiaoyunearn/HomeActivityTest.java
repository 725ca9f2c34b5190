package com.zalmeto.yun.xiaoyunearn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.lzy.okgo.OkGo;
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

import java.io.IOException;
import java.time.Duration;

import okhttp3.Dispatcher;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/**
 * The home screen: its four tabs, the double back press, the invite code taken from the clipboard and
 * the file-transfer tab. HomeActivity is never destroyed (its onDestroy ends the process).
 */
@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest {

    @Rule
    public BackendRule rule = new BackendRule();

    /** Calls the backend stand-in directly, as another user's phone would; returns the JSON reply. */
    public static JsonObject call(String method, String url, String auth, String json) throws IOException {
        RequestBody body = json == null ? null : RequestBody.create(MediaType.parse("application/json"), json);
        Request.Builder request = new Request.Builder().url(url).method(method, body);
        if (auth != null) {
            request.header("authorization", auth);
        }
        try (okhttp3.Response response = new OkHttpClient().newCall(request.build()).execute()) {
            return JsonParser.parseString(response.body().string()).getAsJsonObject();
        }
    }

    /** Logs another WeChat user in at the backend (not through the app); returns its authorization header. */
    public static String otherUser(String openId) throws IOException {
        return "Bearer " + call("POST", UrlUtil.geUpload(), null,
                "{\"userID\":\"" + openId + "\",\"nickname\":\"" + openId + "\"}").get("accessToken").getAsString();
    }

    /** Runs the main looper until no request of the app is queued or running and its reply has been handled. */
    public static void idleUntilNetworkDone() {
        Dispatcher dispatcher = OkGo.getInstance().getOkHttpClient().dispatcher();
        BackendRule.idleUntil(() -> dispatcher.runningCallsCount() + dispatcher.queuedCallsCount() == 0);
    }

    /** The next started screen of the app, passing over the system's permission requests. */
    public static Intent nextIntent(Activity activity) {
        Intent intent = shadowOf(activity).getNextStartedActivity();
        while (intent != null && intent.getComponent() == null) {
            intent = shadowOf(activity).getNextStartedActivity();
        }
        return intent;
    }

    public static String nextStarted(Activity activity) {
        Intent intent = nextIntent(activity);
        return intent == null ? null : intent.getComponent().getClassName();
    }

    private static ClipboardManager clipboard(Activity activity) {
        return (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
    }

    private static String clipText(Activity activity) {
        ClipData clip = clipboard(activity).getPrimaryClip();
        return clip == null || clip.getItemCount() == 0 || clip.getItemAt(0).getText() == null
                ? "" : clip.getItemAt(0).getText().toString();
    }

    private static Fragment fragment(HomeActivity home, Class<?> type) {
        return home.getSupportFragmentManager().findFragmentByTag(type.getName());
    }

    private static int imageRes(HomeActivity home, int id) {
        return shadowOf(((ImageView) home.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    private static int textColor(HomeActivity home, int id) {
        return ((TextView) home.findViewById(id)).getCurrentTextColor();
    }

    @Test
    public void tabsSwitchWithTheirHighlightedIconAndBackTwiceFinishes() {
        rule.login();
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        assertFalse(fragment(home, MainFragment.class).isHidden());
        assertEquals(R.mipmap.main_select, imageRes(home, R.id.img_mian));

        int[][] tabs = {
                {R.id.ll_center, R.id.img_center, R.id.txt_center, R.mipmap.center_select},
                {R.id.ll_file_transfer, R.id.img_file_transfer, R.id.txt_file_transfer, R.mipmap.file_transfer_select},
                {R.id.ll_punlish, R.id.img_punlish, R.id.txt_punlish, R.mipmap.public_select},
                {R.id.ll_main, R.id.img_mian, R.id.txt_mian, R.mipmap.main_select}};
        Class<?>[] shown = {CenterFragment.class, FileTransferFragment.class, PublishFragment.class, MainFragment.class};
        int[] unselected = {R.mipmap.center_unselect, R.mipmap.file_transfer_unselect, R.mipmap.public_unselect,
                R.mipmap.main_unselect};
        for (int i = 0; i < tabs.length; i++) {
            BackendRule.resetClickGuards();
            home.findViewById(tabs[i][0]).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            for (int j = 0; j < tabs.length; j++) {
                assertEquals(i == j, !fragment(home, shown[j]).isHidden());
                assertEquals(i == j ? tabs[j][3] : unselected[j], imageRes(home, tabs[j][1]));
                assertEquals(Color.parseColor(i == j ? "#333333" : "#999999"), textColor(home, tabs[j][2]));
            }
        }

        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        home.dispatchKeyEvent(back);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
        assertFalse(home.isFinishing());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2100));
        home.dispatchKeyEvent(back);
        assertFalse(home.isFinishing());
        home.dispatchKeyEvent(back);
        assertTrue(home.isFinishing());
    }

    @Test
    public void copiedInviteTextBindsOnResumeAndClearsTheClipboard() throws IOException {
        String inviter = otherUser("inviter");
        String invitation = call("GET", UrlUtil.getInviteFriendsCode(), inviter, null)
                .getAsJsonObject("data").get("info").getAsString();
        rule.login();
        ActivityController<HomeActivity> controller = Robolectric.buildActivity(HomeActivity.class);
        clipboard(controller.get()).setPrimaryClip(ClipData.newPlainText("invite", invitation));
        HomeActivity home = controller.setup().get();
        idleUntilNetworkDone();

        assertEquals(InviteFriendsSuccessActivity.class.getName(), nextStarted(home));
        assertEquals("", clipText(home));
        assertEquals(1, call("GET", UrlUtil.getFriends(), inviter, null).getAsJsonObject("data").get("total").getAsInt());
    }

    @Test
    public void rejectedOrMisplacedInviteCodeOpensNothingAndKeepsTheClipboard() throws IOException {
        String inviter = otherUser("inviter");
        String invitation = call("GET", UrlUtil.getInviteFriendsCode(), inviter, null)
                .getAsJsonObject("data").get("info").getAsString();
        rule.login();
        ActivityController<HomeActivity> controller = Robolectric.buildActivity(HomeActivity.class);
        String unknown = "好友邀请你\n下载\n邀请码【ABCD】";
        clipboard(controller.get()).setPrimaryClip(ClipData.newPlainText("invite", unknown));
        HomeActivity home = controller.setup().get();
        idleUntilNetworkDone();
        assertNull(nextStarted(home));
        assertEquals(unknown, clipText(home));

        // the code must stand on the third line: on the second one it is not read, so nothing is bound
        String secondLine = invitation.substring(invitation.indexOf('\n') + 1);
        clipboard(home).setPrimaryClip(ClipData.newPlainText("invite", secondLine));
        controller.pause().resume();
        idleUntilNetworkDone();
        assertNull(nextStarted(home));
        assertEquals(secondLine, clipText(home));
        assertEquals(0, call("GET", UrlUtil.getFriends(), inviter, null).getAsJsonObject("data").get("total").getAsInt());
    }

    @Test
    public void fileTransferTabShowsBadgeAndOpensItsScreens() {
        rule.login();
        LitePalDb.setZkysDataDb();
        new InfoCenterBean(InfoCenterBean.ADVERT_APP_Has_Review, false, 5).save();
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        home.findViewById(R.id.ll_file_transfer).performClick();
        View tab = fragment(home, FileTransferFragment.class).getView();
        BackendRule.idleUntil(() -> tab.findViewById(R.id.tv_info_num).getVisibility() == View.VISIBLE);
        assertEquals("5", ((TextView) tab.findViewById(R.id.tv_info_num)).getText().toString());
        nextStarted(home);

        // sending needs Android below 8.0: at sdk 35 it only says so
        BackendRule.resetClickGuards();
        tab.findViewById(R.id.btn_send).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("很遗憾，该系统暂不支持该功能"));
        assertNull(nextStarted(home));

        BackendRule.resetClickGuards();
        tab.findViewById(R.id.btn_receive).performClick();
        assertEquals(FileReceivingActivity.class.getName(), nextStarted(home));
        BackendRule.resetClickGuards();
        tab.findViewById(R.id.ll_file_history).performClick();
        assertEquals(FileHistoryActivity.class.getName(), nextStarted(home));
    }
}
