/*
 * Binds friend entries into small avatar cells. Each row shows a circle-cropped avatar, a dot
 * label in place of the avatar, or neither. The choice is made first by the row's adapter position
 * and then by the item's isShow flag, so the row at position 5 shows the dot label even when its
 * item has isShow set.
 */
package com.zalmeto.yun.xiaoyunearn.app.center.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zalmeto.yun.xiaoyunearn.R;
import com.zalmeto.yun.xiaoyunearn.app.center.bean.FriendsBean;
import com.zalmeto.yun.xiaoyunearn.base.MyApplication;

import java.util.List;

public class CenterFriendsAdapter extends BaseQuickAdapter<FriendsBean.DataBean, BaseViewHolder> {
    public CenterFriendsAdapter(int layoutResId, List<FriendsBean.DataBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, FriendsBean.DataBean item) {
        ImageView imageView = helper.getView(R.id.img_icon);
        TextView tv = helper.getView(R.id.tv_dot);
        // the sixth slot shows the dots instead of an avatar
        if (helper.getAdapterPosition()==5){
            imageView.setVisibility(View.GONE);
            tv.setVisibility(View.VISIBLE);
            return;
        }else if(item.isShow()){
            tv.setVisibility(View.GONE);
            imageView.setVisibility(View.VISIBLE);
            // Glide is started with the application context, so the load follows the application's
            // lifecycle rather than a screen's; the girl image shows until the avatar arrives.
            Glide.with(MyApplication.getContext())
                    .load(item.getImage()).apply(RequestOptions.bitmapTransform(new CircleCrop()))
                    .placeholder(R.mipmap.girl)
                    .into(imageView);

        }else {
            // Neither view is shown for an item whose isShow is false.
            tv.setVisibility(View.GONE);
            imageView.setVisibility(View.GONE);
        }

    }
}
