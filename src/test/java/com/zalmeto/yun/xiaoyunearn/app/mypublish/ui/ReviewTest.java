package com.zalmeto.yun.xiaoyunearn.app.mypublish.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.zalmeto.yun.xiaoyunearn.BackendRule;
import com.zalmeto.yun.xiaoyunearn.R;
import com.zalmeto.yun.xiaoyunearn.app.mypublish.adapter.MyPublishAdapter;
import com.zalmeto.yun.xiaoyunearn.app.publish.bean.PublicTaskParam;
import com.zalmeto.yun.xiaoyunearn.authorization.UserInfoUtil;
import com.zalmeto.yun.xiaoyunearn.url.UrlUtil;

import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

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
 * (asks a reason). Holds the seeding helpers (calls to the backend as other users) that PublishTest shares.
 */
@RunWith(RobolectricTestRunner.class)
public class ReviewTest {

    private static final OkHttpClient HTTP = new OkHttpClient();

    @Rule
    public BackendRule rule = new BackendRule();

    private ActivityController<ReviewTaskStateActivity> controller;

    /** Calls the backend as the token's holder; the reply's data (a refusal fails), or the whole reply without token. */
    public static JsonElement call(String method, String path, String token, Object body) {
        RequestBody rb = body == null ? ("GET".equals(method) ? null : RequestBody.create(null, new byte[0]))
                : RequestBody.create(MediaType.parse("application/json"), new Gson().toJson(body));
        Request.Builder request = new Request.Builder().url(UrlUtil.getHost() + path).method(method, rb);
        if (token != null) request.header("authorization", token);
        try (Response response = HTTP.newCall(request.build()).execute()) {
            JsonObject reply = JsonParser.parseString(response.body().string()).getAsJsonObject();
            if (token == null) return reply;
            assertTrue(reply.toString(), reply.get("successful").getAsBoolean());
            return reply.get("data");
        } catch (IOException e) {
            throw new AssertionError(e);
        }
    }

    private static String id(JsonElement data) {
        return data.getAsJsonObject().get("id").getAsString();
    }

    /** Another WeChat user, logged in straight at the backend; returns its bearer token. */
    public static String otherUser(String nickname) {
        Map<String, String> login = new HashMap<>();
        login.put("userID", "openid-" + nickname);
        login.put("nickname", nickname);
        JsonElement reply = call("POST", UrlUtil.geUpload().substring(UrlUtil.getHost().length()), null, login);
        return "Bearer " + reply.getAsJsonObject().get("accessToken").getAsString();
    }

    /** Publishes an APP task (money: cents each) with PublishFragment's body; returns its id. */
    public static String publish(String token, String name, int money, int total) {
        PublicTaskParam p = new PublicTaskParam();
        p.setName(name);
        p.setContent("说明" + name);
        p.setMoney("" + money);
        p.setType("2");
        p.setStartDate("2020-01-01");
        p.setEndDate("2099-12-31");
        p.setDayNum("5");
        p.setTotalNum("" + total);
        p.setKeyWord("关键词" + name);
        p.setRemark("备注" + name);
        return id(call("POST", "/advert/app_tasks/publish", token, p));
    }

    /** The doer receives the task and, given urls, submits them; returns the receive id. */
    public static String receive(String doer, String taskId, String... urls) {
        String id = id(call("POST", "/advert/mini_app_task_receives/" + taskId, doer, null));
        if (urls.length > 0) {
            call("POST", "/advert/mini_app_task_receives/" + taskId + "/submit", doer, Collections.singletonMap("urls", urls));
        }
        return id;
    }

    public static void review(String token, String receiveId, String status, String remark) {
        Map<String, String> body = new HashMap<>();
        body.put("status", status);
        body.put("remark", remark);
        call("PUT", "/advert/app_task_receives/" + receiveId + "/review", token, body);
    }

