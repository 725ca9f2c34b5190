/*
 * Runs the home screen: an advert banner, an unread-message badge and four task tabs, each backed
 * by its own paged list in TaskBeanTmpValue. initData registers for EventBus, fills the four tab
 * slots, highlights the first tab, sets up the list and its refresh listeners, then asks the
 * presenter for tasks and adverts. The presenter answers through the MainContract.View callbacks:
 * getAllTasks files a page into the slot matching its type, and getAllAdverts builds the banner or
 * falls back to a local image. Switching tabs copies a slot's cached rows into taskBeans, the list
 * the adapter shows. clickItem is shared by the item-click event, receiveTask, updateTaskListEvent
 * and skipToDetail, so they all act on the same row.
 */
package com.zalmeto.yun.xiaoyunearn.app.main.ui;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.stx.xhb.xbanner.XBanner;
import com.stx.xhb.xbanner.transformers.Transformer;
import com.zalmeto.yun.xiaoyunearn.R;
import com.zalmeto.yun.xiaoyunearn.app.center.ui.InviteFriendsActivity;
import com.zalmeto.yun.xiaoyunearn.app.infoCenter.bean.InfoCenterBean;
import com.zalmeto.yun.xiaoyunearn.app.infoCenter.ui.InfoCenterActivity;
import com.zalmeto.yun.xiaoyunearn.app.login.ui.SplashActivity;
import com.zalmeto.yun.xiaoyunearn.app.main.adapter.RvTaskAdapter;
import com.zalmeto.yun.xiaoyunearn.app.main.bean.AdvertBean;
import com.zalmeto.yun.xiaoyunearn.app.main.bean.TaskBean;
import com.zalmeto.yun.xiaoyunearn.app.main.bean.TmpValue;
import com.zalmeto.yun.xiaoyunearn.app.main.contract.MainContract;
import com.zalmeto.yun.xiaoyunearn.app.main.event.ItemHasClickEvent;
import com.zalmeto.yun.xiaoyunearn.app.main.presenter.MainPresenter;
import com.zalmeto.yun.xiaoyunearn.app.main.view.MyRecyclerView;
import com.zalmeto.yun.xiaoyunearn.app.publicTaskDetail.bean.ReceiveTaskBean;
import com.zalmeto.yun.xiaoyunearn.app.publicTaskDetail.ui.PublicTaskDetailActivity;
import com.zalmeto.yun.xiaoyunearn.base.BaseFragment;
import com.zalmeto.yun.xiaoyunearn.event.UpdateInfoNumEvent;
import com.zalmeto.yun.xiaoyunearn.event.UpdateTaskListEvent;
import com.zalmeto.yun.xiaoyunearn.litepal.LitePalDb;
import com.zalmeto.yun.xiaoyunearn.util.SplashADUtil;
import com.zalmeto.yun.xiaoyunearn.util.log.LogUtil;
import com.zalmeto.yun.xiaoyunearn.util.toast.ToastUtil;
import com.zalmeto.yun.xiaoyunearn.view.GlideRoundTransform;

import java.util.ArrayList;
import java.util.List;

import me.leefeng.promptlibrary.PromptDialog;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.litepal.LitePal;
import org.litepal.crud.callback.FindMultiCallback;

public class MainFragment extends BaseFragment<MainPresenter> implements MainContract.View {

    /**
     * Set by newInstance; onDestroyView clears it only when it still points at the fragment being
     * destroyed.
     */
    private static MainFragment sInstance;

    @BindView(R.id.btn_all_task)
    Button btnAllTask;
    @BindView(R.id.btn_concerner_weixin_task)
    Button btnConcernerWeixinTask;
    @BindView(R.id.btn_download_app_task)
    Button btnDownloadAppTask;
    @BindView(R.id.btn_vote_task)
    Button btnVoteTask;
    @BindView(R.id.rv_task)
    MyRecyclerView rvTask;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout smartRefreshLayout;
    @BindView(R.id.tv_info_num)
    TextView tvInfoNum;

    /**
     * Lets resetRecyclerViewHeight run once, after the first task result or the first task error,
     * whichever comes first.
     */
    private boolean isFirstTime = true;
    private RvTaskAdapter rvTaskAdapter;
    private PromptDialog promptDialog;

