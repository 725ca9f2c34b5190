/*
 * Shows how many friends the user has invited, with up to three round avatars, and shares an
 * invite text to WeChat. Each request follows the same order: promptDialog is shown, a presenter
 * call is made, and the matching contract callback dismisses the dialog. The friend summary is
 * requested once from initData and arrives in getFriends or getFriendsError. The invite button
 * requests a code, and the code bean's info text goes to showShare, which sends it to WeChat as
 * plain text through ShareSDK.
 */
package com.zalmeto.yun.xiaoyunearn.app.center.ui;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.wechat.friends.Wechat;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;
import com.zalmeto.yun.xiaoyunearn.R;
import com.zalmeto.yun.xiaoyunearn.app.center.bean.FriendsBean;
import com.zalmeto.yun.xiaoyunearn.app.center.bean.InviteFriendsCodeBean;
import com.zalmeto.yun.xiaoyunearn.app.center.contract.InviteFriendsContract;
import com.zalmeto.yun.xiaoyunearn.app.center.presenter.InviteFriendsPresenter;
import com.zalmeto.yun.xiaoyunearn.base.BaseActivity;
import com.zalmeto.yun.xiaoyunearn.util.toast.ToastUtil;

import java.util.ArrayList;
import java.util.HashMap;

import me.leefeng.promptlibrary.PromptDialog;

/**
 * The presenter reports back through the InviteFriendsContract.View methods below, and mPresenter
 * is assigned in initPresenter.
 */
public class InviteFriendsActivity extends BaseActivity<InviteFriendsPresenter> implements InviteFriendsContract.View {

    @BindView(R.id.iv_icon_1)
    ImageView ivIcon1;
    @BindView(R.id.iv_icon_2)
    ImageView ivIcon2;
    @BindView(R.id.iv_icon_3)
    ImageView ivIcon3;
    @BindView(R.id.iv_to_friends_list)
    ImageView ivToFriendsList;
    @BindView(R.id.tv_has_invite_title)
    TextView tvHasInviteTitle;
    @BindView(R.id.tv_has_invite_friends_num)
    TextView tvHasInviteFriendsNum;


    private PromptDialog promptDialog;

    private ArrayList<String> friendList;

    @Override
    public void initData() {
        // The dialog must exist before initImageView shows it; each presenter callback dismisses
        // it.
        promptDialog = new PromptDialog(this);
        initImageView();
        initWvHowToGetPoints();
    }

    /**
     * Passes 1 and 6 to the presenter. Only the first three entries of the returned list are
     * drawn, and the total comes from the bean rather than from the list size.
     */
    private void initImageView() {
        promptDialog.showLoading("正在加载...");
        mPresenter.getFriends(1,6);
    }

    @Override
    public void initPresenter() {
        mPresenter = new InviteFriendsPresenter();
    }

    @Override
    public int getLayout() {
        return R.layout.activity_invite_friends;
    }

    /**
     * Calls super and then finishes explicitly, so back always closes this screen.
     */
    @Override public void onBackPressedSupport() {
        super.onBackPressedSupport();
        finish();
    }

    @OnClick({R.id.ib_back, R.id.btn_go_to_check, R.id.btn_invite_friends_now})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ib_back:
                finish();
                break;
            case R.id.btn_go_to_check:
                Intent intent = new Intent();
                intent.setClass(this, FriendsListActivity.class);
                startActivity(intent);
                break;
            case R.id.btn_invite_friends_now:
                // The loading dialog stays up until getInviteFriendsCodeSuccess or
                // getInviteFriendsCodeError dismisses it.
                promptDialog.showLoading("正在加载...");
                mPresenter.getInviteFriendsCode();
                break;
        }
    }

    /**
     * Null or empty text shows a failure toast and returns before ShareSDK is touched. Otherwise
     * the text is shared to the WeChat platform as a text-only share.
     */
    private void showShare(String text) {

        if (TextUtils.isEmpty(text)) {
            ToastUtil.showShort("邀请失败");
            return;
        }
        Platform.ShareParams sp = new Platform.ShareParams();

        sp.setShareType(Platform.SHARE_TEXT);//非常重要：一定要设置分享属性
        sp.setText(text);
        Platform weChat = ShareSDK.getPlatform(Wechat.NAME);
        // The listener handles neither completion nor cancel, so the user sees no result after the
        // share, and errors are only printed.
        weChat.setPlatformActionListener(new PlatformActionListener() {
            @Override
            public void onComplete(Platform platform, int action, HashMap<String, Object> res) {

            }

            @Override public void onError(Platform platform, int action, Throwable throwable) {
                throwable.printStackTrace();
            }

            @Override
            public void onCancel(Platform platform, int action) {

            }
        });
        weChat.share(sp);
    }

    @Override
    public void getInviteFriendsCodeSuccess(InviteFriendsCodeBean inviteFriendsCodeBean) {
        promptDialog.dismiss();
        // The info string is the whole share text. If the server returns none, showShare shows the
        // failure toast instead.
        showShare(inviteFriendsCodeBean.getInfo());
    }

    @Override
    public void getInviteFriendsCodeError(String errorCode) {
        promptDialog.dismiss();
        ToastUtil.showShort(errorCode);
    }

    @Override
    public void getFriends(FriendsBean friendsBean) {
        promptDialog.dismiss();
        int slot = 0;
        // A total of 0 hides the count and the arrow to the list and shows an invite prompt. A
        // total of 12 shows "已邀请" and "12人".
        if (friendsBean.getTotal() == 0) {
            ivToFriendsList.setVisibility(View.GONE);
            tvHasInviteFriendsNum.setVisibility(View.GONE);
            tvHasInviteTitle.setText("您还没有好友，赶快去邀请吧");
        } else {
            tvHasInviteTitle.setText("已邀请");
            ivToFriendsList.setVisibility(View.VISIBLE);
            tvHasInviteFriendsNum.setVisibility(View.VISIBLE);
            tvHasInviteFriendsNum.setText(friendsBean.getTotal() + "人");
            // slot is the avatar slot and the loop stops after the third; with 2 friends only
            // ivIcon1 and ivIcon2 are made visible, and ivIcon3 keeps its layout visibility.
            for (FriendsBean.DataBean bean : friendsBean.getList()) {
                if (slot == 0) {
                    ivIcon1.setVisibility(View.VISIBLE);
                    Glide.with(getContext())
                            .load(bean.getImage())
                            .apply(RequestOptions.bitmapTransform(new CircleCrop()))
                            .placeholder(R.mipmap.girl)
                            .into(ivIcon1);
                } else if (slot == 1) {
                    ivIcon2.setVisibility(View.VISIBLE);
                    Glide.with(getContext())
                            .load(bean.getImage())
                            .apply(RequestOptions.bitmapTransform(new CircleCrop()))
                            .placeholder(R.mipmap.girl)
                            .into(ivIcon2);
                } else if (slot == 2) {
                    ivIcon3.setVisibility(View.VISIBLE);
                    Glide.with(getContext())
                            .load(bean.getImage())
                            .apply(RequestOptions.bitmapTransform(new CircleCrop()))
                            .placeholder(R.mipmap.girl)
                            .into(ivIcon3);
                    // Leaves the loop after the third avatar, so any further list entries are
                    // ignored.
                    break;
                }
                slot++;
            }
        }
    }

    @Override
    public void getFriendsError(String errorCode) {
        promptDialog.dismiss();
        ToastUtil.showShort(errorCode);
        // A failed load closes the screen after the toast, because there is nothing to show.
        finish();
    }

    private void initWvHowToGetPoints() {

    }


}