    private static String text(android.app.Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** The nicknames of the rows (the screen is short: not all rows are laid out at once). */
    private static List<String> rows(MyPublishActivity screen) {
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
        rule.backend.setBalance(rule.login().getUserId(), 100000);
        String token = UserInfoUtil.getBearerToken();
        String task = publish(token, "关注公众号", 100, 10);
        receive(otherUser("甲"), task);
        String waiting = receive(otherUser("乙"), task, url1);
        review(token, receive(otherUser("丙"), task, url1), "3", "好");
        review(token, receive(otherUser("丁"), task, url1), "-1", "不清楚");

        MyPublishActivity screen = Robolectric.buildActivity(MyPublishActivity.class).setup().get();
        BackendRule.idleUntil(() -> rows(screen).equals(Arrays.asList("丁", "丙", "乙", "甲")));
        assertEquals("丁", text(screen, R.id.tv_nickname));
        assertEquals("完成任务  关注公众号", text(screen, R.id.tv_name));
        int[] tabs = {R.id.btn_has_already_review, R.id.btn_has_turndown, R.id.btn_has_receive, R.id.btn_wait_review_task};
        String[] shown = {"丙", "丁", "甲", "乙"};
        for (int i = 0; i < tabs.length; i++) {
            BackendRule.resetClickGuards();
            screen.findViewById(tabs[i]).performClick();
            List<String> only = Arrays.asList(shown[i]);
            BackendRule.idleUntil(() -> rows(screen).equals(only));
        }

        BackendRule.resetClickGuards();
        ((RecyclerView) screen.findViewById(R.id.rv_my_task)).getChildAt(0).performClick();
        Intent intent = shadowOf(screen).getNextStartedActivity();
        assertEquals(ReviewTaskStateActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(waiting, intent.getStringExtra("taskId"));
        assertEquals(2, intent.getIntExtra("status", 0));
    }

    private String doer;
    private String receiveId;
    private final String url1 = "http://files.example/task_app.png";
    private final String url2 = "http://files.example/task_wx.png";

    /** The app's user published "下载记账本" (1.50 元); 小红 submitted two images. */
    private ReviewTaskStateActivity openWaitingSubmission() {
        rule.backend.setBalance(rule.login().getUserId(), 100000);
        String taskId = publish(UserInfoUtil.getBearerToken(), "下载记账本", 150, 10);
        doer = otherUser("小红");
        receiveId = receive(doer, taskId, url1, url2);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ReviewTaskStateActivity.class);
        intent.putExtra("taskId", receiveId);
        intent.putExtra("status", 2);
        controller = Robolectric.buildActivity(ReviewTaskStateActivity.class, intent).setup();
        ReviewTaskStateActivity screen = controller.get();
        BackendRule.idleUntil(() -> text(screen, R.id.tv_name).startsWith("完成任务"));
        return screen;
    }

    private JsonObject reviewDetail() {
        return call("GET", "/advert/app_task_receives/" + receiveId, UserInfoUtil.getBearerToken(), null).getAsJsonObject();
    }

    private long balance(String token) {
        return call("GET", "/tools/app_user_fund_accounts", token, null).getAsJsonObject().get("balance").getAsLong();
    }

    @After
    public void tearDown() {
        if (controller != null) controller.destroy(); // unregisters it from EventBus
    }

    @Test
    public void waitingSubmissionShowsItsImagesAndPassPaysTheDoer() {
        ReviewTaskStateActivity screen = openWaitingSubmission();
        assertEquals("完成任务 下载记账本", text(screen, R.id.tv_name));
        assertEquals("小红", text(screen, R.id.tv_nickname));
        assertEquals(View.VISIBLE, screen.findViewById(R.id.iv_pic2).getVisibility());
        assertEquals(View.GONE, screen.findViewById(R.id.iv_pic3).getVisibility());
        screen.findViewById(R.id.iv_pic2).performClick();
        Intent big = shadowOf(screen).getNextStartedActivity();
        assertEquals(BigImageViewActivity.class.getName(), big.getComponent().getClassName());
        assertEquals(url2, big.getStringExtra("url"));

        BackendRule.resetClickGuards();
        screen.findViewById(R.id.btn_review_task_through).performClick();
        BackendRule.idleUntil(screen::isFinishing);
        assertEquals("审核通过了!", ShadowToast.getTextOfLatestToast());
        assertEquals("3", reviewDetail().get("status").getAsString());
        assertEquals("审核通过了！", reviewDetail().get("remark").getAsString());
        assertEquals(150, balance(doer));
        JsonObject bill = call("GET", "/tools/bill", doer, null).getAsJsonObject().getAsJsonArray("list").get(0).getAsJsonObject();
        assertEquals("1 下载记账本 150", bill.get("source") + " " + bill.get("taskName").getAsString() + " " + bill.get("money"));
    }

    @Test
    public void rejectAsksForAReasonAndSendsIt() {
        ReviewTaskStateActivity screen = openWaitingSubmission();
        screen.findViewById(R.id.btn_review_task_turn_down).performClick();
        assertEquals(ReviewTaskTurnDownAlertActivity.class.getName(),
                shadowOf(screen).getNextStartedActivity().getComponent().getClassName());

        ReviewTaskTurnDownAlertActivity empty = Robolectric.buildActivity(ReviewTaskTurnDownAlertActivity.class).setup().get();
        BackendRule.resetClickGuards();
        empty.findViewById(R.id.btn_sure_turn_down).performClick();
        BackendRule.idleUntil(() -> true);
        assertTrue(empty.isFinishing());
        assertEquals("输入不能为空", ShadowToast.getTextOfLatestToast());
        assertFalse(screen.isFinishing());
        assertEquals("2", reviewDetail().get("status").getAsString());

        ReviewTaskTurnDownAlertActivity alert = Robolectric.buildActivity(ReviewTaskTurnDownAlertActivity.class).setup().get();
        ((EditText) alert.findViewById(R.id.et_task_desc)).setText(" 截图看不清 ");
        BackendRule.resetClickGuards();
        alert.findViewById(R.id.btn_sure_turn_down).performClick();
        BackendRule.idleUntil(screen::isFinishing);
        assertTrue(alert.isFinishing());
        assertEquals("驳回成功了!", ShadowToast.getTextOfLatestToast());
        assertEquals("-1", reviewDetail().get("status").getAsString());
        assertEquals("截图看不清", reviewDetail().get("remark").getAsString());
        assertEquals(0, balance(doer));
    }
}
