/*
 * Lets the user pick up to three images for a task, uploads each one through QiniuUtil as soon as
 * it is picked, and submits the collected URLs with the taskId extra. initData shows a loading
 * dialog and requests an upload token first; the screen closes if that request fails or the reply
 * cannot be parsed. Uploads and the submit button race, so whichever finishes last calls
 * submitTask. If every picked image is already uploaded, the button submits directly; otherwise it
 * sets isUploading and the last upload callback submits. Success or failure of the submit closes
 * the screen and shows a toast.
 */
package com.zalmeto.yun.xiaoyunearn.app.submitPublicTask.ui;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.zalmeto.yun.xiaoyunearn.R;
import com.zalmeto.yun.xiaoyunearn.app.submitPublicTask.contract.SubmitTaskContract;
import com.zalmeto.yun.xiaoyunearn.app.submitPublicTask.presenter.SubmitTaskPresenter;
import com.zalmeto.yun.xiaoyunearn.base.BaseActivity;
import com.zalmeto.yun.xiaoyunearn.event.SubmitTaskSuccess;
import com.zalmeto.yun.xiaoyunearn.url.UrlUtil;
import com.zalmeto.yun.xiaoyunearn.util.log.LogUtil;
import com.zalmeto.yun.xiaoyunearn.util.qiniu.QiniuUtil;
import com.zalmeto.yun.xiaoyunearn.util.toast.ToastUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.leefeng.promptlibrary.PromptDialog;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

public class SubmitPublicTaskActivity extends BaseActivity<SubmitTaskPresenter> implements SubmitTaskContract.View {

    @BindView(R.id.img_one)
    ImageView imgOne;
    @BindView(R.id.img_two)
    ImageView imgTwo;
    @BindView(R.id.img_three)
    ImageView imgThree;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    /**
     * Counts free image slots down from 3. It also serves as the key of the next slot to fill, so
     * the first picked image goes to key "3", the third ImageView.
     */
    private int allPicCount = 3;
    /**
     * Counts successful uploads; compared with localUrlMap.size() to tell when every picked image
     * has a URL.
     */
    private int hasUploadNum = 0;
    private String curIndex = "0";
    private boolean isUploading = false;//是否点击了提交
    /**
     * Keyed by slot number as a string, so its size is the number of picked images.
     */
    private Map<String, String> localUrlMap = new HashMap();//本地的地址保存
    /**
     * Slot keys "1" to "3" map to the three ImageViews, which are filled from "3" downward.
     */
    private Map<String, ImageView> imageViewMap = new HashMap();
    /**
     * URLs are appended in the order uploads complete, not in slot order.
     */
    private ArrayList<String> hasUploadFileList = new ArrayList<>();//已经上传到七牛的文件地址
    private PromptDialog promptDialog;
    private String taskId;

    @Override
    public int getLayout() {
        return R.layout.activity_submit_public_task;
    }

    @Override
    public void initData() {
        promptDialog = new PromptDialog(this);
        imageViewMap.put("1", imgOne);
        imageViewMap.put("2", imgTwo);
        imageViewMap.put("3", imgThree);
        taskId = getIntent().getStringExtra("taskId");
        tvTitle.setText("提交任务");
        promptDialog.showLoading("正在加载...");
        mPresenter.getQiniuToken();
    }

    @Override
    public void initPresenter() {
        mPresenter = new SubmitTaskPresenter();
    }

    @OnClick({R.id.ib_back, R.id.img_one, R.id.img_two, R.id.img_three, R.id.btn_submit_task})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_submit_task:
                // Three free slots means nothing has been picked yet.
                if (allPicCount >= 3) {
                    ToastUtil.showShort("请先选择图片");
                } else {
                    isUploading = true;
                    promptDialog.showLoading("正在上传图片...");
                    // 图片未全部上传时，由上传回调负责提交
                    if (hasUploadNum == localUrlMap.size()){
                        mPresenter.submitTask(hasUploadFileList, taskId);
                    }
                }
                break;
            case R.id.ib_back:
                finish();
                break;
            case R.id.img_one:
            case R.id.img_two:
            case R.id.img_three:
                // Each image slot opens the picker.
                // With all slots filled, the picker is not opened. When it does open,
                // maxSelectNum(allPicCount) caps selection at the free slots, e.g. two after one
                // pick.
                if (allPicCount == 0) {
                    ToastUtil.showShort("选3张就够了");
                    return;
                }
                //跳转到相册选择
                fromGallery();
                curIndex = "1";