    @BindView(R.id.banner)
    XBanner banner;

    @BindView(R.id.tv_title)
    TextView tvTitle;


    /**
     * Resource ids for the fallback banner; the banner adapter reads them by page position.
     */
    private ArrayList<Integer> imageID = new ArrayList<>();
    private ArrayList<String> titles = new ArrayList<>();

    /**
     * The same list object is given to RvTaskAdapter, so it is cleared and refilled in place and
     * never reassigned. Replacing it would leave the adapter showing a stale list.
     */
    public ArrayList<TaskBean.DataBean> taskBeans = new ArrayList<>();

    /**
     * Adverts from the server; initBanner indexes it by page position and stores each entry as its
     * image view's tag.
     */
    private ArrayList<AdvertBean.DataBean> advertList = new ArrayList<>();

    //当前点击的按钮
    private int selectIndex = 0;

    /**
     * Each call replaces the fragment kept in sInstance, which is let go when its view is destroyed.
     */
    public static MainFragment newInstance() {
        MainFragment fragment = new MainFragment();
        sInstance = fragment;
        return sInstance;
    }

    //TaskBean临时数据
    private TmpValue[] TaskBeanTmpValue = new TmpValue[4];

    //点击item位置
    private int clickItem;

    /**
     * Delivered on the main thread, so initInfoNum can be started from here without switching
     * threads.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void updateInfoNumEvent(UpdateInfoNumEvent event) {
        initInfoNum();
    }

    /**
     * 初始化消息数量值
     */
    private void initInfoNum() {

        LitePalDb.setZkysDataDb();
        // The query runs asynchronously; tvInfoNum is only touched later, in onFinish.
        LitePal.findAllAsync(InfoCenterBean.class).listen(new FindMultiCallback<InfoCenterBean>() {
            @Override
            public void onFinish(List<InfoCenterBean> list) {

                // The badge value is the sum of every row's count. For example, counts 3, 0 and 5
                // give 8.
                int num = 0;
                if (list != null && list.size() > 0) {
                    for (InfoCenterBean bean : list) {
                        num += bean.getCount();
                    }
                } else {
                    // An empty table is seeded with three rows, all with count 0. num stays 0, so
                    // the badge is hidden this time.
                    InfoCenterBean waitReviewBean = new InfoCenterBean(InfoCenterBean.ADVERT_APP_Wait_Review, true, 0);
                    InfoCenterBean hasReviewBean = new InfoCenterBean(InfoCenterBean.ADVERT_APP_Has_Review, true, 0);
                    InfoCenterBean rechargeBean = new InfoCenterBean(InfoCenterBean.ADVERT_APP_Recharge, true, 0);
                    waitReviewBean.save();
                    hasReviewBean.save();
                    rechargeBean.save();
                }

                // Zero hides the badge, 1 to 100 show the number, and anything above shows "...".
                // So 100 reads "100" and 101 reads "...".
                if (num > 0) {
                    tvInfoNum.setVisibility(View.VISIBLE);
                    if (num > 100) {
                        tvInfoNum.setText("...");
                    } else {
                        tvInfoNum.setText(num + "");
                    }
                } else {
                    tvInfoNum.setVisibility(View.GONE);
                }
            }
        });

    }

