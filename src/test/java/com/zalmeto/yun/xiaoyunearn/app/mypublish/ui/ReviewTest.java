/*
 * Exercises the publisher's side of task review through Robolectric, with the submissions created
 * beforehand through BackendRule's publish, receive and review calls as other users. The list
 * tests open MyPublishActivity, switch status tabs and read nicknames from the adapter. They also
 * check that a late page is kept on the tab that asked for it and that a failed fetch leaves the
 * shown rows in place. The review tests go through openWaitingSubmission, which fills doer and
 * receiveId and opens ReviewTaskStateActivity. They then check the result through the backend's
 * detail, balance and bill endpoints, and tearDown destroys that screen.
 */
package com.zalmeto.yun.xiaoyunearn.app.mypublish.ui;

import static com.zalmeto.yun.xiaoyunearn.BackendRule.get;
import static com.zalmeto.yun.xiaoyunearn.BackendRule.loginOther;
import static com.zalmeto.yun.xiaoyunearn.BackendRule.publish;
import static com.zalmeto.yun.xiaoyunearn.BackendRule.receive;
import static com.zalmeto.yun.xiaoyunearn.BackendRule.review;
import static com.zalmeto.yun.xiaoyunearn.BackendRule.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.zalmeto.yun.xiaoyunearn.BackendRule;
import com.zalmeto.yun.xiaoyunearn.R;
import com.zalmeto.yun.xiaoyunearn.app.mypublish.adapter.MyPublishAdapter;
import com.zalmeto.yun.xiaoyunearn.authorization.UserInfoUtil;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/**
 * 任务审核: the five tabs of submissions to my tasks; a waiting one's images, pass (pays the doer) and reject
 * (asks a reason).
 */
@RunWith(RobolectricTestRunner.class)
public class ReviewTest {

    @Rule
    public BackendRule rule = new BackendRule();

    /**
     * Kept so tearDown can destroy the review screen opened by openWaitingSubmission. It stays
     * null in tests that don't open one.
     */
    private ActivityController<ReviewTaskStateActivity> controller;

    /** The nicknames of the rows (the screen is short: not all rows are laid out at once). */
    private static List<String> rows(MyPublishActivity screen) {
        // Nicknames are read from the adapter rather than from views, so rows that aren't laid out
        // still count. Idling first lets pending responses reach the adapter.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        MyPublishAdapter adapter = (MyPublishAdapter) ((RecyclerView) screen.findViewById(R.id.rv_my_task)).getAdapter();
        List<String> names = new ArrayList<>();
        for (int i = 0; i < adapter.getItemCount(); i++) {
            names.add(adapter.getItem(i).getNickName());
        }
        return names;
    }

