/*
 * Pairs the info-center screen with its presenter: the presenter's upload takes a parameter string
 * and answers through the view's uploadSuccess or uploadError.
 */
package com.zalmeto.yun.xiaoyunearn.app.infoCenter.contract;

import com.zalmeto.yun.xiaoyunearn.authorization.UserInfo;
import com.zalmeto.yun.xiaoyunearn.base.IPresenter;
import com.zalmeto.yun.xiaoyunearn.base.IView;

public interface InfoCenterContract {

    public interface View extends IView{

        void uploadSuccess(UserInfo userInfo);

        void uploadError(String msg);
    }

    public interface Presenter extends IPresenter<InfoCenterContract.View>{

        void upload(String params);
    }

}
