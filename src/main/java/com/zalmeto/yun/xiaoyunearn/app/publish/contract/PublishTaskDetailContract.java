/*
 * MVP contract for loading one published task by id: the view receives the TaskDetailBean, or an
 * error message if loading fails.
 */
package com.zalmeto.yun.xiaoyunearn.app.publish.contract;

import com.zalmeto.yun.xiaoyunearn.app.publish.bean.TaskDetailBean;
import com.zalmeto.yun.xiaoyunearn.base.IPresenter;
import com.zalmeto.yun.xiaoyunearn.base.IView;

public interface PublishTaskDetailContract {

    interface View extends IView {
        // 获取成功
        void getTaskDetail(TaskDetailBean bean);
        // 获取失败
        void getTaskDetailError(String error);
    }

    interface Presenter extends IPresenter<View> {
        void getTaskDetail(String id);
    }
}
