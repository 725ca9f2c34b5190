/*
 * Presenter for daily sign-in. getPointConfig fetches the configuration that the sign-in list is
 * built from, and signIn submits the sign-in as a PATCH request. Both requests are tagged with
 * this presenter and share one reply path: with no view attached the reply is dropped; otherwise
 * the body's success flag picks the success or error callback, with the server message logged and
 * forwarded on failure. A transport failure sends a fixed connection-error text to the view and
 * logs the exception message.
 */
package com.zalmeto.yun.xiaoyunearn.app.center.presenter;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.GetRequest;
import com.lzy.okgo.request.PatchRequest;
import com.zalmeto.yun.xiaoyunearn.app.center.bean.SignInBean;
import com.zalmeto.yun.xiaoyunearn.app.center.contract.SignInContract;
import com.zalmeto.yun.xiaoyunearn.base.BasePresenter;
import com.zalmeto.yun.xiaoyunearn.okgo.BaseBean;
import com.zalmeto.yun.xiaoyunearn.okgo.JsonCallback;
import com.zalmeto.yun.xiaoyunearn.url.UrlUtil;
import com.zalmeto.yun.xiaoyunearn.util.log.LogUtil;

public class SignInPresenter extends BasePresenter<SignInContract.View> implements SignInContract.Presenter {

         @Override
         public void getPointConfig() {
                   // GET with no parameters; the whole configuration arrives in one SignInBean.
                   GetRequest<BaseBean<SignInBean>> getRequest = OkGo.<BaseBean<SignInBean>>get(UrlUtil.getPointConfig()).tag(this);
                   getRequest
                        .execute(new JsonCallback<BaseBean<SignInBean>>() {
                             @Override
                             public void onSuccess(Response<BaseBean<SignInBean>> response) {
                                       if (mView == null) {
                                                 return;
                                       }
                                       // Only a body flagged successful reaches getPointConfig;
                                       // otherwise the server message is logged and passed on.
                                       if (response.body().isSuccessful()) {
                                                 mView.getPointConfig(response.body().getData());
                                       } else {
                                                 LogUtil.e(response.body().getMessage());
                                                 mView.getPointConfigError(response.body().getMessage());
                                       }
                             }

                             @Override
                             public void onError(Response<BaseBean<SignInBean>> response) {
                                       super.onError(response);
                                       if (mView == null) {
                                                 return;
                                       }
                                       // A fixed text is used for all connection failures,
                                       // whatever exception occurred.
                                       mView.getPointConfigError("连接服务器错误");
                                       LogUtil.e(response.getException().getMessage());
                             }
                        });
         }

         @Override
         public void signIn() {
                   // Sign-in is a PATCH with no parameters. The reply is typed as a String
                   // payload, but only its success flag and message are read.
                   PatchRequest<BaseBean<String>> patchRequest = OkGo.<BaseBean<String>>patch(UrlUtil.getSignIn()).tag(this);
                   patchRequest
                        .execute(new JsonCallback<BaseBean<String>>() {
                             @Override
                             public void onSuccess(Response<BaseBean<String>> response) {
                                       if (mView == null) {
                                                 return;
                                       }
                                       if (response.body().isSuccessful()) {
                                                 // No data from the body is passed on; the view
                                                 // receives only the fact that the sign-in succeeded.
                                                 mView.signInSuccess();
                                       } else {
                                                 LogUtil.e(response.body().getMessage());
                                                 mView.signInError(response.body().getMessage());
                                       }
                             }

                             @Override
                             public void onError(Response<BaseBean<String>> response) {
                                       super.onError(response);
                                       if (mView == null) {
                                                 return;
                                       }
                                       // The view gets the fixed text first, then the exception
                                       // message is logged.
                                       mView.signInError("连接服务器错误");
                                       LogUtil.e(response.getException().getMessage());
                             }
                        });
         }
}
