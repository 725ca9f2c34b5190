/*
 * Lists the recharge products and asks the server for a WeChat Pay order, then reports each result
 * to the attached RechargeContract.View. Each method sends one asynchronous request tagged with
 * this presenter. The callback splits the outcome three ways: data when the body is flagged
 * successful, the server message when it is not, and a fixed connection-error text on transport
 * failure. A null shared mView from BasePresenter makes the callbacks do nothing.
 */
package com.zalmeto.yun.xiaoyunearn.app.myBalance.presenter;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.zalmeto.yun.xiaoyunearn.app.myBalance.bean.RechargeProductsBean;
import com.zalmeto.yun.xiaoyunearn.app.myBalance.bean.WechatPayOrderInfoBean;
import com.zalmeto.yun.xiaoyunearn.app.myBalance.contract.RechargeContract;
import com.zalmeto.yun.xiaoyunearn.base.BasePresenter;
import com.zalmeto.yun.xiaoyunearn.okgo.BaseBean;
import com.zalmeto.yun.xiaoyunearn.okgo.JsonCallback;
import com.zalmeto.yun.xiaoyunearn.url.UrlUtil;
import com.zalmeto.yun.xiaoyunearn.util.log.LogUtil;

import java.util.ArrayList;

public class RechargePresenter extends BasePresenter<RechargeContract.View> implements RechargeContract.Presenter {
    @Override
    public void getRechargeProducts() {
        // The response data is a whole list of products, and the view receives the list exactly as
        // the wrapper returned it.
        OkGo.<BaseBean<ArrayList<RechargeProductsBean>>>get(UrlUtil.getRechargeProducts())
                .tag(this)
                .execute(new JsonCallback<BaseBean<ArrayList<RechargeProductsBean>>>() {

                    @Override
                    public void onSuccess(Response<BaseBean<ArrayList<RechargeProductsBean>>> response) {
                        // A view detached before the reply arrives gets no callback at all.
                        if (mView == null) return;
                        if (response.body().isSuccessful()) {
                            mView.getRechargeProductsSuccess(response.body().getData());
                        } else {
                            LogUtil.e(response.body().getMessage());
                            mView.getRechargeProductsError(response.body().getMessage());
                        }
                    }

                    @Override
                    public void onError(Response<BaseBean<ArrayList<RechargeProductsBean>>> response) {
                        // The parent JsonCallback handling runs before anything here. The view
                        // sees only the fixed text, and the exception message goes to the log.
                        super.onError(response);
                        if (mView == null) return;
                        mView.getRechargeProductsError("连接服务器错误");
                        LogUtil.e(response.getException().getMessage());
                    }
                });
    }

    @Override
    public void getWechatPayOrder(String id) {
        // The product id is built into the URL by UrlUtil, and the request goes out as a PATCH
        // with no extra parameters. Each call asks the server for a fresh order.
        OkGo.<BaseBean<WechatPayOrderInfoBean>>patch(UrlUtil.getWechatPayOrder(id))
                .tag(this)
                .execute(new JsonCallback<BaseBean<WechatPayOrderInfoBean>>() {

                    @Override
                    public void onSuccess(Response<BaseBean<WechatPayOrderInfoBean>> response) {
                        if (mView == null) return;
                        // Only a body flagged successful passes its order info to the view.
                        // Otherwise the server's message is logged and shown as the error.
                        if (response.body().isSuccessful()) {
                            mView.getWechatPayOrderSuccess(response.body().getData());
                        } else {
                            LogUtil.e(response.body().getMessage());
                            mView.getWechatPayOrderError(response.body().getMessage());
                        }
                    }

                    @Override
                    public void onError(Response<BaseBean<WechatPayOrderInfoBean>> response) {
                        super.onError(response);
                        if (mView == null) return;
                        mView.getWechatPayOrderError("连接服务器错误");
                        LogUtil.e(response.getException().getMessage());
                    }
                });
    }
}