                break;
            default:
                break;
        }
    }

    @Override
    public void onBackPressedSupport() {
        super.onBackPressedSupport();
        finish();
    }

    /**
     * 图库
     */
    private void fromGallery() {
        // 进入相册
        PictureSelector.create(SubmitPublicTaskActivity.this)
                .openGallery(PictureMimeType.ofImage())//全部.ofAll()、图片.ofImage()、视频.ofVideo()、音频.ofAudio()
                .selectionMode(PictureConfig.MULTIPLE)// 单选 or 多选
                .enableCrop(false)// 是否裁剪 true or false
                .compress(true)// 是否压缩 true or false
                .withAspectRatio(1, 1)// 裁剪比例 如16:9 3:2 3:4 1:1 可自定义
                .freeStyleCropEnabled(true)// 裁剪框是否可拖拽 true or false
                .circleDimmedLayer(false)// 是否圆形裁剪 true or false
                .showCropFrame(false)// 是否显示裁剪矩形边框 圆形裁剪时建议设为false   true or false
                .showCropGrid(false)// 是否显示裁剪矩形网格 圆形裁剪时建议设为false    true or false
                .cropCompressQuality(50)// 裁剪压缩质量 int
                .minimumCompressSize(100)// 小于多少kb的图片不压缩
                .maxSelectNum(allPicCount)// 可选择图片的数量
                .scaleEnabled(true)// 裁剪是否可放大缩小图片 true or false
                .forResult(188);//结果回调onActivityResult code
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick leaves the slots untouched.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                //图片从相册获取
                case 188:
                    // 图片选择结果回调
                    List<LocalMedia> selectList = PictureSelector.obtainMultipleResult(data);
                    // 只使用压缩后的路径
                    for (LocalMedia media : selectList) {
                        // Images without a compressed path are skipped, so they take no slot and
                        // are not uploaded.
                        if (media.isCompressed()) {
                            LogUtil.d("图片地址：" + media.getCompressPath());
                            String compressPath = media.getCompressPath();
                            // Worked example: with 3 free slots and two picks, the first goes to
                            // key "3" and imgThree, the second to key "2" and imgTwo, leaving
                            // allPicCount at 1.
                            localUrlMap.put(allPicCount + "", compressPath);
                            Glide.with(this).load(media.getCompressPath()).into(imageViewMap.get(allPicCount + ""));
                            allPicCount--;
                            // The upload starts right away, before the submit button is pressed.
                            uploadImage(media.getCompressPath());
                        }
                    }
                    break;
            }
        }
    }

    /**
     * 上传图片
     *
     * @param path
     */
    private void uploadImage(String path) {
        new QiniuUtil().upLoadFileToQiniu(this, path, new QiniuUtil.QiniuListener() {
            @Override
            public void showResult(String fileName) {
                LogUtil.d("文件传到七牛：" + fileName);
                // An empty file name marks a failed upload; the whole screen closes and the picked
                // images are discarded.
                if (TextUtils.isEmpty(fileName)) {
                    isUploading = false;
                    SubmitPublicTaskActivity.this.finish();
                    ToastUtil.showShort("服务器错误，请重试...");
                    promptDialog.dismiss();
                } else {
                    //上传成功
                    hasUploadFileList.add(UrlUtil.getQiNiuHost() + fileName);
                    hasUploadNum = hasUploadNum + 1;

                    // Submits only if the button was already pressed and this was the last pending
                    // upload; with two picks, the second successful upload submits.
                    if (isUploading && hasUploadNum == localUrlMap.size()){
                        mPresenter.submitTask(hasUploadFileList, taskId);
                    }
                }
            }
        });
    }

    @Override
    public void submitTask() {
        // finish runs first; the toast and the SubmitTaskSuccess event are posted on the UI thread
        // afterwards.
        SubmitPublicTaskActivity.this.finish();
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ToastUtil.showShort("任务提交成功");
                EventBus.getDefault().post(new SubmitTaskSuccess());
            }
        });
    }

    @Override
    public void submitTaskError(String msg) {
        SubmitPublicTaskActivity.this.finish();
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The msg passed in is not shown; the user sees a generic failure toast.
                ToastUtil.showShort("任务提交失败");
            }
        });
    }

    @Override
    public void getQiniuToken(String uptoken) {
        promptDialog.dismiss();
        // An empty body closes the screen before any parsing.
        if (TextUtils.isEmpty(uptoken)) {
            ToastUtil.showShort("服务器错误，请重试...");
            finish();
            return;
        }
        try {
            JSONObject jsonObject = new JSONObject(uptoken);
            // The token goes into a static field on QiniuUtil, so it is shared beyond this
            // activity instance.
            QiniuUtil.token = jsonObject.getString("uptoken");

        } catch (JSONException e) {
            e.printStackTrace();
            ToastUtil.showShort("服务器错误，请重试...");
            finish();
        }
    }

    @Override
    public void getQiniuTokenError(String msg) {
        promptDialog.dismiss();
        // The message shown comes from the presenter, not from the server.
        ToastUtil.showShort(msg);
        finish();
    }

}
