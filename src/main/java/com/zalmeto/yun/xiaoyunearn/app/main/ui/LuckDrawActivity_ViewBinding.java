/*
 * Wires LuckDrawActivity's views at bind time: it sets the activity's title field and hooks the
 * back button to its onClick. It keeps the button so that unbind can detach the listener and clear
 * both references.
 */
package com.zalmeto.yun.xiaoyunearn.app.main.ui;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zalmeto.yun.xiaoyunearn.R;

/**
 * Binds the title of LuckDrawActivity and routes ib_back to onClick.
 */
public class LuckDrawActivity_ViewBinding implements Unbinder {
  private LuckDrawActivity target;

  private View ibBackView;

  /**
   * Uses the window's decor view as the lookup root, so every view in the activity's content can
   * be found.
   */
  public LuckDrawActivity_ViewBinding(LuckDrawActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public LuckDrawActivity_ViewBinding(final LuckDrawActivity target, View source) {
    this.target = target;

    View view;
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ib_back, "method 'onClick'");
    ibBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick();
      }
    });
  }

  @Override
  public void unbind() {
    LuckDrawActivity target = this.target;
    // A second unbind throws, because target is cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTitle = null;

    ibBackView.setOnClickListener(null);
    ibBackView = null;
  }
}
