/*
 * Publishes a task by posting its parameters as JSON and reporting the outcome to the attached
 * view. Both callbacks return early when no view is attached, so a reply that arrives after the
 * view is gone is dropped. A reply the server marks unsuccessful passes on the server's message; a
 * failed request passes a fixed connection error instead.
 */
package com.zalmeto.yun.xiaoyunearn.app.publish.presenter;

import com.google.gson.Gson;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.zalmeto.yun.xiaoyunearn.app.publish.bean.PublicTaskParam;
import com.zalmeto.yun.xiaoyunearn.app.publish.bean.PublishTaskBean;
import com.zalmeto.yun.xiaoyunearn.app.publish.contract.PublishContract;
import com.zalmeto.yun.xiaoyunearn.base.BasePresenter;
import com.zalmeto.yun.xiaoyunearn.okgo.BaseBean;
import com.zalmeto.yun.xiaoyunearn.okgo.JsonCallback;
import com.zalmeto.yun.xiaoyunearn.url.UrlUtil;
import com.zalmeto.yun.xiaoyunearn.util.log.LogUtil;

import okhttp3.MediaType;
import okhttp3.RequestBody;

/**
 * 发布任务
 */
public class PublishPresenter extends BasePresenter<PublishContract.View> implements PublishContract.Presenter {

    @Override
    public void publishTask(PublicTaskParam param) {

        // Every field Gson serializes from param goes into the body; the PublishTaskBean in the
        // reply is not passed to the view.
        String json = new Gson().toJson(param);
        MediaType JSON = MediaType.parse("application/json");
        // With no charset in the media type, OkHttp encodes the string as UTF-8.
        RequestBody body=RequestBody.create(JSON, json);

        OkGo.<BaseBean<PublishTaskBean>>post(UrlUtil.getAppTasksPublish())//
                .tag(this)//
                .upRequestBody(body)
                .execute(new JsonCallback<BaseBean<PublishTaskBean>>() {
                    @Override
                    public void onSuccess(Response<BaseBean<PublishTaskBean>> response) {
                        if (mView == null) {
                            return;
                        }
                        if (response.body().isSuccessful()) {
                            mView.publishTaskSuccess();
                        } else {
                            LogUtil.e(response.body().getMessage());
                            mView.publishTaskError(response.body().getMessage());
                        }
                    }

                    @Override
                    public void onError(Response<BaseBean<PublishTaskBean>> response) {
                        // super.onError runs before the view check, so JsonCallback's own error
                        // handling happens even when no view is attached.
                        super.onError(response);
                        if (mView == null) {
                            return;
                        }
                        mView.publishTaskError("连接服务器错误");
                        LogUtil.e(response.getException().getMessage());
                    }
                });
    }
}
