package com.zalmeto.yun.xiaoyunearn.app.submitPublicTask.ui;

import static com.zalmeto.yun.xiaoyunearn.BackendRule.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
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
import com.zalmeto.yun.xiaoyunearn.app.mytask.ui.TaskApi;
import com.zalmeto.yun.xiaoyunearn.app.publicTaskDetail.ui.PublicTaskDetailActivity;
import com.zalmeto.yun.xiaoyunearn.util.qiniu.QiniuUtil;

import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javax.imageio.ImageIO;

import okhttp3.OkHttpClient;
import okhttp3.Request;

import org.junit.Before;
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

    @Rule
    public BackendRule rule = new BackendRule();
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /** The device's images as MediaStore (authority "media") lists them. */
    public static class Images extends ContentProvider {
        static final List<File> files = new ArrayList<>();

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            MatrixCursor cursor = new MatrixCursor(new String[]{"_id", "_data", "mime_type"});
            for (int i = 0; i < files.size(); i++) {
                cursor.addRow(new Object[]{i + 1, files.get(i).getAbsolutePath(), "image/png"});
            }
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    private TaskApi publisher;
    private PublicTaskDetailActivity detail;

    @Before
    public void setUp() throws Exception {
        Images.files.clear();
        System.err.println("Tp() t 1 " + System.currentTimeMillis());
        int[] colours = {0xFF0000, 0x00FF00, 0x0000FF};
        System.err.println("Tp() t 2 " + System.currentTimeMillis());
        for (int i = 0; i < colours.length; i++) {
            BufferedImage image = new BufferedImage(16, 16, BufferedImage.TYPE_INT_RGB);
        System.err.println("Tp() t 4 " + System.currentTimeMillis());
            image.setRGB(0, 0, colours[i]);
        System.err.println("Tp() t 5 " + System.currentTimeMillis());
            File file = folder.newFile("shot" + i + ".png");
        System.err.println("Tp() t 6 " + System.currentTimeMillis());
            ImageIO.write(image, "png", file);
        System.err.println("Tp() t 7 " + System.currentTimeMillis());
            Images.files.add(file);
        System.err.println("Tp() t 8 " + System.currentTimeMillis());
        }
        //Robolectric.setupContentProvider(Images.class, "media");
        System.err.println("Tp() t 10 " + System.currentTimeMillis());
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES);
        System.err.println("Tp() t 11 " + System.currentTimeMillis());
    }

    /** A publisher's task, taken on its detail screen, whose "提交任务" opens the submit screen. */
    private SubmitPublicTaskActivity openSubmit() throws Exception {
        publisher = TaskApi.newPublisher(rule);
        System.err.println("TblicT 1 " + System.currentTimeMillis());
        String taskId = publisher.publish(TASK);
        System.err.println("TblicT 2 " + System.currentTimeMillis());
        rule.login();
        System.err.println("TblicT 3 " + System.currentTimeMillis());
        detail = Robolectric.buildActivity(PublicTaskDetailActivity.class, new Intent().putExtra("id", taskId)).setup().get();
        System.err.println("TblicT 4 " + System.currentTimeMillis());
        TextView button = detail.findViewById(R.id.btn_receive_task);
        System.err.println("TblicT 5 " + System.currentTimeMillis());
        idleUntil(() -> "领取任务".equals(button.getText().toString()));
        System.err.println("TblicT 6 " + System.currentTimeMillis());
        button.performClick();
        System.err.println("TblicT 7 " + System.currentTimeMillis());
        idleUntil(() -> "提交任务".equals(button.getText().toString()));
        System.err.println("TblicT 8 " + System.currentTimeMillis());
        BackendRule.resetClickGuards();
        System.err.println("TblicT 9 " + System.currentTimeMillis());
        button.performClick();
        System.err.println("TblicT 10 " + System.currentTimeMillis());
        QiniuUtil.token = null;
        System.err.println("TblicT 11 " + System.currentTimeMillis());
        SubmitPublicTaskActivity submit = Robolectric.buildActivity(SubmitPublicTaskActivity.class,
                shadowOf(detail).getNextStartedActivityForResult().intent).setup().get();
        System.err.println("TblicT 13 " + System.currentTimeMillis());
        idleUntil(() -> QiniuUtil.token != null);
        System.err.println("TblicT 14 " + System.currentTimeMillis());
        return submit;
    }

    private static <T extends View> T find(View view, Class<T> type, String text) {
        if (type.isInstance(view) && (text == null || text.equals(((TextView) view).getText().toString()))) {
            return type.cast(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), type, text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Taps an image slot, taps the given grid cells in the picker, confirms and hands the result back. */
    private static void pick(SubmitPublicTaskActivity submit, int... cells) {
        BackendRule.resetClickGuards();
        submit.findViewById(R.id.img_one).performClick();
        ShadowActivity.IntentForResult request = shadowOf(submit).getNextStartedActivityForResult();
        PictureSelectorActivity picker = Robolectric.buildActivity(PictureSelectorActivity.class, request.intent).setup().get();
        View root = picker.getWindow().getDecorView();
        GridView grid = find(root, GridView.class, null);
        for (int cell : cells) {
            grid.performItemClick(null, cell, cell);
        }
        find(root, Button.class, "确定").performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        shadowOf(submit).receiveResult(request.intent, Activity.RESULT_OK, shadowOf(picker).getResultIntent());
    }

    private void click(SubmitPublicTaskActivity submit) {
        BackendRule.resetClickGuards();
        submit.findViewById(R.id.btn_submit_task).performClick();
    }

    /** The submitted URLs, each checked to serve one of the picked files; returns those files' names. */
    private Set<String> submittedFiles(JsonObject submission) throws Exception {
        String list = submission.get("url").getAsString();
        Set<String> names = new HashSet<>();
        for (String url : list.substring(1, list.length() - 1).split(", ")) {
            assertTrue(url, url.startsWith(rule.backend.url() + "/files/"));
            byte[] served = new OkHttpClient().newCall(new Request.Builder().url(url).build()).execute().body().bytes();
            for (File file : Images.files) {
                if (Arrays.equals(served, Files.readAllBytes(file.toPath()))) {
                    names.add(file.getName());
                }
            }
        }
        return names;
    }

    @Test
    public void pickedImagesAreUploadedAndSubmittedWithTheirUrls() throws Exception {
        SubmitPublicTaskActivity submit = openSubmit();
        System.err.println("TT 1 " + System.currentTimeMillis());
        pick(submit, 0, 1);
        System.err.println("TT 2 " + System.currentTimeMillis());
        idleUntil(() -> ReflectionHelpers.<Integer>getField(submit, "hasUploadNum") == 2);
        System.err.println("TT 3 " + System.currentTimeMillis());
        // Finished uploads alone submit nothing.
        assertEquals("1", publisher.submission(TASK).get("status").getAsString());
        System.err.println("TT 5 " + System.currentTimeMillis());

        click(submit);
        System.err.println("TT 7 " + System.currentTimeMillis());
        idleUntil(submit::isFinishing);
        System.err.println("TT 8 " + System.currentTimeMillis());
        idleUntil(() -> "任务提交成功".equals(ShadowToast.getTextOfLatestToast()));
        System.err.println("TT 9 " + System.currentTimeMillis());
        JsonObject submission = publisher.submission(TASK);
        System.err.println("TT 10 " + System.currentTimeMillis());
        assertEquals("2", submission.get("status").getAsString());
        System.err.println("TT 11 " + System.currentTimeMillis());
        assertEquals(new HashSet<>(Arrays.asList("shot0.png", "shot1.png")), submittedFiles(submission));
        System.err.println("TT 12 " + System.currentTimeMillis());
        assertEquals(View.GONE, detail.findViewById(R.id.btn_receive_task).getVisibility());
        System.err.println("TT 13 " + System.currentTimeMillis());
    }

    @Test
    public void submitNeedsAnImageAndWaitsForEveryUpload() throws Exception {
        SubmitPublicTaskActivity submit = openSubmit();
        click(submit);
        idleUntil(() -> "请先选择图片".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(submit.isFinishing());

        pick(submit, 0);
        // Two slots are left: the picker refuses a third image.
        pick(submit, 1, 2, 0);
        assertEquals("你最多可以选择2张图片", ShadowToast.getTextOfLatestToast());
        BackendRule.resetClickGuards();
        submit.findViewById(R.id.img_two).performClick();
        assertNull(shadowOf(submit).getNextStartedActivityForResult());

        // Pressed while the last uploads are still out: the submit follows the last one.
        click(submit);
        assertEquals("1", publisher.submission(TASK).get("status").getAsString());
        idleUntil(submit::isFinishing);
        assertTrue(ShadowToast.showedToast("选3张就够了"));
        JsonObject submission = publisher.submission(TASK);
        assertEquals("2", submission.get("status").getAsString());
        assertEquals(new HashSet<>(Arrays.asList("shot0.png", "shot1.png", "shot2.png")), submittedFiles(submission));
    }
}
