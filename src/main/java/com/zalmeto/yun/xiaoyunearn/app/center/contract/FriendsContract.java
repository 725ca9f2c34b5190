/*
 * MVP contract with a single paged friends request, answered through getFriends with the parsed
 * bean or getFriendsError with a message.
 */
package com.zalmeto.yun.xiaoyunearn.app.center.contract;

import com.zalmeto.yun.xiaoyunearn.app.center.bean.FriendsBean;
import com.zalmeto.yun.xiaoyunearn.base.IPresenter;
import com.zalmeto.yun.xiaoyunearn.base.IView;

/**
 * 徒弟弟子页面
 */
public interface FriendsContract {
    interface View extends IView{

        //================================================ 获取好友================================================

        void getFriends(FriendsBean bean);
        void getFriendsError(String msg);
    }
    interface Presenter extends IPresenter<View>{

        //================================================ 获取好友================================================

        void getFriends(int page,int size);
    }
}
