/*
 * ButterKnife binding for SettingActivity. It stores the title and version TextViews in the
 * activity. It wires the back button to the no-argument onClick, and both text rows to
 * onPrivacyPrivilege(View), which tells the rows apart by id. unbind clears the fields, removes
 * the three listeners and drops the activity reference, and it throws if called a second time.
 */
package com.zalmeto.yun.xiaoyunearn.app.center.ui;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zalmeto.yun.xiaoyunearn.R;

public class SettingActivity_ViewBinding implements Unbinder {
    private SettingActivity target;

    private View ibBackView;

    private View tv1View;

    private View tv2View;

    /**
     * Uses the decor view as the root, so setContentView must have run first.
     */
    public SettingActivity_ViewBinding(SettingActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public SettingActivity_ViewBinding(final SettingActivity target, View source) {
        this.target = target;

        View view;
        // A missing id or wrong view type fails here with the quoted field name in the message.
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
        target.tvVersion = Utils.findRequiredViewAsType(source, R.id.tv_version, "field 'tvVersion'", TextView.class);
        view = Utils.findRequiredView(source, R.id.ib_back, "method 'onClick'");
        ibBackView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                // The clicked view is not passed on because onClick takes no arguments.
                target.onClick();
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_1, "method 'onPrivacyPrivilege'");
        tv1View = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                // tv_1 and tv_2 both forward their own view, so onPrivacyPrivilege can switch on
                // its id.
                target.onPrivacyPrivilege(view);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_2, "method 'onPrivacyPrivilege'");
        tv2View = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onPrivacyPrivilege(view);
            }
        });
    }

    @Override
    public void unbind() {
        SettingActivity target = this.target;
        // A repeated unbind is rejected before any field is touched.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvTitle = null;
        target.tvVersion = null;

        // Removing the listeners releases the activity captured by the anonymous classes.
        ibBackView.setOnClickListener(null);
        ibBackView = null;
        tv1View.setOnClickListener(null);
        tv1View = null;
        tv2View.setOnClickListener(null);
        tv2View = null;
    }
}
