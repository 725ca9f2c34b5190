/*
 * initData wires a horizontal friends row and a three-column grid of entries. Each
 * onSupportVisible asks the presenter for the fund account and the first page of friends. The
 * presenter answers through getFundAccounts and getFriends, which store balance and point and
 * refill the friends list. A tap on the grid opens the matching screen and passes balance and
 * point only once they are known.
 */
package com.zalmeto.yun.xiaoyunearn.app.center.ui;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zalmeto.yun.xiaoyunearn.R;
import com.zalmeto.yun.xiaoyunearn.app.center.adapter.CenterFriendsAdapter;
import com.zalmeto.yun.xiaoyunearn.app.center.bean.FriendsBean;
import com.zalmeto.yun.xiaoyunearn.app.center.contract.CenterContract;
import com.zalmeto.yun.xiaoyunearn.app.center.presenter.CenterPresenter;
import com.zalmeto.yun.xiaoyunearn.app.main.adapter.RvCenterContainerAdapter;
import com.zalmeto.yun.xiaoyunearn.app.main.bean.RvCenterContainerBean;
import com.zalmeto.yun.xiaoyunearn.app.myBalance.bean.FundAccountBean;
import com.zalmeto.yun.xiaoyunearn.app.myBalance.ui.MyBalanceActivity;
import com.zalmeto.yun.xiaoyunearn.app.myBalance.ui.MyPointActivity;
import com.zalmeto.yun.xiaoyunearn.base.BaseFragment;
import com.zalmeto.yun.xiaoyunearn.util.log.LogUtil;
import com.zalmeto.yun.xiaoyunearn.util.toast.ToastUtil;

import java.util.ArrayList;

/**
 * "我的" tab: the account balance, the first invited friends and a grid of entries to the user's
 * screens. Balance and friends are fetched again each time the tab comes into view.
 */
public class CenterFragment extends BaseFragment<CenterPresenter> implements CenterContract.View {

    /**
     * Labels of the grid entries; onItemClick opens the screen at the same index.
     */
    private static final String[] ENTRY_NAMES = {"我的余额", "我的积分", "每日签到", "邀请好友", "设置"};

    /**
     * Six slots: five avatars, and the sixth shows dots when there are more friends.
     */
    private static final int FRIENDS_SLOTS = 6;

    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_balance)
    TextView tvBalance;
    @BindView(R.id.tv_friends_num)
    TextView tvFriendsNum;
    @BindView(R.id.rv_center_friends)
    RecyclerView rvCenterFriends;
    @BindView(R.id.rv_center_container)
    RecyclerView rvCenterContainer;

    private CenterFriendsAdapter centerFriendsAdapter;
    /**
     * Given to centerFriendsAdapter in initData; getFriends clears and refills this same list
     * before notifying, so it is never swapped for a new one.
     */
    private ArrayList<FriendsBean.DataBean> friends = new ArrayList<>();
    /**
     * Holds one empty bean per label. The grid's size follows this list and convert indexes
     * ENTRY_NAMES by position, so both must stay the same length.
     */
    private ArrayList<RvCenterContainerBean> containerBeans = new ArrayList<>();

    // 余额（分）和积分，-1 表示还没有取到
    private int balance = -1;
    private int point = -1;

    public static CenterFragment newInstance() {
        return new CenterFragment();
    }

    @Override
    public int getLayout() {
        return R.layout.fragment_center;
    }

    @Override
    public void initPresenter() {
        mPresenter = new CenterPresenter();
    }

    @Override
    public void initData() {
        tvTitle.setText("我的");

        centerFriendsAdapter = new CenterFriendsAdapter(R.layout.rv_center_friends_item, friends);
        rvCenterFriends.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        rvCenterFriends.setAdapter(centerFriendsAdapter);

        for (int i = 0; i < ENTRY_NAMES.length; i++) {
            containerBeans.add(new RvCenterContainerBean());
        }
        // RvCenterContainerAdapter binds nothing itself, so the label of each entry is set here.
        RvCenterContainerAdapter containerAdapter = new RvCenterContainerAdapter(R.layout.rv_center_container_item, containerBeans) {
            @Override
            protected void convert(BaseViewHolder helper, RvCenterContainerBean item) {
                // Position 2, for example, shows "每日签到".
                helper.setText(R.id.tv_name, ENTRY_NAMES[helper.getAdapterPosition()]);
            }
        };
        // Three columns put the five entries in a row of three and a row of two.
        rvCenterContainer.setLayoutManager(new GridLayoutManager(getContext(), 3));
        rvCenterContainer.setAdapter(containerAdapter);
        containerAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                onEntryClick(position);
            }
        });
    }

    @Override
    public void onSupportVisible() {
        super.onSupportVisible();
        mPresenter.getFundAccounts();
        // Page 1 with FRIENDS_SLOTS as the page size asks for at most six friends.
        mPresenter.getFriends(1, FRIENDS_SLOTS);
    }

    private void onEntryClick(int position) {
        Intent intent = new Intent();
        // Cases follow the order of ENTRY_NAMES; default takes position 4, "设置".
        switch (position) {
            case 0:
                intent.setClass(getActivity(), MyBalanceActivity.class);
                // Without the extra the screen fetches the balance itself.
                if (balance >= 0) {
                    intent.putExtra("money", balance);
                }
                break;
            case 1:
                intent.setClass(getActivity(), MyPointActivity.class);
                // Same rule as the balance: -1 means the point was never fetched, so no extra is
                // sent.
                if (point >= 0) {
                    intent.putExtra("point", point);
                }
                break;
            case 2:
                intent.setClass(getActivity(), SignInActivity.class);
                break;
            case 3:
                intent.setClass(getActivity(), InviteFriendsActivity.class);
                break;
            default:
                intent.setClass(getActivity(), SettingActivity.class);
                break;
        }
        startActivity(intent);
    }

    @Override
    public void getFundAccounts(FundAccountBean bean) {
        // No account yet counts as 0.
        balance = bean == null ? 0 : bean.getBalance();
        point = bean == null ? 0 : bean.getPoint();
        // The balance is in cents and is shown in yuan with two decimals, so 1234 becomes "12.34".
        tvBalance.setText(String.format("%.02f", (float) (balance * 1.0 / 100)));
    }

    @Override
    public void getFundAccountsError(String msg) {
        // Balance and point keep their previous values, which are -1 if they were never fetched.
        ToastUtil.showShort(msg);
    }

    @Override
    public void getFriends(FriendsBean bean) {
        // Cleared first so each visit shows only the latest reply, not a growing list.
        friends.clear();
        if (bean != null && bean.getList() != null) {
            for (FriendsBean.DataBean friend : bean.getList()) {
                // Every friend in the reply is marked shown.
                friend.setShow(true);
                friends.add(friend);
            }
        }
        // The count comes from total, not from the list: with 12 friends and 6 returned it reads
        // "已邀请12人". A null reply gives 0.
        tvFriendsNum.setText("已邀请" + (bean == null ? 0 : bean.getTotal()) + "人");
        centerFriendsAdapter.notifyDataSetChanged();
    }

    @Override
    public void getFriendsError(String msg) {
        // The row keeps whatever it showed before.
        LogUtil.e(msg);
    }

    @Override
    public void showError(String msg) {

    }
}
