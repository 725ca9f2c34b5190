/*
 * Presenter with one job: fetching a page of friends and reporting to the inherited mView. The
 * page and size go out as GET query values on a request tagged with this presenter. A successful
 * body hands its data to getFriends, a body flagged as failed sends its message to
 * getFriendsError, and a transport failure sends a fixed text; every path returns early when no
 * view is attached.
 */
package com.zalmeto.yun.xiaoyunearn.app.center.presenter;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.GetRequest;
import com.zalmeto.yun.xiaoyunearn.app.center.bean.FriendsBean;
import com.zalmeto.yun.xiaoyunearn.app.center.contract.FriendsContract;
import com.zalmeto.yun.xiaoyunearn.base.BasePresenter;
import com.zalmeto.yun.xiaoyunearn.okgo.BaseBean;
import com.zalmeto.yun.xiaoyunearn.okgo.JsonCallback;
import com.zalmeto.yun.xiaoyunearn.url.UrlUtil;
import com.zalmeto.yun.xiaoyunearn.util.log.LogUtil;

import java.util.HashMap;

public class FriendsPresenter extends BasePresenter<FriendsContract.View> implements FriendsContract.Presenter {


    @Override
    public void getFriends(int page, int size) {
        HashMap<String, String> params = new HashMap<>();
        params.put("page", ""+page);
        params.put("size", ""+size);
        // Tagged with this presenter, so the request can be grouped or cancelled under that tag.
        GetRequest<BaseBean<FriendsBean>> getRequest = OkGo.<BaseBean<FriendsBean>>get(UrlUtil.getFriends()).tag(this);
        getRequest.params(params);
        getRequest
                .execute(new JsonCallback<BaseBean<FriendsBean>>() {
                    @Override
                    public void onSuccess(Response<BaseBean<FriendsBean>> response) {
                        if (mView == null){
                            return;
                        }
                        // A reply can arrive here with a failure flag set by the server; only the
                        // body flag decides which callback runs.
                        if (response.body().isSuccessful()){
                            mView.getFriends(response.body().getData());
                        }else{
                            LogUtil.e(response.body().getMessage());
                            mView.getFriendsError(response.body().getMessage());
                        }
                    }
                    @Override
                    public void onError(Response<BaseBean<FriendsBean>> response) {
                        super.onError(response);
                        if (mView == null){
                            return;
                        }
                        // Logging happens after the view call, using the exception message from
                        // the response.
                        mView.getFriendsError("连接服务器错误");
                        LogUtil.e(response.getException().getMessage());
                    }
                });
    }
}