    /**
     * The steps are ordered: the slots must exist and promptDialog must be created before
     * initRecycleView, which reads TaskBeanTmpValue[selectIndex] and shows the loading dialog.
     */
    @Override
    public void initData() {
        tvTitle.setText("Hi，欢迎来到biu传");

        // EventBus throws if the same subscriber registers twice, so registration is guarded when
        // initData runs again for a new view.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        //更新开屏广告信息
        SplashADUtil.saveAllSplashAdverts();

        //开屏广告点击之后跳转，只能在主页跳转
        if (SplashActivity.isADHasClick && !TextUtils.isEmpty(SplashADUtil.getADUrl())) {
            // The flag is cleared before starting the activity, so one splash-ad click causes one
            // redirect.
            SplashActivity.isADHasClick = false;
            Intent intent = new Intent();
            intent.setClass(getActivity(), BannerAdvertActivity.class);
            intent.putExtra("url", SplashADUtil.getADUrl());
            getActivity().startActivity(intent);
        }


        // Slot i belongs to tab button i. Slot 0 keeps TmpValue's own type, and the others get 20,
        // 2 and 40. getAllTasks finds a slot by comparing types, so each slot's type has to be
        // distinct.
        TaskBeanTmpValue[0] = new TmpValue();
        TaskBeanTmpValue[1] = new TmpValue();
        TaskBeanTmpValue[1].type = 20;
        TaskBeanTmpValue[2] = new TmpValue();
        TaskBeanTmpValue[2].type = 2;
        TaskBeanTmpValue[3] = new TmpValue();
        TaskBeanTmpValue[3].type = 40;

        // Shared by the task, receive and error paths to show and dismiss the loading state.
        promptDialog = new PromptDialog(getActivity());


        // Reset all four tabs first, then highlight tab 0 and set selectIndex to 0 before the
        // first request reads it.
        clearStates();
        defaultSelect();
        initRecycleView();
        initInfoNum();

        //从远程获取广告信息
        mPresenter.getAllAdverts(1, 5, 0);

    }

