/*
 * Loads one page of the tasks the user has published, filtered by state, and reports it to the
 * attached view together with the state it was requested with. Callbacks return early without a
 * view; an unsuccessful reply passes on the server's message, a failed request a fixed connection
 * error.
 */
package com.zalmeto.yun.xiaoyunearn.app.publish.presenter;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.zalmeto.yun.xiaoyunearn.app.mytask.bean.MyTaskBean;
import com.zalmeto.yun.xiaoyunearn.app.publish.contract.PublishTaskHistoryContract;
import com.zalmeto.yun.xiaoyunearn.base.BasePresenter;
import com.zalmeto.yun.xiaoyunearn.okgo.BaseBean;
import com.zalmeto.yun.xiaoyunearn.okgo.JsonCallback;
import com.zalmeto.yun.xiaoyunearn.url.UrlUtil;
import com.zalmeto.yun.xiaoyunearn.util.log.LogUtil;

import java.util.HashMap;
import java.util.Map;

public class PublishTaskHistoryPresenter extends BasePresenter<PublishTaskHistoryContract.View> implements PublishTaskHistoryContract.Presenter {

    @Override
    public void getPublishTaskHistory(int page, int size, int state) {
        // Values are sent as query strings; for example page 2, size 10, state 1 becomes page=2,
        // size=10 and status=1, under the key "status", not "state".
        Map<String, String> params = new HashMap<>();
        params.put("page", page + "");
        params.put("size", size + "");
        params.put("status", state + "");

        OkGo.<BaseBean<MyTaskBean>>get(UrlUtil.getTasksPublishHistory())//
                .params(params)
                .tag(this)//
                .execute(new JsonCallback<BaseBean<MyTaskBean>>() {
                    @Override
                    public void onSuccess(Response<BaseBean<MyTaskBean>> response) {
                        if (mView == null) {
                            return;
                        }
                        if (response.body().isSuccessful()) {
                            // The state is the one captured when the request was made, so a view
                            // showing several states can match a late reply to its own list even
                            // if another request was sent since.
                            mView.getPublishTaskHistorySuccess(response.body().getData(), state);
                        } else {
                            LogUtil.e(response.body().getMessage());
                            mView.getPublishTaskHistoryError(response.body().getMessage());
                        }
                    }

                    @Override
                    public void onError(Response<BaseBean<MyTaskBean>> response) {
                        super.onError(response);
                        if (mView == null) {
                            return;
                        }
                        mView.getPublishTaskHistoryError("连接服务器错误");
                        LogUtil.e(response.getException().getMessage());
                    }
                });
    }
}
