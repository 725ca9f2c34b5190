package com.zalmeto.yun.xiaoyunearn;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.wechat.friends.Wechat;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.HttpHeaders;
import com.ns.transfer.util.DatabaseUtil;
import com.zalmeto.backend.Backend;
import com.zalmeto.yun.xiaoyunearn.app.login.contract.LoginContract;
import com.zalmeto.yun.xiaoyunearn.app.login.presenter.LoginPresenter;
import com.zalmeto.yun.xiaoyunearn.app.publish.bean.PublicTaskParam;
import com.zalmeto.yun.xiaoyunearn.authorization.UserInfo;
import com.zalmeto.yun.xiaoyunearn.authorization.UserInfoUtil;
import com.zalmeto.yun.xiaoyunearn.base.MyApplication;
import com.zalmeto.yun.xiaoyunearn.litepal.LitePalDb;
import com.zalmeto.yun.xiaoyunearn.url.UrlUtil;
import com.zalmeto.yun.xiaoyunearn.util.BtnJustUtil;
import com.zalmeto.yun.xiaoyunearn.util.sp.SPUtil;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import okhttp3.Dispatcher;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.junit.rules.ExternalResource;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;
import org.litepal.LitePal;

/**
 * Test helper: runs the backend stand-in on 127.0.0.1 for one test and points the app's development
 * host at it, as the start command does. Also holds the calls to the backend that other users' phones
 * make, and the small screen helpers several tests share.
 */
public class BackendRule extends ExternalResource {
    private static final OkHttpClient HTTP = new OkHttpClient();

    public Backend backend;
    private final List<ActivityController<?>> opened = new ArrayList<>();

    @Override
    protected void before() {
        backend = Backend.start();
        System.setProperty("xiaoyun.dev.host", backend.url());
        System.setProperty("xiaoyun.file.host", backend.url() + "/files/");
        System.setProperty("xiaoyun.upload.host", backend.url());
        UrlUtil.currentVersion = UrlUtil.Enum_VERSION.Development;
        resetClickGuards();
    }

    /**
     * Static click guards outlive a test in Robolectric's shared class loader, while its clock starts
     * again: let the next click through, as a fresh process would.
     */
    public static void resetClickGuards() {
        ReflectionHelpers.setStaticField(BtnJustUtil.class, "preTime", 0L);
        ReflectionHelpers.setStaticField(DebouncingOnClickListener.class, "enabled", true);
    }

    @Override
    protected void after() {
        for (ActivityController<?> c : opened) {
            c.destroy();
        }
        backend.stop();
    }

    /** OkGo's common headers are static: start without a token, as a fresh process does. */
    public static void clearTokenHeader() {
        ReflectionHelpers.<HttpHeaders>getField(OkGo.getInstance(), "commonHeaders").headersMap.clear();
    }

