/*
 * Exercises the doer's side of tasks through Robolectric: MyTaskActivity's four status tabs over
 * the user's receives, and DismissedTaskActivity showing one receive's review state. Tests seed
 * receives as the app user and publish and review tasks as a second user through BackendRule. Taps
 * go through click so the click guards are cleared first. tab waits for a tab's single row, and
 * opened returns the intent a tap started without launching it.
 */
package com.zalmeto.yun.xiaoyunearn.app.mytask.ui;

import static com.zalmeto.yun.xiaoyunearn.BackendRule.idleUntil;
import static com.zalmeto.yun.xiaoyunearn.BackendRule.publish;
import static com.zalmeto.yun.xiaoyunearn.BackendRule.receive;
import static com.zalmeto.yun.xiaoyunearn.BackendRule.review;
import static com.zalmeto.yun.xiaoyunearn.BackendRule.text;
import static com.zalmeto.yun.xiaoyunearn.BackendRule.idleUntilNetworkDone;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.zalmeto.yun.xiaoyunearn.BackendRule;
import com.zalmeto.yun.xiaoyunearn.R;
import com.zalmeto.yun.xiaoyunearn.app.publicTaskDetail.ui.PublicTaskDetailActivity;
import com.zalmeto.yun.xiaoyunearn.app.submitPublicTask.ui.SubmitPublicTaskActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * My tasks: the four status tabs over the user's receives, and the review state of one receive.
 * Seeded tasks used: "2" 「每日好物」 and "4" 「城市生活圈」; the others a second user publishes and reviews.
 */
@RunWith(RobolectricTestRunner.class)
public class MyTaskActivityTest {

    @Rule
    public BackendRule rule = new BackendRule();

    private static void click(View view) {
        // Each tap clears the click guards first, so several taps in one test all go through.
        BackendRule.resetClickGuards();
        view.performClick();
    }

    /** Opens the tab and waits for its only row, the given task; returns that row. */
    private static View tab(MyTaskActivity tasks, int tabId, String name) {
        click(tasks.findViewById(tabId));
        RecyclerView list = tasks.findViewById(R.id.rv_my_task);
        // Waiting for both one child and its title confirms that the tab switched and that the
        // previous tab's rows are gone.
        idleUntil(() -> list.getChildCount() == 1 && name.equals(text(list.getChildAt(0), R.id.txt_title)));
        return list.getChildAt(0);
    }

    private static Intent opened(Activity activity, View row) {
        click(row);
        return shadowOf(activity).getNextStartedActivity();
    }

    /**
     * Builds the state screen from a taskId and status, the same two extras a row's tap puts in
     * its intent.
     */
    private static DismissedTaskActivity dismissed(String taskId, int status) {
        return Robolectric.buildActivity(DismissedTaskActivity.class,
                new Intent().putExtra("taskId", taskId).putExtra("status", status)).setup().get();
    }

