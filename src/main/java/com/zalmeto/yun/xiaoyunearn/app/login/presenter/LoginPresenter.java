/*
 * Posts a JSON login payload through OkGo and turns the reply into one call on the attached view.
 * The view gets uploadSuccess when the parsed UserInfo has messageId 200, and uploadError with a
 * fixed message otherwise. The mView null checks drop replies that arrive after the view is gone.
 */
package com.zalmeto.yun.xiaoyunearn.app.login.presenter;

import com.google.gson.Gson;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.zalmeto.yun.xiaoyunearn.app.login.contract.LoginContract;
import com.zalmeto.yun.xiaoyunearn.authorization.UserInfo;
import com.zalmeto.yun.xiaoyunearn.base.BasePresenter;
import com.zalmeto.yun.xiaoyunearn.url.UrlUtil;
import com.zalmeto.yun.xiaoyunearn.util.log.LogUtil;

import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;

public class LoginPresenter extends BasePresenter<LoginContract.View> implements LoginContract.Presenter {
@Override
public void upload(String userInfo) {
    // The caller's string is sent unchanged as the JSON body, with no encoding or validation here.
    RequestBody body = RequestBody.create(MediaType.parse("application/json"), userInfo);
    LogUtil.d("参数：" + userInfo);
    LogUtil.d("upload url：" + UrlUtil.getUpload());
    //创建一个Request
    Request request = new Request.Builder()
            .url(UrlUtil.getUpload())
            .post(body)
            .build();

    // Tagging the request with this presenter lets it be found by that tag through OkGo, for
    // example to cancel it.
    OkGo.<String>post(UrlUtil.getUpload())
            .upRequestBody(body)
            .tag(this)
            .execute(new StringCallback() {
                @Override
                public void onSuccess(Response<String> response) {
                    try {
                        Gson gson = new Gson();
                        // A body Gson can't parse, or a null result, ends in the catch block as a
                        // login failure.
                        UserInfo loginBean = gson.fromJson(response.body(), UserInfo.class);
                        if (mView == null) {
                            return;
                        }
                        // Only messageId 200 counts as success. Any other code, for example 500,
                        // goes to uploadError with the same generic text.
                        if (loginBean.getMessageId() == 200) {
                            mView.uploadSuccess(loginBean);
                        } else {
                            LogUtil.e("登录有错误");
                            mView.uploadError("登录失败");
                        }
                    } catch (Exception e) {
                        mView.uploadError("登录失败");
                    }
                }

                @Override
                public void onError(Response<String> response) {
                    super.onError(response);
                    if (mView == null) {
                        return;
                    }
                    // Transport failures get a different message from server-side rejections, so
                    // the user can tell the two apart.
                    mView.uploadError("连接服务器错误");
                }
            });
}
}
