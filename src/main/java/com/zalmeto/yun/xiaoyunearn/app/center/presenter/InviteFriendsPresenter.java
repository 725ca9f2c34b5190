/*
 * Presenter for the invite screen, sending two independent GET requests tagged with itself: one
 * for the invite code and one for a page of friends. Each reply goes to its own pair of view
 * callbacks. A body flagged successful passes its data, a body flagged as failed logs and forwards
 * the server message, and a transport failure forwards a fixed connection-error text. Every
 * callback returns early while no view is attached, so a reply that comes after the view is gone
 * is dropped.
 */
package com.zalmeto.yun.xiaoyunearn.app.center.presenter;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.GetRequest;
import com.zalmeto.yun.xiaoyunearn.app.center.bean.FriendsBean;
import com.zalmeto.yun.xiaoyunearn.app.center.bean.InviteFriendsCodeBean;
import com.zalmeto.yun.xiaoyunearn.app.center.contract.InviteFriendsContract;
import com.zalmeto.yun.xiaoyunearn.base.BasePresenter;
import com.zalmeto.yun.xiaoyunearn.okgo.BaseBean;
import com.zalmeto.yun.xiaoyunearn.okgo.JsonCallback;
import com.zalmeto.yun.xiaoyunearn.url.UrlUtil;
import com.zalmeto.yun.xiaoyunearn.util.log.LogUtil;

import java.util.HashMap;

public class InviteFriendsPresenter extends BasePresenter<InviteFriendsContract.View> implements InviteFriendsContract.Presenter {
    @Override
    public void getInviteFriendsCode() {
        /**
         * 获取InviteFriendsCode
         */
        HashMap<String, String> params = new HashMap<>();
        // No entries are put into the params map, so the request goes out with only the URL.
        GetRequest<BaseBean<InviteFriendsCodeBean>> getRequest = OkGo.<BaseBean<InviteFriendsCodeBean>>get(UrlUtil.getInviteFriendsCode()).tag(this);
        getRequest.params(params);
        getRequest
                .execute(new JsonCallback<BaseBean<InviteFriendsCodeBean>>() {
                    @Override
                    public void onSuccess(Response<BaseBean<InviteFriendsCodeBean>> response) {
                        if (mView == null){
                            return;
                        }
                        // The server's own flag decides between the success callback and the error
                        // callback, even though the HTTP call itself succeeded.
                        if (response.body().isSuccessful()){
                            mView.getInviteFriendsCodeSuccess(response.body().getData());
                        }else{
                            LogUtil.e(response.body().getMessage());
                            mView.getInviteFriendsCodeError(response.body().getMessage());
                        }
                    }
                    @Override
                    public void onError(Response<BaseBean<InviteFriendsCodeBean>> response) {
                        super.onError(response);
                        if (mView == null){
                            return;
                        }
                        // The fixed text goes to the view and the exception message only to the
                        // log.
                        mView.getInviteFriendsCodeError("连接服务器错误");
                        LogUtil.e(response.getException().getMessage());
                    }
                });
    }

    @Override
    public void getFriends(int page, int size) {
        // page and size are turned into strings for the query, e.g. page 2 and size 10 become
        // page=2 and size=10.
        HashMap<String, String> params = new HashMap<>();
        params.put("page", ""+page);
        params.put("size", ""+size);
        GetRequest<BaseBean<FriendsBean>> getRequest = OkGo.<BaseBean<FriendsBean>>get(UrlUtil.getFriends()).tag(this);
        getRequest.params(params);
        getRequest
                .execute(new JsonCallback<BaseBean<FriendsBean>>() {
                    @Override
                    public void onSuccess(Response<BaseBean<FriendsBean>> response) {
                        if (mView == null){
                            return;
                        }
                        if (response.body().isSuccessful()){
                            // The friends reply reaches the view separately from the invite-code
                            // reply, whichever arrives first.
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
                        mView.getFriendsError("连接服务器错误");
                        LogUtil.e(response.getException().getMessage());
                    }
                });    }
}
