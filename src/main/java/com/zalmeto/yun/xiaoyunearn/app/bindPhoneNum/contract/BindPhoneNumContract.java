/*
 * Pairs the phone-binding presenter and view. The presenter sends the verification-code and bind
 * requests. The view receives one callback per outcome: code sent, bind done, or an error message.
 */
package com.zalmeto.yun.xiaoyunearn.app.bindPhoneNum.contract;

import com.zalmeto.yun.xiaoyunearn.app.bindPhoneNum.bean.GetCodeBean;
import com.zalmeto.yun.xiaoyunearn.base.IPresenter;
import com.zalmeto.yun.xiaoyunearn.base.IView;

public interface BindPhoneNumContract {

    interface Presenter extends IPresenter<View> {

        void getCode(String phone);
        void bind(String phoneNum,String code);
    }

    /**
     * Callbacks from the presenter. Failures from both requests end in requestError.
     */
    interface View extends IView {

        void bindSuccess();
        void getCodeSuccess(GetCodeBean bean);
        void requestError(String msg);
    }

}
