/*
 * initData wires the adapter and the pull-to-refresh and load-more listeners, then shows a loading
 * dialog and asks for page 1. Every reply comes back through getFriends, which stops all
 * indicators, replaces or extends the list and moves currPage on. getFriendsError stops the
 * indicators and shows the message.
 */
package com.zalmeto.yun.xiaoyunearn.app.center.ui;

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
import com.zalmeto.yun.xiaoyunearn.app.center.adapter.FriendsAdapter;
import com.zalmeto.yun.xiaoyunearn.app.center.bean.FriendsBean;
import com.zalmeto.yun.xiaoyunearn.app.center.contract.FriendsContract;
import com.zalmeto.yun.xiaoyunearn.app.center.presenter.FriendsPresenter;
import com.zalmeto.yun.xiaoyunearn.base.BaseActivity;
import com.zalmeto.yun.xiaoyunearn.util.log.LogUtil;

import java.util.ArrayList;

import me.leefeng.promptlibrary.PromptDialog;

/**
 * 我的好友: every invited friend with the money earned from them, page by page.
 */
public class FriendsListActivity extends BaseActivity<FriendsPresenter> implements FriendsContract.View {

    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.rv_friends)
    RecyclerView rvFriends;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout smartRefreshLayout;

    private ArrayList<FriendsBean.DataBean> friendsBeans = new ArrayList<>();
    private FriendsAdapter friendsAdapter;
    private PromptDialog promptDialog;

    /**
     * Next page to request, starting at 1. It moves on only after a page that is not the last.
     */
    private int currPage = 1;
    private int pageSize = 20;

    @Override
    public int getLayout() {
        return R.layout.activity_friends_list;
    }

    @Override
    public void initPresenter() {
        mPresenter = new FriendsPresenter();
    }

    @Override
    public void initData() {
        tvTitle.setText("我的好友");
        promptDialog = new PromptDialog(this);

        friendsAdapter = new FriendsAdapter(R.layout.rv_friends_item, friendsBeans);
        rvFriends.setLayoutManager(new LinearLayoutManager(getContext()));
        rvFriends.setAdapter(friendsAdapter);
        smartRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // Refresh starts again from page 1 and lifts the no-more-data state that a last
                // page set.
                currPage = 1;
                smartRefreshLayout.resetNoMoreData();
                mPresenter.getFriends(currPage, pageSize);
            }
        });
        smartRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
                // Asks for currPage as the last reply left it, without changing it here.
                mPresenter.getFriends(currPage, pageSize);
            }
        });

        // The dialog is shown only for this first request; refresh and load-more use the layout's
        // own indicators.
        promptDialog.showLoading("正在加载...");
        mPresenter.getFriends(currPage, pageSize);
    }

    @OnClick(R.id.ib_back)
    public void onClick(View view) {
        // The back button and the back key both end the screen.
        finish();
    }

    @Override
    public void onBackPressedSupport() {
        super.onBackPressedSupport();
        finish();
    }

    @Override
    public void getFriends(FriendsBean friendsBean) {
        promptDialog.dismiss();
        // Both are finished, whichever action started the request.
        smartRefreshLayout.finishRefresh();
        smartRefreshLayout.finishLoadMore();
        // Only a page-1 reply replaces the list; later pages are appended.
        if (currPage == 1) {
            friendsBeans.clear();
        }
        if (friendsBean.isLastPage()) {
            smartRefreshLayout.finishLoadMoreWithNoMoreData();
        } else {
            currPage++;
        }
        friendsBeans.addAll(friendsBean.getList());
        friendsAdapter.notifyDataSetChanged();
    }

    @Override
    public void getFriendsError(String msg) {
        LogUtil.d("获取好友错误");
        smartRefreshLayout.finishRefresh();
        smartRefreshLayout.finishLoadMore();
        // currPage is unchanged, so the next load-more asks for the same page again.
        promptDialog.showWarn(msg);
    }
}
