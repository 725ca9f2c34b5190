/*
 * Lists the tasks the user has published, split into three tabs whose state is cached in
 * TaskBeanTmpValue. Each entry holds its type code, current page, page size, last-page flag and
 * accumulated rows. initData builds the entries with types 1, 2 and -1, initRecyView wires the
 * list, refresh and load-more and requests tab 0, and defaultSelect styles the wait-review button
 * as selected. Presenter results arrive in getPublishTaskHistorySuccess, which finds the tab by
 * the returned state, updates its cache and copies rows into the displayed list only when that tab
 * is still selected. Tapping a row opens PublishTaskDetailActivity with that row's id.
 */
package com.zalmeto.yun.xiaoyunearn.app.publish.ui;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.zalmeto.yun.xiaoyunearn.R;
import com.zalmeto.yun.xiaoyunearn.app.mytask.bean.MyTaskBean;
import com.zalmeto.yun.xiaoyunearn.app.mytask.bean.TmpValue;
import com.zalmeto.yun.xiaoyunearn.app.publish.adapter.PublishTaskHistoryAdapter;
import com.zalmeto.yun.xiaoyunearn.app.publish.contract.PublishTaskHistoryContract;
import com.zalmeto.yun.xiaoyunearn.app.publish.presenter.PublishTaskHistoryPresenter;
import com.zalmeto.yun.xiaoyunearn.base.BaseActivity;
import com.zalmeto.yun.xiaoyunearn.util.log.LogUtil;

import java.util.ArrayList;

import me.leefeng.promptlibrary.PromptDialog;

