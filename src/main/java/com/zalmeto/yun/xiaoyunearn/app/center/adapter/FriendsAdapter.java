/*
 * Binds each friend row with a circle-cropped avatar, the friend's total money and the nickname.
 * The money arrives as an integer in hundredths and is shown with two decimals, with a plus sign
 * in front when it is not negative.
 */
package com.zalmeto.yun.xiaoyunearn.app.center.adapter;

import android.graphics.Color;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zalmeto.yun.xiaoyunearn.R;
import com.zalmeto.yun.xiaoyunearn.app.center.bean.FriendsBean;
import com.zalmeto.yun.xiaoyunearn.base.MyApplication;

import java.util.List;

public class FriendsAdapter extends BaseQuickAdapter<FriendsBean.DataBean, BaseViewHolder> {
    public FriendsAdapter(int layoutResId, List<FriendsBean.DataBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, FriendsBean.DataBean item) {
        ImageView imageView = helper.getView(R.id.img_icon);
        Glide.with(MyApplication.getContext())
                .load(item.getImage()).apply(RequestOptions.bitmapTransform(new CircleCrop()))
                .placeholder(R.mipmap.girl)
                .into(imageView);
        //金额
        int money = item.getTotalMoney();
        // The int is divided by 100 and formatted with two decimals in the default locale, e.g.
        // 1234 gives "12.34" and -50 gives "-0.50".
        String price = String.format("%.02f",(float) ((money*1.0)/100f));
        // A negative amount already carries its minus sign from the format, so only the other
        // branch adds "+"; zero therefore shows as "+0.00".
        if (money<0){
            helper.setText(R.id.tv_money,price);
            helper.setTextColor(R.id.tv_money, Color.parseColor("#3D86FF"));
        }else {
            helper.setText(R.id.tv_money,"+"+price);
            helper.setTextColor(R.id.tv_money, Color.parseColor("#3D86FF"));
        }
        //昵称
        helper.setText(R.id.tv_nickname,item.getNickName());

    }
}
