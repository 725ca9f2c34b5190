/*
 * Has the same shape as the balance contract, but the bill success callback takes a MyPointBean,
 * while the fund-accounts callback still takes the shared FundAccountBean type.
 */
package com.zalmeto.yun.xiaoyunearn.app.myBalance.contract;

import com.zalmeto.yun.xiaoyunearn.app.myBalance.bean.FundAccountBean;
import com.zalmeto.yun.xiaoyunearn.app.myBalance.bean.MyPointBean;
import com.zalmeto.yun.xiaoyunearn.base.IPresenter;
import com.zalmeto.yun.xiaoyunearn.base.IView;

/**
 * @describe 我的积分契约类  View Presenter
 */
public interface MyPointContract {

    interface View extends IView {

        void getBillSuccess(MyPointBean bean);

        void getBillError(String msg);

        void getFundAccounts(FundAccountBean bean);

        void getFundAccountsError(String msg);


    }


    interface Presenter extends IPresenter<View> {

        //获取积分账单列表
        void getBill(int page, int pageSize);

        void getFundAccounts();
    }

}
