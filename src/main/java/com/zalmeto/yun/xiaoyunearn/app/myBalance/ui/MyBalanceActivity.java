/*
 * Shows the user's balance and a paged list of balance records, with a presenter calling back into
 * the view methods below. The balance comes from the "money" intent extra in cents, or from a
 * fund-accounts request when that extra is absent. The list is fetched through getBill, and
 * currPage is shared by the refresh listener, the load-more listener and getBillSuccess. EventBus
 * events change the shown balance or reload data, so the registration in initData is paired with
 * unregistration in onDestroy. One PromptDialog shows the loading and warning states for every
 * request.
 */
package com.zalmeto.yun.xiaoyunearn.app.myBalance.ui;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.zalmeto.yun.xiaoyunearn.R;
import com.zalmeto.yun.xiaoyunearn.app.myBalance.adapter.MyBalanceAdapter;
import com.zalmeto.yun.xiaoyunearn.app.myBalance.bean.FundAccountBean;
import com.zalmeto.yun.xiaoyunearn.app.myBalance.bean.MyBalanceBean;
import com.zalmeto.yun.xiaoyunearn.app.myBalance.contract.MyBalanceContract;
import com.zalmeto.yun.xiaoyunearn.app.myBalance.presenter.MyBalancePresenter;
import com.zalmeto.yun.xiaoyunearn.base.BaseActivity;
import com.zalmeto.yun.xiaoyunearn.event.MoneyChangeEvent;
import com.zalmeto.yun.xiaoyunearn.event.UpdateCenterDataEvent;
import com.zalmeto.yun.xiaoyunearn.util.log.LogUtil;

import java.util.ArrayList;

import me.leefeng.promptlibrary.PromptDialog;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 我的余额
 */
public class MyBalanceActivity extends BaseActivity<MyBalancePresenter> implements MyBalanceContract.View {

    /**
     * Backing list handed to the adapter. getBillSuccess changes it in place and then notifies the
     * adapter, so the field must keep pointing at this same list.
     */
    private ArrayList<MyBalanceBean.DataBean> myBalanceBeans = new ArrayList<>();
    private MyBalanceAdapter myBalanceAdapter;
    private PromptDialog promptDialog;

    @BindView(R.id.rv_my_banlance)
    RecyclerView rvMyBanlance;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout smartRefreshLayout;
    @BindView(R.id.tv_money)
    TextView tvMoney;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @Override
    public int getLayout() {
        return R.layout.activity_my_balance;
    }

    /**
     * Next page to request, counting from 1. getBillSuccess advances it only after a page that is
     * not the last, and its value also decides whether a response replaces the list or is appended
     * to it.
     */
    private int currPage = 1;
    private int pageSize = 20;
    private boolean isLastPage = false;


    @Override
    public void initData() {
        tvTitle.setText("我的余额");
        EventBus.getDefault().register(this);
        // -1 marks an absent extra. The extra holds cents, so 12345 is shown as 123.45.
        int money = getIntent().getIntExtra("money",-1);

        // Must be created before initRecyView, which calls showLoading on it.
        promptDialog = new PromptDialog(this);
        if (money<0){
            promptDialog.showLoading("正在加载...");
            mPresenter.getFundAccounts();
        }else {
            tvMoney.setText(String.format("%.02f", (float)(money * 1.0 / 100)));
        }
        initRecyView();
    }

