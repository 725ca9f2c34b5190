/*
 * Fills each task row from a TaskBean.DataBean: recommend badge, creation date, a daily-task
 * badge, receive button state, title, money, remark and a round icon. Taps on the receive button
 * are not handled here. Instead, the adapter posts an ItemHasClickEvent with the row's position on
 * the default EventBus, so a subscriber must find the task by that index. Rows are recycled, so
 * each visibility, text and clickable state is set in both branches.
 */
package com.zalmeto.yun.xiaoyunearn.app.main.adapter;

import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zalmeto.yun.xiaoyunearn.R;
import com.zalmeto.yun.xiaoyunearn.app.main.bean.TaskBean;
import com.zalmeto.yun.xiaoyunearn.app.main.event.ItemHasClickEvent;
import com.zalmeto.yun.xiaoyunearn.base.MyApplication;
import com.zalmeto.yun.xiaoyunearn.util.DateUtil;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class RvTaskAdapter extends BaseQuickAdapter<TaskBean.DataBean, BaseViewHolder> {

    public RvTaskAdapter(int layoutResId, List<TaskBean.DataBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(final BaseViewHolder helper, final TaskBean.DataBean item) {
        if (item.isRecommend())
            helper.getView(R.id.btn_recomend).setVisibility(View.VISIBLE);
        else {
            helper.getView(R.id.btn_recomend).setVisibility(View.GONE);
        }

        String taskDate = null;
        if (!TextUtils.isEmpty(item.getCreatedTime())) {
            // Keeps only the text before the first space, which is the date part when the value
            // holds a date and then a time. The same split is applied to today's date below.
            taskDate = item.getCreatedTime().split(" ")[0];
            helper.setText(R.id.txt_date, item.getCreatedTime().split(" ")[0]);
        } else {
            // An empty or null created time is shown as it is and leaves taskDate null, so
            // equalsIgnoreCase below is false and the daily badge stays hidden.
            helper.setText(R.id.txt_date, item.getCreatedTime());
        }

        //判断任务是否日常任务
        if (helper.getAdapterPosition() <= 2) {
            if (DateUtil.getDate().split(" ")[0].equalsIgnoreCase(taskDate)) {
                helper.getView(R.id.btn_task_type).setVisibility(View.VISIBLE);
            } else {
                helper.getView(R.id.btn_task_type).setVisibility(View.GONE);
            }

        } else {
            helper.getView(R.id.btn_task_type).setVisibility(View.GONE);
        }
        // Set before setClickable below, since setOnClickListener makes the view clickable again.
        helper.getView(R.id.btn_receive).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read when the tap happens, not captured at bind time, so it
                // still matches after rows are inserted or removed.
                EventBus.getDefault().post(new ItemHasClickEvent(helper.getAdapterPosition()));
            }
        });

        // A receive value of 1 means already received: the text is greyed, the received background
        // is shown and clicks are off. Any other value enables the button.
        if (item.getReceive() == 1) {//已经领取
            helper.getView(R.id.btn_receive).setClickable(false);
            //已领取
            helper.setText(R.id.btn_receive, "已领取");
            helper.getView(R.id.btn_receive).setClickable(false);
            helper.setBackgroundRes(R.id.btn_receive, R.mipmap.has_receive_btn_bg);
            helper.setTextColor(R.id.btn_receive, Color.parseColor("#CCCCCC"));
        } else {
            helper.getView(R.id.btn_receive).setClickable(true);
            helper.getView(R.id.btn_receive).setClickable(true);
            //领取任务
            helper.setText(R.id.btn_receive, "领取任务");
            helper.setBackgroundRes(R.id.btn_receive, R.mipmap.receive_btn_bg);
            helper.setTextColor(R.id.btn_receive, Color.parseColor("#FFFFFF"));
        }

        helper.setText(R.id.txt_title, item.getName());
        float userMoney = Float.parseFloat(item.getUserMoney());
        // userMoney is in hundredths. For example, "150" becomes 1.5 and is shown as "1.50元".
        helper.setText(R.id.txt_money, String.format("%.02f元", (float) (userMoney * 1.0 / 100)));
        helper.setText(R.id.txt_desc, item.getRemark());
        // Loads the icon cropped to a circle, showing a placeholder image until it arrives.
        Glide.with(MyApplication.getContext()).load(item.getIcon()).apply(RequestOptions.bitmapTransform(new CircleCrop())).placeholder(R.mipmap.girl)
                .into((ImageView) helper.getView(R.id.img_icon));
    }
}
