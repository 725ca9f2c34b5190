/*
 * Connects PublicTaskDetailActivity's annotated fields and click handler to views in its layout,
 * and disconnects them again. The constructor looks up each view by id and stores it in the
 * target's field. It routes clicks on five views to the activity's onClick through
 * DebouncingOnClickListener. The clickable views are also kept in this object so unbind can remove
 * their listeners after clearing the target's fields.
 */
package com.zalmeto.yun.xiaoyunearn.app.publicTaskDetail.ui;

import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zalmeto.yun.xiaoyunearn.R;

/**
 * The binding holds the target until unbind clears it. The clickable views are kept apart from the
 * target fields so their listeners can be detached.
 */
public class PublicTaskDetailActivity_ViewBinding implements Unbinder {
  private PublicTaskDetailActivity target;

  private View ibBackView;

  private View llAppTaskContainerView;

  private View btnReceiveTaskView;

  private View tvCopyPublicCodeView;

  private View tvCopyPublicNameView;

  public PublicTaskDetailActivity_ViewBinding(PublicTaskDetailActivity target) {
    // With no root given, lookups start from the window's decor view, so the content view must
    // already be set.
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Each findRequired call throws when the id is missing or the view has the wrong type, so a
   * layout change fails at bind time and not at first use.
   */
  public PublicTaskDetailActivity_ViewBinding(final PublicTaskDetailActivity target, View source) {
    this.target = target;

    View view;
    target.wvTaskSteps = Utils.findRequiredViewAsType(source, R.id.wv_task_steps, "field 'wvTaskSteps'", WebView.class);
    target.wvFastSteps = Utils.findRequiredViewAsType(source, R.id.wv_fast_steps, "field 'wvFastSteps'", WebView.class);
    target.imgIcon = Utils.findRequiredViewAsType(source, R.id.img_icon, "field 'imgIcon'", ImageView.class);
    target.txtName = Utils.findRequiredViewAsType(source, R.id.txt_name, "field 'txtName'", TextView.class);
    target.txtDate = Utils.findRequiredViewAsType(source, R.id.txt_date, "field 'txtDate'", TextView.class);
    target.txtMoney = Utils.findRequiredViewAsType(source, R.id.txt_money, "field 'txtMoney'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btn_receive_task, "field 'btnReceiveTask' and method 'onClick'");
    target.btnReceiveTask = Utils.castView(view, R.id.btn_receive_task, "field 'btnReceiveTask'", Button.class);
    btnReceiveTaskView = view;
    // Debouncing drops rapid repeat taps, so a double tap on the button does not claim twice.
    // Every listener calls the same onClick, which switches on the view id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.llFastContainer = Utils.findRequiredViewAsType(source, R.id.ll_fast_container, "field 'llFastContainer'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.tv_copy_public_name, "field 'tvCopyPublicName' and method 'onClick'");
    target.tvCopyPublicName = Utils.castView(view, R.id.tv_copy_public_name, "field 'tvCopyPublicName'", TextView.class);
    tvCopyPublicNameView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_copy_public_code, "field 'tvCopyPublicCode' and method 'onClick'");
    target.tvCopyPublicCode = Utils.castView(view, R.id.tv_copy_public_code, "field 'tvCopyPublicCode'", TextView.class);
    tvCopyPublicCodeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_app_task_container, "field 'llAppTaskContainer' and method 'onClick'");
    target.llAppTaskContainer = Utils.castView(view, R.id.ll_app_task_container, "field 'llAppTaskContainer'", LinearLayout.class);
    llAppTaskContainerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.tvAppTaskUrl = Utils.findRequiredViewAsType(source, R.id.tv_app_task_url, "field 'tvAppTaskUrl'", TextView.class);
    // The back button has no field in the activity and is kept here only so its listener can be
    // cleared.
    view = Utils.findRequiredView(source, R.id.ib_back, "method 'onClick'");
    ibBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    PublicTaskDetailActivity target = this.target;
    // A second unbind throws, because target is set to null on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.wvTaskSteps = null;
    target.wvFastSteps = null;
    target.imgIcon = null;
    target.txtName = null;
    target.txtDate = null;
    target.txtMoney = null;
    target.btnReceiveTask = null;
    target.llFastContainer = null;
    target.tvCopyPublicName = null;
    target.tvCopyPublicCode = null;
    target.llAppTaskContainer = null;
    target.tvAppTaskUrl = null;

    // Listeners are removed so the views no longer hold references to the destroyed activity.
    btnReceiveTaskView.setOnClickListener(null);
    btnReceiveTaskView = null;
    tvCopyPublicNameView.setOnClickListener(null);
    tvCopyPublicNameView = null;
    tvCopyPublicCodeView.setOnClickListener(null);
    tvCopyPublicCodeView = null;
    llAppTaskContainerView.setOnClickListener(null);
    llAppTaskContainerView = null;
    ibBackView.setOnClickListener(null);
    ibBackView = null;
  }
}
