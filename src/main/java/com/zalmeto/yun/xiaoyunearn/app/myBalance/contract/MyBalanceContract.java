/*
 * Pairs the balance screen's View with its Presenter: the Presenter declares two requests, bill
 * pages and fund accounts, and the View declares a success callback taking a bean and an error
 * callback taking a message for each.
 */
package com.zalmeto.yun.xiaoyunearn.app.myBalance.contract;

import com.zalmeto.yun.xiaoyunearn.app.myBalance.bean.FundAccountBean;
import com.zalmeto.yun.xiaoyunearn.app.myBalance.bean.MyBalanceBean;
import com.zalmeto.yun.xiaoyunearn.base.IPresenter;
import com.zalmeto.yun.xiaoyunearn.base.IView;

/**
 * @describe 我的余额契约类  View Presenter
 */
public interface MyBalanceContract {

    interface View extends IView {

        void getBillSuccess(MyBalanceBean bean);

        void getBillError(String msg);

        void getFundAccounts(FundAccountBean bean);

        void getFundAccountsError(String msg);
    }


    interface Presenter extends IPresenter<View> {

        //获取余额账单列表
        void getBill(int page, int pageSize);

        void getFundAccounts();
    }

}
