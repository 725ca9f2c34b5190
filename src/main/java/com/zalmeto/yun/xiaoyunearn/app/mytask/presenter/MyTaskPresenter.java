/*
 * Requests one page of the user's tasks with page, size and status as query parameters and reports
 * the outcome to the attached view. The body's success flag splits a usable page from a
 * server-side error message. A transport failure yields a fixed message, and a detached view gets
 * no call at all.
 */
package com.zalmeto.yun.xiaoyunearn.app.mytask.presenter;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.zalmeto.yun.xiaoyunearn.app.mytask.bean.MyTaskBean;
import com.zalmeto.yun.xiaoyunearn.app.mytask.contract.MyTaskContract;
import com.zalmeto.yun.xiaoyunearn.base.BasePresenter;
import com.zalmeto.yun.xiaoyunearn.okgo.BaseBean;
import com.zalmeto.yun.xiaoyunearn.okgo.JsonCallback;
import com.zalmeto.yun.xiaoyunearn.url.UrlUtil;
import com.zalmeto.yun.xiaoyunearn.util.log.LogUtil;

import java.util.HashMap;

public class MyTaskPresenter extends BasePresenter<MyTaskContract.View> implements MyTaskContract.Presenter {

    @Override
    public void getMyTasks(int page, int size, int status) {
        // OkGo query parameters are strings here, so each int is turned into text; page 2, size 20
        // and status 3 become "2", "20" and "3".
        HashMap<String, String> map = new HashMap<>();
        map.put("page", page + "");
        map.put("size", size + "");
        map.put("status", status + "");

        OkGo.<BaseBean<MyTaskBean>>get(UrlUtil.getMyTask())
                .params(map)
                .tag(this)
                .execute(new JsonCallback<BaseBean<MyTaskBean>>() {
                    @Override
                    public void onSuccess(Response<BaseBean<MyTaskBean>> response) {
                        if (mView == null) {
                            return;
                        }

                        if (response.body().isSuccessful()) {
                            // The status captured from the call is sent back, so the view can tell
                            // which list a page belongs to even when several requests for
                            // different statuses overlap.
                            mView.getMyTasksSuccess(response.body().getData(), status);
                        } else {
                            LogUtil.e(response.body().getMessage());
                            mView.getMyTasksError(response.body().getMessage());
                        }
                    }

                    @Override
                    public void onError(Response<BaseBean<MyTaskBean>> response) {
                        super.onError(response);
                        if (mView == null) {
                            return;
                        }
                        // Fixed text for transport failures; the server's own message is only used
                        // when a body arrived.
                        mView.getMyTasksError("连接服务器错误");
                        LogUtil.e(response.getException().getMessage());
                    }
                });
    }
}
