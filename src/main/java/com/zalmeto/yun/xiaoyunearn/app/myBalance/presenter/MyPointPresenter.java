/*
 * Loads a page of point records and the user's fund accounts from the server with OkGo and reports
 * them to the attached MyPointContract.View. The work follows the balance screen's pattern: one
 * asynchronous GET per method, tagged with this presenter. Each callback maps a successful body to
 * its data, an unsuccessful body to the server message, and a network error to a fixed
 * connection-error string. Each callback returns early once the shared mView from BasePresenter is
 * null.
 */
package com.zalmeto.yun.xiaoyunearn.app.myBalance.presenter;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.zalmeto.yun.xiaoyunearn.app.myBalance.bean.FundAccountBean;
import com.zalmeto.yun.xiaoyunearn.app.myBalance.bean.MyPointBean;
import com.zalmeto.yun.xiaoyunearn.app.myBalance.contract.MyPointContract;
import com.zalmeto.yun.xiaoyunearn.base.BasePresenter;
import com.zalmeto.yun.xiaoyunearn.okgo.BaseBean;
import com.zalmeto.yun.xiaoyunearn.okgo.JsonCallback;
import com.zalmeto.yun.xiaoyunearn.url.UrlUtil;
import com.zalmeto.yun.xiaoyunearn.util.log.LogUtil;

import java.util.HashMap;
import java.util.Map;

public class MyPointPresenter extends BasePresenter<MyPointContract.View> implements MyPointContract.Presenter {
    @Override
    public void getBill(int page, int size) {
        // Paging values are sent as text query parameters. For example, page 1 and size 10 become
        // "1" and "10" on the points URL.
        Map<String, String> map = new HashMap<>();
        map.put("page", page + "");
        map.put("size", size + "");
        // The reply is parsed as a MyPointBean inside the common BaseBean wrapper, and the view's
        // getBillSuccess receives that bean.
        OkGo.<BaseBean<MyPointBean>>get(UrlUtil.getPoints())
                .params(map)
                .tag(this)
                .execute(new JsonCallback<BaseBean<MyPointBean>>() {

                    @Override
                    public void onSuccess(Response<BaseBean<MyPointBean>> response) {
                        // The view can be detached while the request is in flight, so nothing is
                        // delivered in that case.
                        if (mView == null) return;
                        if (response.body().isSuccessful()) {
                            mView.getBillSuccess(response.body().getData());
                        } else {
                            LogUtil.e(response.body().getMessage());
                            mView.getBillError(response.body().getMessage());
                        }
                    }

                    @Override
                    public void onError(Response<BaseBean<MyPointBean>> response) {
                        super.onError(response);
                        if (mView == null) return;
                        mView.getBillError("连接服务器错误");
                        LogUtil.e(response.getException().getMessage());
                    }
                });
    }

    @Override
    public void getFundAccounts() {
        // No parameters are sent here, so the URL alone selects the accounts to load.
        OkGo.<BaseBean<FundAccountBean>>get(UrlUtil.getUserFundAccounts())
                .tag(this)
                .execute(new JsonCallback<BaseBean<FundAccountBean>>() {

                    @Override
                    public void onSuccess(Response<BaseBean<FundAccountBean>> response) {
                        if (mView == null) return;
                        if (response.body().isSuccessful()) {
                            mView.getFundAccounts(response.body().getData());
                        } else {
                            LogUtil.e(response.body().getMessage());
                            mView.getFundAccountsError(response.body().getMessage());
                        }
                    }

                    @Override
                    public void onError(Response<BaseBean<FundAccountBean>> response) {
                        // The parent handling runs first. Then, if a view is still attached, it
                        // receives the fixed message before the exception text is logged.
                        super.onError(response);
                        if (mView == null) return;
                        mView.getFundAccountsError("连接服务器错误");
                        LogUtil.e(response.getException().getMessage());
                    }
                });
    }
}
