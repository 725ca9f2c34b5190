/*
 * MVP contract for a screen that loads withdrawal fund accounts and a page of friends. Each
 * presenter request has a matching pair of view callbacks, one taking the parsed bean and one
 * taking an error message, so the two results reach the view independently.
 */
package com.zalmeto.yun.xiaoyunearn.app.center.contract;

import com.zalmeto.yun.xiaoyunearn.app.center.bean.FriendsBean;
import com.zalmeto.yun.xiaoyunearn.app.myBalance.bean.FundAccountBean;
import com.zalmeto.yun.xiaoyunearn.base.IPresenter;
import com.zalmeto.yun.xiaoyunearn.base.IView;

public interface CenterContract {
    interface View extends IView{
        //================================================获取提现账号================================================
        /**
         * 获取提现账号
         */
        void getFundAccounts(FundAccountBean bean);

        /**
         * In CenterPresenter the message is either the server's own text or a fixed
         * connection-error text.
         */
        void getFundAccountsError(String msg);
        //================================================ 获取好友================================================

        void getFriends(FriendsBean bean);
        void getFriendsError(String msg);
    }
    /**
     * page and size are passed through as query values.
     */
    interface Presenter extends IPresenter<View>{
        //================================================获取提现账户================================================
        void getFundAccounts();
        //================================================ 获取好友================================================

        void getFriends(int page,int size);
    }
}
