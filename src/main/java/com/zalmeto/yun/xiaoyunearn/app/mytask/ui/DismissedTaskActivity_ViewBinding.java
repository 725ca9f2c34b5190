/*
 * Connects DismissedTaskActivity's annotated fields and click handler to views found under a root
 * view, and undoes those links in unbind. Both the submit button and the back control route clicks
 * to the activity's single onClick, which tells them apart by view id.
 */
package com.zalmeto.yun.xiaoyunearn.app.mytask.ui;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zalmeto.yun.xiaoyunearn.R;

public class DismissedTaskActivity_ViewBinding implements Unbinder {
  private DismissedTaskActivity target;

  private View btnResubmitView;
  private View ibBackView;

  public DismissedTaskActivity_ViewBinding(DismissedTaskActivity target) {
    // Uses the window's decor view as the root for every lookup.
    this(target, target.getWindow().getDecorView());
  }

  public DismissedTaskActivity_ViewBinding(final DismissedTaskActivity target, View source) {
    this.target = target;

    View view;
    target.txtDesc = Utils.findRequiredViewAsType(source, R.id.txt_desc, "field 'txtDesc'", TextView.class);
    target.txtDesc1 = Utils.findRequiredViewAsType(source, R.id.txt_desc1, "field 'txtDesc1'", TextView.class);
    // A view missing from the layout makes the lookup throw with the quoted field name instead of
    // leaving the field null.
    view = Utils.findRequiredView(source, R.id.btn_resubmit, "field 'btnResubmit' and method 'onClick'");
    target.btnResubmit = Utils.castView(view, R.id.btn_resubmit, "field 'btnResubmit'", Button.class);
    btnResubmitView = view;
    // The debouncing listener drops a click that follows another too quickly, so one tap cannot
    // start two actions.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.ivTopIcon = Utils.findRequiredViewAsType(source, R.id.iv_top_icon, "field 'ivTopIcon'", ImageView.class);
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
    DismissedTaskActivity target = this.target;
    // A second unbind throws, because the target was already cleared by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.txtDesc = null;
    target.txtDesc1 = null;
    target.btnResubmit = null;
    target.tvTitle = null;
    target.ivTopIcon = null;

    // Listeners are removed so the views no longer point back to the activity after unbinding.
    btnResubmitView.setOnClickListener(null);
    btnResubmitView = null;
    ibBackView.setOnClickListener(null);
    ibBackView = null;
  }
}
