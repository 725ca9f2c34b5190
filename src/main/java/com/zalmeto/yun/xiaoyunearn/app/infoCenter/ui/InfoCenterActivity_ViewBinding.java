/*
 * Connects InfoCenterActivity to its layout: it finds the title text view and the list by id and
 * assigns them to the activity's fields, and routes clicks on the back button to the activity's
 * onClick through a debouncing listener; unbind reverses all of it.
 */
package com.zalmeto.yun.xiaoyunearn.app.infoCenter.ui;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zalmeto.yun.xiaoyunearn.R;

public class InfoCenterActivity_ViewBinding implements Unbinder {
  private InfoCenterActivity target;

  private View ibBackView;

  public InfoCenterActivity_ViewBinding(InfoCenterActivity target) {
    // Uses the window's decor view as the root, so the lookups search the activity's whole view
    // tree.
    this(target, target.getWindow().getDecorView());
  }

  public InfoCenterActivity_ViewBinding(final InfoCenterActivity target, View source) {
    this.target = target;

    View view;
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.rvInfoCenter = Utils.findRequiredViewAsType(source, R.id.rv_info_center, "field 'rvInfoCenter'", RecyclerView.class);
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
    InfoCenterActivity target = this.target;
    // A second unbind throws, because target is cleared on the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTitle = null;
    target.rvInfoCenter = null;

    ibBackView.setOnClickListener(null);
    ibBackView = null;
  }
}