    private void initRecycleView() {
        // The adapter holds a reference to taskBeans, not a copy of its rows.
        rvTaskAdapter = new RvTaskAdapter(R.layout.rv_task_item, taskBeans);
        rvTask.setLayoutManager(new LinearLayoutManager(getContext()));
        rvTask.setAdapter(rvTaskAdapter);

        rvTask.setHasFixedSize(true);
        rvTask.setNestedScrollingEnabled(true);

        // Returning false consumes no event, so scrolling and item clicks still reach the
        // RecyclerView.
        rvTask.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:

                        break;

                    case MotionEvent.ACTION_UP:

                        break;

                    default:

                        break;
                }
                return false;
            }
        });


        // A row tap goes straight to the detail screen. Claiming a task arrives separately, as
        // ItemHasClickEvent.
        rvTaskAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                skipToDetail(position);
            }
        });

        // Resetting the slot to page 1 makes getAllTasks clear the slot's cached rows before
        // appending the fresh page.
        smartRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                //清除原来的数据
                TaskBeanTmpValue[selectIndex].currPage = 1;
                mPresenter.getAllTasks(TaskBeanTmpValue[selectIndex].currPage,
                        TaskBeanTmpValue[selectIndex].pageSize, TaskBeanTmpValue[selectIndex].type);
            }
        });
        // No page arithmetic happens here. getAllTasks already moved currPage past the last page
        // loaded, so this requests the next one.
        smartRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                mPresenter.getAllTasks(TaskBeanTmpValue[selectIndex].currPage,
                        TaskBeanTmpValue[selectIndex].pageSize, TaskBeanTmpValue[selectIndex].type);
            }
        });

        // getAllTasks dismisses this dialog; on error, getAllTasksError shows a warning through
        // the same dialog.
        promptDialog.showLoading("正在加载...");
        //获取任务
        mPresenter.getAllTasks(TaskBeanTmpValue[selectIndex].currPage,
                TaskBeanTmpValue[selectIndex].pageSize, TaskBeanTmpValue[selectIndex].type);

    }

    /**
     * The index from the event is kept in clickItem so that receiveTask and updateTaskListEvent
     * later act on the same row of taskBeans.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void itemHasClickEvent(ItemHasClickEvent event) {
        // The dialog stays up until the presenter calls receiveTask.
        promptDialog.showLoading("正在加载...");
        clickItem = event.index;
        // event.index must be a valid position in taskBeans, or get throws
        // IndexOutOfBoundsException.
        mPresenter.receiveTask(taskBeans.get(clickItem).getId());
    }

    /**
     * clickItem is a position in taskBeans, the rows shown. They hold the same DataBean objects
     * as the selected slot's list after addAll, so the cached row changes as well.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void updateTaskListEvent(UpdateTaskListEvent event) {
        //更新任务列表
        taskBeans.get(clickItem).setReceive(1);
        // Redraws every row, because only the changed data is known, not its adapter position.
        rvTaskAdapter.notifyDataSetChanged();
    }

    /**
     * 跳转到任务详情的方法
     */
    private void skipToDetail(int position) {
        // Recorded so later events such as UpdateTaskListEvent mark the row that was opened.
        clickItem = position;
        TaskBean.DataBean bean = taskBeans.get(position);
        Intent intent = new Intent();
        // The detail screen is given the task's id and type.
        intent.putExtra("id", bean.getId());
        intent.putExtra("type", bean.getType());
        intent.setClass(getActivity(), PublicTaskDetailActivity.class);
        getActivity().startActivity(intent);
    }


    @Override
    public int getLayout() {
        return R.layout.fragment_main;
    }

    @Override
    public void initPresenter() {
        mPresenter = new MainPresenter();
    }

    @Override
    public void showError(String msg) {

    }

    /**
     * Applies a page to the slot of the tab whose type it was requested with, which may no longer
     * be the selected one; only the selected tab's rows are shown. When currPage is 1 (first load
     * or pull-to-refresh), the slot's cached list is cleared before appending. currPage only
     * advances while more pages remain. For example, with currPage 1 and a page that is not last,
     * the list is cleared, page 1 is appended and currPage becomes 2. The next load-more then
     * requests page 2 and appends it.
     */
    @Override
    public void getAllTasks(TaskBean taskBean, int type) {
        // Both refresh and load-more are finished on every result, because the callback does not
        // say which of them started the request.
        promptDialog.dismiss();
        smartRefreshLayout.finishRefresh();
        smartRefreshLayout.finishLoadMore();

        // If no slot has this type, the page goes to the selected tab. If several slots matched,
        // the last one would win.
        int index = selectIndex;
        for (int i = 0; i < TaskBeanTmpValue.length; i++) {
            if (TaskBeanTmpValue[i].type == type) {
                index = i;
            }
        }

        //清除原来的数据
        if (TaskBeanTmpValue[index].currPage == 1) {
            // On page 1 the cache is emptied, so a refresh replaces the rows rather than
            // duplicating them.
            TaskBeanTmpValue[index].taskBeans.clear();
        }

        //是否是最后一页
        TaskBeanTmpValue[index].isLastPage = taskBean.isLastPage();

        if (taskBean.isLastPage()) {
            LogUtil.d("这是最后一页了");
            // Only the visible tab's footer is switched to no-more-data, so a late page for
            // another tab cannot stop load-more on the tab being viewed.
            if (index == selectIndex) {
                smartRefreshLayout.finishLoadMoreWithNoMoreData();
            }
        } else {
            TaskBeanTmpValue[index].currPage = TaskBeanTmpValue[index].currPage + 1;
        }
        // Appended after currPage is updated. Even a last page's rows are kept.
        TaskBeanTmpValue[index].taskBeans.addAll(taskBean.getList());

        // The shown rows are rebuilt from the slot only when the page belongs to the selected tab.
        // Otherwise the slot is just cached for a later switch.
        if (index == selectIndex) {
            taskBeans.clear();
            taskBeans.addAll(TaskBeanTmpValue[selectIndex].taskBeans);
        }

        rvTaskAdapter.notifyDataSetChanged();

        if (isFirstTime) {
            isFirstTime = false;
            resetRecyclerViewHeight();
        }

    }

    /**
     * currPage is left unchanged, so the next refresh or load-more asks for the same page again.
     */
    @Override
    public void getAllTasksError(String error) {
        LogUtil.d("获取数据错误");
        smartRefreshLayout.finishRefresh();
        smartRefreshLayout.finishLoadMore();
        promptDialog.showWarn(error);

        // Same one-time step as in getAllTasks, so a failing first load still runs it.
        if (isFirstTime) {
            isFirstTime = false;
            resetRecyclerViewHeight();
        }
    }

    @Override
    public void receiveTask(ReceiveTaskBean receiveTaskBean) {
        // The row is marked received and the list redrawn before the detail screen opens for the
        // same clickItem.
        promptDialog.dismiss();
        taskBeans.get(clickItem).setReceive(1);
        rvTaskAdapter.notifyDataSetChanged();

        skipToDetail(clickItem);
    }

    @Override
    public void getAllAdverts(AdvertBean advertBean) {
        // Only a non-empty list replaces advertList and rebuilds the banner. A null or empty list
        // falls back to the local image and keeps any earlier adverts in advertList.
        List<AdvertBean.DataBean> data = advertBean.getList();
        if (data != null && data.size() > 0) {
            advertList.clear();
            advertList.addAll(data);
            initBanner();
        } else {
            //用默认的图片
            defaultBanner();
        }
    }

    @Override
    public void getAllAdvertsError(String errorMsg) {
        // A failed advert request still leaves a visible banner, via the local image.
        ToastUtil.showShort(errorMsg);
        //用默认的图片
        defaultBanner();
    }


    /**
     * 默认banner
     */
    private void defaultBanner() {
        // Cleared first so repeated calls keep exactly one image, and the adapter's position 0
        // always exists.
        imageID.clear();
        imageID.add(R.mipmap.banner);
        banner.setData(R.layout.main_banner_item, imageID, null);
        banner.setmAdapter(new XBanner.XBannerAdapter() {
            @Override
            public void loadBanner(XBanner banner, Object model, View view, int position) {
                ImageView iv = view.findViewById(R.id.iv_bg);
                // The image is applied as the view's background, unlike initBanner, which loads
                // into the image through Glide.
                iv.setBackgroundResource(imageID.get(position));
            }
        });
        banner.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        banner.setPageTransformer(Transformer.Default);
    }

    /**
     * 初始化banner
     */
    private void initBanner() {
        // The banner's models are the advertList entries, so banner positions line up with indexes
        // into advertList.
        banner.setData(R.layout.main_banner_item, advertList, null);
        banner.setmAdapter(new XBanner.XBannerAdapter() {
            @Override
            public void loadBanner(XBanner banner, Object model, View view, int position) {
                ImageView iv = view.findViewById(R.id.iv_bg);

                // Placeholder and error both use the fallback banner image. With no disk caching,
                // each bind loads the image again.
                RequestOptions options = new RequestOptions()
                        .centerCrop()
                        .placeholder(R.mipmap.banner)
                        //设置请求的优先级
                        .priority(Priority.HIGH)
                        .error(R.mipmap.banner)
                        //不使用缓存
                        .diskCacheStrategy(DiskCacheStrategy.NONE)
                        //圆角
                        .transform(new GlideRoundTransform(5));

                Glide.with(getContext())
                        .load(advertList.get(position).getImage())
                        .apply(options)
                        .into(iv);

                // The click handler reads the advert from the view's tag, so it opens the advert
                // bound to that view.
                iv.setTag(advertList.get(position));
                iv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        AdvertBean.DataBean dataBean = (AdvertBean.DataBean) v.getTag();
                        //点击跳转

                        Intent intent = new Intent();
                        intent.setClass(getActivity(), BannerAdvertActivity.class);
                        // BannerAdvertActivity gets the advert's URL under "url", the same key the
                        // splash-ad redirect in initData uses.
                        intent.putExtra("url", dataBean.getUrl());
                        getActivity().startActivity(intent);
                    }
                });
            }
        });
        banner.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        banner.setPageTransformer(Transformer.Default);
    }

    @Override
    public void onSupportVisible() {
        super.onSupportVisible();
    }

    @OnClick({R.id.btn_all_task, R.id.btn_concerner_weixin_task, R.id.btn_download_app_task, R.id.btn_vote_task})
    public void onClick(Button button) {
        // Every tab is reset, then only the clicked button is styled as selected.
        clearStates();

        Drawable drawable = getResources().getDrawable(R.mipmap.task_selcet_bg);
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        button.setCompoundDrawables(null, null, null, drawable);
        button.getPaint().setFakeBoldText(true);
        button.setTextColor(Color.parseColor("#3D86FF"));

        // Button order sets the slot index; it must stay in step with the slot types set in
        // initData.
        switch (button.getId()) {
            case R.id.btn_all_task:
                selectIndex = 0;
                break;

            case R.id.btn_concerner_weixin_task:
                selectIndex = 1;
                break;

            case R.id.btn_download_app_task:
                selectIndex = 2;
                break;

            case R.id.btn_vote_task:
                selectIndex = 3;
                break;
        }

        // A slot still on page 1 and not at its last page is treated as not yet loaded and is
        // fetched. Otherwise its cache is shown. For example, a tab whose first page was not last
        // has currPage 2 and is shown from cache. A tab whose only page was last stays on page 1
        // but has isLastPage set, so it is also shown from cache.
        if (TaskBeanTmpValue[selectIndex].currPage == 1 && !TaskBeanTmpValue[selectIndex].isLastPage) {
            // The footer may still be in no-more-data from the tab left behind, so it is reset
            // before loading.
            smartRefreshLayout.resetNoMoreData();
            promptDialog.showLoading("正在加载...");
            mPresenter.getAllTasks(TaskBeanTmpValue[selectIndex].currPage,
                    TaskBeanTmpValue[selectIndex].pageSize, TaskBeanTmpValue[selectIndex].type);
        } else {
            //已有数据直接显示
            taskBeans.clear();
            taskBeans.addAll(TaskBeanTmpValue[selectIndex].taskBeans);
            rvTaskAdapter.notifyDataSetChanged();

            // The footer is brought in line with the slot being shown, not the slot left behind.
            if (TaskBeanTmpValue[selectIndex].isLastPage) {
                smartRefreshLayout.finishLoadMoreWithNoMoreData();
            } else {
                smartRefreshLayout.resetNoMoreData();
            }
        }

    }

    /**
     * Two of the entries only show a toast. The others open InfoCenterActivity,
     * InviteFriendsActivity or LuckDrawActivity.
     */
    @OnClick({R.id.btn_info_center, R.id.rl_must_do_daily, R.id.rl_invite_friends, R.id.rl_points_lottery, R.id.rl_activity_center})
    public void onInfoCenterClick(View view) {
        switch (view.getId()) {
            case R.id.btn_info_center:
                getActivity().startActivity(new Intent(getActivity(), InfoCenterActivity.class));
                break;

            case R.id.rl_must_do_daily:
                ToastUtil.showShort("模块正在发开中，请等待...");
                break;

            case R.id.rl_invite_friends:
                getActivity().startActivity(new Intent(getActivity(), InviteFriendsActivity.class));
                break;

            case R.id.rl_points_lottery:
                getActivity().startActivity(new Intent(getActivity(), LuckDrawActivity.class));
                break;

            case R.id.rl_activity_center:
                ToastUtil.showShort("模块正在发开中，请等待...");
                break;
        }
    }

    /**
     * 默认选择项为第一项
     */
    private void defaultSelect() {
        // Applies the same selected style as onClick, but for tab 0 only, and sends no request;
        // initRecycleView does the first fetch.
        selectIndex = 0;
        Drawable drawable = getResources().getDrawable(R.mipmap.task_selcet_bg);
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        btnAllTask.setCompoundDrawables(null, null, null, drawable);
        btnAllTask.getPaint().setFakeBoldText(true);
        btnAllTask.setTextColor(Color.parseColor("#3D86FF"));
    }

    /**
     * Returns all four tab buttons to the unselected style before one is highlighted.
     */
    private void clearStates() {
        setDefaultStates(btnAllTask);
        setDefaultStates(btnConcernerWeixinTask);
        setDefaultStates(btnDownloadAppTask);
        setDefaultStates(btnVoteTask);
    }

    /**
     * The exact inverse of the selected style: normal weight, no underline drawable, grey text.
     */
    private void setDefaultStates(Button button) {
        button.getPaint().setFakeBoldText(false);
        button.setCompoundDrawables(null, null, null, null);
        button.setTextColor(Color.parseColor("#333333"));
    }

    private void resetRecyclerViewHeight() {
    }

    @Override
    public void onDestroyView() {
        // initData registers again whenever a new view is created, so unregistering here keeps
        // events away from a destroyed view.
        EventBus.getDefault().unregister(this);
        // A newer instance stored by newInstance is left in place.
        if (sInstance == this) {
            sInstance = null;
        }
        super.onDestroyView();
    }
}
