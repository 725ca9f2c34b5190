/*
 * Routes clicks on four views, the two text links and the agree and refuse buttons, to the one
 * onclick method of PrivacyPrivilegesAlertActivity, which tells them apart by view id. Each view
 * is kept in a field so unbind can clear its listener. unbind throws if it is called twice.
 */
package com.zalmeto.yun.xiaoyunearn.app.login.ui;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zalmeto.yun.xiaoyunearn.R;

public class PrivacyPrivilegesAlertActivity_ViewBinding implements Unbinder {
    private PrivacyPrivilegesAlertActivity target;

    /**
     * One field per bound view. Each is set in the constructor and set to null in unbind.
     */
    private View tv1View;
    private View tv2View;
    private View btnAgreeView;
    private View btnRefuseView;

    public PrivacyPrivilegesAlertActivity_ViewBinding(PrivacyPrivilegesAlertActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public PrivacyPrivilegesAlertActivity_ViewBinding(final PrivacyPrivilegesAlertActivity target, View source) {
        this.target = target;

        View view;
        // Views are looked up in the order tv_1, tv_2, btn_agree, btn_refuse. A missing id throws
        // at that step and leaves the earlier views already wired.
        view = Utils.findRequiredView(source, R.id.tv_1, "method 'onclick'");
        tv1View = view;
        // Each view gets its own DebouncingOnClickListener, and all of them forward to the same
        // onclick.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onclick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_2, "method 'onclick'");
        tv2View = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onclick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_agree, "method 'onclick'");
        btnAgreeView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onclick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_refuse, "method 'onclick'");
        btnRefuseView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onclick(p0);
            }
        });
    }

    @Override
    public void unbind() {
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // target is cleared first, so a second unbind hits the check above even though the
        // listener cleanup comes after it.
        target = null;

        tv1View.setOnClickListener(null);
        tv1View = null;
        tv2View.setOnClickListener(null);
        tv2View = null;
        btnAgreeView.setOnClickListener(null);
        btnAgreeView = null;
        btnRefuseView.setOnClickListener(null);
        btnRefuseView = null;
    }
}
