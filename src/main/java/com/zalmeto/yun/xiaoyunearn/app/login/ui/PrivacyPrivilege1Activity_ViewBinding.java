/*
 * Hooks the ib_back view to PrivacyPrivilege1Activity.onClick with a DebouncingOnClickListener and
 * removes that listener in unbind. The one-argument constructor binds against the activity's decor
 * view. A second unbind throws because target is already null.
 */
package com.zalmeto.yun.xiaoyunearn.app.login.ui;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zalmeto.yun.xiaoyunearn.R;

public class PrivacyPrivilege1Activity_ViewBinding implements Unbinder {
    private PrivacyPrivilege1Activity target;

    private View ibBackView;

    public PrivacyPrivilege1Activity_ViewBinding(PrivacyPrivilege1Activity target) {
        this(target, target.getWindow().getDecorView());
    }

    public PrivacyPrivilege1Activity_ViewBinding(final PrivacyPrivilege1Activity target, View source) {
        this.target = target;

        View view;
        // A layout without ib_back makes findRequiredView throw here, before any listener is set.
        view = Utils.findRequiredView(source, R.id.ib_back, "method 'onClick'");
        ibBackView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
    }

    @Override
    public void unbind() {
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        target = null;

        ibBackView.setOnClickListener(null);
        ibBackView = null;
    }
}
