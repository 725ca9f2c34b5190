package com.zalmeto.yun.xiaoyunearn.app.mytask.ui;

import static org.junit.Assert.assertTrue;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.zalmeto.yun.xiaoyunearn.BackendRule;

import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Test helper: one user's calls to the backend over HTTP, for what happens outside the screen under
 * test (a second user publishes and reviews; earlier visits took and submitted tasks).
 */
public class TaskApi {
    private static final OkHttpClient HTTP = new OkHttpClient();
    private final String host;
    private final String token;

    public TaskApi(BackendRule rule, String token) {
        this.host = rule.backend.url();
        this.token = token;
    }

    /** A second user, logged in with its own WeChat id, with enough balance to publish. */
    public static TaskApi newPublisher(BackendRule rule) throws IOException {
        TaskApi anonymous = new TaskApi(rule, "");
        JsonObject login = anonymous.send("POST", "/auth/oauth/token", "{\"userID\":\"o-publisher\",\"nickname\":\"发布者\"}");
        rule.backend.setBalance(login.get("userId").getAsString(), 1000000);
        return new TaskApi(rule, login.get("accessToken").getAsString());
    }

    private JsonObject send(String method, String path, String json) throws IOException {
        RequestBody body = "GET".equals(method) ? null
                : RequestBody.create(MediaType.parse("application/json"), json == null ? "" : json);
        Request request = new Request.Builder().url(host + path).method(method, body)
                .header("authorization", "Bearer " + token).build();
        try (Response response = HTTP.newCall(request).execute()) {
            return JsonParser.parseString(response.body().string()).getAsJsonObject();
        }
    }

    /** An enveloped call that must succeed; returns its data. */
    public JsonElement call(String method, String path, String json) throws IOException {
        JsonObject reply = send(method, path, json);
        assertTrue(reply.toString(), reply.get("successful").getAsBoolean());
        return reply.get("data");
    }

    /** Publishes a 公众号 task paying 1 yuan; returns its id. */
    public String publish(String name) throws IOException {
        return call("POST", "/advert/app_tasks/publish", "{\"name\":\"" + name
                + "\",\"type\":\"1\",\"money\":\"100\",\"totalNum\":\"10\",\"keyWord\":\"测试号\"}")
                .getAsJsonObject().get("id").getAsString();
    }

    public void receiveAndSubmit(String taskId) throws IOException {
        call("POST", "/advert/mini_app_task_receives/" + taskId, null);
        call("POST", "/advert/mini_app_task_receives/" + taskId + "/submit",
                "{\"remark\":\"1\",\"urls\":[\"" + host + "/files/avatar.png\"]}");
    }

    /** The review detail {id, status, url, remark, ...} of the one receive of the publisher's task. */
    public JsonObject submission(String taskName) throws IOException {
        for (JsonElement row : call("GET", "/advert/app_tasks/receive", null).getAsJsonObject().getAsJsonArray("list")) {
            if (taskName.equals(row.getAsJsonObject().get("name").getAsString())) {
                return call("GET", "/advert/app_task_receives/" + row.getAsJsonObject().get("id").getAsString(), null)
                        .getAsJsonObject();
            }
        }
        return null;
    }

    public void review(String taskName, String status, String remark) throws IOException {
        call("PUT", "/advert/app_task_receives/" + submission(taskName).get("id").getAsString() + "/review",
                "{\"status\":\"" + status + "\",\"remark\":\"" + remark + "\"}");
    }
}
