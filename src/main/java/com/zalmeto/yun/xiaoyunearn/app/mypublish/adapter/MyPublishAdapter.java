/*
 * Binds each published-task row: the nickname, the task name behind a fixed Chinese label, and the
 * creation time go into their text views, and the image is loaded with Glide. The adapter keeps no
 * state of its own beyond the list that BaseQuickAdapter holds.
 */
package com.zalmeto.yun.xiaoyunearn.app.mypublish.adapter;

import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zalmeto.yun.xiaoyunearn.R;
import com.zalmeto.yun.xiaoyunearn.app.mypublish.bean.MyPublishBean;
import com.zalmeto.yun.xiaoyunearn.base.MyApplication;

import java.util.List;

public class MyPublishAdapter extends BaseQuickAdapter<MyPublishBean.DataBean, BaseViewHolder> {
    public MyPublishAdapter(int layoutResId, List<MyPublishBean.DataBean> taskBeans) {
        super(layoutResId, taskBeans);
    }

    @Override
    protected void convert(BaseViewHolder helper, MyPublishBean.DataBean item) {
        helper.setText(R.id.tv_nickname, item.getNickName());
        helper.setText(R.id.tv_name, "完成任务  " + item.getName());
        helper.setText(R.id.tv_date, item.getCreatedTime());
        // Glide is given the application context rather than the row's context. CircleCrop makes
        // the image round, and the girl mipmap shows while it loads.
        Glide.with(MyApplication.getContext()).load(item.getImage()).apply(RequestOptions.bitmapTransform(new CircleCrop())).placeholder(R.mipmap.girl).into((ImageView) helper.getView(R.id.img_icon));
    }
}
