/*
 * Binds one row per published task: the task's creation time, its name after a fixed prefix, and a
 * round avatar.
 */
package com.zalmeto.yun.xiaoyunearn.app.publish.adapter;

import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zalmeto.yun.xiaoyunearn.R;
import com.zalmeto.yun.xiaoyunearn.app.mytask.bean.MyTaskBean;
import com.zalmeto.yun.xiaoyunearn.authorization.UserInfoUtil;
import com.zalmeto.yun.xiaoyunearn.base.MyApplication;

import java.util.List;

public class PublishTaskHistoryAdapter extends BaseQuickAdapter<MyTaskBean.DataBean, BaseViewHolder> {
    public PublishTaskHistoryAdapter(int layoutResId, List<MyTaskBean.DataBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, MyTaskBean.DataBean item) {
        helper.setText(R.id.tv_date, item.getCreatedTime());
        helper.setText(R.id.tv_name, "发布任务 "+item.getName());
        // The avatar is the one UserInfoUtil returns for the current user, not the item's, so
        // every row shows the same picture; it is cropped to a circle and shows the girl mipmap
        // while loading.
        Glide.with(MyApplication.getContext())
                .load(UserInfoUtil.getUserInfo().getAvatarUrl())
                .apply(RequestOptions.bitmapTransform(new CircleCrop()))
                .placeholder(R.mipmap.girl)
                .into((ImageView) helper.getView(R.id.img_icon));
    }
}
