/*
 * Contract between the dismissed-task screen and its presenter. The presenter loads one task's
 * detail by id and reports back through exactly one of the two view callbacks.
 */
package com.zalmeto.yun.xiaoyunearn.app.mypublish.contract;

import com.zalmeto.yun.xiaoyunearn.app.publicTaskDetail.bean.TaskDetailBean;
import com.zalmeto.yun.xiaoyunearn.base.IPresenter;
import com.zalmeto.yun.xiaoyunearn.base.IView;

public interface DismissedTaskContract {
    interface View extends IView {
        void getTaskDetail(TaskDetailBean taskDetailBean);
        void getTaskDetailError(String errorMsg);
    }

    interface Presenter extends IPresenter<DismissedTaskContract.View> {
        void getTaskDetail(String taskID);
    }

}
