/*
 * Renders each InfoCenterBean as one row of the message list: an unread marker shown only while
 * the item is not read, and a type icon, title and detail line picked by the item's info type,
 * with the item's count placed inside the detail text.
 */
package com.zalmeto.yun.xiaoyunearn.app.infoCenter.adapter;

import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zalmeto.yun.xiaoyunearn.R;
import com.zalmeto.yun.xiaoyunearn.app.infoCenter.bean.InfoCenterBean;

import java.util.List;

public class InfoCenterAdapter extends BaseQuickAdapter<InfoCenterBean, BaseViewHolder> {

    public InfoCenterAdapter(int layoutResId, List<InfoCenterBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, InfoCenterBean item) {
        // GONE rather than INVISIBLE, so a read row also frees the space the marker took.
        int visibility = item.isHasRead()?View.GONE:View.VISIBLE;
        helper.getView(R.id.iv_unread).setVisibility(visibility);
        if (item.getInfoType()==InfoCenterBean.ADVERT_APP_Wait_Review){
            helper.setImageResource(R.id.iv_type, R.mipmap.review_info_bg);
            helper.setText(R.id.tv_info_title, "广告待审核消息");
            helper.setText(R.id.tv_info_detail, "您有"+item.getCount()+"条广告待审核消息未读");
        }else if (item.getInfoType()==InfoCenterBean.ADVERT_APP_Has_Review){
            helper.setImageResource(R.id.iv_type, R.mipmap.system_info_bg);
            helper.setText(R.id.tv_info_title, "广告审核结果消息");
            helper.setText(R.id.tv_info_detail, "您有"+item.getCount()+"条广告审核结果消息未读");
        }else if (item.getInfoType()==InfoCenterBean.ADVERT_APP_Recharge||item.getInfoType()==InfoCenterBean.ADVERT_APP_withdraw){
            helper.setImageResource(R.id.iv_type, R.mipmap.info_pay);
            helper.setText(R.id.tv_info_title, "账户消息");
            helper.setText(R.id.tv_info_detail, "您有"+item.getCount()+"条账户消息未读");
        }
    }
}
