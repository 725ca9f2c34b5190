/*
 * Wires PublishTaskStateActivity's annotated fields and its click handler to views found under the
 * given root, which defaults to the window's decor view. Each lookup is required, so a layout
 * missing any of these ids fails when the binding is built instead of leaving a null field. Both
 * clickable views forward to the same onClick, and unbind undoes all of this once.
 */
package com.zalmeto.yun.xiaoyunearn.app.publish.ui;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zalmeto.yun.xiaoyunearn.R;

public class PublishTaskStateActivity_ViewBinding implements Unbinder {
  private PublishTaskStateActivity target;

  private View btnResubmitView;

  private View ibBackView;

  public PublishTaskStateActivity_ViewBinding(PublishTaskStateActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public PublishTaskStateActivity_ViewBinding(final PublishTaskStateActivity target, View source) {
    this.target = target;

    View view;
    target.txtDesc = Utils.findRequiredViewAsType(source, R.id.txt_desc, "field 'txtDesc'", TextView.class);
    target.txtDesc1 = Utils.findRequiredViewAsType(source, R.id.txt_desc1, "field 'txtDesc1'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btn_resubmit, "field 'btnResubmit' and method 'onClick'");
    target.btnResubmit = Utils.castView(view, R.id.btn_resubmit, "field 'btnResubmit'", Button.class);
    btnResubmitView = view;
    // DebouncingOnClickListener drops repeat clicks fired in quick succession, so a double tap
    // does not run onClick twice at once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.ivTopIcon = Utils.findRequiredViewAsType(source, R.id.iv_top_icon, "field 'ivTopIcon'", ImageView.class);
    // Only the listener is kept for ib_back; the activity has no field for this view.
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
    PublishTaskStateActivity target = this.target;
    // A second unbind call throws, because the first call already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.txtDesc = null;
    target.txtDesc1 = null;
    target.btnResubmit = null;
    target.tvTitle = null;
    target.ivTopIcon = null;

    // Detaching the listeners drops their references to the activity, so views that outlive it do
    // not hold it.
    btnResubmitView.setOnClickListener(null);
    btnResubmitView = null;
    ibBackView.setOnClickListener(null);
    ibBackView = null;
  }
}
