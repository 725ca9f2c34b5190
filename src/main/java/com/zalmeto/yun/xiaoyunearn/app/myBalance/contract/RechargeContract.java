/*
 * Pairs the recharge screen's View with its Presenter: the Presenter requests the product list and
 * an order for a chosen product, and the View gets a success callback with the result type and an
 * error callback with a message for each.
 */
package com.zalmeto.yun.xiaoyunearn.app.myBalance.contract;

import com.zalmeto.yun.xiaoyunearn.app.myBalance.bean.RechargeProductsBean;
import com.zalmeto.yun.xiaoyunearn.app.myBalance.bean.WechatPayOrderInfoBean;
import com.zalmeto.yun.xiaoyunearn.base.IPresenter;
import com.zalmeto.yun.xiaoyunearn.base.IView;

import java.util.ArrayList;

/**
 * @describe 充值契约类  View Presenter
 */
public interface RechargeContract {

    interface View extends IView {

        void getWechatPayOrderSuccess(WechatPayOrderInfoBean bean);

        void getWechatPayOrderError(String msg);

        void getRechargeProductsSuccess(ArrayList<RechargeProductsBean> bean);

        void getRechargeProductsError(String msg);

    }


    interface Presenter extends IPresenter<View> {

        //获取微信支付的充值订单详细信息
        void getWechatPayOrder(String productId);

        void getRechargeProducts();
    }

}