    @Test
    public void tabsListTheReceivesByStatusAndRowsOpenTheirScreens() {
        // publisher is a bearer token for a second user, who publishes and reviews the two tasks
        // the app user receives.
        String publisher = rule.loginPublisher();
        String passed = publish(publisher, "通过的任务", "1", 100, 10);
        String rejected = publish(publisher, "驳回的任务", "1", 100, 10);
        String me = "Bearer " + rule.login().getAccessToken();
        String shot = rule.backend.url() + "/files/avatar.png";
        // "2" received without a screenshot waits for upload, and "4" received with one waits for
        // review. The last two are then passed and rejected.
        receive(me, "2");
        receive(me, "4", shot);
        String passedReceive = receive(me, passed, shot);
        String rejectedReceive = receive(me, rejected, shot);
        review(publisher, passedReceive, "3", "");
        review(publisher, rejectedReceive, "-1", "截图不清晰");

        MyTaskActivity tasks = Robolectric.buildActivity(MyTaskActivity.class).setup().get();
        // A wait-upload row opens the task detail with "id". The other tabs open
        // DismissedTaskActivity with the task id and the receive's status: 2, 3 or -1.
        Intent intent = opened(tasks, tab(tasks, R.id.btn_wait_upload, "关注公众号「每日好物」"));
        assertEquals(PublicTaskDetailActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("2", intent.getStringExtra("id"));

        intent = opened(tasks, tab(tasks, R.id.btn_wait_review_task, "关注公众号「城市生活圈」"));
        assertEquals(DismissedTaskActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("4", intent.getStringExtra("taskId"));
        assertEquals(2, intent.getIntExtra("status", 0));

        intent = opened(tasks, tab(tasks, R.id.btn_already_review_task, "通过的任务"));
        assertEquals(DismissedTaskActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(3, intent.getIntExtra("status", 0));

        View row = tab(tasks, R.id.btn_turn_down_task, "驳回的任务");
        // The rejected row shows the reason in txt_desc. The state screen fetches it again into
        // txt_desc1.
        assertEquals("截图不清晰", text(row, R.id.txt_desc));
        intent = opened(tasks, row);
        assertEquals(-1, intent.getIntExtra("status", 0));
        DismissedTaskActivity state = Robolectric.buildActivity(DismissedTaskActivity.class, intent).setup().get();
        idleUntil(() -> "截图不清晰".equals(text(state, R.id.txt_desc1)));
        assertEquals("已驳回", text(state, R.id.txt_desc));
        assertEquals("重新上传", text(state, R.id.btn_resubmit));
        // Re-uploading opens SubmitPublicTaskActivity for the task id, not the receive id, and
        // closes the state screen.
        intent = opened(state, state.findViewById(R.id.btn_resubmit));
        assertEquals(SubmitPublicTaskActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(rejected, intent.getStringExtra("taskId"));
        assertTrue(state.isFinishing());
    }

    @Test
    public void eachTabPagesOnItsOwnWhileAnotherIsShown() {
        String publisher = rule.loginPublisher();
        String me = "Bearer " + rule.login().getAccessToken();
        // One receive waiting for upload and 21 waiting for review, one more than a page of 20.
        receive(me, "2");
        for (int i = 0; i < 21; i++) {
            receive(me, publish(publisher, "任务" + i, "1", 100, 10), rule.backend.url() + "/files/avatar.png");
        }
        MyTaskActivity tasks = Robolectric.buildActivity(MyTaskActivity.class).setup().get();
        SmartRefreshLayout refresh = tasks.findViewById(R.id.refreshLayout);
        RecyclerView list = tasks.findViewById(R.id.rv_my_task);
        tab(tasks, R.id.btn_wait_upload, "关注公众号「每日好物」");
        click(tasks.findViewById(R.id.btn_wait_review_task));
        idleUntil(() -> list.getAdapter().getItemCount() == 20);

        // the second page arrives after the user went back to the first tab
        assertTrue("the new tab has a second page", refresh.autoLoadMore());
        // Load more starts on the waiting tab, and the first tab is shown before the page lands.
        // The first tab keeps its own row, and the waiting tab holds 21 when shown again.
        click(tasks.findViewById(R.id.btn_wait_upload));
        idleUntilNetworkDone();
        assertEquals("关注公众号「每日好物」", text(list.getChildAt(0), R.id.txt_title));
        click(tasks.findViewById(R.id.btn_wait_review_task));
        assertEquals(21, list.getAdapter().getItemCount());

        // a new tab that can't be fetched leaves these rows shown, and a tap opens the row tapped
        rule.backend.stop();
        // With the backend stopped, the rejected tab's fetch fails. The waiting rows stay, and a
        // tap opens a waiting row with status 2.
        click(tasks.findViewById(R.id.btn_turn_down_task));
        idleUntilNetworkDone();
        Intent intent = opened(tasks, list.getChildAt(0));
        assertEquals(DismissedTaskActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(2, intent.getIntExtra("status", 0));
    }

    @Test
    public void reviewStateComesFromTheServerOverTheListedStatus() {
        String publisher = rule.loginPublisher();
        String task = publish(publisher, "驳回的任务", "1", 100, 10);
        String receiveId = receive("Bearer " + rule.login().getAccessToken(), task, rule.backend.url() + "/files/avatar.png");

        // Before any review, status 2 shows "待审核", and its "确定" button just closes the screen.
        DismissedTaskActivity waiting = dismissed(task, 2);
        assertEquals("待审核", text(waiting, R.id.txt_desc));
        assertEquals("确定", text(waiting, R.id.btn_resubmit));
        click(waiting.findViewById(R.id.btn_resubmit));
        assertTrue(waiting.isFinishing());

        // Listed as waiting, rejected since: the screen shows the rejection.
        review(publisher, receiveId, "-1", "图片不对");
        // The screen asks the server for the receive and goes by its state. So a listed status of
        // 2 still shows "已驳回", the reason and "重新上传" after the rejection.
        DismissedTaskActivity stale = dismissed(task, 2);
        idleUntil(() -> "图片不对".equals(text(stale, R.id.txt_desc1)));
        assertEquals("已驳回", text(stale, R.id.txt_desc));
        assertEquals("重新上传", text(stale, R.id.btn_resubmit));

        // Passed: shown from the list's status alone.
        DismissedTaskActivity done = dismissed(task, 3);
        // With status 3 the passed text is shown at once, with no wait on the server.
        assertEquals("已审核", text(done, R.id.txt_desc));
        assertEquals("恭喜您！您提交的任务已经审核通过啦！", text(done, R.id.txt_desc1));
    }
}
