/*
 * Declares what a login screen and its presenter exchange: the presenter's upload call takes a
 * profile string, and the result comes back through uploadSuccess or uploadError.
 */
package com.zalmeto.yun.xiaoyunearn.app.login.contract;

import com.zalmeto.yun.xiaoyunearn.authorization.UserInfo;
import com.zalmeto.yun.xiaoyunearn.base.IPresenter;
import com.zalmeto.yun.xiaoyunearn.base.IView;

public interface LoginContract {
    interface View extends IView {
        void uploadSuccess(UserInfo loginBean);

        void uploadError(String error);
    }

    interface Presenter extends IPresenter<View> {

        void upload(String userInfo);

    }
}
