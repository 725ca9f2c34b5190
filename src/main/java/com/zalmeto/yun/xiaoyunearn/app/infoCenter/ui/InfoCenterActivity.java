/*
 * Shows the message center list, backed by InfoCenterBean rows stored through LitePal and loaded
 * asynchronously. On first load an empty table is seeded with three default entries. Tapping a row
 * marks it read, zeroes its count, saves it, opens the screen for that message type and posts an
 * UpdateInfoNumEvent so other subscribers can refresh unread totals.
 */
package com.zalmeto.yun.xiaoyunearn.app.infoCenter.ui;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.zalmeto.yun.xiaoyunearn.R;
import com.zalmeto.yun.xiaoyunearn.app.infoCenter.adapter.InfoCenterAdapter;
import com.zalmeto.yun.xiaoyunearn.app.infoCenter.bean.InfoCenterBean;
import com.zalmeto.yun.xiaoyunearn.app.infoCenter.contract.InfoCenterContract;
import com.zalmeto.yun.xiaoyunearn.app.infoCenter.presenter.InfoCenterPresenter;
import com.zalmeto.yun.xiaoyunearn.app.myBalance.ui.MyBalanceActivity;
import com.zalmeto.yun.xiaoyunearn.app.mypublish.ui.MyPublishActivity;
import com.zalmeto.yun.xiaoyunearn.app.mytask.ui.MyTaskActivity;
import com.zalmeto.yun.xiaoyunearn.authorization.UserInfo;
import com.zalmeto.yun.xiaoyunearn.base.BaseActivity;
import com.zalmeto.yun.xiaoyunearn.event.UpdateInfoNumEvent;
import com.zalmeto.yun.xiaoyunearn.litepal.LitePalDb;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.litepal.LitePal;
import org.litepal.crud.callback.FindMultiCallback;

public class InfoCenterActivity extends BaseActivity<InfoCenterPresenter> implements InfoCenterContract.View {

    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.rv_info_center)
    RecyclerView rvInfoCenter;

    private InfoCenterAdapter infoCenterAdapter;
    /**
     * The one list that both the adapter and the load callback hold; rows reach the screen by
     * changing this list and calling notifyDataSetChanged, since the adapter is never given
     * another list.
     */
    private ArrayList<InfoCenterBean> infoCenterBeans = new ArrayList<>();

    @Override
    public void initData() {
        tvTitle.setText("消息中心");
        initRecyView();

    }

    @OnClick({R.id.ib_back})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ib_back:
                finish();
                break;
        }
    }

    private void initRecyView() {
        LitePalDb.setZkysDataDb();
        // The query finishes later, and its callback relies on infoCenterAdapter having been
        // assigned below by then.
        LitePal.findAllAsync(InfoCenterBean.class).listen(new FindMultiCallback<InfoCenterBean>() {
            @Override
            public void onFinish(List<InfoCenterBean> storedBeans) {
                if (storedBeans!=null&&storedBeans.size()>0){
                    infoCenterBeans.addAll(storedBeans);
                }else {
                    // first run: create the default message entries
                    InfoCenterBean waitReviewBean = new InfoCenterBean(InfoCenterBean.ADVERT_APP_Wait_Review, true,0);
                    InfoCenterBean hasReviewBean = new InfoCenterBean(InfoCenterBean.ADVERT_APP_Has_Review, true,0);
                    InfoCenterBean rechargeBean = new InfoCenterBean(InfoCenterBean.ADVERT_APP_Recharge, true,0);
                    // Each save inserts a row, so on the next visit the query finds three entries
                    // and skips seeding; no withdraw entry is seeded, though the adapter can draw
                    // one.
                    waitReviewBean.save();
                    hasReviewBean.save();
                    rechargeBean.save();
                    infoCenterBeans.add(waitReviewBean);
                    infoCenterBeans.add(hasReviewBean);
                    infoCenterBeans.add(rechargeBean);
                }
                infoCenterAdapter.notifyDataSetChanged();
            }
        });
        infoCenterAdapter = new InfoCenterAdapter(R.layout.rv_info_center_item, infoCenterBeans);
        rvInfoCenter.setLayoutManager(new LinearLayoutManager(getContext()));
        rvInfoCenter.setAdapter(infoCenterAdapter);
        // Tells the RecyclerView that content changes don't alter its own size, so updates need
        // not re-measure it within its parent.
        rvInfoCenter.setHasFixedSize(true);
        rvInfoCenter.setNestedScrollingEnabled(true);
        infoCenterAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                skipToInfoCenterDetail(position);
            }
        });
    }

    private void skipToInfoCenterDetail(int position){
        // position comes from the adapter's click and indexes the same list the adapter draws, so
        // it maps straight to the tapped bean.
        InfoCenterBean infoCenterBean = infoCenterBeans.get(position);
        infoCenterBean.setHasRead(true);
        infoCenterBean.setCount(0);
        // Saving a bean that is already stored updates its row, so the read state and zero count
        // survive reopening the screen.
        infoCenterBean.save();
        infoCenterAdapter.notifyDataSetChanged();

        if (infoCenterBean.getInfoType()==InfoCenterBean.ADVERT_APP_Wait_Review){
            startActivity(new Intent(this, MyPublishActivity.class));
        }else if (infoCenterBean.getInfoType()==InfoCenterBean.ADVERT_APP_Has_Review){
            startActivity(new Intent(this, MyTaskActivity.class));
        }else if (infoCenterBean.getInfoType()==InfoCenterBean.ADVERT_APP_Recharge){
            startActivity(new Intent(this, MyBalanceActivity.class));
        }
        EventBus.getDefault().post(new UpdateInfoNumEvent());
    }
    @Override
    public void onBackPressedSupport() {
        super.onBackPressedSupport();
        finish();
    }
    @Override
    public void initPresenter() {
        mPresenter = new InfoCenterPresenter();
    }

    @Override
    public int getLayout() {
        return R.layout.activity_info_center;
    }

    @Override
    public void uploadSuccess(UserInfo userInfo) {

    }

    @Override
    public void uploadError(String msg) {

    }
}
