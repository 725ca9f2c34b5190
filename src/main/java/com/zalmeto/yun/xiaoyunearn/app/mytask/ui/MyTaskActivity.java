/*
 * Shows the user's tasks in four tabs over one RecyclerView. Each tab pages its own task list from
 * the presenter and keeps it in a TmpValue slot, and selectIndex picks the slot. Clicking a tab
 * either requests that slot's first page or copies its cached rows into myTaskBeans, the one list
 * the adapter shows. Pull-to-refresh resets the selected slot to page 1 and load-more asks for its
 * current page. Both answers arrive in getMyTasksSuccess, which routes each page to the slot whose
 * type matches the returned status and redraws only if that slot is still selected.
 */
package com.zalmeto.yun.xiaoyunearn.app.mytask.ui;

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
import com.zalmeto.yun.xiaoyunearn.app.mytask.adapter.MyTaskAdapter;
import com.zalmeto.yun.xiaoyunearn.app.mytask.bean.MyTaskBean;
import com.zalmeto.yun.xiaoyunearn.app.mytask.bean.TmpValue;
import com.zalmeto.yun.xiaoyunearn.app.mytask.contract.MyTaskContract;
import com.zalmeto.yun.xiaoyunearn.app.mytask.presenter.MyTaskPresenter;
import com.zalmeto.yun.xiaoyunearn.app.publicTaskDetail.ui.PublicTaskDetailActivity;
import com.zalmeto.yun.xiaoyunearn.base.BaseActivity;
import com.zalmeto.yun.xiaoyunearn.util.log.LogUtil;

import java.util.ArrayList;

import me.leefeng.promptlibrary.PromptDialog;

/**
 * Acts as the contract's view: the presenter answers getMyTasks through getMyTasksSuccess or
 * getMyTasksError.
 */
