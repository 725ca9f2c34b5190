/*
 * Shows a paged task list filtered by one of five buttons, which all share one RecyclerView and
 * one refresh layout. Each button has its own TmpValue slot holding its page number, size, type,
 * last-page flag and rows so far; the adapter's list is a copy of the selected slot's rows. Button
 * clicks, pull-to-refresh and load-more ask the presenter for the selected slot's next page.
 * getMyPublishTasksSuccess files each answer into the slot whose type matches the returned status
 * and updates the screen only when that slot is still selected. initData must create the slots and
 * the dialog before initRecyView sends the first request.
 */
package com.zalmeto.yun.xiaoyunearn.app.mypublish.ui;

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
import com.zalmeto.yun.xiaoyunearn.app.mypublish.adapter.MyPublishAdapter;
import com.zalmeto.yun.xiaoyunearn.app.mypublish.bean.MyPublishBean;
import com.zalmeto.yun.xiaoyunearn.app.mypublish.bean.TmpValue;
import com.zalmeto.yun.xiaoyunearn.app.mypublish.contract.MyPublishContract;
import com.zalmeto.yun.xiaoyunearn.app.mypublish.presenter.MyPublishPresenter;
import com.zalmeto.yun.xiaoyunearn.base.BaseActivity;
import com.zalmeto.yun.xiaoyunearn.util.log.LogUtil;

import java.util.ArrayList;

import me.leefeng.promptlibrary.PromptDialog;

public class MyPublishActivity extends BaseActivity<MyPublishPresenter> implements MyPublishContract.View{


    @BindView(R.id.tv_title)
    TextView tvTitle;

    @BindView(R.id.rv_my_task)
    RecyclerView rvMyTask;

    @OnClick(R.id.ib_back)
    public void onClick(View v){
        switch (v.getId()){
            case R.id.ib_back:
                finish();
                break;
        }
    }

    @BindView(R.id.btn_has_already_review)
    Button btnHasAlreadyReview;

    @BindView(R.id.btn_wait_review_task)
    Button btnWaitReviewTask;

    @BindView(R.id.btn_all_task)
    Button btnAllTask;

    @BindView(R.id.btn_has_turndown)
    Button btnHasTurndown;

    @BindView(R.id.btn_has_receive)
    Button btnHasReceive;

    //选择项
    private int selectIndex = 0;

    @BindView(R.id.refreshLayout)
    SmartRefreshLayout smartRefreshLayout;


    @OnClick({R.id.btn_all_task, R.id.btn_has_already_review, R.id.btn_has_turndown,
            R.id.btn_wait_review_task, R.id.btn_has_receive})
    public void onBtnClick(Button btn){
        // Resets all five buttons first, so only the clicked one ends up styled as selected.
        clearStates();

        Drawable nav_up=getResources().getDrawable(R.mipmap.selcect_under_line);
        // setCompoundDrawables draws nothing until the drawable has bounds; its own minimum size
        // is used.
        nav_up.setBounds(0, 0, nav_up.getMinimumWidth(), nav_up.getMinimumHeight());
        btn.setCompoundDrawables(null,null,null,nav_up);
        btn.getPaint().setFakeBoldText(true);
        btn.setTextColor(Color.parseColor("#3D86FF"));
        // Maps the button to its slot index. For example, btn_wait_review_task gives 1, whose slot
        // was given type 2 in initData.
        switch (btn.getId()){
            case R.id.btn_all_task:
                selectIndex = 0;
                break;

            case R.id.btn_wait_review_task:
                selectIndex = 1;
                break;

            case R.id.btn_has_already_review:
                selectIndex = 2;
                break;

            case R.id.btn_has_turndown:
                selectIndex = 3;
                break;

            case R.id.btn_has_receive:
                selectIndex = 4;
                break;
        }

        //异步加载数据
        if(TaskBeanTmpValue[selectIndex].currPage == 1 && !TaskBeanTmpValue[selectIndex].isLastPage){
            // Another tab may have left the shared refresh layout in its no-more-data state.
            smartRefreshLayout.resetNoMoreData();
            // Reached only while the slot has had no successful reply. A first page that is not
            // last moves currPage to 2, and a last one sets isLastPage.
            promptDialog.showLoading("正在加载...");
            mPresenter.getMyPublishTasks(TaskBeanTmpValue[selectIndex].currPage,
                    TaskBeanTmpValue[selectIndex].pageSize,
                    TaskBeanTmpValue[selectIndex].type);
        }else{
            // Otherwise the slot's cached rows are shown at once, with no request.
            myTaskBeans.clear();
            myTaskBeans.addAll(TaskBeanTmpValue[selectIndex].taskBeans);
            myPublishAdapter.notifyDataSetChanged();

            // The refresh layout is shared, so its no-more-data flag is set from the selected slot
            // each time the selection changes.
            if(TaskBeanTmpValue[selectIndex].isLastPage){
                smartRefreshLayout.finishLoadMoreWithNoMoreData();
            }else{
                smartRefreshLayout.resetNoMoreData();
            }
        }
    }