public class PublishTaskHistoryActivity extends BaseActivity<PublishTaskHistoryPresenter> implements PublishTaskHistoryContract.View {

    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.rv_my_task)
    RecyclerView rvMyTask;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout smartRefreshLayout;
    @BindView(R.id.btn_already_review_task)
    Button btnAlreadyReviewTask;
    @BindView(R.id.btn_wait_review_task)
    Button btnWaitReviewTask;
    @BindView(R.id.btn_already_turn_down)
    Button btnAlreadyTurnDown;

    public int type;
    public int pageSize = 20;

    private PromptDialog promptDialog;

    /**
     * 任务Adapter
     */
    private PublishTaskHistoryAdapter myTaskAdapter;

    /**
     * This is the adapter's backing list. It is cleared and refilled in place rather than
     * replaced, so the adapter keeps seeing the same list object.
     */
    private ArrayList<MyTaskBean.DataBean> myTaskBeans = new ArrayList<>();

    /**
     * Index into TaskBeanTmpValue for the tab on screen: 0 is wait-review (type 1), 1 is
     * already-reviewed (type 2) and 2 is turned-down (type -1).
     */
    private int selectIndex = 0;

    /**
     * One cached state per tab. The index must agree with selectIndex, and the type must match the
     * state the presenter hands back, otherwise results are filed under the wrong tab.
     */
    private TmpValue[] TaskBeanTmpValue = new TmpValue[3];

    @Override
    public void initData() {
        tvTitle.setText("历史发布");

        TaskBeanTmpValue[0] = new TmpValue();
        TaskBeanTmpValue[0].type = 1;

        TaskBeanTmpValue[1] = new TmpValue();
        TaskBeanTmpValue[1].type = 2;

        TaskBeanTmpValue[2] = new TmpValue();
        TaskBeanTmpValue[2].type = -1;

        promptDialog = new PromptDialog(this);
        // initRecyView shows promptDialog and sends the first request, so the dialog has to be
        // created before this call; selectIndex is still 0 here.
        initRecyView();
        defaultSelect();
    }

    @OnClick({R.id.ib_back})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ib_back:
                super.finish();
                break;
        }
    }

    private void initRecyView() {
        myTaskAdapter = new PublishTaskHistoryAdapter(R.layout.rv_publish_task_history_item, myTaskBeans);
        rvMyTask.setLayoutManager(new LinearLayoutManager(getContext()));
        rvMyTask.setAdapter(myTaskAdapter);
        rvMyTask.setHasFixedSize(true);
        rvMyTask.setNestedScrollingEnabled(true);

        myTaskAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                skipToTaskDetail(position);
            }
        });

        smartRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            public void onRefresh(RefreshLayout refreshLayout) {
                // Pull-to-refresh restarts the selected tab at page 1, so the success callback
                // clears that tab's cached rows before adding the new page.
                TaskBeanTmpValue[selectIndex].currPage = 1;
                mPresenter.getPublishTaskHistory(TaskBeanTmpValue[selectIndex].currPage, TaskBeanTmpValue[selectIndex].pageSize, TaskBeanTmpValue[selectIndex].type);
            }
        });

        smartRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            public void onLoadMore(RefreshLayout refreshLayout) {
                // Load-more sends currPage unchanged, because the success callback has already
                // advanced it past the last page received.
                mPresenter.getPublishTaskHistory(TaskBeanTmpValue[selectIndex].currPage, TaskBeanTmpValue[selectIndex].pageSize, TaskBeanTmpValue[selectIndex].type);
            }
        });

        promptDialog.showLoading("正在加载...");
        mPresenter.getPublishTaskHistory(TaskBeanTmpValue[selectIndex].currPage, TaskBeanTmpValue[selectIndex].pageSize, TaskBeanTmpValue[selectIndex].type);
    }

    /**
     * 跳转任务详情
     */
    private void skipToTaskDetail(int position) {
        // position indexes myTaskBeans, the list the adapter currently displays.
        MyTaskBean.DataBean dataBean = myTaskBeans.get(position);
        Intent intent = new Intent();
        intent.setClass(this, PublishTaskDetailActivity.class);
        intent.putExtra("taskId", dataBean.getId());
        startActivity(intent);
    }

    @Override
    public void onBackPressedSupport() {
        super.onBackPressedSupport();
        this.finish();
    }

    @Override
    public void initPresenter() {
        mPresenter = new PublishTaskHistoryPresenter();
    }

    @Override
    public void getPublishTaskHistorySuccess(MyTaskBean myTaskBean, int state) {
        promptDialog.dismiss();
        smartRefreshLayout.finishRefresh();
        smartRefreshLayout.finishLoadMore();

        // The page belongs to the tab it was requested for, which may no longer be the selected one.
        int index = selectIndex;
        // A later match overwrites an earlier one, and a state that matches no type falls back to
        // the selected tab; for example, state 2 gives index 1 even while selectIndex is 0.
        for (int i = 0; i < TaskBeanTmpValue.length; i++) {
            if (TaskBeanTmpValue[i].type == state) {
                index = i;
            }
        }

        // Page 1 replaces that tab's rows; later pages append to them.
        if (TaskBeanTmpValue[index].currPage == 1) {
            TaskBeanTmpValue[index].taskBeans.clear();
        }

        TaskBeanTmpValue[index].isLastPage = myTaskBean.isLastPage();

        // Example: tab 0 at currPage 1 receives a page that is not the last, so its rows are
        // replaced and currPage becomes 2, and the next load-more asks for page 2. A last page
        // leaves currPage unchanged.
        if (myTaskBean.isLastPage()) {
            LogUtil.d("这是最后一页了");
            if (index == selectIndex) {
                // All three tabs share one refresh layout, so the no-more-data footer is set only
                // for the visible tab; onBtnClick restores it from isLastPage when tabs are
                // switched.
                smartRefreshLayout.finishLoadMoreWithNoMoreData();
            }
        } else {
            TaskBeanTmpValue[index].currPage++;
        }

        TaskBeanTmpValue[index].taskBeans.addAll(myTaskBean.getList());
        // A page for a tab that is no longer shown stays in that tab's cache and is displayed when
        // the tab is selected again.
        if (index != selectIndex) {
            return;
        }
        myTaskBeans.clear();
        myTaskBeans.addAll(TaskBeanTmpValue[selectIndex].taskBeans);
        myTaskAdapter.notifyDataSetChanged();
    }

    @Override
    public void getPublishTaskHistoryError(String msg) {
        LogUtil.d("获取数据错误");
        smartRefreshLayout.finishRefresh();
        smartRefreshLayout.finishLoadMore();
        // A failure leaves currPage and the cached rows unchanged, so a retry requests the same
        // page.
        promptDialog.showWarn(msg);
    }

    @OnClick({R.id.btn_already_review_task, R.id.btn_wait_review_task, R.id.btn_already_turn_down})
    public void onBtnClick(Button view) {
        clearStates();
        Drawable drawable = getResources().getDrawable(R.mipmap.selcect_under_line);
        // setCompoundDrawables draws nothing unless the drawable has bounds, so they are set here
        // to its minimum size.
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        view.setCompoundDrawables(null, null, null, drawable);
        view.getPaint().setFakeBoldText(true);
        view.setTextColor(Color.parseColor("#3D86FF"));

        switch (view.getId()) {
            case R.id.btn_already_review_task:
                selectIndex = 1;
                break;
            case R.id.btn_already_turn_down:
                selectIndex = 2;
                break;
            case R.id.btn_wait_review_task:
                selectIndex = 0;
                break;
        }

        // A tab still on page 1 and not known to be finished is fetched with load-more allowed
        // again; otherwise its cached taskBeans are shown and its no-more-data state restored.
        if (TaskBeanTmpValue[selectIndex].currPage == 1 && !TaskBeanTmpValue[selectIndex].isLastPage) {
            smartRefreshLayout.resetNoMoreData();
            promptDialog.showLoading("正在加载...");
            mPresenter.getPublishTaskHistory(TaskBeanTmpValue[selectIndex].currPage, TaskBeanTmpValue[selectIndex].pageSize, TaskBeanTmpValue[selectIndex].type);
        } else {
            myTaskBeans.clear();
            myTaskBeans.addAll(TaskBeanTmpValue[selectIndex].taskBeans);
            myTaskAdapter.notifyDataSetChanged();
            if (TaskBeanTmpValue[selectIndex].isLastPage)
                smartRefreshLayout.finishLoadMoreWithNoMoreData();
            else
                smartRefreshLayout.resetNoMoreData();

        }
    }

    /**
     * 默认选中第一个
     */
    private void defaultSelect() {
        // Styles the wait-review button as selected without fetching, since initRecyView has
        // already requested tab 0. Unlike onBtnClick, it leaves the text color at #333333 as set
        // by clearStates.
        clearStates();
        selectIndex = 0;
        Drawable drawable = getResources().getDrawable(R.mipmap.selcect_under_line);
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        btnWaitReviewTask.setCompoundDrawables(null, null, null, drawable);
        btnWaitReviewTask.getPaint().setFakeBoldText(true);
    }

    /**
     * 清除所有按钮的选中状态
     */
    private void clearStates() {
        // Resets bold, color and underline on all three tab buttons, so only the button styled
        // afterwards looks selected.
        btnAlreadyReviewTask.getPaint().setFakeBoldText(false);
        btnWaitReviewTask.getPaint().setFakeBoldText(false);
        btnAlreadyTurnDown.getPaint().setFakeBoldText(false);

        btnAlreadyReviewTask.setTextColor(Color.parseColor("#333333"));
        btnWaitReviewTask.setTextColor(Color.parseColor("#333333"));
        btnAlreadyTurnDown.setTextColor(Color.parseColor("#333333"));

        btnAlreadyReviewTask.setCompoundDrawables(null, null, null, null);
        btnWaitReviewTask.setCompoundDrawables(null, null, null, null);
        btnAlreadyTurnDown.setCompoundDrawables(null, null, null, null);
    }

    @Override
    public int getLayout() {
        return R.layout.activity_publish_task_history;
    }

}
