/*
 * Finds the required back button in the UserKnowActivity's view tree and forwards its clicks,
 * through a debouncing listener, to the activity's onClick. No field on the activity is set; only
 * the view is kept so unbind can detach its listener.
 */
package com.zalmeto.yun.xiaoyunearn.app.login.ui;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zalmeto.yun.xiaoyunearn.R;

public class UserKnowActivity_ViewBinding implements Unbinder {
  private UserKnowActivity target;

  private View ibBackView;

  public UserKnowActivity_ViewBinding(UserKnowActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public UserKnowActivity_ViewBinding(final UserKnowActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.ib_back, "method 'onClick'");
    ibBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
  }

  @Override
  public void unbind() {
    // Unbinding twice throws, since the first call already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    ibBackView.setOnClickListener(null);
    ibBackView = null;
  }
}
