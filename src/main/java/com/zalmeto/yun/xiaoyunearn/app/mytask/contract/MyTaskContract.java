/*
 * Pairs a presenter that requests one page of the user's tasks for a status code with a view that
 * gets the page back, with that status, or an error text.
 */
package com.zalmeto.yun.xiaoyunearn.app.mytask.contract;

import com.zalmeto.yun.xiaoyunearn.app.mytask.bean.MyTaskBean;
import com.zalmeto.yun.xiaoyunearn.base.IPresenter;
import com.zalmeto.yun.xiaoyunearn.base.IView;

public interface MyTaskContract {

    interface Presenter extends IPresenter<View> {
        void getMyTasks(int page, int size, int status);
    }

    interface View extends IView {
        /**
         * status is the one the page was requested with.
         */
        void getMyTasksSuccess(MyTaskBean myTaskBean, int status);

        void getMyTasksError(String error);
    }
}
