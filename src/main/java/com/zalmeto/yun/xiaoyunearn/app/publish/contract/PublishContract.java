/*
 * MVP contract for publishing a task: the presenter sends a PublicTaskParam, and the view hears of
 * success, or of failure with a message.
 */
package com.zalmeto.yun.xiaoyunearn.app.publish.contract;

import com.zalmeto.yun.xiaoyunearn.app.publish.bean.PublicTaskParam;
import com.zalmeto.yun.xiaoyunearn.base.IPresenter;
import com.zalmeto.yun.xiaoyunearn.base.IView;

public interface PublishContract {

    interface View extends IView {
        // 发布成功
        void publishTaskSuccess();
        // 发布失败
        void publishTaskError(String error);
    }

    interface Presenter extends IPresenter<View> {
        void publishTask(PublicTaskParam param);
    }
}