    @Test
    public void tabsListTheSubmissionsToMyTasksByStatus() {
        // One task, four other users in four states: 甲 received it without images, 乙 submitted and
        // is waiting, 丙 was passed with "3" and 丁 was rejected with "-1".
        rule.backend.setBalance(rule.login().getUserId(), 100000);
        String token = UserInfoUtil.getBearerToken();
        String task = publish(token, "关注公众号", "2", 100, 10);
        receive(loginOther("甲"), task);
        String waiting = receive(loginOther("乙"), task, url1);
        review(token, receive(loginOther("丙"), task, url1), "3", "好");
        review(token, receive(loginOther("丁"), task, url1), "-1", "不清楚");

        MyPublishActivity screen = Robolectric.buildActivity(MyPublishActivity.class).setup().get();
        // The first view lists every submission, newest first.
        BackendRule.idleUntil(() -> rows(screen).equals(Arrays.asList("丁", "丙", "乙", "甲")));
        assertEquals("丁", text(screen, R.id.tv_nickname));
        assertEquals("完成任务  关注公众号", text(screen, R.id.tv_name));
        // Each tab shows only one status: passed shows 丙, rejected shows 丁, received shows 甲 and
        // waiting shows 乙. tabs and shown must stay paired by index.
        int[] tabs = {R.id.btn_has_already_review, R.id.btn_has_turndown, R.id.btn_has_receive, R.id.btn_wait_review_task};
        String[] shown = {"丙", "丁", "甲", "乙"};
        for (int i = 0; i < tabs.length; i++) {
            BackendRule.resetClickGuards();
            screen.findViewById(tabs[i]).performClick();
            List<String> only = Arrays.asList(shown[i]);
            BackendRule.idleUntil(() -> rows(screen).equals(only));
        }

        // The loop ends on the waiting tab, so row 0 is 乙's. Its tap passes the receive id as
        // "taskId" and status 2.
        BackendRule.resetClickGuards();
        ((RecyclerView) screen.findViewById(R.id.rv_my_task)).getChildAt(0).performClick();
        Intent intent = shadowOf(screen).getNextStartedActivity();
        assertEquals(ReviewTaskStateActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(waiting, intent.getStringExtra("taskId"));
        assertEquals(2, intent.getIntExtra("status", 0));
    }

    @Test
    public void eachTabPagesOnItsOwnWhileAnotherIsShown() {
        rule.backend.setBalance(rule.login().getUserId(), 100000);
        String token = UserInfoUtil.getBearerToken();
        // 丁's rejected submission plus 21 waiting ones from 乙. That is one more than a page of 20,
        // so the waiting tab needs a second page.
        review(token, receive(loginOther("丁"), publish(token, "关注公众号", "2", 100, 10), url1), "-1", "不清楚");
        String other = loginOther("乙");
        for (int i = 0; i < 21; i++) {
            receive(other, publish(token, "任务" + i, "2", 100, 10), url1);
        }
        MyPublishActivity screen = Robolectric.buildActivity(MyPublishActivity.class).setup().get();
        SmartRefreshLayout refresh = screen.findViewById(R.id.refreshLayout);
        // The first view shows only 20 of the 22 submissions.
        BackendRule.idleUntil(() -> rows(screen).size() == 20);
        BackendRule.resetClickGuards();
        screen.findViewById(R.id.btn_has_turndown).performClick();
        BackendRule.idleUntil(() -> rows(screen).equals(Arrays.asList("丁")));
        BackendRule.resetClickGuards();
        screen.findViewById(R.id.btn_wait_review_task).performClick();
        BackendRule.idleUntil(() -> rows(screen).size() == 20 && !rows(screen).contains("丁"));

        // the second page arrives after the user went back to the rejected tab
        assertTrue("the new tab has a second page", refresh.autoLoadMore());
        // Load more starts on the waiting tab, and the rejected tab is shown before the page
        // arrives. The late page must go to the waiting list: the rejected tab still holds only 丁,
        // and waiting shows 21 when reopened.
        BackendRule.resetClickGuards();
        screen.findViewById(R.id.btn_has_turndown).performClick();
        BackendRule.idleUntilNetworkDone();
        assertEquals(Arrays.asList("丁"), rows(screen));
        BackendRule.resetClickGuards();
        screen.findViewById(R.id.btn_wait_review_task).performClick();
        // Switching back shows the kept rows at once, with no wait on the network.
        assertEquals(21, rows(screen).size());

        // a new tab that can't be fetched leaves these rows shown, and a tap opens the row tapped
        rule.backend.stop();
        // With the backend stopped, the passed tab's fetch fails, the waiting rows stay, and the
        // tapped row opens with status 2.
        BackendRule.resetClickGuards();
        screen.findViewById(R.id.btn_has_already_review).performClick();
        BackendRule.idleUntilNetworkDone();
        BackendRule.resetClickGuards();
        ((RecyclerView) screen.findViewById(R.id.rv_my_task)).getChildAt(0).performClick();
        assertEquals(2, shadowOf(screen).getNextStartedActivity().getIntExtra("status", 0));
    }

    /**
     * doer and receiveId are set by openWaitingSubmission, and reviewDetail and the balance checks
     * read them, so they only work after it has run.
     */
    private String doer;
    private String receiveId;
    private final String url1 = "http://files.example/task_app.png";
    private final String url2 = "http://files.example/task_wx.png";

    /** The app's user published "下载记账本" (1.50 元); 小红 submitted the images. */
    private ReviewTaskStateActivity openWaitingSubmission(String... urls) {
        // Publishes a task paying 150 (1.50 元), has 小红 receive it with the given image URLs, then
        // opens the review screen directly with the receive id and status 2, as a list row's tap
        // does.
        rule.backend.setBalance(rule.login().getUserId(), 100000);
        String taskId = publish(UserInfoUtil.getBearerToken(), "下载记账本", "2", 150, 10);
        doer = loginOther("小红");
        receiveId = receive(doer, taskId, urls);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ReviewTaskStateActivity.class);
        intent.putExtra("taskId", receiveId);
        intent.putExtra("status", 2);
        controller = Robolectric.buildActivity(ReviewTaskStateActivity.class, intent).setup();
        ReviewTaskStateActivity screen = controller.get();
        // tv_name is filled once the detail has loaded, with "完成任务 " followed by the task name.
        BackendRule.idleUntil(() -> text(screen, R.id.tv_name).startsWith("完成任务"));
        return screen;
    }

    /**
     * Reads the submission through the app user's token; its status and remark show the review
     * result.
     */
    private JsonObject reviewDetail() {
        return get("/advert/app_task_receives/" + receiveId, UserInfoUtil.getBearerToken());
    }