    /** The privacy alert agreed to and storage granted, as after a first start: the login screen is ready. */
    public static void privacyAgreed() {
        SPUtil.putBoolean("isPrivacyPrivilegeHasDisplay", true);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    /** Opens the screen; after the test the rule destroys it, so that its EventBus subscriptions don't outlive it. */
    public <T extends Activity> T open(Class<T> type, Intent intent) {
        ActivityController<T> c = Robolectric.buildActivity(type, intent).setup();
        opened.add(c);
        return c.get();
    }

    /**
     * Logs a new WeChat user in through the app's LoginPresenter, stores it as LoginActivity does,
     * sets the token header as HomeActivity does and opens the local database as the login screen does.
     */
    public UserInfo login() {
        Platform wechat = ShareSDK.getPlatform(Wechat.NAME);
        wechat.authorize();
        final UserInfo[] result = new UserInfo[1];
        LoginPresenter presenter = new LoginPresenter();
        presenter.attachView(new LoginContract.View() {
            @Override
            public void uploadSuccess(UserInfo loginBean) {
                UserInfoUtil.setUserInfo(loginBean);
                result[0] = loginBean;
            }

            @Override
            public void uploadError(String error) {
            }
        });
        presenter.upload(wechat.getDb().exportData());
        idleUntil(() -> result[0] != null);
        HttpHeaders headers = new HttpHeaders();
        headers.put("authorization", UserInfoUtil.getBearerToken());
        OkGo.getInstance().addCommonHeaders(headers);
        LitePal.initialize(MyApplication.getContext());
        LitePalDb.addDb();
        return result[0];
    }

    /**
     * Runs the main looper until the condition holds (network replies arrive from OkHttp's threads).
     */
    public static void idleUntil(Callable<Boolean> condition) {
        long end = System.currentTimeMillis() + 10000;
        try {
            while (!condition.call()) {
                assertTrue("timed out", System.currentTimeMillis() < end);
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(10);
            }
        } catch (Exception e) {
            throw new AssertionError(e);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Idles until no request of the app is queued or running and its reply has been handled. */
    public static void idleUntilNetworkDone() {
        Dispatcher dispatcher = OkGo.getInstance().getOkHttpClient().dispatcher();
        idleUntil(() -> dispatcher.runningCallsCount() + dispatcher.queuedCallsCount() == 0);
    }

    /**
     * Calls the backend over HTTP as another phone would: path below the host or a whole URL, token the
     * authorization header ("Bearer ...", null: none), json the body; returns the reply.
     */
    public static JsonObject call(String method, String path, String token, String json) {
        Request.Builder request = new Request.Builder().url(path.startsWith("/") ? UrlUtil.getHost() + path : path)
                .method(method, "GET".equals(method) ? null
                        : RequestBody.create(MediaType.get("application/json"), json == null ? "" : json));
        if (token != null) {
            request.header("authorization", token);
        }
        try (Response response = HTTP.newCall(request.build()).execute()) {
            return JsonParser.parseString(response.body().string()).getAsJsonObject();
        } catch (IOException e) {
            throw new AssertionError(e);
        }
    }

    /** An enveloped call that must succeed; returns its data. */
    private static JsonElement data(String method, String path, String token, Object body) {
        JsonObject reply = call(method, path, token, body == null ? null : new Gson().toJson(body));
        assertTrue(reply.toString(), reply.get("successful").getAsBoolean());
        return reply.get("data");
    }

    /** The data of a GET that must succeed. */
    public static JsonObject get(String path, String token) {
        return data("GET", path, token, null).getAsJsonObject();
    }

    private static JsonObject loginReply(String nickname) {
        Map<String, String> login = new HashMap<>();
        login.put("userID", "openid-" + nickname);
        login.put("nickname", nickname);
        return call("POST", UrlUtil.getUpload(), null, new Gson().toJson(login));
    }

    /** Another WeChat user, logged in straight at the backend; returns its authorization header. */
    public static String loginOther(String nickname) {
        return "Bearer " + loginReply(nickname).get("accessToken").getAsString();
    }

    /** A second user, 发布者, with enough balance to publish; returns its authorization header. */
    public String loginPublisher() {
        JsonObject login = loginReply("发布者");
        backend.setBalance(login.get("userId").getAsString(), 1000000);
        return "Bearer " + login.get("accessToken").getAsString();
    }

    private static String id(JsonElement data) {
        return data.getAsJsonObject().get("id").getAsString();
    }

    /** Publishes a task (type "1" 公众号, "2" APP; money: cents each) with PublishFragment's body; returns its id. */
    public static String publish(String token, String name, String type, int money, int total) {
        PublicTaskParam p = new PublicTaskParam();
        p.setName(name);
        p.setContent("说明" + name);
        p.setMoney("" + money);
        p.setType(type);
        p.setStartDate("2020-01-01");
        p.setEndDate("2099-12-31");
        p.setDayNum("5");
        p.setTotalNum("" + total);
        p.setKeyWord("关键词" + name);
        p.setRemark("备注" + name);
        return id(data("POST", "/advert/app_tasks/publish", token, p));
    }

    /** The doer receives the task and, given urls, submits them; returns the receive id. */
    public static String receive(String doer, String taskId, String... urls) {
        String id = id(data("POST", "/advert/mini_app_task_receives/" + taskId, doer, null));
        if (urls.length > 0) {
            data("POST", "/advert/mini_app_task_receives/" + taskId + "/submit", doer, Collections.singletonMap("urls", urls));
        }
        return id;
    }

    public static void review(String token, String receiveId, String status, String remark) {
        Map<String, String> body = new HashMap<>();
        body.put("status", status);
        body.put("remark", remark);
        data("PUT", "/advert/app_task_receives/" + receiveId + "/review", token, body);
    }

    /** The next screen started, passing over permission requests. */
    public static Intent nextIntent(Activity activity) {
        Intent intent;
        do {
            intent = shadowOf(activity).getNextStartedActivity();
        } while (intent != null && intent.getComponent() == null);
        return intent;
    }

    public static String nextStarted(Activity activity) {
        Intent intent = nextIntent(activity);
        return intent == null ? null : intent.getComponent().getClassName();
    }

    public static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    public static String text(Activity activity, int id) {
        return text(activity.getWindow().getDecorView(), id);
    }

    /** The text of the view with this id in each row of the list. */
    public static List<String> texts(AdapterView<?> list, int id) {
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            texts.add(text(list.getAdapter().getView(i, null, list), id));
        }
        return texts;
    }

    /** Measures and lays the view out at 320x400, so that its rows exist. */
    public static void layOut(View view) {
        view.measure(View.MeasureSpec.makeMeasureSpec(320, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 320, 400);
    }

    /** Ends the transfer screens' Wi-Fi checks, which would otherwise report into a later test. */
    public static void endWifiTimerChecks() {
        for (Thread thread : Thread.getAllStackTraces().keySet()) {
            if ("wifi-timer-check".equals(thread.getName())) {
                thread.interrupt();
            }
        }
    }

    /** A new transfer-history database helper, as in a fresh process. */
    public static void freshTransferDatabase() {
        ReflectionHelpers.setStaticField(DatabaseUtil.class, "sInstanece", null);
        DatabaseUtil.init(RuntimeEnvironment.getApplication());
    }

    /** A content provider that only answers queries, as the tests' stand-ins for the device's MediaStore. */
    public abstract static class QueryOnlyProvider extends ContentProvider {
        @Override
        public boolean onCreate() {
            return true;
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
}
