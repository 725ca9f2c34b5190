/*
 * Fetches one published task's details with a GET whose address UrlUtil builds from the id, and
 * hands the result to the attached view. The callbacks do nothing if the view is gone, pass the
 * data on when the server reports success, and otherwise pass the server's message or, for a
 * failed request, a fixed connection error.
 */
package com.zalmeto.yun.xiaoyunearn.app.publish.presenter;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.zalmeto.yun.xiaoyunearn.app.publish.bean.TaskDetailBean;
import com.zalmeto.yun.xiaoyunearn.app.publish.contract.PublishTaskDetailContract;
import com.zalmeto.yun.xiaoyunearn.base.BasePresenter;
import com.zalmeto.yun.xiaoyunearn.okgo.BaseBean;
import com.zalmeto.yun.xiaoyunearn.okgo.JsonCallback;
import com.zalmeto.yun.xiaoyunearn.url.UrlUtil;
import com.zalmeto.yun.xiaoyunearn.util.log.LogUtil;

public class PublishTaskDetailPresenter extends BasePresenter<PublishTaskDetailContract.View> implements PublishTaskDetailContract.Presenter {

    @Override
    public void getTaskDetail(String id) {
        OkGo.<BaseBean<TaskDetailBean>>get(UrlUtil.getTaskPublishDetail(id))//
                .tag(this)//
                .execute(new JsonCallback<BaseBean<TaskDetailBean>>() {
                    @Override
                    public void onSuccess(Response<BaseBean<TaskDetailBean>> response) {
                        if (mView == null) {
                            return;
                        }
                        if (response.body().isSuccessful()) {
                            // The view gets the data field exactly as parsed, with no null check
                            // here.
                            mView.getTaskDetail(response.body().getData());
                        } else {
                            LogUtil.e(response.body().getMessage());
                            mView.getTaskDetailError(response.body().getMessage());
                        }
                    }

                    @Override
                    public void onError(Response<BaseBean<TaskDetailBean>> response) {
                        super.onError(response);
                        if (mView == null) {
                            return;
                        }
                        mView.getTaskDetailError("连接服务器错误");
                        LogUtil.e(response.getException().getMessage());
                    }
                });
    }
}
