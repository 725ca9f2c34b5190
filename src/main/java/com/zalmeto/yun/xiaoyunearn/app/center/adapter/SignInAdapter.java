/*
 * Renders one cell per sign-in day config. The sign state picks the icon and the round background,
 * the points and the day number are written as labels, and a dashed connector is padded
 * differently for the first cell, the seventh cell and the rest, giving a row of days joined by a
 * dotted line.
 */
package com.zalmeto.yun.xiaoyunearn.app.center.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zalmeto.yun.xiaoyunearn.R;
import com.zalmeto.yun.xiaoyunearn.app.center.bean.SignInBean;

import java.util.List;

public class SignInAdapter extends BaseQuickAdapter<SignInBean.Config, BaseViewHolder> {
    public SignInAdapter(int layoutResId, List<SignInBean.Config> data) {
        super(layoutResId, data);
    }

    /**
     * Any state other than HasSign or waitSign falls through to the gray, unavailable look.
     */
    @Override
    protected void convert(BaseViewHolder helper, SignInBean.Config item) {
        //当前用户签到状态
        if (item.getSignState() == SignInBean.Config.EnumSignState.HasSign) {
            //已经签到
            helper.setImageResource(R.id.img_icon, R.mipmap.red_papper_has_opened);
            helper.setImageResource(R.id.iv_receive, R.mipmap.integral_receive_bg);
        } else if (item.getSignState() == SignInBean.Config.EnumSignState.waitSign) {
            //待签到
            helper.setImageResource(R.id.img_icon, R.mipmap.red_papper_wait_open);
            helper.setImageResource(R.id.iv_receive, R.drawable.sign_circle_bg_plum_red);
        } else {
            //不可签到
            helper.setImageResource(R.id.img_icon, R.mipmap.red_papper_unopen);
            helper.setImageResource(R.id.iv_receive, R.drawable.sign_circle_bg_gray);
        }
        //积分
        helper.setText(R.id.tv_integral, item.getPoint() + "积分");
        //第几天
        helper.setText(R.id.tv_day, helper.getAdapterPosition() + 1 + "天");
        //折线
        int position = helper.getAdapterPosition();
        // Leading spaces at position 0 and trailing spaces at position 6 shift the dashes toward
        // the inner side of the first and seventh cells; positions 1 to 5 and any beyond 6 get the
        // plain dashes.
        switch (position) {
            case 0:
                //第一个不连接上面
                helper.setText(R.id.tv_dot, "          - - - - -");
                // This overrides the icon chosen from the sign state above, so the first cell
                // always shows the opened icon, whatever its state.
                helper.setImageResource(R.id.img_icon, R.mipmap.red_papper_has_opened);
                break;
            case 6:
                helper.setText(R.id.tv_dot, "- - - - -         ");
                break;
            default:
                helper.setText(R.id.tv_dot, "- - - - -");
                break;
        }
    }
}
