/*
 * Pairs a presenter that fetches one task's detail by id with a view that receives either the
 * parsed detail or an error message.
 */
package com.zalmeto.yun.xiaoyunearn.app.mytask.contract;

import com.zalmeto.yun.xiaoyunearn.app.publicTaskDetail.bean.TaskDetailBean;
import com.zalmeto.yun.xiaoyunearn.base.IPresenter;
import com.zalmeto.yun.xiaoyunearn.base.IView;

public interface DismissedTaskContract {

    interface Presenter extends IPresenter<View> {
        void getTaskDetail(String id);
    }

    interface View extends IView {
        void getTaskDetail(TaskDetailBean taskDetailBean);

        void getTaskDetailError(String error);
    }
}
