/*
 * Presenter that fetches fund accounts and a page of friends over OkGo GET requests and passes
 * each result to the inherited mView. Both requests follow the same path: a reply with no attached
 * view is dropped; a parsed body flagged successful hands its data to the view; a body flagged as
 * failed logs its message and forwards that message; and a network failure sends a fixed
 * connection-error text and logs the exception message. Each request is tagged with this presenter
 * so it can be looked up by that tag.
 */
package com.zalmeto.yun.xiaoyunearn.app.center.presenter;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.GetRequest;
import com.zalmeto.yun.xiaoyunearn.app.center.bean.FriendsBean;
import com.zalmeto.yun.xiaoyunearn.app.center.contract.CenterContract;
import com.zalmeto.yun.xiaoyunearn.app.myBalance.bean.FundAccountBean;
import com.zalmeto.yun.xiaoyunearn.base.BasePresenter;
import com.zalmeto.yun.xiaoyunearn.okgo.BaseBean;
import com.zalmeto.yun.xiaoyunearn.okgo.JsonCallback;
import com.zalmeto.yun.xiaoyunearn.url.UrlUtil;
import com.zalmeto.yun.xiaoyunearn.util.log.LogUtil;

import java.util.HashMap;

public class CenterPresenter extends BasePresenter<CenterContract.View> implements CenterContract.Presenter {
         //=========================获取提现账户=========================================
         @Override
         public void getFundAccounts() {
                   // tag(this) lets OkGo group this request under the presenter, e.g. for
                   // OkGo.cancelTag(this).
                   GetRequest<BaseBean<FundAccountBean>> getRequest = OkGo.<BaseBean<FundAccountBean>>get(UrlUtil.getUserFundAccounts()).tag(this);
                   getRequest
                        .execute(new JsonCallback<BaseBean<FundAccountBean>>() {
                             @Override
                             public void onSuccess(Response<BaseBean<FundAccountBean>> response) {
                                       // A null view means no screen is attached, so the reply is
                                       // dropped before anything touches the view.
                                       if (mView == null){
                                                 return;
                                       }
                                       // isSuccessful is the application-level flag inside the
                                       // body, so a reply that reached onSuccess can still be
                                       // reported as an error here.
                                       if (response.body().isSuccessful()){
                                                 mView.getFundAccounts(response.body().getData());
                                       }else{
                                                 LogUtil.e(response.body().getMessage());
                                                 mView.getFundAccountsError(response.body().getMessage());
                                       }
                             }

                             @Override
                             public void onError(Response<BaseBean<FundAccountBean>> response) {
                                       // The base JsonCallback handling runs first, then the view
                                       // is told about the failure.
                                       super.onError(response);
                                       if (mView == null){
                                                 return;
                                       }
                                       mView.getFundAccountsError("连接服务器错误");
                                       // The log uses the transport exception, while the view is
                                       // given only the fixed text.
                                       LogUtil.e(response.getException().getMessage());
                             }
                        });
         }
  //=====================获取好友=========================================
         @Override
         public void getFriends(int page, int size) {
                   // Both values become strings because the params map holds strings; page 1 and
                   // size 20 are sent as page=1 and size=20.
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
                       // Passes the data object as it came from the body; the view receives
                       // whatever getData returns.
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
                   // The same fixed text is used for every transport failure, so the view cannot
                   // tell a timeout from any other error.
                   mView.getFriendsError("连接服务器错误");
                   LogUtil.e(response.getException().getMessage());
               }
           });
         }
}
