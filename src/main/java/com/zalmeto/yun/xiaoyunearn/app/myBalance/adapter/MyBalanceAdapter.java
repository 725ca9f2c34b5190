/*
 * Fills one balance-history row per MyBalanceBean.DataBean: a title chosen by the item's source
 * code, the signed amount in one of two colors, and the creation time. BaseQuickAdapter calls
 * convert for each bound row, using the layout id passed to the constructor.
 */
package com.zalmeto.yun.xiaoyunearn.app.myBalance.adapter;

import android.graphics.Color;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zalmeto.yun.xiaoyunearn.R;
import com.zalmeto.yun.xiaoyunearn.app.myBalance.bean.MyBalanceBean;

import java.util.List;

/**
 * 我的余额适配器
 */
public class MyBalanceAdapter extends BaseQuickAdapter<MyBalanceBean.DataBean, BaseViewHolder> {
    public MyBalanceAdapter(int layoutResId, List<MyBalanceBean.DataBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, MyBalanceBean.DataBean item) {
        int tradeOperate = item.getSource();

        // Sources 1 and 2 embed the task name in the title, 3 and 4 use fixed text, and any other
        // code sets no title.
        switch (tradeOperate) {
            case 1:                 //做任务
                helper.setText(R.id.tv_my_banlance_title, "做" + item.getTaskName() + "任务");
                break;
            case 2:                 //发布任务
                helper.setText(R.id.tv_my_banlance_title, "发布" + item.getTaskName() + "任务");
                break;
            case 3:                 //提现
                helper.setText(R.id.tv_my_banlance_title, "提现");
                break;
            case 4:                 //充值
                helper.setText(R.id.tv_my_banlance_title, "充值");
                break;
            default:
                break;
        }

        double money = item.getMoney();
        // The stored money is divided by 100 and printed with two decimals, e.g. 1234 becomes
        // 12.34.
        String format = String.format("%.02f", (float) (money * 1.0 / 100.00));


        // Only sources 2 and 3 get a minus sign and the first color; sources 1, 4 and unknown
        // codes get a plus, e.g. source 3 with money 500 shows -5.00.
        if (tradeOperate == 2 || tradeOperate == 3) {
            helper.setText(R.id.tv_money, "-" + format);
            helper.setTextColor(R.id.tv_money, Color.parseColor("#3D86FF"));
        } else {
            helper.setText(R.id.tv_money, "+" + format);
            helper.setTextColor(R.id.tv_money, Color.parseColor("#FF8CB9"));
        }
        helper.setText(R.id.tv_my_banlance_date, item.getCreatedTime());
    }
}
