/*
 * Robolectric tests of the publish tab inside HomeActivity, run against BackendRule's backend.
 * openPublishTab builds HomeActivity, taps the publish entry, finds PublishFragment's view by its
 * class-name tag and waits for its network calls. fillForm then sets every field and both pickers.
 * publish taps the button and returns the next intent HomeActivity started, or null if none. home
 * and tab are set by openPublishTab, which must run before type, fillForm or publish. The server
 * state afterwards is read through BackendRule.get with the logged-in user's bearer token.
 */
package com.zalmeto.yun.xiaoyunearn.app.publish.ui;

import static com.zalmeto.yun.xiaoyunearn.BackendRule.get;
import static com.zalmeto.yun.xiaoyunearn.BackendRule.idleUntilNetworkDone;
import static com.zalmeto.yun.xiaoyunearn.BackendRule.nextIntent;
import static com.zalmeto.yun.xiaoyunearn.BackendRule.nextStarted;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.zalmeto.yun.xiaoyunearn.BackendRule;
import com.zalmeto.yun.xiaoyunearn.HomeActivity;
import com.zalmeto.yun.xiaoyunearn.R;
import com.zalmeto.yun.xiaoyunearn.app.myBalance.ui.RechargeActivity;
import com.zalmeto.yun.xiaoyunearn.authorization.UserInfoUtil;
import com.zalmeto.yun.xiaoyunearn.url.UrlUtil;

import java.time.LocalDate;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The publish tab of HomeActivity: the form, the post, and the state screen that follows.
 */
@RunWith(RobolectricTestRunner.class)
public class PublishFragmentTest {

    @Rule
    public BackendRule rule = new BackendRule();

    private HomeActivity home;
    private View tab;

    private void openPublishTab() {
        home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        home.findViewById(R.id.ll_punlish).performClick();
        tab = home.getSupportFragmentManager().findFragmentByTag(PublishFragment.class.getName()).getView();
        idleUntilNetworkDone();
        // Takes any start made while the tab opened off the queue, so publish later reads the one
        // caused by the publish button.
        nextStarted(home);
    }

    private void type(int id, String text) {
        ((TextView) tab.findViewById(id)).setText(text);
    }

    /** Fills the whole form: an APP task of 1.50 元 a person, 10 in all, ending in a week. */
    private void fillForm() {
        type(R.id.et_task_name, "下载测试APP");
        type(R.id.et_task_desc, "下载并注册");
        type(R.id.et_task_money, "1.5");
        type(R.id.et_task_day_num, "5");
        type(R.id.et_task_all_num, "10");
        type(R.id.et_task_keyword, "测试");
        BackendRule.resetClickGuards();
        tab.findViewById(R.id.btn_select_task_type).performClick();
        // Index 1 of the type list is the APP task type the doc comment names.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        BackendRule.resetClickGuards();
        tab.findViewById(R.id.btn_select_end_date).performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        LocalDate end = LocalDate.now().plusDays(7);
        // DatePickerDialog counts months from 0 and LocalDate from 1, hence the minus one. For
        // example, an end date in March is passed as month 2.
        picker.updateDate(end.getYear(), end.getMonthValue() - 1, end.getDayOfMonth());
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs the main looper so the chosen date reaches the form before publishing.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private Intent publish() {
        BackendRule.resetClickGuards();
        tab.findViewById(R.id.btn_publish).performClick();
        idleUntilNetworkDone();
        return nextIntent(home);
    }

    @Test
    public void publishingPostsTheTaskAndShowsSuccess() {
        // The 1.5 元 typed becomes 150 in the balance's units, so ten people cost 1500 and 8500
        // should remain.
        rule.backend.setBalance(rule.login().getUserId(), 10000);
        openPublishTab();
        fillForm();
        Intent state = publish();
        assertEquals(PublishTaskStateActivity.class.getName(), state.getComponent().getClassName());
        // type 1 tells PublishTaskStateActivity the publish succeeded. The failure test sees 0.
        assertEquals(1, state.getIntExtra("type", 0));

        // The newest publish comes first in the history list.
        JsonObject task = get(UrlUtil.getTasksPublishHistory(), UserInfoUtil.getBearerToken())
                .getAsJsonArray("list").get(0).getAsJsonObject();
        assertEquals("下载测试APP", task.get("name").getAsString());
        assertEquals(10000 - 150 * 10, get(UrlUtil.getUserFundAccounts(), UserInfoUtil.getBearerToken())
                .get("balance").getAsInt());

        PublishTaskStateActivity shown = Robolectric.buildActivity(PublishTaskStateActivity.class, state).setup().get();
        assertEquals("已发布", ((TextView) shown.findViewById(R.id.txt_desc)).getText().toString());
        // Closing the success screen finishes it and clears the form in the publish tab, as the
        // empty task name shows.
        shown.findViewById(R.id.btn_resubmit).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(shown.isFinishing());
        assertEquals("", ((TextView) tab.findViewById(R.id.et_task_name)).getText().toString());
    }

    @Test
    public void tooLittleBalanceLeadsToRechargeAndAnEmptyFieldSendsNothing() {
        // No balance is set here, and the backend refuses the 1500 the form costs.
        rule.login();
        openPublishTab();
        fillForm();
        Intent state = publish();
        // The default of 1 means a missing extra would fail this check rather than pass it.
        assertEquals(0, state.getIntExtra("type", 1));
        assertTrue(state.getStringExtra("msg"), state.getStringExtra("msg").contains("余额不足"));
        PublishTaskStateActivity shown = Robolectric.buildActivity(PublishTaskStateActivity.class, state).setup().get();
        assertEquals("失败", ((TextView) shown.findViewById(R.id.txt_desc)).getText().toString());
        TextView recharge = shown.findViewById(R.id.btn_resubmit);
        assertEquals("去充值", recharge.getText().toString());
        recharge.performClick();
        assertEquals(RechargeActivity.class.getName(), nextStarted(shown));
        // A failed publish leaves the form as typed.
        assertEquals("下载测试APP", ((TextView) tab.findViewById(R.id.et_task_name)).getText().toString());

        // With an empty name the fragment rejects the form itself. No intent is started and a
        // toast asks for the name.
        type(R.id.et_task_name, "");
        assertNull(publish());
        assertEquals("请输入任务名称", ShadowToast.getTextOfLatestToast());
    }
}
