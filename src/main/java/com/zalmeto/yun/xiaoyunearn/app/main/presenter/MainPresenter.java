/*
 * Issues the main page's three network calls through OkGo: a paged task list, claiming a task by
 * id, and a paged advert list. Each request is tagged with this presenter. Each callback checks
 * mView before touching the view, so a reply that arrives after the view is detached is dropped. A
 * reply wrapped in BaseBean passes its data to the matching view method when successful. A failed
 * reply or a connection error is turned into an error message for the view.
 */
package com.zalmeto.yun.xiaoyunearn.app.main.presenter;

import android.text.TextUtils;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.zalmeto.yun.xiaoyunearn.app.main.bean.AdvertBean;
import com.zalmeto.yun.xiaoyunearn.app.main.bean.TaskBean;
import com.zalmeto.yun.xiaoyunearn.app.main.contract.MainContract;
import com.zalmeto.yun.xiaoyunearn.app.publicTaskDetail.bean.ReceiveTaskBean;
import com.zalmeto.yun.xiaoyunearn.base.BasePresenter;
import com.zalmeto.yun.xiaoyunearn.okgo.BaseBean;
import com.zalmeto.yun.xiaoyunearn.okgo.JsonCallback;
import com.zalmeto.yun.xiaoyunearn.url.UrlUtil;
import com.zalmeto.yun.xiaoyunearn.util.log.LogUtil;

import java.util.HashMap;
import java.util.Map;

public class MainPresenter extends BasePresenter<MainContract.View>
        implements MainContract.Presenter {
    @Override
    public void getAllTasks(final int page, final int size, int type) {
        Map<String, String> map = new HashMap<String, String>();
        map.put("page", page + "");
        map.put("size", size + "");
        // Type 20 adds recommend=true. Any other type sends only page and size, so the server
        // receives no type filter for it.
        if (type == 20) {//超级推荐
            map.put("recommend", "true");
        }

        OkGo.<BaseBean<TaskBean>>get(UrlUtil.getAppTasks())//
                .params(map)
                .tag(this)//
                .execute(new JsonCallback<BaseBean<TaskBean>>() {
                    @Override
                    public void onSuccess(Response<BaseBean<TaskBean>> response) {
                        // The view check comes before the body is read, so a detached view gets
                        // nothing at all.
                        if (mView == null)
                            return;
                        if (response.body().isSuccessful()) {
                            // The request's own type is passed back with the data, so the view
                            // knows which list the page belongs to.
                            mView.getAllTasks(response.body().getData(), type);
                        } else {
                            // A failed reply with no message is shown as a generic service-error
                            // text instead of an empty one.
                            if(TextUtils.isEmpty(response.body().getMessage()))
                                mView.getAllTasksError("服务异常");
                            else{
                                LogUtil.e(response.body().getMessage());
                                mView.getAllTasksError(response.body().getMessage());
                            }
                        }
                    }

                    @Override
                    public void onError(Response<BaseBean<TaskBean>> response) {
                        // The base callback's onError runs first and is not skipped when the view
                        // is gone; only the view update below is.
                        super.onError(response);
                        if (mView == null)
                            return;
                        mView.getAllTasksError("连接服务器错误");
                        LogUtil.e(response.getException().getMessage());
                    }
                });

    }

    @Override
    public void receiveTask(String taskId) {
        // The task id goes into the URL built by UrlUtil. No query or body parameters are sent.
        OkGo.<BaseBean<ReceiveTaskBean>>post(UrlUtil.getReceiveTask(taskId))//
                .tag(this)//
                .execute(new JsonCallback<BaseBean<ReceiveTaskBean>>() {
                    @Override
                    public void onSuccess(Response<BaseBean<ReceiveTaskBean>> response) {
                        if (mView == null)
                            return;
                        if (response.body().isSuccessful()) {
                            mView.receiveTask(response.body().getData());
                        } else {
                            // Unlike getAllTasks, an empty message is passed on as it is, with no
                            // generic fallback text.
                            LogUtil.e(response.body().getMessage());
                            mView.getAllTasksError(response.body().getMessage());
                        }
                    }


                    @Override
                    public void onError(Response<BaseBean<ReceiveTaskBean>> response) {
                        super.onError(response);
                        // Only the view call is guarded here, so the exception is logged even when
                        // the view is gone.
                        if (mView != null)
                            mView.getAllTasksError("连接服务器错误");
                        LogUtil.e(response.getException().getMessage());
                    }
                });

    }

    @Override
    public void getAllAdverts(int page, int size, final int type) {
        Map<String, String> map = new HashMap<String, String>();
        map.put("page", page + "");
        map.put("size", size + "");
        // type is sent twice, as type and as position, and status is fixed at 1. For example, type
        // 3 with page 1 and size 10 sends page=1, size=10, type=3, status=1, position=3.
        map.put("type", type + "");
        map.put("status", "1");
        map.put("position", type + "");

        OkGo.<BaseBean<AdvertBean>>get(UrlUtil.getAllAdvert())//
                .params(map)
                .tag(this)//
                .execute(new JsonCallback<BaseBean<AdvertBean>>() {
                    @Override
                    public void onSuccess(Response<BaseBean<AdvertBean>> response) {
                        if (mView == null)
                            return;
                        if (response.body().isSuccessful()) {
                            mView.getAllAdverts(response.body().getData());
                        } else {
                            // A server-side failure goes to getAllAdvertsError, like a
                            // connection failure, so the default banner is shown.
                            if(TextUtils.isEmpty(response.body().getMessage()))
                                mView.getAllAdvertsError("服务异常");
                            else{
                                LogUtil.e(response.body().getMessage());
                                mView.getAllAdvertsError(response.body().getMessage());
                            }
                        }
                    }

                    @Override
                    public void onError(Response<BaseBean<AdvertBean>> response) {
                        super.onError(response);
                        if (mView == null)
                            return;
                        mView.getAllAdvertsError("连接服务器错误");
                        LogUtil.e(response.getException().getMessage());
                    }
                });

    }
}
