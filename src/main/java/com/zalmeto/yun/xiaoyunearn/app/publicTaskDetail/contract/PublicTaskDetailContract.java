/*
 * Defines the view and presenter pair for the task detail screen. The presenter loads a task or
 * claims it by id, and the view receives the loaded detail, the claim result or an error message.
 */
package com.zalmeto.yun.xiaoyunearn.app.publicTaskDetail.contract;

import com.zalmeto.yun.xiaoyunearn.app.publicTaskDetail.bean.ReceiveTaskBean;
import com.zalmeto.yun.xiaoyunearn.app.publicTaskDetail.bean.TaskDetailBean;
import com.zalmeto.yun.xiaoyunearn.base.IPresenter;
import com.zalmeto.yun.xiaoyunearn.base.IView;

public interface PublicTaskDetailContract {
    interface View extends IView {

        void getTaskDetail(TaskDetailBean taskDetailBean);

        void getTaskDetailError(String msg);

        void receiveTask(ReceiveTaskBean receiveTaskBean);
    }

    interface Presenter extends IPresenter<View> {
        void getTaskDetail(String id);

        void receiveTask(String id);
    }
}
