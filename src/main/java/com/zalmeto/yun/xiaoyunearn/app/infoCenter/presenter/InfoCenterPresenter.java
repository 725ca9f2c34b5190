/*
 * Sends a JSON string as a POST body to the upload address and reports the outcome to the attached
 * view. The request runs asynchronously. Success is reported only when the reply parses into a
 * UserInfo whose message id is 200. Every other outcome, including a network failure, goes to
 * uploadError with a fixed message.
 */
package com.zalmeto.yun.xiaoyunearn.app.infoCenter.presenter;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.zalmeto.yun.xiaoyunearn.app.infoCenter.contract.InfoCenterContract;
import com.zalmeto.yun.xiaoyunearn.authorization.UserInfo;
import com.zalmeto.yun.xiaoyunearn.base.BasePresenter;
import com.zalmeto.yun.xiaoyunearn.url.UrlUtil;
import com.zalmeto.yun.xiaoyunearn.util.log.LogUtil;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class InfoCenterPresenter extends BasePresenter<InfoCenterContract.View>
        implements InfoCenterContract.Presenter{

    @Override
    public void upload(String json) {
        // A new client is built on every call, so no connection pool or settings are shared
        // between uploads.
        OkHttpClient okHttpClient = new OkHttpClient();
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json"), json);
        Request request = new Request.Builder()
                .url(UrlUtil.getUpload())
                .post(requestBody)
                .build();
        LogUtil.d("参数："+json);
        LogUtil.d("upload url："+UrlUtil.getUpload());
        Call call = okHttpClient.newCall(request);
        // enqueue returns at once; both callbacks run later on an OkHttp worker thread, not the
        // main thread.
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                if (mView!=null){
                    mView.uploadError("连接服务器错误");
                }
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                Gson gson = new Gson();
                // string() reads the whole body and closes it, so it can be read only this once.
                // An empty or non-JSON body (an error page) counts as a failed login.
                UserInfo userInfo;
                try {
                    userInfo = gson.fromJson(response.body().string(), UserInfo.class);
                } catch (JsonParseException e) {
                    userInfo = null;
                }
                // The view may have detached while the request was in flight, in which case the
                // parsed result is dropped.
                if (mView==null){
                    return;
                }
                // Any message id other than 200, such as 500, is treated the same as an unreadable
                // reply.
                if (userInfo != null && userInfo.getMessageId()==200){
                    mView.uploadSuccess(userInfo);
                }else {
                    LogUtil.e("登录有错误");
                    mView.uploadError("登录失败");
                }
            }
        });

    }

}
