/*
 * Connects MyTaskActivity's annotated fields and click handlers to views in its layout. The
 * constructor looks up each view by id, casts it to the field's type and assigns it. It also wraps
 * the four tab buttons and the back button in ButterKnife debouncing click listeners that call
 * onBtnClick or onClick. The clickable views are kept in their own fields so unbind can detach
 * their listeners after clearing the activity's fields.
 */
package com.zalmeto.yun.xiaoyunearn.app.mytask.ui;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.zalmeto.yun.xiaoyunearn.R;

public class MyTaskActivity_ViewBinding implements Unbinder {
  /**
   * Held until unbind; null afterwards marks the binding as cleared.
   */
  private MyTaskActivity target;

  private View btnTurnDownTaskView;
  private View btnAlreadyReviewTaskView;
  private View btnWaitReviewTaskView;
  private View btnWaitUploadView;
  private View ibBackView;

  /**
   * Binds against the window's decor view, so the activity's content view must already be set or
   * the required lookups fail.
   */
  public MyTaskActivity_ViewBinding(MyTaskActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public MyTaskActivity_ViewBinding(final MyTaskActivity target, View source) {
    this.target = target;

    View view;
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.rvMyTask = Utils.findRequiredViewAsType(source, R.id.rv_my_task, "field 'rvMyTask'", RecyclerView.class);
    // findRequiredView throws if the id is absent; the description string names the field and
    // method in that error.
    view = Utils.findRequiredView(source, R.id.btn_turn_down_task, "field 'btnTurnDownTask' and method 'onBtnClick'");
    target.btnTurnDownTask = Utils.castView(view, R.id.btn_turn_down_task, "field 'btnTurnDownTask'", Button.class);
    btnTurnDownTaskView = view;
    // All four tab buttons share onBtnClick; castParam converts the clicked View to the Button its
    // parameter expects.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBtnClick(Utils.castParam(p0, "doClick", 0, "onBtnClick", 0, Button.class));
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_already_review_task, "field 'btnAlreadyReviewTask' and method 'onBtnClick'");
    target.btnAlreadyReviewTask = Utils.castView(view, R.id.btn_already_review_task, "field 'btnAlreadyReviewTask'", Button.class);
    btnAlreadyReviewTaskView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBtnClick(Utils.castParam(p0, "doClick", 0, "onBtnClick", 0, Button.class));
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_wait_review_task, "field 'btnWaitReviewTask' and method 'onBtnClick'");
    target.btnWaitReviewTask = Utils.castView(view, R.id.btn_wait_review_task, "field 'btnWaitReviewTask'", Button.class);
    btnWaitReviewTaskView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBtnClick(Utils.castParam(p0, "doClick", 0, "onBtnClick", 0, Button.class));
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_wait_upload, "field 'btnWaitUpload' and method 'onBtnClick'");
    target.btnWaitUpload = Utils.castView(view, R.id.btn_wait_upload, "field 'btnWaitUpload'", Button.class);
    btnWaitUploadView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBtnClick(Utils.castParam(p0, "doClick", 0, "onBtnClick", 0, Button.class));
      }
    });
    target.smartRefreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'smartRefreshLayout'", SmartRefreshLayout.class);
    // The back button has no field, only a handler, so just its view is kept so that unbind can
    // remove the listener.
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
    MyTaskActivity target = this.target;
    // A second unbind throws instead of passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clears the activity's view references; the listeners are removed separately through the view
    // fields this class kept.
    target.tvTitle = null;
    target.rvMyTask = null;
    target.btnTurnDownTask = null;
    target.btnAlreadyReviewTask = null;
    target.btnWaitReviewTask = null;
    target.btnWaitUpload = null;
    target.smartRefreshLayout = null;

    btnTurnDownTaskView.setOnClickListener(null);
    btnTurnDownTaskView = null;
    btnAlreadyReviewTaskView.setOnClickListener(null);
    btnAlreadyReviewTaskView = null;
    btnWaitReviewTaskView.setOnClickListener(null);
    btnWaitReviewTaskView = null;
    btnWaitUploadView.setOnClickListener(null);
    btnWaitUploadView = null;
    ibBackView.setOnClickListener(null);
    ibBackView = null;
  }
}
