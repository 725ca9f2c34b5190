/*
 * Robolectric tests of SubmitPublicTaskActivity. One user publishes a task, another takes it on
 * PublicTaskDetailActivity, images are chosen in the real PictureSelectorActivity fed by a fake
 * media provider, and submit is pressed. openSubmit writes three small PNGs to a temporary folder,
 * registers Images under the "media" authority and grants image read permission before any picker
 * runs. The server side is checked from the publisher's account. submission finds the task's one
 * receive, and assertSubmission downloads each submitted URL and matches its bytes against the
 * picked files.
 */
package com.zalmeto.yun.xiaoyunearn.app.submitPublicTask.ui;

import static com.zalmeto.yun.xiaoyunearn.BackendRule.get;
import static com.zalmeto.yun.xiaoyunearn.BackendRule.idleUntil;
import static com.zalmeto.yun.xiaoyunearn.BackendRule.publish;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.GridView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.luck.picture.lib.PictureSelectorActivity;
import com.zalmeto.yun.xiaoyunearn.BackendRule;
import com.zalmeto.yun.xiaoyunearn.R;
import com.zalmeto.yun.xiaoyunearn.app.publicTaskDetail.ui.PublicTaskDetailActivity;
import com.zalmeto.yun.xiaoyunearn.util.qiniu.QiniuUtil;

import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

import javax.imageio.ImageIO;

import okhttp3.OkHttpClient;
import okhttp3.Request;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/**
 * Submitting a taken task: images picked through the picker are uploaded and their URLs submitted.
 */
@RunWith(RobolectricTestRunner.class)
public class SubmitPublicTaskActivityTest {

    private static final String TASK = "关注公众号「测试号」";
    /**
     * One client is shared by every download of a submitted URL.
     */
    private static final OkHttpClient HTTP = new OkHttpClient();

