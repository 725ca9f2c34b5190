package com.zalmeto.yun.xiaoyunearn.authorization;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.HttpHeaders;
import com.lzy.okgo.model.Response;
import com.zalmeto.yun.xiaoyunearn.url.UrlUtil;
import com.zalmeto.yun.xiaoyunearn.util.log.LogUtil;
import com.zalmeto.yun.xiaoyunearn.util.sp.SPUtil;

import okhttp3.MediaType;
import okhttp3.RequestBody;

/**
 * The logged-in user, its token and the WeChat user data it logged in with, all kept in SPUtil.
 */
public class UserInfoUtil {
    private static final String KEY_USER_INFO = "userInfo";
    private static final String KEY_WEIXIN_USER_INFO = "weiXinUserInfo";

    /**
     * The stored login reply, or null before the first login.
     */
    public static UserInfo getUserInfo() {
        String json = SPUtil.getString(KEY_USER_INFO);
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        return new Gson().fromJson(json, UserInfo.class);
    }

    public static void setUserInfo(UserInfo userInfo) {
        SPUtil.putString(KEY_USER_INFO, userInfo == null ? "" : new Gson().toJson(userInfo));
    }

    /**
     * The whole authorization header value, "Bearer <token>", or null without a token.
     */
    public static String getBearerToken() {
        UserInfo userInfo = getUserInfo();
        if (userInfo == null || TextUtils.isEmpty(userInfo.getAccessToken())) {
            return null;
        }
        return "Bearer " + userInfo.getAccessToken();
    }

    public static void setWeiXinUserInfo(String weiXinUserInfo) {
        SPUtil.putString(KEY_WEIXIN_USER_INFO, weiXinUserInfo);
    }

    public static String getWeiXinUserInfo() {
        return SPUtil.getString(KEY_WEIXIN_USER_INFO);
    }

    /**
     * Logs in again with the stored WeChat user data (as LoginPresenter does), stores the new user
     * and token and puts the new token into OkGo's common authorization header.
     */
    public static void updateToken() {
        String weiXinUserInfo = getWeiXinUserInfo();
        if (TextUtils.isEmpty(weiXinUserInfo)) {
            LogUtil.e("没有微信用户信息，无法更新token");
            return;
        }
        RequestBody body = RequestBody.create(MediaType.parse("application/json"), weiXinUserInfo);
        OkGo.<String>post(UrlUtil.getUpload())
                .upRequestBody(body)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        UserInfo userInfo;
                        try {
                            userInfo = new Gson().fromJson(response.body(), UserInfo.class);
                        } catch (Exception e) {
                            LogUtil.e("更新token失败");
                            return;
                        }
                        if (userInfo == null || userInfo.getMessageId() != 200) {
                            LogUtil.e("更新token失败");
                            return;
                        }
                        setUserInfo(userInfo);
                        HttpHeaders headers = new HttpHeaders();
                        headers.put("authorization", getBearerToken());
                        OkGo.getInstance().addCommonHeaders(headers);
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        LogUtil.e("更新token失败：" + response.getException().getMessage());
                    }
                });
    }
}
