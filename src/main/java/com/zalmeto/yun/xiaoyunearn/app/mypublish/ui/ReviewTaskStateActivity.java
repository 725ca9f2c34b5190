/*
 * Shows one submitted task so its publisher can approve or reject it, or shows a fixed notice when
 * the task was already approved, rejected or only claimed. initData reads the "status" and
 * "taskId" extras: 3, -1 and 1 show the notice container at once, and any other value shows a
 * loading dialog and asks the presenter for the detail. getReviewTaskDetailSuccess repeats that
 * choice on the returned string status, filling in name, avatar and up to three pictures only for
 * "2". Approval goes straight to the presenter. Rejection opens ReviewTaskTurnDownAlertActivity,
 * whose ReviewTaskEvent comes back through EventBus, and reviewTaskSuccess closes the screen.
 */
package com.zalmeto.yun.xiaoyunearn.app.mypublish.ui;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;
import com.zalmeto.yun.xiaoyunearn.R;
import com.zalmeto.yun.xiaoyunearn.app.mypublish.contract.ReviewTaskDetailContract;
import com.zalmeto.yun.xiaoyunearn.app.mypublish.event.ReviewTaskEvent;
import com.zalmeto.yun.xiaoyunearn.app.mypublish.presenter.ReviewTaskDetailPresenter;
import com.zalmeto.yun.xiaoyunearn.app.publish.bean.ReviewTaskDetail;
import com.zalmeto.yun.xiaoyunearn.base.BaseActivity;
import com.zalmeto.yun.xiaoyunearn.base.MyApplication;
import com.zalmeto.yun.xiaoyunearn.util.log.LogUtil;
import com.zalmeto.yun.xiaoyunearn.util.toast.ToastUtil;

import java.util.HashMap;