    /**
     * Built on myTaskBeans itself, so every update clears and refills that same list in place and
     * then notifies.
     */
    private MyPublishAdapter myPublishAdapter;
    private ArrayList<MyPublishBean.DataBean> myTaskBeans = new ArrayList<>();

    /**
     * One paging slot per filter button, indexed by selectIndex. The elements are null until
     * initData creates them.
     */
    private TmpValue[] TaskBeanTmpValue = new TmpValue[5];

    @Override
    public void initData() {
        //初始化数据
        tvTitle.setText("任务审核");

        TaskBeanTmpValue[0] = new TmpValue();
        TaskBeanTmpValue[1] = new TmpValue();
        TaskBeanTmpValue[2] = new TmpValue();
        TaskBeanTmpValue[3] = new TmpValue();
        TaskBeanTmpValue[4] = new TmpValue();

        // Each type is sent to the presenter and later matched against the returned status. If two
        // slots shared a value, the last of them would receive both slots' results.
        TaskBeanTmpValue[0].type = -111;
        TaskBeanTmpValue[1].type = 2;
        TaskBeanTmpValue[2].type = 3;
        TaskBeanTmpValue[3].type = -1;
        TaskBeanTmpValue[4].type = 1;

        // Must exist before initRecyView, which shows the loading dialog.
        promptDialog = new PromptDialog(this);

        initRecyView();

        // Only restyles the buttons; the request for slot 0 was already sent by initRecyView.
        defaultSelect();
    }


