/*
 * ButterKnife binding for InviteFriendsActivity. The constructor looks up six views by id in the
 * given root and stores them in the activity's fields. It also attaches click listeners to the
 * back, check and invite buttons, and each listener forwards to the activity's onClick(View).
 * unbind reverses this: it nulls the fields, detaches the listeners and drops the activity
 * reference. A second unbind call fails because the reference is already gone.
 */
package com.zalmeto.yun.xiaoyunearn.app.center.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zalmeto.yun.xiaoyunearn.R;

public class InviteFriendsActivity_ViewBinding implements Unbinder {
    /**
     * Becomes null in unbind, and that null is how a repeated unbind is detected.
     */
    private InviteFriendsActivity target;

    /**
     * The clickable views are kept only so that unbind can remove their listeners.
     */
    private View ibBackView;

    private View btnGoToCheckView;

    private View btnInviteFriendsNowView;

    /**
     * Uses the window's decor view as the root, so the activity's content view must already be set
     * when this runs.
     */
    public InviteFriendsActivity_ViewBinding(InviteFriendsActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public InviteFriendsActivity_ViewBinding(final InviteFriendsActivity target, View source) {
        this.target = target;

        View view;
        // Fails if the id is absent or the view has a different type, and the quoted text names
        // the field in that error.
        target.ivIcon1 = Utils.findRequiredViewAsType(source, R.id.iv_icon_1, "field 'ivIcon1'", ImageView.class);
        target.ivIcon2 = Utils.findRequiredViewAsType(source, R.id.iv_icon_2, "field 'ivIcon2'", ImageView.class);
        target.ivIcon3 = Utils.findRequiredViewAsType(source, R.id.iv_icon_3, "field 'ivIcon3'", ImageView.class);
        target.ivToFriendsList = Utils.findRequiredViewAsType(source, R.id.iv_to_friends_list, "field 'ivToFriendsList'", ImageView.class);
        target.tvHasInviteTitle = Utils.findRequiredViewAsType(source, R.id.tv_has_invite_title, "field 'tvHasInviteTitle'", TextView.class);
        target.tvHasInviteFriendsNum = Utils.findRequiredViewAsType(source, R.id.tv_has_invite_friends_num, "field 'tvHasInviteFriendsNum'", TextView.class);
        view = Utils.findRequiredView(source, R.id.ib_back, "method 'onClick'");
        ibBackView = view;
        // The debouncing listener ignores a click that arrives before its reset runs on the main
        // thread, so a quick double tap reaches onClick once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onClick(view);
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_go_to_check, "method 'onClick'");
        btnGoToCheckView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onClick(view);
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_invite_friends_now, "method 'onClick'");
        btnInviteFriendsNowView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onClick(view);
            }
        });
    }

    @Override
    public void unbind() {
        InviteFriendsActivity target = this.target;
        // Calling unbind twice throws here, before anything is touched.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.ivIcon1 = null;
        target.ivIcon2 = null;
        target.ivIcon3 = null;
        target.ivToFriendsList = null;
        target.tvHasInviteTitle = null;
        target.tvHasInviteFriendsNum = null;

        // Detaching the listeners ends their anonymous classes' hold on the activity.
        ibBackView.setOnClickListener(null);
        ibBackView = null;
        btnGoToCheckView.setOnClickListener(null);
        btnGoToCheckView = null;
        btnInviteFriendsNowView.setOnClickListener(null);
        btnInviteFriendsNowView = null;
    }
}
