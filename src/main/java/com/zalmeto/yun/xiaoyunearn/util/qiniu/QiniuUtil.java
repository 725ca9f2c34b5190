/*
 * Uploads a local file to Qiniu in two steps. initQiniuToken fetches the upload token into the
 * static token field. upLoadFileToQiniu then sends the file under a random name and reports the
 * result through QiniuListener. The token must have been fetched first, because the upload reads
 * the field as it stands when it is called.
 */
package com.zalmeto.yun.xiaoyunearn.util.qiniu;

import android.content.Context;
import android.text.TextUtils;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.qiniu.android.common.FixedZone;
import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.Configuration;
import com.qiniu.android.storage.UpCompletionHandler;
import com.qiniu.android.storage.UploadManager;
import com.zalmeto.yun.xiaoyunearn.url.UrlUtil;
import com.zalmeto.yun.xiaoyunearn.util.log.LogUtil;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.UUID;

/**
 * 七牛上传：先取上传凭证（token），再以表单上传文件，文件名为新生成的唯一名。
 * 上传地址取自系统属性 xiaoyun.upload.host（如 http://127.0.0.1:8080），未设置时用七牛 SDK 的默认区域。
 */
public class QiniuUtil {

    /**
     * Shared by every instance; a failed fetch or a reply that cannot be parsed leaves the
     * previous value in place.
     */
    public static String token;

    /**
     * 取上传凭证，应答为 {"uptoken":"..."}（不带外层信封）。
     */
    public static void initQiniuToken() {
        OkGo.<String>get(UrlUtil.getQiNiuToken())
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        try {
                            // Assigned only when the body is a JSON object holding uptoken;
                            // otherwise the JSONException branch logs the raw body.
                            token = new JSONObject(response.body()).getString("uptoken");
                        } catch (JSONException e) {
                            LogUtil.e("七牛token解析失败：" + response.body());
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        LogUtil.e("七牛token获取失败");
                    }
                });
    }

    /**
     * 上传 path 指向的文件；结束后在主线程回调 listener：成功给出文件名（key），失败给出 ""。
     */
    public void upLoadFileToQiniu(Context context, String path, final QiniuListener listener) {
        String extension = "";
        // The extension is kept only if the last dot comes after the last slash: "/a/b.jpg" gives
        // ".jpg", but "/a.b/c" has its dot at 2 and its slash at 4, so it gets none.
        int dot = path.lastIndexOf('.');
        if (dot > path.lastIndexOf('/')) {
            extension = path.substring(dot);
        }
        // 32 hex characters, the UUID without dashes, plus the extension, so two uploads of the
        // same file get different keys.
        String key = UUID.randomUUID().toString().replace("-", "") + extension;

        Configuration.Builder builder = new Configuration.Builder();
        String host = System.getProperty("xiaoyun.upload.host");
        // When the property is unset or empty, the builder keeps the SDK's default zone and
        // protocol.
        if (!TextUtils.isEmpty(host)) {
            // FixedZone 取 "主机:端口"，协议由 useHttps 决定
            String domain = host.replaceFirst("^https?://", "").replaceAll("/+$", "");
            builder.zone(new FixedZone(new String[]{domain})).useHttps(host.startsWith("https://"));
        }
        // A new UploadManager is built for each upload; the final null means no upload options.
        new UploadManager(builder.build()).put(path, key, token, new UpCompletionHandler() {
            @Override
            public void complete(String key, ResponseInfo info, JSONObject response) {
                // On failure the listener gets "", so callers have to test for an empty name.
                if (info.isOK()) {
                    listener.showResult(key);
                } else {
                    LogUtil.e("七牛上传失败：" + info);
                    listener.showResult("");
                }
            }
        }, null);
    }

    public interface QiniuListener {
        void showResult(String fileName);
    }
}
