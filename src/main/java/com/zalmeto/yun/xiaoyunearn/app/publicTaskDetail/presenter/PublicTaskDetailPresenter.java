/*
 * Sends the two task requests over OkGo and hands each decoded result to the attached view. A GET
 * by id loads the detail and a POST by id claims the task. Both decode into a BaseBean wrapper.
 * Its isSuccessful flag decides whether the data goes to the view's success method or its message
 * goes to getTaskDetailError. Transport failures also go to getTaskDetailError, with a fixed
 * message. Both requests share mView from BasePresenter, and both stop early when it is null.
 */
package com.zalmeto.yun.xiaoyunearn.app.publicTaskDetail.presenter;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.zalmeto.yun.xiaoyunearn.app.publicTaskDetail.bean.ReceiveTaskBean;
import com.zalmeto.yun.xiaoyunearn.app.publicTaskDetail.bean.TaskDetailBean;
import com.zalmeto.yun.xiaoyunearn.app.publicTaskDetail.contract.PublicTaskDetailContract;
import com.zalmeto.yun.xiaoyunearn.base.BasePresenter;
import com.zalmeto.yun.xiaoyunearn.okgo.BaseBean;
import com.zalmeto.yun.xiaoyunearn.okgo.JsonCallback;
import com.zalmeto.yun.xiaoyunearn.url.UrlUtil;
import com.zalmeto.yun.xiaoyunearn.util.log.LogUtil;

public class PublicTaskDetailPresenter extends BasePresenter<PublicTaskDetailContract.View> implements PublicTaskDetailContract.Presenter {
    @Override
    public void getTaskDetail(String id) {
        // The request is tagged with this presenter, so the presenter can be used as the tag to
        // cancel any request it has in flight.
        OkGo.<BaseBean<TaskDetailBean>>get(UrlUtil.getTaskReceiveDetail(id))
                .tag(this)
                .execute(new JsonCallback<BaseBean<TaskDetailBean>>() {
                    @Override
                    public void onSuccess(Response<BaseBean<TaskDetailBean>> response) {
                        // A response can arrive after the view has gone, so the callback does
                        // nothing when mView is null.
                        if (null == mView) {
                            return;
                        }
                        // A reply that arrives at the server is not enough: the body's success
                        // flag picks the branch, and a failed body's message is both logged and
                        // shown.
                        if (response.body().isSuccessful()) {
                            mView.getTaskDetail(response.body().getData());
                        } else {
                            LogUtil.e(response.body().getMessage());
                            mView.getTaskDetailError(response.body().getMessage());
                        }
                    }

                    @Override
                    public void onError(Response<BaseBean<TaskDetailBean>> response) {
                        // The base callback's onError runs first. After that the view gets a fixed
                        // connection-error text, not the exception message, which is only logged.
                        super.onError(response);
                        if (null == mView) {
                            return;
                        }
                        mView.getTaskDetailError("连接服务器错误");
                        LogUtil.e(response.getException().getMessage());
                    }
                });
    }

    @Override
    public void receiveTask(String id) {
        // Claiming uses POST to the receive-task URL for the same id. In the detail activity,
        // getTaskDetailError closes the screen, so a failed claim, like a failed load, ends it.
        OkGo.<BaseBean<ReceiveTaskBean>>post(UrlUtil.getReceiveTask(id))
                .tag(this)
                .execute(new JsonCallback<BaseBean<ReceiveTaskBean>>() {
                    @Override
                    public void onSuccess(Response<BaseBean<ReceiveTaskBean>> response) {
                        if (null == mView) {
                            return;
                        }
                        if (response.body().isSuccessful()) {
                            mView.receiveTask(response.body().getData());
                        } else {
                            LogUtil.e(response.body().getMessage());
                            mView.getTaskDetailError(response.body().getMessage());
                        }
                    }


                    @Override
                    public void onError(Response<BaseBean<ReceiveTaskBean>> response) {
                        super.onError(response);
                        if (null == mView) {
                            return;
                        }
                        mView.getTaskDetailError("连接服务器错误");
                        LogUtil.e(response.getException().getMessage());
                    }
                });
    }
}
