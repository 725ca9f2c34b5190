/*
 * Fetches a bill page and the user's fund accounts from the server with OkGo and passes the
 * results to the attached MyBalanceContract.View. Each method starts one asynchronous GET tagged
 * with this presenter. Its callback then picks one outcome: a body flagged successful sends its
 * data, a body flagged unsuccessful sends the server's message, and a transport failure sends a
 * fixed connection-error text. Both callbacks read the shared mView from BasePresenter and stop
 * once it is null.
 */
package com.zalmeto.yun.xiaoyunearn.app.myBalance.presenter;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.zalmeto.yun.xiaoyunearn.app.myBalance.bean.FundAccountBean;
import com.zalmeto.yun.xiaoyunearn.app.myBalance.bean.MyBalanceBean;
import com.zalmeto.yun.xiaoyunearn.app.myBalance.contract.MyBalanceContract;
import com.zalmeto.yun.xiaoyunearn.base.BasePresenter;
import com.zalmeto.yun.xiaoyunearn.okgo.BaseBean;
import com.zalmeto.yun.xiaoyunearn.okgo.JsonCallback;
import com.zalmeto.yun.xiaoyunearn.url.UrlUtil;
import com.zalmeto.yun.xiaoyunearn.util.log.LogUtil;

import java.util.HashMap;
import java.util.Map;

public class MyBalancePresenter extends BasePresenter<MyBalanceContract.View> implements MyBalanceContract.Presenter {
    @Override
    public void getBill(int page, int size) {
        // The map is String to String, so the ints become text for the query string; for example
        // page 2 and size 20 go out as "2" and "20".
        Map<String, String> map = new HashMap<>();
        map.put("page", page + "");
        map.put("size", size + "");
        // The call returns at once and the reply comes later on the callback; tagging with this
        // presenter lets OkGo cancel the request by that tag.
        OkGo.<BaseBean<MyBalanceBean>>get(UrlUtil.getBill())
                .params(map)
                .tag(this)
                .execute(new JsonCallback<BaseBean<MyBalanceBean>>() {

                    @Override
                    public void onSuccess(Response<BaseBean<MyBalanceBean>> response) {
                        // By the time the reply arrives the view may be detached, so the callback
                        // leaves before touching mView.
                        if (mView == null) return;
                        if (response.body().isSuccessful()) {
                            mView.getBillSuccess(response.body().getData());
                        } else {
                            LogUtil.e(response.body().getMessage());
                            mView.getBillError(response.body().getMessage());
                        }
                    }

                    @Override
                    public void onError(Response<BaseBean<MyBalanceBean>> response) {
                        // The parent JsonCallback handling runs first. The view gets only the
                        // fixed text, and the exception message goes only to the log.
                        super.onError(response);
                        if (mView == null) return;
                        mView.getBillError("连接服务器错误");
                        LogUtil.e(response.getException().getMessage());
                    }
                });
    }

    @Override
    public void getFundAccounts() {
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
                        super.onError(response);
                        if (mView == null) return;
                        mView.getFundAccountsError("连接服务器错误");
                        LogUtil.e(response.getException().getMessage());
                    }
                });
    }
}
