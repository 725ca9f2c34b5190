/*
 * Asks the server for a WeChat withdrawal with one POST that carries no parameters, and reports
 * the outcome to the attached WithdrawContract.View. The data, a String, goes to the view on
 * success. The server message goes to the view on a business failure, and a fixed connection-error
 * text goes to it on a network error.
 */
package com.zalmeto.yun.xiaoyunearn.app.myBalance.presenter;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.zalmeto.yun.xiaoyunearn.app.myBalance.contract.WithdrawContract;
import com.zalmeto.yun.xiaoyunearn.base.BasePresenter;
import com.zalmeto.yun.xiaoyunearn.okgo.BaseBean;
import com.zalmeto.yun.xiaoyunearn.okgo.JsonCallback;
import com.zalmeto.yun.xiaoyunearn.url.UrlUtil;
import com.zalmeto.yun.xiaoyunearn.util.log.LogUtil;

public class WithDrawPresenter extends BasePresenter<WithdrawContract.View> implements WithdrawContract.Presenter {
    @Override
    public void withdraw() {
        OkGo.<BaseBean<String>>post(UrlUtil.getWechatWithdraw())
                .tag(this)
                .execute(new JsonCallback<BaseBean<String>>() {

                    @Override
                    public void onSuccess(Response<BaseBean<String>> response) {
                        // The view may already be detached when the reply comes, so the callback
                        // stops without reporting.
                        if (mView == null) return;
                        if (response.body().isSuccessful()) {
                            mView.withdrawSuccess(response.body().getData());
                        } else {
                            LogUtil.e(response.body().getMessage());
                            mView.withdrawError(response.body().getMessage());
                        }
                    }

                    @Override
                    public void onError(Response<BaseBean<String>> response) {
                        // The parent handling runs first, and the exception message is logged
                        // after the view is told.
                        super.onError(response);
                        if (mView == null) return;
                        mView.withdrawError("连接服务器错误");
                        LogUtil.e(response.getException().getMessage());
                    }
                });
    }
}
