/*
 * Declares the withdrawal pair: withdraw takes no arguments, and the View receives a message
 * string for either outcome.
 */
package com.zalmeto.yun.xiaoyunearn.app.myBalance.contract;

import com.zalmeto.yun.xiaoyunearn.base.IPresenter;
import com.zalmeto.yun.xiaoyunearn.base.IView;

/**
 * @describe 提现契约类  View Presenter
 */
public interface WithdrawContract {

    interface View extends IView {

        void withdrawSuccess(String msg);

        void withdrawError(String msg);
    }


    interface Presenter extends IPresenter<View> {

        //提现
        void withdraw();

    }

}
