/*
 * Connects RechargeActivity's annotated fields and click handlers to its layout. The constructor
 * looks up each view by id, stores the typed views in the activity and attaches a debouncing
 * listener that forwards clicks to onBtnClick or onClick. unbind reverses this, clearing the
 * activity's view fields and removing every listener it attached.
 */
package com.zalmeto.yun.xiaoyunearn.app.myBalance.ui;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.stx.xhb.xbanner.XBanner;
import com.zalmeto.yun.xiaoyunearn.R;

public class RechargeActivity_ViewBinding implements Unbinder {
  private RechargeActivity target;

  /**
   * Each clickable view is kept here only so unbind can remove its listener; ib_back and
   * btn_recharge have no field on the activity.
   */
  private View btnSelect500View;
  private View btnSelect5000View;
  private View btnSelect1000View;
  private View btnSelect200View;
  private View btnSelect10000View;
  private View btnSelect20000View;
  private View ibBackView;
  private View btnRechargeView;

  public RechargeActivity_ViewBinding(RechargeActivity target) {
    // Uses the window's decor view as the search root, so the activity's layout must already be
    // set.
    this(target, target.getWindow().getDecorView());
  }

  public RechargeActivity_ViewBinding(final RechargeActivity target, View source) {
    this.target = target;

    // The required lookups throw if the id is missing or has the wrong type, naming the field in
    // the message.
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.btn_select_200, "field 'btnSelect200' and method 'onBtnClick'");
    target.btnSelect200 = Utils.castView(view, R.id.btn_select_200, "field 'btnSelect200'", Button.class);
    btnSelect200View = view;
    // DebouncingOnClickListener drops rapid repeat clicks; castParam casts the clicked view to
    // Button for onBtnClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBtnClick(Utils.castParam(p0, "doClick", 0, "onBtnClick", 0, Button.class));
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_select_500, "field 'btnSelect500' and method 'onBtnClick'");
    target.btnSelect500 = Utils.castView(view, R.id.btn_select_500, "field 'btnSelect500'", Button.class);
    btnSelect500View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBtnClick(Utils.castParam(p0, "doClick", 0, "onBtnClick", 0, Button.class));
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_select_1000, "field 'btnSelect1000' and method 'onBtnClick'");
    target.btnSelect1000 = Utils.castView(view, R.id.btn_select_1000, "field 'btnSelect1000'", Button.class);
    btnSelect1000View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBtnClick(Utils.castParam(p0, "doClick", 0, "onBtnClick", 0, Button.class));
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_select_5000, "field 'btnSelect5000' and method 'onBtnClick'");
    target.btnSelect5000 = Utils.castView(view, R.id.btn_select_5000, "field 'btnSelect5000'", Button.class);
    btnSelect5000View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBtnClick(Utils.castParam(p0, "doClick", 0, "onBtnClick", 0, Button.class));
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_select_10000, "field 'btnSelect10000' and method 'onBtnClick'");
    target.btnSelect10000 = Utils.castView(view, R.id.btn_select_10000, "field 'btnSelect10000'", Button.class);
    btnSelect10000View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBtnClick(Utils.castParam(p0, "doClick", 0, "onBtnClick", 0, Button.class));
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_select_20000, "field 'btnSelect20000' and method 'onBtnClick'");
    target.btnSelect20000 = Utils.castView(view, R.id.btn_select_20000, "field 'btnSelect20000'", Button.class);
    btnSelect20000View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBtnClick(Utils.castParam(p0, "doClick", 0, "onBtnClick", 0, Button.class));
      }
    });
    // The banner has no click handler, so only the field is set.
    target.xBanner = Utils.findRequiredViewAsType(source, R.id.xbanner, "field 'xBanner'", XBanner.class);
    // A view bound only to a handler is stored here, not on the activity.
    view = Utils.findRequiredView(source, R.id.ib_back, "method 'onClick'");
    ibBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_recharge, "method 'onClick'");
    btnRechargeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    // Clearing target first makes a second unbind throw IllegalStateException.
    RechargeActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTitle = null;
    target.btnSelect200 = null;
    target.btnSelect500 = null;
    target.btnSelect1000 = null;
    target.btnSelect5000 = null;
    target.btnSelect10000 = null;
    target.btnSelect20000 = null;
    target.xBanner = null;

    // Detaching the listeners drops their references to the activity.
    btnSelect200View.setOnClickListener(null);
    btnSelect200View = null;
    btnSelect500View.setOnClickListener(null);
    btnSelect500View = null;
    btnSelect1000View.setOnClickListener(null);
    btnSelect1000View = null;
    btnSelect5000View.setOnClickListener(null);
    btnSelect5000View = null;
    btnSelect10000View.setOnClickListener(null);
    btnSelect10000View = null;
    btnSelect20000View.setOnClickListener(null);
    btnSelect20000View = null;
    ibBackView.setOnClickListener(null);
    ibBackView = null;
    btnRechargeView.setOnClickListener(null);
    btnRechargeView = null;
  }
}
