/*
 * Contract for paging the user's published tasks. The presenter requests a page by number, size
 * and status, and the view gets either the parsed page or an error message.
 */
package com.zalmeto.yun.xiaoyunearn.app.mypublish.contract;

import com.zalmeto.yun.xiaoyunearn.app.mypublish.bean.MyPublishBean;
import com.zalmeto.yun.xiaoyunearn.base.IPresenter;
import com.zalmeto.yun.xiaoyunearn.base.IView;

public interface MyPublishContract {
    interface View extends IView {
        // status is the one the page was requested with.
        void getMyPublishTasksSuccess(MyPublishBean myPublishBean, int status);
        void getMyPublishTasksError(String errorMsg);
    }

    interface Presenter extends IPresenter<MyPublishContract.View> {
        void getMyPublishTasks(int page, int pageSize, int status);

    }
}