    @OnClick({R.id.ib_back, R.id.btn_withdraw,R.id.btn_recharge})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ib_back:
                finish();
                break;
            case R.id.btn_withdraw:
                //提现
                Intent intent = new Intent();
                // Passes the displayed text, such as "123.45", as a String extra rather than the
                // cent value.
                intent.putExtra("money", tvMoney.getText().toString().trim());
                intent.setClass(MyBalanceActivity.this, WithdrawActivity.class);
                startActivity(intent);
                break;
            case R.id.btn_recharge:
                //充值
                Intent rechargeIntent = new Intent();
                rechargeIntent.setClass(MyBalanceActivity.this, RechargeActivity.class);
                startActivity(rechargeIntent);
                break;
        }
    }


    private void initRecyView() {
        myBalanceAdapter = new MyBalanceAdapter(R.layout.my_banlance_item, myBalanceBeans);
        rvMyBanlance.setLayoutManager(new LinearLayoutManager(getContext()));
        rvMyBanlance.setAdapter(myBalanceAdapter);
        rvMyBanlance.setHasFixedSize(true);
        rvMyBanlance.setNestedScrollingEnabled(true);
        smartRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // Resetting to 1 makes getBillSuccess clear the list before it adds the fresh
                // first page.
                currPage = 1;
                mPresenter.getBill(currPage,pageSize);
            }
        });
        smartRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
                // Uses currPage as advanced by the last successful response. After page 1 returns
                // with more to come, this asks for page 2.
                mPresenter.getBill(currPage,pageSize);
            }
        });

        promptDialog.showLoading("正在加载...");
        mPresenter.getBill(currPage,pageSize);
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void withDrawEvent(MoneyChangeEvent event) {
        // Recovers cents from the two-decimal text. Rounding absorbs binary error, for example
        // 123.45*100 evaluating to 12344.999....
        double shownMoney = Double.parseDouble(tvMoney.getText().toString().trim());
        int money = (int) Math.round(shownMoney*100);
        // The event value is added in cents, so a shown 123.45 with a value of -2000 becomes 10345
        // and is displayed as 103.45.
        int currMoney = money+event.getValue();
        tvMoney.setText(String.format("%.02f", currMoney * 1.0 / 100));

        promptDialog.showLoading("正在加载...");
        // Restarting at page 1 replaces the list, so the changed records appear.
        currPage = 1;
        mPresenter.getBill(currPage,pageSize);
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void updateDataEvent(UpdateCenterDataEvent event) {

        // Reloads both the first page and the balance. The one dialog is dismissed by whichever
        // success response arrives first.
        promptDialog.showLoading("正在刷新...");
        currPage = 1;
        mPresenter.getBill(currPage,pageSize);
        mPresenter.getFundAccounts();
    }

    @Override
    public void onBackPressedSupport() {
        super.onBackPressedSupport();
        finish();
    }

    @Override
    public void initPresenter() {
        mPresenter = new MyBalancePresenter();
    }

    @Override
    public void getBillSuccess(MyBalanceBean myBalanceBean) {
        promptDialog.dismiss();
        smartRefreshLayout.finishRefresh();
        smartRefreshLayout.finishLoadMore();
        // currPage still equals the requested page at this point, because it is only incremented
        // below.
        if (currPage==1){
            myBalanceBeans.clear();
        }
        isLastPage=myBalanceBean.isLastPage();

        // On the last page currPage stays put and load-more is closed with the no-more-data state.
        // Otherwise the next load-more asks for currPage+1.
        if (myBalanceBean.isLastPage()) {
            LogUtil.d("这是最后一页了");
            smartRefreshLayout.finishLoadMoreWithNoMoreData();
        }else {
            currPage++;
        }
        myBalanceBeans.addAll(myBalanceBean.getList());
        myBalanceAdapter.notifyDataSetChanged();

    }

    @Override
    public void getBillError(String msg) {
        LogUtil.d("获取数据错误");
        // Stops both indicators, because either listener may have issued the request. currPage is
        // unchanged, so another load-more repeats the same page.
        smartRefreshLayout.finishRefresh();
        smartRefreshLayout.finishLoadMore();
        promptDialog.showWarn(msg);
    }


    @Override
    public void getFundAccounts(FundAccountBean fundAccountBean) {
        promptDialog.dismiss();
        if (fundAccountBean != null) {
            // The balance is in cents like the extra. A null bean shows 0.00.
            tvMoney.setText(String.format("%.02f", (float)(fundAccountBean.getBalance() * 1.0 / 100)));
        } else {
            tvMoney.setText("0.00");
        }

    }

    @Override
    public void getFundAccountsError(String msg) {
        // Replaces any loading indicator with the message. The shown balance is left as it was.
        promptDialog.showWarn(msg);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in initData, so events stop reaching this activity once it
        // is destroyed.
        EventBus.getDefault().unregister(this);
    }

    private void skipToInfoCenterDetail(int i) {
    }

}
