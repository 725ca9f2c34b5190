/*
 * ButterKnife binding for SignInActivity. It stores the RecyclerView and the sign-in Button in the
 * activity. The sign-in button and the back button both forward clicks to onClick(View), which
 * tells them apart by id. unbind nulls the fields, removes both listeners and drops the activity,
 * and it throws if called a second time.
 */
package com.zalmeto.yun.xiaoyunearn.app.center.ui;

import android.view.View;
import android.widget.Button;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zalmeto.yun.xiaoyunearn.R;

public class SignInActivity_ViewBinding implements Unbinder {
    private SignInActivity target;

    private View btnSignInView;

    private View ibBackView;

    public SignInActivity_ViewBinding(SignInActivity target) {
        // The decor view is the root, so the layout must already be inflated into the window.
        this(target, target.getWindow().getDecorView());
    }

    public SignInActivity_ViewBinding(final SignInActivity target, View source) {
        this.target = target;

        View view;
        target.rvSign = Utils.findRequiredViewAsType(source, R.id.rv_sign, "field 'rvSign'", RecyclerView.class);
        // One lookup serves both the field and the click binding, so the description mentions
        // both.
        view = Utils.findRequiredView(source, R.id.btn_sign_in, "field 'btnSignIn' and method 'onClick'");
        // castView checks that the found view is a Button before it is stored in btnSignIn.
        target.btnSignIn = Utils.castView(view, R.id.btn_sign_in, "field 'btnSignIn'", Button.class);
        btnSignInView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onClick(view);
            }
        });
        view = Utils.findRequiredView(source, R.id.ib_back, "method 'onClick'");
        ibBackView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onClick(view);
            }
        });
    }

    @Override
    public void unbind() {
        SignInActivity target = this.target;
        // The null target marks an earlier unbind, and a second call throws here.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.rvSign = null;
        target.btnSignIn = null;

        // Clearing the listeners releases the activity held by the anonymous classes.
        btnSignInView.setOnClickListener(null);
        btnSignInView = null;
        ibBackView.setOnClickListener(null);
        ibBackView = null;
    }
}