public class MyTaskActivity extends BaseActivity<MyTaskPresenter> implements MyTaskContract.View {

    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.rv_my_task)
    RecyclerView rvMyTask;
    @BindView(R.id.btn_turn_down_task)
    Button btnTurnDownTask;
    @BindView(R.id.btn_already_review_task)
    Button btnAlreadyReviewTask;
    @BindView(R.id.btn_wait_review_task)
    Button btnWaitReviewTask;
    @BindView(R.id.btn_wait_upload)
    Button btnWaitUpload;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout smartRefreshLayout;

    //0 is upload
    //1 is audit
    //2 is auditdone
    //3 is turndown
    private int selectIndex = 0;

    /**
     * Handed to the adapter in initRecyView, so it is cleared and refilled in place, never
     * replaced, before notifyDataSetChanged.
     */
    private ArrayList<MyTaskBean.DataBean> myTaskBeans =new ArrayList<>();
    private MyTaskAdapter myTaskAdapter;
    private PromptDialog promptDialog;

    /**
     * One paging slot per tab, indexed like selectIndex. The type set in initData is sent as the
     * request filter and matched against the status of each reply: slot 0 sends 1, slot 1 sends 2,
     * slot 2 sends 3 and slot 3 sends -1.
     */
    private TmpValue[] TaskBeanTmpValue = new TmpValue[4];

    @Override
    public void initData() {
        tvTitle.setText("我的任务");

        // The slots must exist before initRecyView, whose first request reads
        // TaskBeanTmpValue[selectIndex].
        TaskBeanTmpValue[0] = new TmpValue();
        TaskBeanTmpValue[1] = new TmpValue();
        TaskBeanTmpValue[2] = new TmpValue();
        TaskBeanTmpValue[3] = new TmpValue();

        // getMyTasksSuccess compares the returned status against these types, so they must stay
        // distinct for each page to land in the right tab.
        TaskBeanTmpValue[0].type = 1;
        TaskBeanTmpValue[1].type = 2;
        TaskBeanTmpValue[2].type = 3;
        TaskBeanTmpValue[3].type = -1;

        // Created before initRecyView because that method shows this loading dialog.
        promptDialog = new PromptDialog(this);

        initRecyView();

        // Only styles the first tab; its data was already requested in initRecyView while
        // selectIndex was 0.
        defaultSelect();
    }


    @OnClick(R.id.ib_back)
    public void onClick(View view){
        switch (view.getId()){
            case R.id.ib_back:
                this.finish();
                break;

            default:
                break;
        }
    }

    @OnClick({R.id.btn_turn_down_task,R.id.btn_already_review_task,R.id.btn_wait_review_task,R.id.btn_wait_upload})
    public void onBtnClick(Button button){
        // Resets all four tabs first, so only the tapped button ends up bold, underlined and blue.
        clearStates();

        Drawable drawable= getResources().getDrawable(R.mipmap.selcect_under_line);
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        button.setCompoundDrawables(null, null, null, drawable);
        button.getPaint().setFakeBoldText(true);
        button.setTextColor(Color.parseColor("#3D86FF"));
        switch (button.getId()){
            case R.id.btn_turn_down_task:
                selectIndex = 3;
                break;
            case R.id.btn_already_review_task:
                selectIndex = 2;
                break;
            case R.id.btn_wait_review_task:
                selectIndex = 1;
                break;
            case R.id.btn_wait_upload:
                selectIndex = 0;
                break;

            default:
                break;
        }


        // A slot still on page 1 and not marked last has no stored page yet, because a successful
        // non-last page moves currPage to 2 and a last first page sets isLastPage. Such a tab is
        // fetched, including one whose first load failed; any other tab is drawn from its cache.
        if(TaskBeanTmpValue[selectIndex].currPage == 1
                && !TaskBeanTmpValue[selectIndex].isLastPage) {
            // Another tab may have left the shared refresh layout in its no-more-data state.
            smartRefreshLayout.resetNoMoreData();
            promptDialog.showLoading("正在加载...");
            mPresenter.getMyTasks(
                    TaskBeanTmpValue[selectIndex].currPage,
                    TaskBeanTmpValue[selectIndex].pageSize,
                    TaskBeanTmpValue[selectIndex].type
            );

        }else{

            // Cached tab: its rows are swapped in without a request, and the footer is set to
            // match whether its last page was reached.
            myTaskBeans.clear();
            myTaskBeans.addAll(TaskBeanTmpValue[selectIndex].taskBeans);
            myTaskAdapter.notifyDataSetChanged();
            if(TaskBeanTmpValue[selectIndex].isLastPage){
                smartRefreshLayout.finishLoadMoreWithNoMoreData();
            }else {
                smartRefreshLayout.resetNoMoreData();
            }
        }

    }

    private void initRecyView(){
        myTaskAdapter = new MyTaskAdapter(R.layout.rv_my_task_item,myTaskBeans);
        rvMyTask.setLayoutManager(new LinearLayoutManager(this.getContext()));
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
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Restarting at page 1 makes getMyTasksSuccess drop this slot's cached rows before
                // adding the fresh page.
                TaskBeanTmpValue[selectIndex].currPage=1;
                mPresenter.getMyTasks(
                        TaskBeanTmpValue[selectIndex].currPage,
                        TaskBeanTmpValue[selectIndex].pageSize,
                        TaskBeanTmpValue[selectIndex].type
                );
            }
        });

        smartRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // Asks for currPage as stored, which getMyTasksSuccess has already advanced past
                // the last page received; after a non-last page 1, for example, this requests page
                // 2.
                mPresenter.getMyTasks(
                        TaskBeanTmpValue[selectIndex].currPage,
                        TaskBeanTmpValue[selectIndex].pageSize,
                        TaskBeanTmpValue[selectIndex].type
                );
            }
        });
        // First request, for slot 0 with type 1, made while selectIndex still holds its initial 0.
        promptDialog.showLoading("正在加载...");
        mPresenter.getMyTasks(
                TaskBeanTmpValue[selectIndex].currPage,
                TaskBeanTmpValue[selectIndex].pageSize,
                TaskBeanTmpValue[selectIndex].type
        );
    }

    //详情页
    private void skipToTaskDetail(int index) {
        // Position indexes the rows shown, which until a new tab's first page arrives are still
        // the previous tab's.
        MyTaskBean.DataBean taskBean = myTaskBeans.get(index);
        Intent intent = new Intent();
        // Status 1 opens the public detail screen under the key id; any other status opens
        // DismissedTaskActivity with taskId and the status itself.
        if (taskBean.getStatus() == 1) {
            intent.putExtra("id", taskBean.getTaskId());
            intent.setClass(this, PublicTaskDetailActivity.class);
            startActivity(intent);
        } else {
            intent.setClass(this, DismissedTaskActivity.class);
            intent.putExtra("taskId",taskBean.getTaskId());
            intent.putExtra("status",taskBean.getStatus());
            startActivity(intent);
        }
    }

    @Override
    public void onBackPressedSupport() {
        super.onBackPressedSupport();
        finish();
    }

    @Override
    public void initPresenter() {
        mPresenter = new MyTaskPresenter();
    }

    @Override
    public int getLayout() {
        return R.layout.activity_my_task;
    }

    //默认选择
    private void defaultSelect(){
        // Unlike onBtnClick, this sets no text colour, so the first tab keeps the #333333 from
        // clearStates while being bold and underlined.
        clearStates();

        selectIndex = 0;
        Drawable drawable= getResources().getDrawable(R.mipmap.selcect_under_line);
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        btnWaitUpload.setCompoundDrawables(null, null, null, drawable);
        btnWaitUpload.getPaint().setFakeBoldText(true);
    }

    //清除状态
    private void clearStates(){
        // Returns every tab to its unselected look (normal weight, no bottom drawable, #333333
        // text) so callers only need to style the chosen one.
        btnAlreadyReviewTask.getPaint().setFakeBoldText(false);
        btnWaitUpload.getPaint().setFakeBoldText(false);
        btnTurnDownTask.getPaint().setFakeBoldText(false);
        btnWaitReviewTask.getPaint().setFakeBoldText(false);

        btnAlreadyReviewTask.setCompoundDrawables(null, null, null, null);
        btnTurnDownTask.setCompoundDrawables(null, null, null, null);
        btnWaitReviewTask.setCompoundDrawables(null, null, null, null);
        btnWaitUpload.setCompoundDrawables(null, null, null, null);

        btnAlreadyReviewTask.setTextColor(Color.parseColor("#333333"));
        btnTurnDownTask.setTextColor(Color.parseColor("#333333"));
        btnWaitReviewTask.setTextColor(Color.parseColor("#333333"));
        btnWaitUpload.setTextColor(Color.parseColor("#333333"));
    }

    @Override
    public void getMyTasksSuccess(MyTaskBean myTaskBean, int status) {
        // Ends both the refresh and the load-more animations, since a tab click, a pull or a
        // load-more could have started this request.
        promptDialog.dismiss();
        smartRefreshLayout.finishRefresh();
        smartRefreshLayout.finishLoadMore();

        // The page goes to the slot of the tab it was requested for, which may no longer be the
        // selected one.
        int index = selectIndex;
        // If no slot's type equals status, index stays selectIndex. For example, status 3 matches
        // slot 2, so the page is stored there even if the user has since moved to slot 0.
        for (int i = 0; i < TaskBeanTmpValue.length; i++) {
            if (TaskBeanTmpValue[i].type == status) {
                index = i;
            }
        }

        // Page 1 means a first load or a refresh, so the slot's old rows are dropped before the
        // new ones are appended.
        if(TaskBeanTmpValue[index].currPage == 1){
            TaskBeanTmpValue[index].taskBeans.clear();
        }
        TaskBeanTmpValue[index].isLastPage = myTaskBean.isLastPage();

        // 加载完成
        if (myTaskBean.isLastPage()) { //显示加载完成
            LogUtil.d("这是最后一页了");
            // The shared footer is switched to no-more-data only for the visible tab; a background
            // tab's state is applied when that tab is clicked.
            if (index == selectIndex) {
                smartRefreshLayout.finishLoadMoreWithNoMoreData();
            }
        } else {
            // Advanced only on a non-last page, so currPage names the next page load-more will
            // request.
            TaskBeanTmpValue[index].currPage++;
        }

        TaskBeanTmpValue[index].taskBeans.addAll(myTaskBean.getList());

        // A background tab only stores the page; the displayed list is left untouched.
        if (index != selectIndex) {
            return;
        }
        // Copied rather than shared, so myTaskBeans stays the adapter's list and the slot keeps
        // its own.
        myTaskBeans.clear();
        myTaskBeans.addAll(TaskBeanTmpValue[selectIndex].taskBeans);

        myTaskAdapter.notifyDataSetChanged();
    }

    @Override
    public void getMyTasksError(String msg) {
        LogUtil.d("获取数据错误");
        // Neither currPage nor the cache changes on failure, so the next request for this tab asks
        // for the same page again.
        smartRefreshLayout.finishRefresh();
        smartRefreshLayout.finishLoadMore();

        promptDialog.showWarn(msg);
    }
}
