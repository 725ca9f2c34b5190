/*
 * Caches one splash advert through SPUtil. saveAllSplashAdverts fetches the advert list
 * asynchronously and stores the first entry's image and link under two keys. The getters read
 * those keys back, so they return whatever the last successful fetch stored.
 */
package com.zalmeto.yun.xiaoyunearn.util;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.zalmeto.yun.xiaoyunearn.app.main.bean.AdvertBean;
import com.zalmeto.yun.xiaoyunearn.okgo.BaseBean;
import com.zalmeto.yun.xiaoyunearn.okgo.JsonCallback;
import com.zalmeto.yun.xiaoyunearn.url.UrlUtil;
import com.zalmeto.yun.xiaoyunearn.util.log.LogUtil;
import com.zalmeto.yun.xiaoyunearn.util.sp.SPUtil;

import java.util.ArrayList;
import java.util.HashMap;

public class SplashADUtil {

    /**
     * Key names for the stored link and image URL; the getters and putters must use the same
     * strings.
     */
    private static final String ADUrl = "ADUrl";
    private static final String ADImage = "ADImage";

    public static String getADUrl() {
        return SPUtil.getString(ADUrl);
    }

    public static void putADUrl(String url) {
        SPUtil.putString(ADUrl, url);
    }

    public static String getADImageUrl() {
        return SPUtil.getString(ADImage);
    }

    public static void putADImageUrl(String url) {
        SPUtil.putString(ADImage, url);
    }

    public static void saveAllSplashAdverts() {
        HashMap<String, String> params = new HashMap<>();
        params.put("page", "1");
        params.put("size", "5");
        params.put("status", "1");
        params.put("type", "1");
        params.put("position", "1");
        // The request does not block. The method returns before the response arrives, so callers
        // cannot read the new values right after calling it.
        OkGo.<BaseBean<AdvertBean>>get(UrlUtil.getAllAdvert())
                .params(params)
                .execute(new JsonCallback<BaseBean<AdvertBean>>() {
                    @Override
                    public void onSuccess(Response<BaseBean<AdvertBean>> response) {
                        // When the server reports failure, both keys keep their previous values.
                        if (response.body().isSuccessful()) {
                            ArrayList<AdvertBean.DataBean> list = response.body().getData().getList();
                            if (list != null && list.size() > 0) {
                                // The request asks for a page of five, but only the first entry is
                                // kept.
                                AdvertBean.DataBean dataBean = list.get(0);
                                putADImageUrl(dataBean.getImage());
                                putADUrl(dataBean.getUrl());
                            } else {   //如果判断不为空，但list为空，则本地缓存为空
                                putADImageUrl("");
                                putADUrl("");
                            }
                        }
                    }

                    @Override
                    public void onError(Response<BaseBean<AdvertBean>> response) {
                        // On a network or parse error the cached values stay unchanged and only
                        // the exception message is logged.
                        super.onError(response);
                        LogUtil.e(response.getException().getMessage());
                    }
                });
    }
}
