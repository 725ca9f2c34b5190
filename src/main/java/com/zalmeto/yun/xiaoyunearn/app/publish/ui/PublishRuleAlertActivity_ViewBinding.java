/*
 * Wires the close-tips button of PublishRuleAlertActivity to its onclick handler through a
 * debounced listener, and keeps that view so unbind can detach it. The one-argument constructor
 * binds against the activity window's decor view. unbind may run once; a second call throws
 * IllegalStateException.
 */
package com.zalmeto.yun.xiaoyunearn.app.publish.ui;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zalmeto.yun.xiaoyunearn.R;

public class PublishRuleAlertActivity_ViewBinding implements Unbinder {
  private PublishRuleAlertActivity target;

  private View btnCloseTipsView;

  @UiThread
  public PublishRuleAlertActivity_ViewBinding(PublishRuleAlertActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PublishRuleAlertActivity_ViewBinding(final PublishRuleAlertActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.btn_close_tips, "method 'onclick'");
    btnCloseTipsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onclick(clicked);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    PublishRuleAlertActivity target = this.target;
    // target doubles as the bound flag: null means unbind has already run.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    btnCloseTipsView.setOnClickListener(null);
    btnCloseTipsView = null;
  }
}
