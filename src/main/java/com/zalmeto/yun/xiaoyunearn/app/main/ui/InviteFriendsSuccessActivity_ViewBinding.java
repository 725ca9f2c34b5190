/*
 * Makes btn_close call the activity's onClick and clears that link on unbind.
 */
package com.zalmeto.yun.xiaoyunearn.app.main.ui;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zalmeto.yun.xiaoyunearn.R;

/**
 * Binds only the close button's click to onClick; the activity keeps no view fields.
 */
public class InviteFriendsSuccessActivity_ViewBinding implements Unbinder {
  private InviteFriendsSuccessActivity target;

  private View btnCloseView;

  public InviteFriendsSuccessActivity_ViewBinding(InviteFriendsSuccessActivity target) {
    // With no root given, the decor view is searched.
    this(target, target.getWindow().getDecorView());
  }

  public InviteFriendsSuccessActivity_ViewBinding(final InviteFriendsSuccessActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.btn_close, "method 'onClick'");
    btnCloseView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        // The clicked view is passed on because onClick switches on its id.
        target.onClick(clicked);
      }
    });
  }

  @Override
  public void unbind() {
    // Unlike the other bindings, this check reads the field itself; a second unbind still throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    // Removing the listener drops the button's reference to the activity.
    btnCloseView.setOnClickListener(null);
    btnCloseView = null;
  }
}
