/*
 * Robolectric tests of the publish screens, backed by BackendRule's fake server. Publishing goes
 * straight through PublishPresenter, and its outcome is turned into the same extras
 * PublishFragment passes to PublishTaskStateActivity, so the result screen can be checked after
 * success and refusal. The test registers itself on the default EventBus only around a click and
 * collects PublishTaskStateEvents in events. The history tests seed tasks, receives and reviews
 * with BackendRule's publish, receive and review helpers. They then compare the adapter's names,
 * read by rows, with descending ranges built by tasks.
 */
package com.zalmeto.yun.xiaoyunearn.app.publish.ui;

import static com.zalmeto.yun.xiaoyunearn.BackendRule.loginOther;
import static com.zalmeto.yun.xiaoyunearn.BackendRule.publish;
import static com.zalmeto.yun.xiaoyunearn.BackendRule.receive;
import static com.zalmeto.yun.xiaoyunearn.BackendRule.review;
import static com.zalmeto.yun.xiaoyunearn.BackendRule.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.zalmeto.yun.xiaoyunearn.BackendRule;
import com.zalmeto.yun.xiaoyunearn.R;
import com.zalmeto.yun.xiaoyunearn.app.myBalance.ui.RechargeActivity;
import com.zalmeto.yun.xiaoyunearn.app.publish.adapter.PublishTaskHistoryAdapter;
import com.zalmeto.yun.xiaoyunearn.app.publish.bean.PublicTaskParam;
import com.zalmeto.yun.xiaoyunearn.app.publish.contract.PublishContract;
import com.zalmeto.yun.xiaoyunearn.app.publish.event.PublishTaskStateEvent;
import com.zalmeto.yun.xiaoyunearn.app.publish.presenter.PublishPresenter;
import com.zalmeto.yun.xiaoyunearn.authorization.UserInfoUtil;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Publishing: the result screen after a real publish (and the backend's balance check), the rules alert, and
 * 历史发布 (three tabs, each paged on its own: load-more asks for the next page and a new tab's rows
 * replace the old ones) with its detail screen.
 */
@RunWith(RobolectricTestRunner.class)
public class PublishTest {

    @Rule
    public BackendRule rule = new BackendRule();

    private final List<PublishTaskStateEvent> events = new ArrayList<>();

    /**
     * EventBus delivers here only while clickListening has the test registered.
     */
    @Subscribe
    public void onPublishTaskState(PublishTaskStateEvent event) {
        events.add(event);
    }

    /** Publishes a 公众号 task through the app's presenter: null on success, else the server's message. */
    private static String publishThroughApp(String money, String totalNum) {
        // Only name, money, type and count are set. The rest of the param is left at whatever
        // PublicTaskParam holds by default.
        PublicTaskParam param = new PublicTaskParam();
        param.setName("关注公众号");
        param.setMoney(money);
        param.setType("1");
        param.setTotalNum(totalNum);
        // The callbacks come later on the looper. A one-slot array lets the anonymous view write
        // the outcome, with "" for success so that null still means no answer yet.
        String[] result = new String[1];
        PublishPresenter presenter = new PublishPresenter();
        presenter.attachView(new PublishContract.View() {
            public void publishTaskSuccess() {
                result[0] = "";
            }

            public void publishTaskError(String error) {
                result[0] = error;
            }
        });
        presenter.publishTask(param);
        BackendRule.idleUntil(() -> result[0] != null);
        // The empty-string success marker maps back to null, which is what resultScreen treats as
        // success.
        return result[0].isEmpty() ? null : result[0];
    }

    /** The result screen with the extras PublishFragment gives it. */
    private static PublishTaskStateActivity resultScreen(String error) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PublishTaskStateActivity.class);
        // type 1 marks success and 0 failure. msg carries the server's text and is null on
        // success.
        intent.putExtra("type", error == null ? 1 : 0);
        intent.putExtra("msg", error);
        return Robolectric.buildActivity(PublishTaskStateActivity.class, intent).setup().get();
    }

    private void clickListening(Activity screen, int id) {
        BackendRule.resetClickGuards();
        // Registering only around the click keeps other steps' events out of events. The finally
        // block unregisters even if the click throws, so a later register does not fail on an
        // already registered subscriber.
        EventBus.getDefault().register(this);
        try {
            screen.findViewById(id).performClick();
        } finally {
            EventBus.getDefault().unregister(this);
        }
    }

    private static JsonObject get(String path) {
        return BackendRule.get(path, UserInfoUtil.getBearerToken());
    }

    @Test
    public void successShowsPublishedAndClosingPostsTheEvent() {
        rule.backend.setBalance(rule.login().getUserId(), 1000);
        // 100 per person times 10 people equals the 1000 set above, so the balance drops to
        // exactly 0.
        PublishTaskStateActivity screen = resultScreen(publishThroughApp("100", "10")); // costs all the balance
        assertEquals("已发布", text(screen, R.id.txt_desc));
        assertEquals(0, get("/tools/app_user_fund_accounts").get("balance").getAsInt());
        JsonObject bill = get("/tools/bill").getAsJsonArray("list").get(0).getAsJsonObject();
        // JsonElement.toString leaves numbers unquoted, so a bill with source 2 and money 1000
        // joins to "2 1000".
        assertEquals("2 1000", bill.get("source") + " " + bill.get("money"));
        clickListening(screen, R.id.btn_resubmit);
        // Closing after success posts one event and starts no activity.
        assertEquals(1, events.size());
        assertTrue(screen.isFinishing());
        assertNull(shadowOf(screen).getNextStartedActivity());
    }

    @Test
    public void refusalShowsFailureAndTooLittleBalanceOffersRecharge() {
        String me = rule.login().getUserId();
        rule.backend.setBalance(me, 5000);
        // This refusal leaves the button at 确定, unlike the balance refusal below, which offers
        // recharge.
        PublishTaskStateActivity refused = resultScreen(publishThroughApp("100", "200000"));
        assertEquals("失败", text(refused, R.id.txt_desc));
        assertEquals("很遗憾，任务发布失败了！", text(refused, R.id.txt_desc1));
        assertEquals("确定", text(refused, R.id.btn_resubmit));
        // Leaving a failed screen by its back button posts no event and opens nothing.
        clickListening(refused, R.id.ib_back);
        assertEquals(0, events.size());
        assertNull(shadowOf(refused).getNextStartedActivity());

        // 999 is one short of the 1000 that 100 times 10 costs.
        rule.backend.setBalance(me, 999);
        String tooLittle = publishThroughApp("100", "10");
        assertTrue(tooLittle, tooLittle.contains("请前去充值"));
        // A refused publish takes nothing from the balance.
        assertEquals(999, get("/tools/app_user_fund_accounts").get("balance").getAsInt());
        PublishTaskStateActivity screen = resultScreen(tooLittle);
        assertEquals("去充值", text(screen, R.id.btn_resubmit));
        // With a balance message, the button opens RechargeActivity and finishes the result
        // screen.
        clickListening(screen, R.id.btn_resubmit);
        assertEquals(RechargeActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        assertTrue(screen.isFinishing());
    }

    @Test
    public void rulesAlertClosesOnItsCloseButton() {
        PublishRuleAlertActivity alert = Robolectric.buildActivity(PublishRuleAlertActivity.class).setup().get();
        assertFalse(alert.isFinishing());
        alert.findViewById(R.id.btn_close_tips).performClick();
        assertTrue(alert.isFinishing());
    }

    // ---- 历史发布

    private final String[] ids = new String[25];
    /**
     * history and refresh are set whenever a history screen is built, and rows, tab and the
     * history tests read them. ids is indexed by task number from 1, so slot 0 stays empty.
     */
    private PublishTaskHistoryActivity history;
    private SmartRefreshLayout refresh;

    private List<String> rows() {
        // Idles 100 ms so pending loads and refresh animation settle. The adapter is read rather
        // than visible children, so off-screen rows count too.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        PublishTaskHistoryAdapter adapter = (PublishTaskHistoryAdapter) ((RecyclerView) history.findViewById(R.id.rv_my_task)).getAdapter();
        List<String> names = new ArrayList<>();
        for (int i = 0; i < adapter.getItemCount(); i++) {
            names.add(adapter.getItem(i).getName());
        }
        return names;
    }

    /**
     * Builds names newest first, matching the history's order. For example, tasks(24, 22) gives
     * 任务24, 任务23, 任务22.
     */
    private static List<String> tasks(int from, int downTo) {
        List<String> names = new ArrayList<>();
        for (int i = from; i >= downTo; i--) {
            names.add(String.format("任务%02d", i));
        }
        return names;
    }

    /**
     * 任务01..任务24 published (1.01..1.24 元); a submission to 任务01 passed (tab 2), one to 任务02 was
     * rejected (tab -1); 22 wait (tab 1: page 1 任务24..任务05, page 2 任务04, 任务03). Opens the history
     * and loads both pages of tab 1.
     */
    private void openHistoryWithBothPagesOfTabOne() {
        rule.backend.setBalance(rule.login().getUserId(), 1000000);
        String token = UserInfoUtil.getBearerToken();
        for (int i = 1; i <= 24; i++) {
            // Type "2" is the APP task type, which the detail shows as 下载APP任务.
            ids[i] = publish(token, String.format("任务%02d", i), "2", 100 + i, 10);
        }
        String doer = loginOther("小明");
        String url = rule.backend.url() + "/files/task_app.png";
        // The picture URL points at a file the fake backend serves. "3" passes a review and "-1"
        // rejects one.
        review(token, receive(doer, ids[1], url), "3", "好");
        review(token, receive(doer, ids[2], url), "-1", "不清楚");
        history = Robolectric.buildActivity(PublishTaskHistoryActivity.class).setup().get();
        refresh = history.findViewById(R.id.refreshLayout);
        // The first page is 20 rows, 任务24 to 任务05. Load more then appends the last two.
        BackendRule.idleUntil(() -> rows().equals(tasks(24, 5)));
        refresh.autoLoadMore();
        BackendRule.idleUntil(() -> rows().equals(tasks(24, 3)));
    }

    private void tab(int id) {
        BackendRule.resetClickGuards();
        history.findViewById(id).performClick();
    }

    @Test
    public void historyPagesAndARowOpensItsDetail() {
        openHistoryWithBothPagesOfTabOne();
        ((RecyclerView) history.findViewById(R.id.rv_my_task)).getChildAt(0).performClick();
        // Row 0 is the newest task, so the detail is opened for ids[24].
        Intent intent = shadowOf(history).getNextStartedActivity();
        assertEquals(PublishTaskDetailActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(ids[24], intent.getStringExtra("taskId"));

        PublishTaskDetailActivity detail = Robolectric.buildActivity(PublishTaskDetailActivity.class, intent).setup().get();
        // The fields fill in only after the detail request returns, so the test waits for a task
        // name.
        BackendRule.idleUntil(() -> !text(detail, R.id.et_task_name).isEmpty());
        List<String> shown = new ArrayList<>();
        for (int id : new int[]{R.id.et_task_name, R.id.et_task_desc, R.id.et_task_money, R.id.btn_select_task_type,
                R.id.btn_select_end_date, R.id.et_task_day_num, R.id.et_task_all_num, R.id.et_task_keyword, R.id.et_task_illustrate}) {
            shown.add(text(detail, id));
        }
        // Money appears in 元 with two decimals, for example 124 as 1.24. The other values are what
        // the backend stores for the task.
        assertEquals(Arrays.asList("任务24", "说明任务24", "1.24", "下载APP任务", "2020-01-01至2099-12-31", "5", "10",
                "关键词任务24", "备注任务24"), shown);
    }

    @Test
    public void eachHistoryTabKeepsItsOwnPages() {
        openHistoryWithBothPagesOfTabOne();
        // Each other tab loads its own first page, and those rows replace the ones shown.
        tab(R.id.btn_already_review_task);
        BackendRule.idleUntil(() -> rows().equals(Arrays.asList("任务01")));
        tab(R.id.btn_already_turn_down);
        BackendRule.idleUntil(() -> rows().equals(Arrays.asList("任务02")));
        tab(R.id.btn_wait_review_task);
        // Back on tab 1, both pages match at once with no wait for the network, so that tab's
        // pages were kept.
        assertEquals(tasks(24, 3), rows());
        assertFalse("tab 1 has no more pages", refresh.autoLoadMore());

        // Refresh drops back to page 1, and a later load more fetches page 2 again.
        refresh.autoRefresh();
        BackendRule.idleUntil(() -> rows().equals(tasks(24, 5)));
        refresh.autoLoadMore();
        BackendRule.idleUntil(() -> rows().equals(tasks(24, 3)));
    }

    @Test
    public void aHistoryTabPagesOnItsOwnWhileAnotherIsShown() {
        // 21 tasks are each received and rejected, and 任务22 is left waiting. Tab 1 then has one
        // row, and the rejected tab has a 20-row first page plus 任务01 on page 2.
        rule.backend.setBalance(rule.login().getUserId(), 1000000);
        String token = UserInfoUtil.getBearerToken();
        String doer = loginOther("小明");
        for (int i = 1; i <= 21; i++) {
            review(token, receive(doer, publish(token, String.format("任务%02d", i), "2", 100, 10), "http://files.example/a.png"), "-1", "不清楚");
        }
        publish(token, "任务22", "2", 100, 10);
        history = Robolectric.buildActivity(PublishTaskHistoryActivity.class).setup().get();
        refresh = history.findViewById(R.id.refreshLayout);
        BackendRule.idleUntil(() -> rows().equals(Arrays.asList("任务22")));
        tab(R.id.btn_already_turn_down);
        BackendRule.idleUntil(() -> rows().equals(tasks(21, 2)));

        // the second page arrives after the user went back to the first tab
        assertTrue("the new tab has a second page", refresh.autoLoadMore());
        tab(R.id.btn_wait_review_task);
        BackendRule.idleUntilNetworkDone();
        // The late page does not land in tab 1's list.
        assertEquals(Arrays.asList("任务22"), rows());
        tab(R.id.btn_already_turn_down);
        // The page was kept for the rejected tab, which now lists all 21 without a new request.
        assertEquals(tasks(21, 1), rows());
    }
}
