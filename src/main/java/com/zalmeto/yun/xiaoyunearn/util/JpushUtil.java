/*
 * Registers the logged-in user with JPush by setting one fixed tag and an alias built from the
 * user id, both through the application context. When no user info is available, nothing is
 * registered and only an error is logged. The two requests are issued one after another without
 * waiting. Each result arrives later in its own callback, which only logs the outcome.
 */
package com.zalmeto.yun.xiaoyunearn.util;

import android.util.Log;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.zalmeto.yun.xiaoyunearn.authorization.UserInfoUtil;
import com.zalmeto.yun.xiaoyunearn.base.MyApplication;
import com.zalmeto.yun.xiaoyunearn.util.log.LogUtil;

import java.util.HashSet;
import java.util.Set;

public class JpushUtil {

    public static void setJPush() {
        if (UserInfoUtil.getUserInfo() != null) {
            // The set holds exactly one tag, which is also written to the debug log before the
            // request.
            Set<String> set = new HashSet<String>();
            set.add("biu传");
            LogUtil.d("JPushInterface tag：" + "biu传");
            JPushInterface.setTags(MyApplication.getContext(), set, new TagAliasCallback() {
                @Override
                public void gotResult(int responseCode, String alias, Set<String> set) {
                    Log.e("JpushUtil", "i = " + responseCode);
                    Log.e("JpushUtil", "s = " + alias);
                    // Codes 0 and 6002 get their own messages; any other code is logged with the
                    // code appended.
                    switch (responseCode) {
                        case 0: {
                            Log.e("JpushUtil", "成功设置标签");
                            break;
                        }
                        case 6002: {
                            Log.e("JpushUtil", "设置标签超时");
                            break;
                        }
                        default:
                            Log.e("JpushUtil", "设置标签失败" + responseCode);
                            break;
                    }
                }
            });
            // getUserInfo is read again here. For user id 7 the alias becomes "7adverttest".
            String alias = UserInfoUtil.getUserInfo().getUserId() + "adverttest";
            LogUtil.d("JPushInterface alias：" + alias);
            JPushInterface.setAlias(MyApplication.getContext(), alias, new TagAliasCallback() {
                @Override
                public void gotResult(int responseCode, String alias, Set<String> set) {
                    Log.e("JpushUtil", "i = " + responseCode);
                    Log.e("JpushUtil", "s = " + alias);
                    // Same handling as the tag callback: 0 and 6002 have their own messages, and
                    // anything else logs the code.
                    switch (responseCode) {
                        case 0: {
                            Log.e("JpushUtil", "成功设置别名");
                            break;
                        }
                        case 6002: {
                            Log.e("JpushUtil", "设置别名超时");
                            break;
                        }
                        default:
                            Log.e("JpushUtil", "设置别名失败" + responseCode);
                            break;
                    }
                }
            });
        } else {
            Log.e("JpushUtil", "没有用户信息");
        }
    }

}
