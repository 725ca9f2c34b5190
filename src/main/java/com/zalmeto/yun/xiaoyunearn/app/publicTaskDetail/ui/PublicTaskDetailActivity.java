/*
 * Shows one task, loaded by the "id" intent extra through PublicTaskDetailPresenter, and lets the
 * user claim it and then go on to submit it. The detail bean kept by getTaskDetail drives every
 * click handler. The button's text decides its action: claim before the task is claimed, open the
 * submit screen after. When a claim succeeds, receiveTask switches the screen to the claimed
 * layout and copies the new code into the bean. For type 2 the layout shows a link row. For other
 * types it shows quick-step HTML built from the keyword and code. EventBus announces the claim to
 * task lists and hides the button when a submit-success event arrives.
 */
package com.zalmeto.yun.xiaoyunearn.app.publicTaskDetail.ui;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;
import com.zalmeto.yun.xiaoyunearn.R;
import com.zalmeto.yun.xiaoyunearn.app.publicTaskDetail.bean.ReceiveTaskBean;
import com.zalmeto.yun.xiaoyunearn.app.publicTaskDetail.bean.TaskDetailBean;
import com.zalmeto.yun.xiaoyunearn.app.publicTaskDetail.contract.PublicTaskDetailContract;
import com.zalmeto.yun.xiaoyunearn.app.publicTaskDetail.presenter.PublicTaskDetailPresenter;
import com.zalmeto.yun.xiaoyunearn.app.submitPublicTask.ui.SubmitPublicTaskActivity;
import com.zalmeto.yun.xiaoyunearn.base.BaseActivity;
import com.zalmeto.yun.xiaoyunearn.base.MyApplication;
import com.zalmeto.yun.xiaoyunearn.event.SubmitTaskSuccess;
import com.zalmeto.yun.xiaoyunearn.event.UpdateTaskListEvent;
import com.zalmeto.yun.xiaoyunearn.util.log.LogUtil;
import com.zalmeto.yun.xiaoyunearn.util.toast.ToastUtil;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class PublicTaskDetailActivity extends BaseActivity<PublicTaskDetailPresenter> implements PublicTaskDetailContract.View {

    @BindView(R.id.wv_task_steps)
    WebView wvTaskSteps;
    @BindView(R.id.wv_fast_steps)
    WebView wvFastSteps;
    @BindView(R.id.img_icon)
    ImageView imgIcon;
    @BindView(R.id.txt_name)
    TextView txtName;
    @BindView(R.id.txt_date)
    TextView txtDate;
    @BindView(R.id.txt_money)
    TextView txtMoney;
    @BindView(R.id.btn_receive_task)
    Button btnReceiveTask;
    @BindView(R.id.ll_fast_container)
    RelativeLayout llFastContainer;
    @BindView(R.id.tv_copy_public_name)
    TextView tvCopyPublicName;
    @BindView(R.id.tv_copy_public_code)
    TextView tvCopyPublicCode;
    @BindView(R.id.ll_app_task_container)
    LinearLayout llAppTaskContainer;
    @BindView(R.id.tv_app_task_url)
    TextView tvAppTaskUrl;

    /**
     * Set only by getTaskDetail and read by the click handlers and receiveTask. It stays null
     * until the first successful load.
     */
    private TaskDetailBean taskDetailBean;
    /**
     * Holds the last claim result. Its code is also copied into taskDetailBean.
     */
    private ReceiveTaskBean receiveTaskBean;
    private int type = 0; //2为app任务，其余为公众号任务

    @Override
    public int getLayout() {
        return R.layout.activity_public_task_detail;
    }

    @Override
    public void initData() {

        // Registration here is paired with the unregister in onDestroy. EventBus requires the
        // @Subscribe method submitTaskSuccess to exist for register to succeed.
        EventBus.getDefault().register(this);
        String id = getIntent().getStringExtra("id");
        // The result arrives asynchronously, in getTaskDetail or getTaskDetailError.
        mPresenter.getTaskDetail(id);

    }

    private void initWebview(WebView wvTaskSteps) {
        wvTaskSteps.addJavascriptInterface(this, "android");
        wvTaskSteps.setWebChromeClient(webChromeClient);
        wvTaskSteps.setWebViewClient(webViewClient);
        wvTaskSteps.resumeTimers();
        wvTaskSteps.onResume();
        WebSettings webSettings = wvTaskSteps.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        webSettings.setUseWideViewPort(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setAppCacheMaxSize(8 * 1024 * 1024);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setLoadsImagesAutomatically(true);
        webSettings.setDefaultTextEncodingName("utf-8");
        webSettings.setSupportZoom(false);
        webSettings.setBuiltInZoomControls(false);
    }

    @Override
    public void initPresenter() {
        mPresenter = new PublicTaskDetailPresenter();
    }

    @OnClick({R.id.btn_receive_task, R.id.tv_copy_public_name, R.id.tv_copy_public_code, R.id.ll_app_task_container, R.id.ib_back})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_receive_task:
                // The button text set by getTaskDetail or receiveTask is the only state that picks
                // the action. Submit-task text opens the submit screen, receive-task text claims
                // the task, and any other text does nothing.
                String opt = ((Button) view).getText().toString();
                if ("提交任务".equalsIgnoreCase(opt)) {
                    Intent it = new Intent();
                    // SubmitPublicTaskActivity receives the task id under the "taskId" key.
                    it.putExtra("taskId", taskDetailBean.getId());
                    it.setClass(PublicTaskDetailActivity.this, SubmitPublicTaskActivity.class);
                    startActivity(it);
                } else if ("领取任务".equalsIgnoreCase(opt)) {
                    // On success the presenter calls receiveTask, which changes this button's
                    // text, so the next tap submits instead.
                    mPresenter.receiveTask(taskDetailBean.getId());
                }
                break;
            case R.id.ib_back:
                finish();
                break;
            case R.id.tv_copy_public_name:
                ClipboardManager clipboard;
                clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                // The keyword is copied as plain text through the clipboard service.
                clipboard.setText(taskDetailBean.getKeyWord());
                ToastUtil.showShort("复制公众号成功");
                break;
            case R.id.tv_copy_public_code:
                ClipboardManager clipboardManager;
                clipboardManager = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                // After a claim this copies the code from receiveTask, because receiveTask writes
                // it into taskDetailBean.
                clipboardManager.setText(taskDetailBean.getCode());
                ToastUtil.showShort("复制验证码成功");
                break;
            case R.id.ll_app_task_container:
                if (type == 2) {
                    // Only type 2 tasks react. A status above 1 means the task is already
                    // submitted, so a toast is shown instead of the link.
                    if (taskDetailBean.getStatus() > 1) {
                        ToastUtil.showShort("任务已经提交");
                    } else {
                        String keyWord = taskDetailBean.getKeyWord();
                        if (!TextUtils.isEmpty(keyWord) && keyWord.contains("http")) {
                            Uri content_url = Uri.parse(taskDetailBean.getKeyWord());
                            Intent intent = new Intent(Intent.ACTION_VIEW, content_url);
                            startActivity(intent);
                        }
                    }
                }
                break;
            default:
                break;
        }
    }


    @Override
    public void onBackPressedSupport() {
        super.onBackPressedSupport();
        // finish is called after the base back handling.
        finish();
    }

    /**
     * 获取任务详情
     */

    @Override
    public void getTaskDetail(TaskDetailBean taskDetailBean) {
        if (null == taskDetailBean) {
            return;
        }
        // Kept for the click handlers and for receiveTask, which does nothing until this is set.
        this.taskDetailBean = taskDetailBean;
        type = taskDetailBean.getType();
        Glide.with(MyApplication.getContext())
                .load(taskDetailBean.getIcon())
                .apply(RequestOptions.bitmapTransform(new CircleCrop()))
                .placeholder(R.mipmap.girl)
                .into(imgIcon);

        txtDate.setText(taskDetailBean.getStartDate());
        txtName.setText(taskDetailBean.getName());//任务名称
        // userMoney is a numeric string in hundredths. For example, "1250" parses to 1250 and is
        // shown as 12.50 with the yuan suffix. A non-numeric string makes parseFloat throw
        // NumberFormatException.
        double userMoney = Float.parseFloat(taskDetailBean.getUserMoney());
        txtMoney.setText(String.format("%.02f元", (float) (userMoney * 1.0 / 100)));
        //步骤说明
        wvTaskSteps.loadDataWithBaseURL(null, taskDetailBean.getContent(), "text/html", "UTF-8", null);
        // A claimed task gets the claimed layout straight away. This is the same layout
        // receiveTask builds after a fresh claim, here built from the code already in the bean.
        if (taskDetailBean.isReceive()) {
            llFastContainer.setVisibility(View.VISIBLE);
            // App tasks hide both copy buttons and the quick-step view and show the keyword as a
            // link row.
            if (type == 2) {//如果是app任务
                tvCopyPublicName.setVisibility(View.GONE);
                tvCopyPublicCode.setVisibility(View.GONE);
                wvFastSteps.setVisibility(View.GONE);
                tvAppTaskUrl.setText(taskDetailBean.getKeyWord());
                llAppTaskContainer.setVisibility(View.VISIBLE);
            } else {
                wvFastSteps.setVisibility(View.VISIBLE);
                llAppTaskContainer.setVisibility(View.GONE);
                //快速说明
                String fastSteps = "<p>\n" +
                        "    在公众号中 <a style=\"color: red;\">" + taskDetailBean.getKeyWord() + "</a> 内回复 <a style=\"color: red\">" + taskDetailBean.getCode() + "</a> 即可自动完成任务，验证码有效期为10分钟，超时需要按照任务步骤说明完成任务\n" +
                        "</p>";
                // The HTML string is rendered with a null base URL.
                wvFastSteps.loadDataWithBaseURL(null, fastSteps, "text/html", "UTF-8", null);
            }

            btnReceiveTask.setText("提交任务");
            llFastContainer.setVisibility(View.VISIBLE);
        } else {
            btnReceiveTask.setText("领取任务");
            llFastContainer.setVisibility(View.GONE);
        }
        // A status above 1 hides the button in either branch, so a submitted task cannot be
        // claimed or submitted again.
        if (taskDetailBean.getStatus() > 1) {
            btnReceiveTask.setVisibility(View.GONE);
        } else {
            btnReceiveTask.setVisibility(View.VISIBLE);
        }

    }

    @Override
    public void getTaskDetailError(String msg) {
        LogUtil.e(msg);
        // Every error from both requests closes the screen. The toast still shows after finish
        // because it is not tied to this window.
        finish();
        ToastUtil.showShort(msg);
    }

    @Override
    public void receiveTask(ReceiveTaskBean receiveTaskBean) {
        // A claim result with no loaded detail is ignored, because the layout needs the task's
        // type and keyword.
        if (null == taskDetailBean) {
            return;
        }
        this.receiveTaskBean = receiveTaskBean;
        btnReceiveTask.setText("提交任务");
        // Tells any subscribed task list that a claim happened.
        EventBus.getDefault().post(new UpdateTaskListEvent());
        llFastContainer.setVisibility(View.VISIBLE);
        if (type == 2) {
            //如果是app任务
            tvCopyPublicName.setVisibility(View.GONE);
            tvCopyPublicCode.setVisibility(View.GONE);
            wvFastSteps.setVisibility(View.GONE);
            llAppTaskContainer.setVisibility(View.VISIBLE);
            tvAppTaskUrl.setText(taskDetailBean.getKeyWord());
        } else {
            wvFastSteps.setVisibility(View.VISIBLE);
            String fastSteps = "<p>\n" +
                    "    在公众号中 <a style=\"color: red;\">" + taskDetailBean.getKeyWord() + "</a> 内回复 <a style=\"color: red\">" + receiveTaskBean.getCode() + "</a> 即可自动完成任务，验证码有效期为10分钟，超时需要按照任务步骤说明完成任务\n" +
                    "</p>";
            llAppTaskContainer.setVisibility(View.GONE);
            // Storing the new code lets the copy-code handler copy it.
            taskDetailBean.setCode(receiveTaskBean.getCode());
            wvFastSteps.loadDataWithBaseURL(null, fastSteps, "text/html", "UTF-8", null);
        }

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void submitTaskSuccess(SubmitTaskSuccess success) {
        // A successful submit hides the button, so the task cannot be submitted twice from this
        // screen.
        btnReceiveTask.setVisibility(View.GONE);
        LogUtil.d("submitTaskSuccess");
    }

    @Override
    protected void onDestroy() {
        // Unregistering before super.onDestroy stops events from reaching a destroyed activity.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    private WebViewClient webViewClient = new WebViewClient() {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            view.loadUrl(url);
            return true;
        }

        @Override
        public void onPageFinished(WebView view, String url) {
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {

        }
    };
    private WebChromeClient webChromeClient = new WebChromeClient() {

        @Override
        public boolean onJsAlert(WebView view, String url, String message, final JsResult result) {
            result.confirm();
            return true;
        }

        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);
        }

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            LogUtil.d("医院风采进度：" + newProgress);
        }
    };
}
