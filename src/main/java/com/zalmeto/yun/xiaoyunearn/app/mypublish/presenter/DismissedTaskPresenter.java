/*
 * Loads one task's detail for the dismissed-task screen with a single OkGo GET. The JsonCallback
 * parses the reply into BaseBean<TaskDetailBean>. A body flagged successful hands its data to the
 * view. Any other body passes the server message to the error callback, and a transport failure
 * sends a fixed connection-error text instead.
 */
package com.zalmeto.yun.xiaoyunearn.app.mypublish.presenter;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.zalmeto.yun.xiaoyunearn.app.mytask.contract.DismissedTaskContract;
import com.zalmeto.yun.xiaoyunearn.app.publicTaskDetail.bean.TaskDetailBean;
import com.zalmeto.yun.xiaoyunearn.base.BasePresenter;
import com.zalmeto.yun.xiaoyunearn.okgo.BaseBean;
import com.zalmeto.yun.xiaoyunearn.okgo.JsonCallback;
import com.zalmeto.yun.xiaoyunearn.url.UrlUtil;
import com.zalmeto.yun.xiaoyunearn.util.log.LogUtil;

public class DismissedTaskPresenter extends BasePresenter<DismissedTaskContract.View> implements DismissedTaskContract.Presenter {
    @Override
    public void getTaskDetail(String taskID) {
        final String url = UrlUtil.getTaskPublishDetail(taskID);
        // Tagging the request with the presenter lets OkGo cancel it later by that tag.
        OkGo.<BaseBean<TaskDetailBean>>get(url)
                .tag(this)
                .execute(new JsonCallback<BaseBean<TaskDetailBean>>() {
                    @Override
                    public void onSuccess(Response<BaseBean<TaskDetailBean>> response) {
                        // The reply can arrive after the view is gone, so a null mView drops it.
                        if (mView == null) return;
                        // A completed HTTP call can still carry a failure; isSuccessful on the
                        // body decides which callback runs.
                        if (response.body().isSuccessful()) {
                            mView.getTaskDetail(response.body().getData());
                        } else {
                            LogUtil.e(response.body().getMessage());
                            mView.getTaskDetailError(response.body().getMessage());
                        }
                    }

                    @Override
                    public void onError(Response<BaseBean<TaskDetailBean>> response) {
                        // The default error handling runs first. The view then gets a fixed
                        // message, while the exception's own message only goes to the log.
                        super.onError(response);
                        if (mView == null) return;
                        mView.getTaskDetailError("连接服务器错误");
                        LogUtil.e(response.getException().getMessage());
                    }
                });

    }
}
