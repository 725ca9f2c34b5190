/*
 * Binds the fragment's layout to MainFragment's fields and click handlers, and undoes that
 * binding. The constructor looks up each required view under source, stores typed references on
 * target, and attaches debounced listeners that forward to target.onClick for the four task
 * buttons and to target.onInfoCenterClick for five other views. Every view given a listener is
 * also kept here so unbind can detach it later. unbind may run once; afterwards target and every
 * bound field are null.
 */
package com.zalmeto.yun.xiaoyunearn.app.main.ui;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.stx.xhb.xbanner.XBanner;
import com.zalmeto.yun.xiaoyunearn.R;
import com.zalmeto.yun.xiaoyunearn.app.main.view.MyRecyclerView;

public class MainFragment_ViewBinding implements Unbinder {
    /**
     * Fragment being bound; set in the constructor and cleared by unbind, which treats a null
     * value here as a repeated call.
     */
    private MainFragment target;

    /**
     * These nine fields keep each view that got a click listener, including the five never stored
     * on target, so unbind can remove listeners without looking the views up again.
     */
    private View viewBtnAllTask;
    private View viewBtnConcernerWeixinTask;
    private View viewBtnVoteTask;
    private View viewBtnDownloadAppTask;
    private View viewBtnInfoCenter;
    private View viewRlPointsLottery;
    private View viewRlInviteFriends;
    private View viewRlMustDoDaily;
    private View viewRlActivityCenter;

    /**
     * Every lookup is required: a missing id makes findRequiredView or findRequiredViewAsType
     * throw, and a view of the wrong class makes castView throw; the quoted string names the field
     * or method in that error.
     */
    public MainFragment_ViewBinding(final MainFragment target, View source) {
        this.target = target;

        View view;
        view = Utils.findRequiredView(source, R.id.btn_all_task, "field 'btnAllTask' and method 'onClick'");
        target.btnAllTask = Utils.castView(view, R.id.btn_all_task, "field 'btnAllTask'", Button.class);
        viewBtnAllTask = view;
        // DebouncingOnClickListener filters rapid repeat clicks before calling doClick; the
        // anonymous class captures target, so the fragment stays reachable from the view until
        // unbind removes the listener.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                // castParam narrows the clicked View to Button because onClick takes a Button.
                target.onClick(Utils.castParam(p0, "doClick", 0, "onClick", 0, Button.class));
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_concerner_weixin_task, "field 'btnConcernerWeixinTask' and method 'onClick'");
        target.btnConcernerWeixinTask = Utils.castView(view, R.id.btn_concerner_weixin_task, "field 'btnConcernerWeixinTask'", Button.class);
        viewBtnConcernerWeixinTask = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(Utils.castParam(p0, "doClick", 0, "onClick", 0, Button.class));
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_vote_task, "field 'btnVoteTask' and method 'onClick'");
        target.btnVoteTask = Utils.castView(view, R.id.btn_vote_task, "field 'btnVoteTask'", Button.class);
        viewBtnVoteTask = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(Utils.castParam(p0, "doClick", 0, "onClick", 0, Button.class));
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_download_app_task, "field 'btnDownloadAppTask' and method 'onClick'");
        target.btnDownloadAppTask = Utils.castView(view, R.id.btn_download_app_task, "field 'btnDownloadAppTask'", Button.class);
        viewBtnDownloadAppTask = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(Utils.castParam(p0, "doClick", 0, "onClick", 0, Button.class));
            }
        });
        // These five views get no listener, so only target holds them and unbind just nulls the
        // target fields.
        target.rvTask = Utils.findRequiredViewAsType(source, R.id.rv_task, "field 'rvTask'", MyRecyclerView.class);
        target.tvInfoNum = Utils.findRequiredViewAsType(source, R.id.tv_info_num, "field 'tvInfoNum'", TextView.class);
        target.banner = Utils.findRequiredViewAsType(source, R.id.banner, "field 'banner'", XBanner.class);
        target.smartRefreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'smartRefreshLayout'", SmartRefreshLayout.class);
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
        // From here the views serve only clicks and are not stored on target; all five pass the
        // raw View to onInfoCenterClick, which receives the clicked view to tell them apart.
        view = Utils.findRequiredView(source, R.id.btn_info_center, "method 'onInfoCenterClick'");
        viewBtnInfoCenter = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onInfoCenterClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.rl_points_lottery, "method 'onInfoCenterClick'");
        viewRlPointsLottery = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onInfoCenterClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.rl_invite_friends, "method 'onInfoCenterClick'");
        viewRlInviteFriends = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onInfoCenterClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.rl_must_do_daily, "method 'onInfoCenterClick'");
        viewRlMustDoDaily = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onInfoCenterClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.rl_activity_center, "method 'onInfoCenterClick'");
        viewRlActivityCenter = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onInfoCenterClick(p0);
            }
        });
    }

    @Override
    public void unbind() {
        // Copies target to a local before clearing the field, so the check and the nulling below
        // use the same fragment.
        MainFragment target = this.target;
        // A second call finds target null and throws here rather than calling setOnClickListener
        // on view fields already set to null.
        if (target == null)
            throw new IllegalStateException("Bindings already cleared.");
        this.target = null;
        target.btnAllTask = null;
        target.btnConcernerWeixinTask = null;
        target.btnVoteTask = null;
        target.btnDownloadAppTask = null;
        target.rvTask = null;
        target.tvInfoNum = null;
        target.banner = null;
        target.smartRefreshLayout = null;
        target.tvTitle = null;
        // Removing each listener drops the anonymous listener, and the target it captured, from
        // the view; the field is then nulled so this binding holds no layout views.
        viewBtnAllTask.setOnClickListener(null);
        viewBtnAllTask = null;
        viewBtnConcernerWeixinTask.setOnClickListener(null);
        viewBtnConcernerWeixinTask = null;
        viewBtnVoteTask.setOnClickListener(null);
        viewBtnVoteTask = null;
        viewBtnDownloadAppTask.setOnClickListener(null);
        viewBtnDownloadAppTask = null;
        viewBtnInfoCenter.setOnClickListener(null);
        viewBtnInfoCenter = null;
        viewRlPointsLottery.setOnClickListener(null);
        viewRlPointsLottery = null;
        viewRlInviteFriends.setOnClickListener(null);
        viewRlInviteFriends = null;
        viewRlMustDoDaily.setOnClickListener(null);
        viewRlMustDoDaily = null;
        viewRlActivityCenter.setOnClickListener(null);
        viewRlActivityCenter = null;
    }
}