    @Rule
    public BackendRule rule = new BackendRule();
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /** The device's images as MediaStore (authority "media") lists them: shot0..2.png. */
    public static class Images extends BackendRule.QueryOnlyProvider {
        /**
         * Static because Robolectric creates the provider instance itself. openSubmit sets it
         * before registering the provider.
         */
        static File dir;

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            // Each row gives the id, file path and PNG MIME type of one of the three files.
            MatrixCursor cursor = new MatrixCursor(new String[]{"_id", "_data", "mime_type"});
            for (int i = 0; i < 3; i++) {
                cursor.addRow(new Object[]{i, new File(dir, "shot" + i + ".png").getPath(), "image/png"});
            }
            return cursor;
        }
    }

    private String publisher;
    private PublicTaskDetailActivity detail;

    /** A publisher's task, taken on its detail screen, whose "提交任务" opens the submit screen. */
    private SubmitPublicTaskActivity openSubmit() throws Exception {
        Images.dir = folder.getRoot();
        for (int i = 0; i < 3; i++) {
            BufferedImage image = new BufferedImage(16, 16, BufferedImage.TYPE_INT_RGB);
            // Each image puts a different value in its first pixel, so the three files differ in
            // bytes and a downloaded body matches only one.
            image.setRGB(0, 0, 0xFF << (8 * i));
            ImageIO.write(image, "png", folder.newFile("shot" + i + ".png"));
        }
        Robolectric.setupContentProvider(Images.class, "media");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES);

        publisher = rule.loginPublisher();
        // Money 100 for 10 people, published as type "1" from the publisher's account.
        String taskId = publish(publisher, TASK, "1", 100, 10);
        rule.login();
        detail = Robolectric.buildActivity(PublicTaskDetailActivity.class, new Intent().putExtra("id", taskId)).setup().get();
        TextView button = detail.findViewById(R.id.btn_receive_task);
        // Waits for the detail to load before receiving, and for the receive to finish before the
        // second tap.
        idleUntil(() -> "领取任务".equals(button.getText().toString()));
        button.performClick();
        idleUntil(() -> "提交任务".equals(button.getText().toString()));
        BackendRule.resetClickGuards();
        button.performClick();
        // Clearing the upload token lets the wait below detect when the submit screen has fetched
        // its own token.
        QiniuUtil.token = null;
        SubmitPublicTaskActivity submit = Robolectric.buildActivity(SubmitPublicTaskActivity.class,
                shadowOf(detail).getNextStartedActivityForResult().intent).setup().get();
        idleUntil(() -> QiniuUtil.token != null);
        return submit;
    }

    /** The last view of the type in the tree. */
    private static <T extends View> T find(View view, Class<T> type) {
        // Searches depth first from the last child to the first, and tests the view itself after
        // its children, so the deepest, last-placed match wins. A non-group starts at -1 and only
        // tests itself.
        for (int i = view instanceof ViewGroup ? ((ViewGroup) view).getChildCount() - 1 : -1; i >= 0; i--) {
            T found = find(((ViewGroup) view).getChildAt(i), type);
            if (found != null) {
                return found;
            }
        }
        return type.isInstance(view) ? type.cast(view) : null;
    }

    /** Taps an image slot, taps the given cells in the picker, confirms and hands the result back. */
    private static void pick(SubmitPublicTaskActivity submit, int... cells) {
        BackendRule.resetClickGuards();
        submit.findViewById(R.id.img_one).performClick();
        ShadowActivity.IntentForResult request = shadowOf(submit).getNextStartedActivityForResult();
        PictureSelectorActivity picker = Robolectric.buildActivity(PictureSelectorActivity.class, request.intent).setup().get();
        for (int cell : cells) {
            // Each item click selects a cell, with the cell index used as both position and id.
            find(picker.getWindow().getDecorView(), GridView.class).performItemClick(null, cell, cell);
        }
        // The last Button in the picker's tree is taken as the confirm button, and the label check
        // guards that choice.
        Button ok = find(picker.getWindow().getDecorView(), Button.class);
        assertEquals("确定", ok.getText().toString());
        ok.performClick();
        // Hands the picker's result to the submit screen as a real result would. The submit
        // screen's hasUploadNum field then counts finished uploads.
        shadowOf(submit).receiveResult(request.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
    }

    private static void submit(SubmitPublicTaskActivity submit) {
        BackendRule.resetClickGuards();
        submit.findViewById(R.id.btn_submit_task).performClick();
    }

    /** The review detail {id, status, url, remark, ...} of the one receive of the publisher's task. */
    private JsonObject submission() {
        // The publisher's receive list has only the one row, for TASK.
        JsonObject row = get("/advert/app_tasks/receive", publisher).getAsJsonArray("list").get(0).getAsJsonObject();
        assertEquals(TASK, row.get("name").getAsString());
        return get("/advert/app_task_receives/" + row.get("id").getAsString(), publisher);
    }

    /** The receive's status; once submitted, also that its URLs serve exactly the given picked files. */
    private void assertSubmission(String status, String... files) throws Exception {
        JsonObject submission = submission();
        assertEquals(status, submission.get("status").getAsString());
        if (files.length > 0) {
            String urls = submission.get("url").getAsString();
            Set<String> served = new HashSet<>();
            // The url field holds a list printed as "[a, b]". The brackets are cut off and the
            // entries split on ", ".
            for (String url : urls.substring(1, urls.length() - 1).split(", ")) {
                assertTrue(url, url.startsWith(rule.backend.url() + "/files/"));
                byte[] body = HTTP.newCall(new Request.Builder().url(url).build()).execute().body().bytes();
                for (String file : files) {
                    // A URL counts for a file when the served bytes equal that file's bytes.
                    if (Arrays.equals(body, Files.readAllBytes(new File(Images.dir, file).toPath()))) {
                        served.add(file);
                    }
                }
            }
            // The count check catches extra or repeated URLs that the set comparison alone would
            // let through.
            assertEquals(files.length, urls.split(", ").length);
            assertEquals(new HashSet<>(Arrays.asList(files)), served);
        }
    }

    @Test
    public void pickedImagesAreUploadedAndSubmittedWithTheirUrls() throws Exception {
        SubmitPublicTaskActivity submit = openSubmit();
        pick(submit, 0, 1);
        // hasUploadNum is private, so it is read by reflection. 2 means both picked images are up.
        idleUntil(() -> ReflectionHelpers.<Integer>getField(submit, "hasUploadNum") == 2);
        assertSubmission("1"); // finished uploads alone submit nothing

        submit(submit);
        idleUntil(submit::isFinishing);
        idleUntil(() -> "任务提交成功".equals(ShadowToast.getTextOfLatestToast()));
        assertSubmission("2", "shot0.png", "shot1.png");
        // After the submit, the detail hides its receive button.
        assertEquals(View.GONE, detail.findViewById(R.id.btn_receive_task).getVisibility());
    }

    @Test
    public void submitNeedsAnImageAndWaitsForEveryUpload() throws Exception {
        SubmitPublicTaskActivity submit = openSubmit();
        submit(submit);
        idleUntil(() -> "请先选择图片".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(submit.isFinishing());

        pick(submit, 0);
        // After one pick two slots remain, so tapping a third cell brings the limit toast and only
        // cells 1 and 2 are returned.
        pick(submit, 1, 2, 0); // two slots left: the picker refuses a third image
        assertEquals("你最多可以选择2张图片", ShadowToast.getTextOfLatestToast());
        BackendRule.resetClickGuards();
        submit.findViewById(R.id.img_two).performClick();
        // With all three slots filled, tapping a slot no longer opens the picker.
        assertNull(shadowOf(submit).getNextStartedActivityForResult());

        // Pressed while the last uploads are still out: the last one to finish submits.
        submit(submit);
        // Right after the tap the receive is still status 1, because uploads are still pending.
        assertSubmission("1");
        idleUntil(submit::isFinishing);
        // showedToast searches every toast shown so far, not only the latest one.
        assertTrue(ShadowToast.showedToast("选3张就够了"));
        assertSubmission("2", "shot0.png", "shot1.png", "shot2.png");
    }
}
