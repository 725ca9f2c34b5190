/*
 * MVP contract for the sign-in screen: one request fetches the point configuration used to draw
 * the days, and another submits today's sign-in. signInSuccess carries no data, so the view learns
 * only that the sign-in went through.
 */
package com.zalmeto.yun.xiaoyunearn.app.center.contract;

import com.zalmeto.yun.xiaoyunearn.app.center.bean.SignInBean;
import com.zalmeto.yun.xiaoyunearn.base.IPresenter;
import com.zalmeto.yun.xiaoyunearn.base.IView;

public interface SignInContract {
    interface View extends IView {
        //================================================签到配置================================================
        /**
         * 签到配置
         */
        void getPointConfig(SignInBean bean);
        void getPointConfigError(String msg);

        //================================================签到================================================

        /*
         * 签到
         */
        void signInSuccess();
        /**
         * Receives the server's message when the server refuses the sign-in, or a fixed text when
         * the connection fails.
         */
        void signInError(String msg);
    }

    interface Presenter extends IPresenter<View> {
        //================================================签到配置================================================
        /**
         * 签到配置
         */
        void getPointConfig();

        //================================================签到================================================

        /*
         * 签到
         */
        void signIn();
    }
}
