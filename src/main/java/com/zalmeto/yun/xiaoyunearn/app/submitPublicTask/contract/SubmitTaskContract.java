/*
 * Pairs the presenter calls for fetching an upload token and submitting a task's image URLs with
 * the view callbacks that report whether each call succeeded or failed.
 */
package com.zalmeto.yun.xiaoyunearn.app.submitPublicTask.contract;

import com.zalmeto.yun.xiaoyunearn.base.IPresenter;
import com.zalmeto.yun.xiaoyunearn.base.IView;

import java.util.ArrayList;

public interface SubmitTaskContract {
    interface Presenter extends IPresenter<View> {
        void submitTask(ArrayList<String> urls, String taskId);
        void getQiniuToken();
    }

    interface View extends IView {
        void submitTask();
        void submitTaskError(String msg);
        void getQiniuTokenError(String msg);
        void getQiniuToken(String uptoken);
    }
}
