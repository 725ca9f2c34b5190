/*
 * Shows the user's points total and a paged list of point records. It uses the same presenter
 * callbacks, paging state and EventBus registration as the balance screen, but shows whole
 * numbers. The total comes from the "point" extra, or from a fund-accounts request when that extra
 * is absent. getBill pages replace the list on page 1 and are appended after it.
 * UpdateCenterDataEvent reloads both the list and the total.
 */
package com.zalmeto.yun.xiaoyunearn.app.myBalance.ui;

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
import com.zalmeto.yun.xiaoyunearn.app.myBalance.adapter.MyPointAdapter;
import com.zalmeto.yun.xiaoyunearn.app.myBalance.bean.FundAccountBean;
import com.zalmeto.yun.xiaoyunearn.app.myBalance.bean.MyPointBean;
import com.zalmeto.yun.xiaoyunearn.app.myBalance.contract.MyPointContract;
import com.zalmeto.yun.xiaoyunearn.app.myBalance.presenter.MyPointPresenter;
import com.zalmeto.yun.xiaoyunearn.base.BaseActivity;
import com.zalmeto.yun.xiaoyunearn.event.MoneyChangeEvent;
import com.zalmeto.yun.xiaoyunearn.event.UpdateCenterDataEvent;
import com.zalmeto.yun.xiaoyunearn.util.log.LogUtil;
import com.zalmeto.yun.xiaoyunearn.util.toast.ToastUtil;

import java.util.ArrayList;

import me.leefeng.promptlibrary.PromptDialog;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 我的积分
 */
public class MyPointActivity extends BaseActivity<MyPointPresenter> implements MyPointContract.View {

    @BindView(R.id.tv_title)
    TextView tvTitle;

    @BindView(R.id.rv_my_banlance)
    RecyclerView rvMyBanlance;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout smartRefreshLayout;
    @BindView(R.id.tv_money)
    TextView tvMoney;
    /**
     * Backing list handed to the adapter and changed in place by getBillSuccess, so the field must
     * keep pointing at this same list.
     */
    private ArrayList<MyPointBean.DataBean> myPointBeans = new ArrayList<>();
    private MyPointAdapter myPointAdapter;
    private PromptDialog promptDialog;

    /**
     * Next page to request, counting from 1. It advances only after a page that is not the last,
     * and it decides whether a response clears the list first.
     */
    private int currPage = 1;
    private int pageSize = 20;
    private boolean isLastPage = false;

    @Override
    public int getLayout() {
        return R.layout.activity_my_point;
    }

    @Override
    public void initData() {
        tvTitle.setText("我的积分");
        EventBus.getDefault().register(this);
        // -1 marks an absent extra. Points are shown as a plain integer, for example 350 as "350".
        int point = getIntent().getIntExtra("point",-1);

        // Must exist before initRecyView, which shows loading on it.
        promptDialog = new PromptDialog(this);
        if (point<0){
            promptDialog.showLoading("正在加载...");
            mPresenter.getFundAccounts();
        }else {
            tvMoney.setText(""+point);
        }
        initRecyView();
    }

    @OnClick({R.id.ib_back, R.id.btn_withdraw})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ib_back:
                finish();
                break;
            case R.id.btn_withdraw:
                ToastUtil.showShort("功能正在实现");
                break;
        }
    }


    private void initRecyView() {
        myPointAdapter = new MyPointAdapter(R.layout.my_point_item, myPointBeans);
        rvMyBanlance.setLayoutManager(new LinearLayoutManager(getContext()));
        rvMyBanlance.setAdapter(myPointAdapter);
        rvMyBanlance.setHasFixedSize(true);
        rvMyBanlance.setNestedScrollingEnabled(true);

        smartRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // Resetting to 1 makes getBillSuccess clear the list before adding the new first
                // page.
                currPage = 1;
                mPresenter.getBill(currPage,pageSize);
            }
        });
        smartRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
                // Requests the page that getBillSuccess last advanced currPage to. After a first
                // page that is not the last, that is page 2.
                mPresenter.getBill(currPage,pageSize);
            }
        });

        promptDialog.showLoading("正在加载...");
        mPresenter.getBill(currPage,pageSize);
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void withDrawEvent(MoneyChangeEvent event) {
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void updateDataEvent(UpdateCenterDataEvent event) {

        promptDialog.showLoading("正在刷新...");
        // Restarts paging at 1 and refreshes the total. The shared dialog is dismissed by
        // whichever success response arrives first.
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
        mPresenter = new MyPointPresenter();
    }

    @Override
    public void getBillSuccess(MyPointBean myPointBean) {
        promptDialog.dismiss();
        smartRefreshLayout.finishRefresh();
        smartRefreshLayout.finishLoadMore();
        // currPage still equals the requested page here, because it is only incremented below.
        if (currPage==1){
            myPointBeans.clear();
        }
        isLastPage=myPointBean.isLastPage();

        // A last page keeps currPage and closes load-more with the no-more-data state. Otherwise
        // the next load-more asks for the following page.
        if (myPointBean.isLastPage()) {
            LogUtil.d("这是最后一页了");
            smartRefreshLayout.finishLoadMoreWithNoMoreData();
        }else {
            currPage++;
        }
        myPointBeans.addAll(myPointBean.getList());
        myPointAdapter.notifyDataSetChanged();

    }

    @Override
    public void getBillError(String msg) {
        LogUtil.d("获取数据错误");
        // Stops both indicators, since a refresh or a load-more may have issued the request.
        // currPage is unchanged, so retrying repeats the same page.
        smartRefreshLayout.finishRefresh();
        smartRefreshLayout.finishLoadMore();
        promptDialog.showWarn(msg);
    }


    @Override
    public void getFundAccounts(FundAccountBean fundAccountBean) {
        promptDialog.dismiss();
        if (fundAccountBean != null) {
            // The account's points total, a whole number like the "point" extra.
            tvMoney.setText("" + fundAccountBean.getPoint());
        } else {
            // With no account data the total is shown as 0.
            tvMoney.setText("0");
        }

    }

    @Override
    public void getFundAccountsError(String msg) {
        // Replaces any loading indicator with the message and leaves the shown total unchanged.
        promptDialog.showWarn(msg);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in initData, so events stop arriving after destruction.
        EventBus.getDefault().unregister(this);
    }

    private void skipToInfoCenterDetail(int i) {
    }

}
