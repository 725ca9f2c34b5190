/*
 * Fills one points-history row per MyPointBean.DataBean with a title, the signed point change in
 * one of two colors, and the creation time; BaseQuickAdapter calls convert for each bound row.
 */
package com.zalmeto.yun.xiaoyunearn.app.myBalance.adapter;

import android.graphics.Color;
import android.text.TextUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zalmeto.yun.xiaoyunearn.R;
import com.zalmeto.yun.xiaoyunearn.app.myBalance.bean.MyPointBean;

import java.util.List;

/**
 * 我的积分适配器
 */
public class MyPointAdapter extends BaseQuickAdapter<MyPointBean.DataBean, BaseViewHolder> {
    public MyPointAdapter(int layoutResId, List<MyPointBean.DataBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, MyPointBean.DataBean item) {

        int source = item.getSource();
        String title = item.getTitle();
		// A non-empty item title wins; only a null or empty one lets the source code pick fixed
		// text, and codes other than 0, 1 and 111 set none.
		if (!TextUtils.isEmpty(title)){
            helper.setText(R.id.tv_my_banlance_title, title);
        }else{
            switch (source) {
                case 0:
                    helper.setText(R.id.tv_my_banlance_title, "签到");
                    break;
                case 1:                 //系统发放
                    helper.setText(R.id.tv_my_banlance_title, "系统发放");
                    break;
                case 111:
                    helper.setText(R.id.tv_my_banlance_title, "积分兑换商品");
                    break;
                default:
                    break;
            }
        }

        int point = item.getPoint();

        // Negative points already carry their own minus sign, so -50 shows as -50; zero and
        // positive values get a plus, e.g. 30 shows +30 and 0 shows +0.
        if (point < 0) {
            helper.setText(R.id.tv_money, point + "");
            helper.setTextColor(R.id.tv_money, Color.parseColor("#3D86FF"));
        } else {
            helper.setText(R.id.tv_money, "+" + point);
            helper.setTextColor(R.id.tv_money, Color.parseColor("#FF8CB9"));
        }
        helper.setText(R.id.tv_my_banlance_date, item.getCreatedTime());


    }


}