    private long balance(String token) {
        // A user's fund balance, in cents.
        return get("/tools/app_user_fund_accounts", token).get("balance").getAsLong();
    }

    @After
    public void tearDown() {
        if (controller != null) controller.destroy(); // unregisters it from EventBus
    }

    @Test
    public void waitingSubmissionShowsItsImagesAndPassPaysTheDoer() {
        ReviewTaskStateActivity screen = openWaitingSubmission(url1, url2);
        assertEquals("完成任务 下载记账本", text(screen, R.id.tv_name));
        assertEquals("小红", text(screen, R.id.tv_nickname));
        // With two images, the second image view shows and the third is gone. Tapping an image
        // opens BigImageViewActivity with that image's URL.
        assertEquals(View.VISIBLE, screen.findViewById(R.id.iv_pic2).getVisibility());
        assertEquals(View.GONE, screen.findViewById(R.id.iv_pic3).getVisibility());
        screen.findViewById(R.id.iv_pic2).performClick();
        Intent big = shadowOf(screen).getNextStartedActivity();
        assertEquals(BigImageViewActivity.class.getName(), big.getComponent().getClassName());
        assertEquals(url2, big.getStringExtra("url"));

        BackendRule.resetClickGuards();
        screen.findViewById(R.id.btn_review_task_through).performClick();
        // Passing finishes the screen and stores status "3". The stored remark ends in a
        // full-width "！" while the toast uses "!", and the doer is credited 150.
        BackendRule.idleUntil(screen::isFinishing);
        assertEquals("审核通过了!", ShadowToast.getTextOfLatestToast());
        assertEquals("3", reviewDetail().get("status").getAsString());
        assertEquals("审核通过了！", reviewDetail().get("remark").getAsString());
        assertEquals(150, balance(doer));
        JsonObject bill = get("/tools/bill", doer).getAsJsonArray("list").get(0).getAsJsonObject();
        // source and money are JsonElements whose toString gives the bare number, so the joined
        // text reads "1 下载记账本 150".
        assertEquals("1 下载记账本 150", bill.get("source") + " " + bill.get("taskName").getAsString() + " " + bill.get("money"));
    }

    @Test
    public void rejectAsksForAReasonAndSendsIt() {
        ReviewTaskStateActivity screen = openWaitingSubmission(url1, url2);
        // Reject only opens the reason alert. The alerts below are built without that intent, yet
        // their result still reaches the review screen.
        screen.findViewById(R.id.btn_review_task_turn_down).performClick();
        assertEquals(ReviewTaskTurnDownAlertActivity.class.getName(),
                shadowOf(screen).getNextStartedActivity().getComponent().getClassName());

        ReviewTaskTurnDownAlertActivity empty = Robolectric.buildActivity(ReviewTaskTurnDownAlertActivity.class).setup().get();
        BackendRule.resetClickGuards();
        empty.findViewById(R.id.btn_sure_turn_down).performClick();
        BackendRule.idleUntil(() -> true);
        // An empty reason is refused locally: the alert stays open, a toast asks for input, and
        // the submission keeps status "2".
        assertFalse(empty.isFinishing());
        assertEquals("输入不能为空", ShadowToast.getTextOfLatestToast());
        assertFalse(screen.isFinishing());
        assertEquals("2", reviewDetail().get("status").getAsString());

        ReviewTaskTurnDownAlertActivity alert = Robolectric.buildActivity(ReviewTaskTurnDownAlertActivity.class).setup().get();
        ((EditText) alert.findViewById(R.id.et_task_desc)).setText(" 截图看不清 ");
        BackendRule.resetClickGuards();
        // The reason is sent trimmed, and both the alert and the review screen finish. The status
        // becomes "-1" and the doer gets nothing.
        alert.findViewById(R.id.btn_sure_turn_down).performClick();
        BackendRule.idleUntil(screen::isFinishing);
        assertTrue(alert.isFinishing());
        assertEquals("驳回成功了!", ShadowToast.getTextOfLatestToast());
        assertEquals("-1", reviewDetail().get("status").getAsString());
        assertEquals("截图看不清", reviewDetail().get("remark").getAsString());
        assertEquals(0, balance(doer));
    }

    @Test
    public void moreImagesThanViewsShowTheFirstThree() {
        ReviewTaskStateActivity screen = openWaitingSubmission(url1, url2, url1, url2);
        // There are four URLs but only three image views; the third view is shown.
        assertEquals(View.VISIBLE, screen.findViewById(R.id.iv_pic3).getVisibility());
    }
}
