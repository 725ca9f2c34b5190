/*
 * Runs the two network calls behind task submission through OkGo, each tagged with the presenter
 * instance. getQiniuToken fetches a raw token response and hands its body to the view unparsed.
 * submitTask posts the uploaded image URLs as JSON and reports the server's verdict. Every
 * callback returns early when mView is null, so replies that arrive after the view is gone are
 * dropped.
 */
package com.zalmeto.yun.xiaoyunearn.app.submitPublicTask.presenter;

import com.google.gson.Gson;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.GetRequest;
import com.lzy.okgo.request.PostRequest;
import com.zalmeto.yun.xiaoyunearn.app.submitPublicTask.bean.SubmitTaskParma;
import com.zalmeto.yun.xiaoyunearn.app.submitPublicTask.contract.SubmitTaskContract;
import com.zalmeto.yun.xiaoyunearn.base.BasePresenter;
import com.zalmeto.yun.xiaoyunearn.okgo.BaseBean;
import com.zalmeto.yun.xiaoyunearn.url.UrlUtil;
import com.zalmeto.yun.xiaoyunearn.util.log.LogUtil;

import java.util.ArrayList;

import okhttp3.MediaType;
import okhttp3.RequestBody;

public class SubmitTaskPresenter extends BasePresenter<SubmitTaskContract.View> implements SubmitTaskContract.Presenter {
    @Override
    public void submitTask(ArrayList<String> urls, String taskId) {

        SubmitTaskParma submitTaskParma = new SubmitTaskParma();
        // The remark carries the URL count as text; for example, three uploaded images give "3".
        submitTaskParma.setRemark(urls.size() + "");
        submitTaskParma.setUrls(urls);
        Gson gson = new Gson();
        String json = gson.toJson(submitTaskParma);
        // The parameters are sent as a raw JSON body rather than as form fields.
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json"), json);
        OkGo.<String>post(UrlUtil.getSubmitTask(taskId))
                .tag(this)
                .upRequestBody(requestBody)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {

                        // The body is parsed before the mView check, and isSuccessful on the
                        // parsed BaseBean decides between the success and error callbacks.
                        BaseBean baseBean = new Gson().fromJson(response.body(), BaseBean.class);
                        if (mView==null){
                            return;
                        }
                        if (baseBean.isSuccessful()) {
                            mView.submitTask();
                        } else {
                            LogUtil.e(baseBean.getMessage());
                            mView.submitTaskError(baseBean.getMessage());
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        if (mView==null){
                            return;
                        }
                        // Transport failures get a fixed connection-error message instead of a
                        // message from the server.
                        mView.submitTaskError("连接服务器错误");
                    }
                });
    }

    @Override
    public void getQiniuToken() {
        OkGo.<String>get(UrlUtil.getQiNiuToken())
                .tag(this)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        if (mView==null){
                            return;
                        }
                        // The body is passed on as received; the view parses the uptoken field out
                        // of it.
                        mView.getQiniuToken(response.body());
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        if (mView==null){
                            return;
                        }
                        // A failed token fetch is reported through getQiniuTokenError, which closes
                        // the loading dialog and the screen.
                        mView.getQiniuTokenError("连接服务器错误");
                    }

                });
    }
}