import me.leefeng.promptlibrary.PromptDialog;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ReviewTaskStateActivity extends BaseActivity<ReviewTaskDetailPresenter> implements ReviewTaskDetailContract.View {


    @BindView(R.id.btn_resubmit)
    Button btnResubmit;
    @BindView(R.id.txt_desc)
    TextView txtDesc;
    @BindView(R.id.txt_desc1)
    TextView txtDesc1;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.iv_top_icon)
    ImageView ivTopIcon;
    @BindView(R.id.rv_already_review_state_container)
    RelativeLayout rvAlreadyReviewStateContainer;
    @BindView(R.id.rv_not_review_state_container)
    RelativeLayout rvNotReviewStateContainer;
    @BindView(R.id.tv_name)
    TextView tvName;
    @BindView(R.id.tv_nickname)
    TextView tvNickname;
    @BindView(R.id.tv_date)
    TextView tvDate;
    @BindView(R.id.iv_pic1)
    ImageView ivPic1;
    @BindView(R.id.iv_pic2)
    ImageView ivPic2;
    @BindView(R.id.iv_pic3)
    ImageView ivPic3;
    @BindView(R.id.img_icon)
    ImageView imgIcon;


    /**
     * Taken from the "taskId" extra and passed unchanged to the detail request; null when the
     * extra is absent.
     */
    private String taskId;
    /**
     * Set by the last successful load; approve and reject both read its id, so they rely on that
     * load having finished.
     */
    private ReviewTaskDetail reviewTaskDetail;
    /**
     * Created only in initData's loading branch, yet the approve button, the reject event and
     * every presenter callback call it, so they assume that branch ran.
     */
    private PromptDialog promptDialog;
    /**
     * Maps "0", "1" and "2" to the three picture views so the picture loop can fetch the view for
     * index i with "" + i; filled only in the loading branch.
     */
    private HashMap<String, ImageView> imageViewHashMap = new HashMap<>();
    private boolean isTurnDown = false;//false 代表是通过 true 代表驳回
    /**
     * Read from the "status" extra with default 0, and 0 matches none of 3, -1 or 1, so a missing
     * extra loads the detail.
     */
    private int status;

    @Override
    public int getLayout() {
        return R.layout.activity_publish_review_state;
    }

    @Override
    public void initPresenter() {

        mPresenter = new ReviewTaskDetailPresenter();

    }

    @Override
    public void initData() {

        // Registered before anything else so a remark posted by the rejection screen reaches
        // reviewTaskEvent; onDestroy undoes this.
        EventBus.getDefault().register(this);

        tvTitle.setText("审核详情");

        status = getIntent().getIntExtra("status", 0);

        taskId = getIntent().getStringExtra("taskId");

        if (status == 3) {//已经通过
            ivTopIcon.setImageResource(R.mipmap.has_review_icon);
            txtDesc1.setText("该任务已经审核过了！");
            btnResubmit.setText("确定");
            txtDesc.setText("已审核");
            rvAlreadyReviewStateContainer.setVisibility(View.VISIBLE);
            rvNotReviewStateContainer.setVisibility(View.GONE);
        } else if (status == -1) {//已经驳回
            ivTopIcon.setImageResource(R.mipmap.dismissed_icon);
            txtDesc1.setText("该任务已经驳回了！");
            btnResubmit.setText("确定");
            txtDesc.setText("已驳回");
            rvAlreadyReviewStateContainer.setVisibility(View.VISIBLE);
            rvNotReviewStateContainer.setVisibility(View.GONE);
        } else if (status == 1) {//已领取
            ivTopIcon.setImageResource(R.mipmap.dismissed_icon);
            txtDesc1.setText("该任务用户已经领取，但还未提交");
            btnResubmit.setText("确定");
            txtDesc.setText("已领取");
            rvAlreadyReviewStateContainer.setVisibility(View.VISIBLE);
            rvNotReviewStateContainer.setVisibility(View.GONE);
        } else {//加载详情以便审核
            rvAlreadyReviewStateContainer.setVisibility(View.GONE);
            rvNotReviewStateContainer.setVisibility(View.VISIBLE);
            promptDialog = new PromptDialog(this);
            promptDialog.showLoading("正在加载...");
            mPresenter.getReviewTaskDetail(taskId);
            imageViewHashMap.put("0", ivPic1);
            imageViewHashMap.put("1", ivPic2);
            imageViewHashMap.put("2", ivPic3);
        }


    }

    /**
     * Delivered on the main thread, so it can touch the dialog and presenter directly. isTurnDown
     * is set before the request so reviewTaskSuccess picks the rejection toast, and status "-1"
     * goes with the typed remark for the loaded task's id.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void reviewTaskEvent(ReviewTaskEvent reviewTaskEvent) {
        isTurnDown = true;
        promptDialog.showLoading("正在加载...");
        mPresenter.reviewTask(reviewTaskDetail.getId(), "-1", reviewTaskEvent.getRemark());
    }

    /**
     * Resubmit and back both just close the screen. Approval sends status "3" with a fixed remark,
     * while rejection only opens the remark screen and waits for its event.
     */
    @OnClick({R.id.ib_back, R.id.btn_resubmit, R.id.btn_review_task_through, R.id.btn_review_task_turn_down})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_resubmit:
                finish();
                break;
            case R.id.ib_back://返回
                finish();
                break;
            case R.id.btn_review_task_through:
                isTurnDown = false;
                promptDialog.showLoading("正在加载...");
                mPresenter.reviewTask(reviewTaskDetail.getId(), "3", "审核通过了！");
                break;
            case R.id.btn_review_task_turn_down:
                Intent intent = new Intent();
                intent.setClass(ReviewTaskStateActivity.this, ReviewTaskTurnDownAlertActivity.class);
                startActivity(intent);
                break;
        }
    }

    @Override
    public void onBackPressedSupport() {
        super.onBackPressedSupport();
        finish();
    }

    /**
     * Keeps the detail for the later approve and reject calls, and dismisses the loader before any
     * branch runs, including the closing ones.
     */
    @Override
    public void getReviewTaskDetailSuccess(ReviewTaskDetail reviewTaskDetail) {

        this.reviewTaskDetail = reviewTaskDetail;

        promptDialog.dismiss();

        // Only status "2" fills in the review details. "3", "-1" and "1" switch to their state
        // view, and a null detail closes the screen.
        if (reviewTaskDetail != null && "2".equalsIgnoreCase(reviewTaskDetail.getStatus())) {

            tvName.setText("完成任务 " + reviewTaskDetail.getName());

            tvNickname.setText(reviewTaskDetail.getNickName());

            tvDate.setText(reviewTaskDetail.getCreatedTime());

            // The avatar is loaded through the application context, cropped to a circle, with a
            // placeholder until it arrives.
            Glide.with(MyApplication.getContext())
                    .load(reviewTaskDetail.getIcon())
                    .apply(RequestOptions.bitmapTransform(new CircleCrop()))
                    .placeholder(R.mipmap.girl)
                    .into(imgIcon);

            String url = reviewTaskDetail.getUrl();
            if (url != null) {
                // The url field is a bracketed, comma separated list: "[a.jpg, b.jpg]" becomes
                // "a.jpg, b.jpg" and splits into "a.jpg" and " b.jpg", with the space trimmed
                // below. An empty string still splits into one empty entry, so the first view is
                // shown for it.
                url = url.replace("[", "").replace("]", "");
                String urls[] = url.split(",");

                // Only as many pictures as there are image views are shown.
                for (int i = 0; i < urls.length && i < imageViewHashMap.size(); i++) {
                    ImageView imageView = imageViewHashMap.get("" + i);
                    imageView.setVisibility(View.VISIBLE);
                    String imageUrl = urls[i].trim();
                    LogUtil.d("url:" + imageUrl);
                    Glide.with(this)
                            .load(imageUrl)
                            .placeholder(R.mipmap.detault_icon)
                            .into(imageView);
                    // The tag carries the url so one click listener can read it back from
                    // whichever view was tapped and pass it as "url" to BigImageViewActivity.
                    imageView.setTag(imageUrl);
                    imageView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            String tag = (String) v.getTag();
                            Intent intent = new Intent();
                            intent.setClass(ReviewTaskStateActivity.this, BigImageViewActivity.class);
                            intent.putExtra("url", tag);
                            startActivity(intent);
                        }
                    });
                }
            }


        } else if (reviewTaskDetail == null) {
            finish();
        } else if ("3".equalsIgnoreCase(reviewTaskDetail.getStatus())) {
            ivTopIcon.setImageResource(R.mipmap.has_review_icon);
            txtDesc1.setText("该任务已经审核通过了！");
            btnResubmit.setText("确定");
            txtDesc.setText("已审核");
            rvAlreadyReviewStateContainer.setVisibility(View.VISIBLE);
            rvNotReviewStateContainer.setVisibility(View.GONE);
        } else if ("-1".equalsIgnoreCase(reviewTaskDetail.getStatus())) {
            ivTopIcon.setImageResource(R.mipmap.dismissed_icon);
            txtDesc1.setText("该任务已经驳回了！");
            btnResubmit.setText("确定");
            txtDesc.setText("已驳回");
            rvAlreadyReviewStateContainer.setVisibility(View.VISIBLE);
            rvNotReviewStateContainer.setVisibility(View.GONE);
        } else if ("1".equalsIgnoreCase(reviewTaskDetail.getStatus())) {//已领取
            ivTopIcon.setImageResource(R.mipmap.dismissed_icon);
            txtDesc1.setText("该任务用户已经领取，但还未提交");
            btnResubmit.setText("确定");
            txtDesc.setText("已领取");
            rvAlreadyReviewStateContainer.setVisibility(View.VISIBLE);
            rvNotReviewStateContainer.setVisibility(View.GONE);
        } else {
            finish();
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * A failed load shows the message and closes the screen, since there is nothing to review.
     */
    @Override
    public void getReviewTaskDetailError(String errorMsg) {

        promptDialog.dismiss();
        ToastUtil.showShort(errorMsg);
        finish();

    }

    /**
     * Shows the toast that isTurnDown selects and then closes the screen.
     */
    @Override
    public void reviewTaskSuccess() {

        promptDialog.dismiss();
        rvAlreadyReviewStateContainer.setVisibility(View.VISIBLE);
        rvNotReviewStateContainer.setVisibility(View.GONE);

        if (isTurnDown) {
            ToastUtil.showShort("驳回成功了!");
        } else {
            ToastUtil.showShort("审核通过了!");
        }

        finish();

    }

    /**
     * The screen stays open with the loaded detail, so the user can approve or reject again.
     */
    @Override
    public void reviewTaskError(String errorMsg) {
        promptDialog.dismiss();
        ToastUtil.showShort(errorMsg);
    }


}
