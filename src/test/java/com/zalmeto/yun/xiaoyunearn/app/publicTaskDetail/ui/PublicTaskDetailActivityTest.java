/*
 * Robolectric tests of the public task detail screen, run against BackendRule's backend with
 * seeded tasks. Each test logs in, opens PublicTaskDetailActivity for a task id through open, and
 * drives it with taps. Every tap goes through click, which resets BackendRule's click guards first
 * so that taps in a row within one test each reach their handler. copied reads back what a copy
 * button placed on the system clipboard. The last test builds WebViewActivity on its own, with no
 * login, and checks its URL load and how it handles a page alert.
 */
package com.zalmeto.yun.xiaoyunearn.app.publicTaskDetail.ui;

import static com.zalmeto.yun.xiaoyunearn.BackendRule.idleUntil;
import static com.zalmeto.yun.xiaoyunearn.BackendRule.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.webkit.JsResult;
import android.webkit.WebView;

import com.zalmeto.yun.xiaoyunearn.BackendRule;
import com.zalmeto.yun.xiaoyunearn.R;
import com.zalmeto.yun.xiaoyunearn.app.submitPublicTask.ui.SubmitPublicTaskActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The task detail: what the server holds about a task, taking it, and the copy buttons; the APP-task
 * web page. Seeded tasks: "1" is an APP task (type 2), "2" the 公众号 task 「每日好物」 paying 87 cents.
 */
@RunWith(RobolectricTestRunner.class)
public class PublicTaskDetailActivityTest {

    @Rule
    public BackendRule rule = new BackendRule();

    /**
     * Passes the task as the "id" extra and runs the activity through setup. It then idles until
     * the receive button has any text, so the detail request has been answered before a test reads
     * fields.
     */
    private static PublicTaskDetailActivity open(String id) {
        PublicTaskDetailActivity detail = Robolectric.buildActivity(PublicTaskDetailActivity.class,
                new Intent().putExtra("id", id)).setup().get();
        idleUntil(() -> text(detail, R.id.btn_receive_task).length() > 0);
        return detail;
    }

    private static void click(PublicTaskDetailActivity detail, int id) {
        BackendRule.resetClickGuards();
        detail.findViewById(id).performClick();
    }

    /**
     * Taps a copy button and returns the clipboard text. Each tap replaces the clip, so the result
     * belongs to the last tap.
     */
    private static String copied(PublicTaskDetailActivity detail, int id) {
        click(detail, id);
        return ((ClipboardManager) detail.getSystemService(Context.CLIPBOARD_SERVICE)).getText().toString();
    }

    @Test
    public void receivingAnAccountTaskShowsItsCodeAndCopiesKeywordAndCode() {
        rule.login();
        PublicTaskDetailActivity detail = open("2");
        assertEquals("关注公众号「每日好物」", text(detail, R.id.txt_name));
        assertEquals("0.87元", text(detail, R.id.txt_money));
        assertEquals("领取任务", text(detail, R.id.btn_receive_task));
        // Before the task is taken, the block with the keyword and code stays hidden.
        assertEquals(View.GONE, detail.findViewById(R.id.ll_fast_container).getVisibility());

        click(detail, R.id.btn_receive_task);
        // Receiving is asynchronous, and the label switching to 提交任务 is the sign the server
        // accepted it.
        idleUntil(() -> "提交任务".equals(text(detail, R.id.btn_receive_task)));
        assertEquals(View.VISIBLE, detail.findViewById(R.id.ll_fast_container).getVisibility());
        assertEquals("每日好物", copied(detail, R.id.tv_copy_public_name));
        String code = copied(detail, R.id.tv_copy_public_code);
        // The server assigns the code on receive, so only its length is fixed here. Its value is
        // carried into the later checks.
        assertEquals(6, code.length());
        // The steps are loaded as HTML through loadDataWithBaseURL. The shadow's last data
        // therefore holds the text, with the account name and code filled in.
        String steps = shadowOf((WebView) detail.findViewById(R.id.wv_fast_steps)).getLastLoadDataWithBaseURL().data;
        assertTrue(steps, steps.contains("每日好物") && steps.contains(code));

        // The server keeps the receive: the task opened again is taken, with the same code.
        PublicTaskDetailActivity again = open("2");
        assertEquals("提交任务", text(again, R.id.btn_receive_task));
        assertEquals(code, copied(again, R.id.tv_copy_public_code));

        // On a taken task the same button no longer receives. It starts SubmitPublicTaskActivity
        // with the task id as the "taskId" extra.
        click(again, R.id.btn_receive_task);
        Intent next = shadowOf(again).getNextStartedActivity();
        assertEquals(SubmitPublicTaskActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("2", next.getStringExtra("taskId"));
    }

    @Test
    public void receivingAnAppTaskShowsItsLinkWhichOpensInTheBrowser() {
        rule.login();
        PublicTaskDetailActivity detail = open("1");
        click(detail, R.id.btn_receive_task);
        idleUntil(() -> "提交任务".equals(text(detail, R.id.btn_receive_task)));
        // The fake backend serves the APP task's link, so the link is built from the backend's own
        // base URL.
        String link = rule.backend.url() + "/files/download.html";
        assertEquals(link, text(detail, R.id.tv_app_task_url));
        assertEquals(View.VISIBLE, detail.findViewById(R.id.ll_app_task_container).getVisibility());
        // For an APP task the copy-code button and the step page are hidden, and only the link
        // block shows.
        assertEquals(View.GONE, detail.findViewById(R.id.tv_copy_public_code).getVisibility());
        assertEquals(View.GONE, detail.findViewById(R.id.wv_fast_steps).getVisibility());

        // Tapping the link block hands the URL to the system with ACTION_VIEW instead of loading
        // it in the app.
        click(detail, R.id.ll_app_task_container);
        Intent browser = shadowOf(detail).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals(link, browser.getDataString());
    }

    @Test
    public void webViewLoadsTheGivenUrl() {
        String url = "http://127.0.0.1:9/files/download.html";
        WebViewActivity web = Robolectric.buildActivity(WebViewActivity.class, new Intent().putExtra("url", url)).setup().get();
        WebView page = web.findViewById(R.id.web_load);
        assertEquals(url, shadowOf(page).getLastLoadedUrl());

        // an alert of the page is answered, so its script goes on
        JsResult[] answered = new JsResult[1];
        // JsResult reports to its receiver when it is confirmed or cancelled. The one-slot array
        // lets the lambda record which result it got.
        JsResult alert = new JsResult(result -> answered[0] = result);
        // True means the client handled the alert itself. The receiver getting this same result
        // shows the alert was resolved rather than left pending.
        assertTrue(shadowOf(page).getWebChromeClient().onJsAlert(page, url, "提示", alert));
        assertEquals(alert, answered[0]);
    }
}
