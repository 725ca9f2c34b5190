/*
 * Drives the review screen for one submission. getReviewTaskDetail fetches it with a GET, and
 * reviewTask sends the verdict with a PUT whose body is JSON. Both calls use the same pattern: a
 * null mView drops the reply, a body flagged successful goes to the success callback, and a
 * failing body's message or a fixed connection-error text goes to the error callback. The two
 * calls share no state, so the view can issue them in any order.
 */
package com.zalmeto.yun.xiaoyunearn.app.mypublish.presenter;

import com.google.gson.Gson;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.zalmeto.yun.xiaoyunearn.app.mypublish.contract.ReviewTaskDetailContract;
import com.zalmeto.yun.xiaoyunearn.app.publish.bean.ReviewTaskDetail;
import com.zalmeto.yun.xiaoyunearn.base.BasePresenter;
import com.zalmeto.yun.xiaoyunearn.okgo.BaseBean;
import com.zalmeto.yun.xiaoyunearn.okgo.JsonCallback;
import com.zalmeto.yun.xiaoyunearn.url.UrlUtil;
import com.zalmeto.yun.xiaoyunearn.util.log.LogUtil;

import java.util.HashMap;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

public class ReviewTaskDetailPresenter extends BasePresenter<ReviewTaskDetailContract.View> implements ReviewTaskDetailContract.Presenter{
    @Override
    public void getReviewTaskDetail(String submitID) {
        final String url = UrlUtil.getReviewTaskDetail(submitID);
        OkGo.<BaseBean<ReviewTaskDetail>>get(url)
                .tag(this)
                .execute(new JsonCallback<BaseBean<ReviewTaskDetail>>() {
                    @Override
                    public void onSuccess(Response<BaseBean<ReviewTaskDetail>> response) {
                        // Replies that arrive with no view held are discarded.
                        if (mView == null) return;
                        // A body flagged successful has its ReviewTaskDetail data passed to the
                        // view unchanged.
                        if (response.body().isSuccessful()) {
                            mView.getReviewTaskDetailSuccess(response.body().getData());
                        } else {
                            LogUtil.e(response.body().getMessage());
                            mView.getReviewTaskDetailError(response.body().getMessage());
                        }
                    }

                    @Override
                    public void onError(Response<BaseBean<ReviewTaskDetail>> response) {
                        super.onError(response);
                        if (mView == null) return;
                        // Transport or parse failures reach the view only as this fixed text, and
                        // the exception message is logged afterwards.
                        mView.getReviewTaskDetailError("连接服务器错误");
                        LogUtil.e(response.getException().getMessage());
                    }
                });
    }

    @Override
    public void reviewTask(String submitID, String status, String reason) {
        final String url = UrlUtil.getReviewTask(submitID);
        Map<String, String> params = new HashMap<>();
        // The reason argument goes out under the JSON key remark. Both values are strings, so a
        // status such as "1" is serialized as the string "1", not as a number.
        params.put("remark", reason);
        params.put("status", status);
        // Gson turns the two-entry map into one JSON object, for example
        // {"remark":"ok","status":"1"}. A HashMap does not fix the key order.
        String jsonString = new Gson().toJson(params);
        // No charset is named, so OkHttp's string overload of RequestBody.create encodes the body
        // as UTF-8.
        MediaType JSON = MediaType.parse("application/json");
        RequestBody body = RequestBody.create(JSON, jsonString);
        // The reply is typed as BaseBean<ReviewTaskDetail>, but only its success flag and message
        // are used. The view gets no data back from a review.
        OkGo.<BaseBean<ReviewTaskDetail>>put(url)
                .upRequestBody(body)
                .tag(this)
                .execute(new JsonCallback<BaseBean<ReviewTaskDetail>>() {
                    @Override
                    public void onSuccess(Response<BaseBean<ReviewTaskDetail>> response) {
                        if (mView == null) return;
                        if (response.body().isSuccessful()) {
                            // reviewTaskSuccess carries no payload, so the view must reload the
                            // detail itself if it needs the new state.
                            mView.reviewTaskSuccess();
                        } else {
                            LogUtil.e(response.body().getMessage());
                            mView.reviewTaskError(response.body().getMessage());
                        }
                    }

                    @Override
                    public void onError(Response<BaseBean<ReviewTaskDetail>> response) {
                        super.onError(response);
                        if (mView == null) return;
                        // As with the detail call, the view sees a fixed connection-error text
                        // while the real cause is only logged.
                        mView.reviewTaskError("连接服务器错误");
                        LogUtil.e(response.getException().getMessage());
                    }
                });
    }
}
