/*
 * Binds each task of a list into one row: a date cut from the creation time, the name, an amount
 * scaled down by 100, a remark and a circle-cropped image from Glide. BaseQuickAdapter calls
 * convert once per bound row.
 */
package com.zalmeto.yun.xiaoyunearn.app.mytask.adapter;

import android.text.TextUtils;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zalmeto.yun.xiaoyunearn.R;
import com.zalmeto.yun.xiaoyunearn.app.mytask.bean.MyTaskBean;
import com.zalmeto.yun.xiaoyunearn.base.MyApplication;

import java.util.List;

public class MyTaskAdapter extends BaseQuickAdapter<MyTaskBean.DataBean, BaseViewHolder> {

    public MyTaskAdapter(int layoutResId, List<MyTaskBean.DataBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, MyTaskBean.DataBean item) {
        String createdTime = item.getCreatedTime();
        if (!TextUtils.isEmpty(createdTime)) {
            // Keeps only the text before the first space, so a date and a time split by one space
            // show just the date; text with no space is shown whole.
            String[] split = createdTime.split(" ");
            if (split.length >= 0) {
                helper.setText(R.id.txt_date, split[0]);

            } else {
                helper.setText(R.id.txt_date, item.getCreatedTime());
            }

        } else {
            helper.setText(R.id.txt_date, item.getCreatedTime());

        }
        helper.setText(R.id.txt_title, item.getName());
        // The amount string is trimmed, parsed and divided by 100, so "1250" shows as 12.50
        // followed by the unit suffix.
        float userMoney = Float.parseFloat(item.getUserMoney().trim());

        helper.setText(R.id.txt_money, String.format("%.02f元", (float) (userMoney * 1.0 / 100)));
        helper.setText(R.id.txt_desc, item.getRemark());
        Glide.with(MyApplication.getContext()).load(item.getImage())
                .apply(RequestOptions.bitmapTransform(new CircleCrop()))
                .placeholder(R.mipmap.girl)
                .into((ImageView) helper.getView(R.id.img_icon));
    }
}
