package com.zalmeto.yun.xiaoyunearn.app.publish.contract;

import com.zalmeto.yun.xiaoyunearn.app.mytask.bean.MyTaskBean;
import com.zalmeto.yun.xiaoyunearn.base.IPresenter;
import com.zalmeto.yun.xiaoyunearn.base.IView;

/**
 * 任务发布历史接口
 */
public interface PublishTaskHistoryContract {

    interface View extends IView {
        // 发布历史（state 为请求时的状态）
        void getPublishTaskHistorySuccess(MyTaskBean bean, int state);
        // 获取发布历史失败
        void getPublishTaskHistoryError(String error);
    }

    interface Presenter extends IPresenter<View> {
        /**
         * 分页获取自己发布的任务
         * @param page 页码
         * @param size 每页条数
         * @param state 状态
         */
        void getPublishTaskHistory(int page, int size, int state);
    }
}
