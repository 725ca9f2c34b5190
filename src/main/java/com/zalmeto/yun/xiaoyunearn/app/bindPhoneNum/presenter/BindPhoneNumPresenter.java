/*
 * Sends the two phone-binding requests through OkGo and sends each outcome back to the attached
 * view. getCode and bind each post to a URL built by UrlUtil from their arguments. The response is
 * parsed into a BaseBean by JsonCallback. A body with isSuccessful() true goes to the matching
 * success callback. Any other result, such as a failed body or a transport error, ends in
 * requestError. Both methods return at once, and each result arrives later in a callback.
 */
package com.zalmeto.yun.xiaoyunearn.app.bindPhoneNum.presenter;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.zalmeto.yun.xiaoyunearn.app.bindPhoneNum.bean.BindPhoneNumBean;
import com.zalmeto.yun.xiaoyunearn.app.bindPhoneNum.bean.GetCodeBean;
import com.zalmeto.yun.xiaoyunearn.app.bindPhoneNum.contract.BindPhoneNumContract;
import com.zalmeto.yun.xiaoyunearn.base.BasePresenter;
import com.zalmeto.yun.xiaoyunearn.okgo.BaseBean;
import com.zalmeto.yun.xiaoyunearn.okgo.JsonCallback;
import com.zalmeto.yun.xiaoyunearn.url.UrlUtil;
import com.zalmeto.yun.xiaoyunearn.util.log.LogUtil;

public class BindPhoneNumPresenter extends BasePresenter<BindPhoneNumContract.View> implements BindPhoneNumContract.Presenter {


    @Override
    public void bind(String phoneNum,String code) {

        // Phone number and code go into the URL built by UrlUtil, not into a request body. Tagging
        // with the presenter lets OkGo cancel its pending requests together by tag.
        OkGo.<BaseBean<BindPhoneNumBean>>post(UrlUtil.getBindPhoneNum(phoneNum,code))
                .tag(this)
                .execute(new JsonCallback<BaseBean<BindPhoneNumBean>>() {
                    @Override
                    public void onSuccess(Response<BaseBean<BindPhoneNumBean>> response) {
                        // mView may be null when the response arrives. The early return keeps the
                        // callback from dereferencing it.
                        if (mView ==null){
                            return;
                        }
                        // A request can reach the server and still fail at the application level.
                        // In that case the server's own message is logged and shown.
                        if (response.body().isSuccessful()){
                            // The BindPhoneNumBean payload is ignored; a successful flag alone
                            // counts as bound.
                            mView.bindSuccess();
                        }else {
                            LogUtil.e(response.body().getMessage());
                            mView.requestError(response.body().getMessage() );
                        }
                    }

                    @Override
                    public void onError(Response<BaseBean<BindPhoneNumBean>> response) {
                        // super.onError runs the callback's base handling before the view check.
                        super.onError(response);
                        if (mView ==null){
                            return;
                        }
                        // Transport failures show a fixed connection-error text rather than the
                        // exception message. The exception message is only logged.
                        mView.requestError("连接服务器错误" );
                        LogUtil.e(response.getException().getMessage() );
                    }
                });
    }

    @Override
    public void getCode(String phone) {
        // Same request shape as bind, but only the phone number is put into the URL.
        OkGo.<BaseBean<GetCodeBean>>post(UrlUtil.getCode(phone))
                .tag(this)
                .execute(new JsonCallback<BaseBean<GetCodeBean>>() {
                    @Override
                    public void onSuccess(Response<BaseBean<GetCodeBean>> response) {
                        if (mView ==null){
                            return;
                        }
                        if (response.body().isSuccessful()){
                            // Unlike bind, the parsed data is passed on to the view.
                            mView.getCodeSuccess(response.body().getData());
                        }else {
                            LogUtil.e(response.body().getMessage());
                            mView.requestError(response.body().getMessage() );
                        }
                    }

                    @Override
                    public void onError(Response<BaseBean<GetCodeBean>> response) {
                        super.onError(response);
                        if (mView ==null){
                            return;
                        }
                        mView.requestError("连接服务器错误" );
                        LogUtil.e(response.getException().getMessage() );
                    }
                });
    }
}