    /* 初始化任务列表*/
    private void initRecyView(){
        myPublishAdapter = new MyPublishAdapter(R.layout.rv_publish_task_item, myTaskBeans);

        // Items are stacked vertically.
        rvMyTask.setLayoutManager(new LinearLayoutManager(getContext()));
        rvMyTask.setAdapter(myPublishAdapter);
        rvMyTask.setHasFixedSize(true);
        rvMyTask.setNestedScrollingEnabled(true);


        myPublishAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                skipToReviewTaskState(position);
            }
        });

        smartRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                //刷新下重置状态
                TaskBeanTmpValue[selectIndex].currPage = 1;

                // Only currPage is reset. The slot keeps its old rows until the reply, when
                // currPage 1 makes the success handler clear them first.
                mPresenter.getMyPublishTasks(TaskBeanTmpValue[selectIndex].currPage,
                        TaskBeanTmpValue[selectIndex].pageSize,
                        TaskBeanTmpValue[selectIndex].type);
            }
        });

        smartRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // currPage already names the next page, because the success handler increments it
                // after every page that is not last.
                mPresenter.getMyPublishTasks(TaskBeanTmpValue[selectIndex].currPage,
                        TaskBeanTmpValue[selectIndex].pageSize,
                        TaskBeanTmpValue[selectIndex].type);

            }
        });

        // First load; selectIndex is still 0 here, so slot 0 (type -111) is requested.
        promptDialog.showLoading("正在加载...");
        mPresenter.getMyPublishTasks(TaskBeanTmpValue[selectIndex].currPage,
                TaskBeanTmpValue[selectIndex].pageSize,
                TaskBeanTmpValue[selectIndex].type);
    }

    /* 跳转到详情*/
    private void skipToReviewTaskState(int position){
        // Reads the adapter list: until a new tab's first page arrives it still holds the previous
        // tab's rows.
        MyPublishBean.DataBean taskBean = myTaskBeans.get(position);

        Intent intent = new Intent();
        intent.setClass(this, ReviewTaskStateActivity.class);
        // The row's id and status are passed on as the "taskId" and "status" extras.
        intent.putExtra("taskId", taskBean.getId());
        intent.putExtra("status", taskBean.getStatus());
        startActivity(intent);
    }


    @Override
    public void onBackPressedSupport() {
        super.onBackPressedSupport();
        finish();
    }

    @Override
    public int getLayout() {
        return R.layout.activity_my_publish;
    }

    @Override
    public void initPresenter() {
        mPresenter = new MyPublishPresenter();
    }


    private PromptDialog promptDialog;

    private void defaultSelect(){
        // Sets slot 0 as selected without the blue text color that onBtnClick applies.
        clearStates();
        selectIndex = 0;

        Drawable nav_up=getResources().getDrawable(R.mipmap.selcect_under_line);
        nav_up.setBounds(0, 0, nav_up.getMinimumWidth(), nav_up.getMinimumHeight());
        btnAllTask.setCompoundDrawables(null,null,null,nav_up);
        btnAllTask.getPaint().setFakeBoldText(true);
    }

    private void clearStates(){
        // Removes the selected look (fake bold, underline drawable, blue text) from every button
        // and restores #333333 text.
        btnWaitReviewTask.getPaint().setFakeBoldText(false);
        btnHasAlreadyReview.getPaint().setFakeBoldText(false);
        btnAllTask.getPaint().setFakeBoldText(false);
        btnHasTurndown.getPaint().setFakeBoldText(false);
        btnHasReceive.getPaint().setFakeBoldText(false);

        btnWaitReviewTask.setCompoundDrawables(null,null,null,null);
        btnHasAlreadyReview.setCompoundDrawables(null,null,null,null);
        btnAllTask.setCompoundDrawables(null,null,null,null);
        btnHasTurndown.setCompoundDrawables(null,null,null,null);
        btnHasReceive.setCompoundDrawables(null,null,null,null);

        btnWaitReviewTask.setTextColor(Color.parseColor("#333333"));
        btnHasAlreadyReview.setTextColor(Color.parseColor("#333333"));
        btnAllTask.setTextColor(Color.parseColor("#333333"));
        btnHasTurndown.setTextColor(Color.parseColor("#333333"));
        btnHasReceive.setTextColor(Color.parseColor("#333333"));
    }

    /*========get data success=========*/
    @Override
    public void getMyPublishTasksSuccess(MyPublishBean data, int status) {
        // Results go into the slot of the tab they were requested for, which may no longer be the
        // selected one.
        promptDialog.dismiss();
        // Both indicators are stopped, because the request may have come from either gesture.
        smartRefreshLayout.finishRefresh();
        smartRefreshLayout.finishLoadMore();

        // Defaults to the selected slot, then takes the last slot whose type equals status. For
        // example, status 3 gives index 2, and an unmatched status keeps selectIndex.
        int index = selectIndex;
        for (int i = 0; i < TaskBeanTmpValue.length; i++) {
            if (TaskBeanTmpValue[i].type == status) {
                index = i;
            }
        }

        // Page 1 replaces the slot's rows; this covers both a first load and a pull-to-refresh.
        if(TaskBeanTmpValue[index].currPage == 1) {
            TaskBeanTmpValue[index].taskBeans.clear();
        }

        TaskBeanTmpValue[index].isLastPage = data.isLastPage();
        if (data.isLastPage()) {
            LogUtil.d("这是最后一页了");
            // The shared layout is changed only for the visible slot; a hidden slot's flag is
            // applied when onBtnClick selects it.
            if (index == selectIndex) {
                smartRefreshLayout.finishLoadMoreWithNoMoreData();
            }
        } else {
            // Advances only while more pages remain. For example, page 1 that is not last makes
            // the next request ask for page 2.
            TaskBeanTmpValue[index].currPage++;
        }

        TaskBeanTmpValue[index].taskBeans.addAll(data.getList());
        // Answers for a hidden slot are stored but not shown.
        if (index != selectIndex) {
            return;
        }
        // Copies the slot's rows into the adapter's own list.
        myTaskBeans.clear();
        myTaskBeans.addAll(TaskBeanTmpValue[selectIndex].taskBeans);
        myPublishAdapter.notifyDataSetChanged();
    }

    @Override
    public void getMyPublishTasksError(String msg) {
        LogUtil.d("获取数据错误");
        // Paging state is left as it was, so a retry asks for the same page again.
        smartRefreshLayout.finishRefresh();
        smartRefreshLayout.finishLoadMore();

        promptDialog.showWarn(msg);
    }

}
