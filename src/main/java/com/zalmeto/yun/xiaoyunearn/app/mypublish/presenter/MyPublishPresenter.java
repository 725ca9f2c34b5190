/*
 * Requests one page of the user's submitted tasks with an OkGo GET and optional status filter. A
 * body flagged successful goes to the view together with the status the call was made with. A
 * failing body or a transport error goes to the error callback.
 */
package com.zalmeto.yun.xiaoyunearn.app.mypublish.presenter;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.zalmeto.yun.xiaoyunearn.app.mypublish.bean.MyPublishBean;
import com.zalmeto.yun.xiaoyunearn.app.mypublish.contract.MyPublishContract;
import com.zalmeto.yun.xiaoyunearn.base.BasePresenter;
import com.zalmeto.yun.xiaoyunearn.okgo.BaseBean;
import com.zalmeto.yun.xiaoyunearn.okgo.JsonCallback;
import com.zalmeto.yun.xiaoyunearn.url.UrlUtil;
import com.zalmeto.yun.xiaoyunearn.util.log.LogUtil;

import java.util.HashMap;

public class MyPublishPresenter extends BasePresenter<MyPublishContract.View> implements MyPublishContract.Presenter{

    @Override
    public void getMyPublishTasks(int currPage, int pageSize, int status) {
        final String url = UrlUtil.getUserSubmitTasks();
        HashMap<String, String> params = new HashMap<>();
        // Page and size are sent as query strings. For example, page 2 with size 20 sends page=2
        // and size=20.
        params.put("page", "" + currPage);
        params.put("size", "" + pageSize);
        // Any status of -2 or lower leaves the filter out entirely. For example, -2 sends no
        // status, while -1 sends status=-1.
        if (status > -2) {
            params.put("status", "" + status);
        }
        OkGo.<BaseBean<MyPublishBean>>get(url)
                .params(params)
                .tag(this)
                .execute(new JsonCallback<BaseBean<MyPublishBean>>() {
                    @Override
                    public void onSuccess(Response<BaseBean<MyPublishBean>> response) {
                        // A null mView means no view is held when the reply lands, so nothing is
                        // delivered.
                        if (mView == null) return;
                        if (response.body().isSuccessful()) {
                            // The status is captured from the method argument. The view therefore
                            // learns which filter this page belongs to, even when a request with a
                            // different status was issued in the meantime.
                            mView.getMyPublishTasksSuccess(response.body().getData(), status);
                        } else {
                            LogUtil.e(response.body().getMessage());
                            mView.getMyPublishTasksError(response.body().getMessage());
                        }
                    }
                    @Override
                    public void onError(Response<BaseBean<MyPublishBean>> response) {
                        super.onError(response);
                        if (mView == null) return;
                        // Network and parse failures all show the same fixed connection-error
                        // text.
                        mView.getMyPublishTasksError("连接服务器错误");
                        LogUtil.e(response.getException().getMessage());
                    }
                });
    }
}
