/*
 * Fetches one task's detail over HTTP with OkGo and hands the result to the attached view. The
 * response body's own success flag decides between passing the data on and passing its message as
 * an error. A transport failure gives the view a fixed message instead.
 */
package com.zalmeto.yun.xiaoyunearn.app.mytask.presenter;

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
    public void getTaskDetail(String id) {
        // The tag lets OkGo find and cancel this presenter's requests by tag.
        OkGo.<BaseBean<TaskDetailBean>>get(UrlUtil.getTaskReceiveDetail(id))
                .tag(this)
                .execute(new JsonCallback<BaseBean<TaskDetailBean>>() {
                    @Override
                    public void onSuccess(Response<BaseBean<TaskDetailBean>> response) {
                        // A response arriving after the view is detached is dropped, so nothing
                        // touches a view that is gone.
                        if (mView == null) {
                            return;
                        }

                        if (response.body().isSuccessful()) {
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
                        // The view is told before the exception message is logged.
                        mView.getTaskDetailError("连接服务器错误");
                        LogUtil.e(response.getException().getMessage());
                    }
                });
    }
}
