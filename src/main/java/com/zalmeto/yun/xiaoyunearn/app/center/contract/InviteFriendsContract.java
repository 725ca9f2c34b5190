/*
 * MVP contract for a screen that needs both the invite code and a page of friends. Each request
 * has its own success and error callbacks, so either result can reach the view without waiting for
 * the other, in whatever order the replies arrive.
 */
package com.zalmeto.yun.xiaoyunearn.app.center.contract;

import com.zalmeto.yun.xiaoyunearn.app.center.bean.FriendsBean;
import com.zalmeto.yun.xiaoyunearn.app.center.bean.InviteFriendsCodeBean;
import com.zalmeto.yun.xiaoyunearn.base.IPresenter;
import com.zalmeto.yun.xiaoyunearn.base.IView;

/**
 * 徒弟弟子页面
 */
public interface InviteFriendsContract {
    interface View extends IView{

        //================================================ InviteFriendsCode================================================

        void getInviteFriendsCodeSuccess(InviteFriendsCodeBean bean);
        /**
         * Receives either the server's message or a fixed connection-error text.
         */
        void getInviteFriendsCodeError(String msg);
        //================================================ 获取好友================================================

        void getFriends(FriendsBean bean);
        void getFriendsError(String msg);
    }
    interface Presenter extends IPresenter<View>{

        // ================================================ InviteFriendsCode================================================
        void getInviteFriendsCode();

         //================================================ 获取好友================================================
        void getFriends(int page,int size);
    }
}
