/*
 * Contract for one submission under review. The presenter can load its detail or send a review
 * verdict with a remark, and each action has its own success and error callback on the view.
 */
package com.zalmeto.yun.xiaoyunearn.app.mypublish.contract;

import com.zalmeto.yun.xiaoyunearn.app.publish.bean.ReviewTaskDetail;
import com.zalmeto.yun.xiaoyunearn.base.IPresenter;
import com.zalmeto.yun.xiaoyunearn.base.IView;

public interface ReviewTaskDetailContract {
    interface View extends IView {
        void getReviewTaskDetailSuccess(ReviewTaskDetail reviewTaskDetail);
        void getReviewTaskDetailError(String errorMsg);
        void reviewTaskSuccess();
        void reviewTaskError(String errorMsg);
    }

    interface Presenter extends IPresenter<View> {
        void getReviewTaskDetail(String submitID);
        void reviewTask(String submitID, String status, String remark);
    }
}
