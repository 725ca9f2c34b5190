package com.zalmeto.yun.xiaoyunearn.app.main.contract;

import com.zalmeto.yun.xiaoyunearn.app.main.bean.AdvertBean;
import com.zalmeto.yun.xiaoyunearn.app.main.bean.TaskBean;
import com.zalmeto.yun.xiaoyunearn.app.publicTaskDetail.bean.ReceiveTaskBean;
import com.zalmeto.yun.xiaoyunearn.base.IPresenter;
import com.zalmeto.yun.xiaoyunearn.base.IView;

/**
 * receiveTask has no error method of its own; its failures arrive through getAllTasksError.
 */
public interface MainContract {
    interface View extends IView {
        // type is the one the page was requested with.
        void getAllTasks(TaskBean taskBean, int type);

        void getAllTasksError(String errMsg);

        void receiveTask(ReceiveTaskBean taskBean);

        void getAllAdverts(AdvertBean advertBean);

        void getAllAdvertsError(String errMsg);
    }

    interface Presenter extends IPresenter<View> {
        /**
         * type 20 asks only for recommended tasks; type itself is not sent.
         */
        void getAllTasks(int page, int size, int type);

        void receiveTask(String taskId);

        void getAllAdverts(int page, int size, int type);
    }
}
