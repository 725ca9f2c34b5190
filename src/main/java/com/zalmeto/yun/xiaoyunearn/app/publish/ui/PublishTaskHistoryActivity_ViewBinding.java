/*
 * Binds PublishTaskHistoryActivity's title, list, refresh layout and three tab buttons, and routes
 * each tab button to onBtnClick and the back button to onClick through debounced listeners. Each
 * clickable view is kept in its own field so that unbind can remove its listener after the
 * activity's fields are nulled. Any missing id, or a view of the wrong type, throws during
 * construction.
 */
package com.zalmeto.yun.xiaoyunearn.app.publish.ui;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.zalmeto.yun.xiaoyunearn.R;

public class PublishTaskHistoryActivity_ViewBinding implements Unbinder {
  private PublishTaskHistoryActivity target;

  private View btnAlreadyReviewTaskView;

  private View btnWaitReviewTaskView;

  private View btnAlreadyTurnDownView;

  private View ibBackView;

  @UiThread
  public PublishTaskHistoryActivity_ViewBinding(PublishTaskHistoryActivity target) {
    // The one-argument form searches the window's decor view, so every id must already be present
    // in the activity's content.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PublishTaskHistoryActivity_ViewBinding(final PublishTaskHistoryActivity target, View source) {
    this.target = target;

    View view;
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.rvMyTask = Utils.findRequiredViewAsType(source, R.id.rv_my_task, "field 'rvMyTask'", RecyclerView.class);
    target.smartRefreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'smartRefreshLayout'", SmartRefreshLayout.class);
    // Each tab button is found once as a plain View and then cast to Button, because the same view
    // serves both the field and the click handler; the description string names both in the error
    // raised for a missing id.
    view = Utils.findRequiredView(source, R.id.btn_already_review_task, "field 'btnAlreadyReviewTask' and method 'onBtnClick'");
    target.btnAlreadyReviewTask = Utils.castView(view, R.id.btn_already_review_task, "field 'btnAlreadyReviewTask'", Button.class);
    btnAlreadyReviewTaskView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        // castParam casts the clicked view to Button for onBtnClick; the numbers give the listener
        // and handler parameter positions for its error message.
        target.onBtnClick(Utils.castParam(clicked, "doClick", 0, "onBtnClick", 0, Button.class));
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_wait_review_task, "field 'btnWaitReviewTask' and method 'onBtnClick'");
    target.btnWaitReviewTask = Utils.castView(view, R.id.btn_wait_review_task, "field 'btnWaitReviewTask'", Button.class);
    btnWaitReviewTaskView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onBtnClick(Utils.castParam(clicked, "doClick", 0, "onBtnClick", 0, Button.class));
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_already_turn_down, "field 'btnAlreadyTurnDown' and method 'onBtnClick'");
    target.btnAlreadyTurnDown = Utils.castView(view, R.id.btn_already_turn_down, "field 'btnAlreadyTurnDown'", Button.class);
    btnAlreadyTurnDownView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onBtnClick(Utils.castParam(clicked, "doClick", 0, "onBtnClick", 0, Button.class));
      }
    });
    // The back button has no field in the activity, so only its listener is bound.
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
  @CallSuper
  public void unbind() {
    PublishTaskHistoryActivity target = this.target;
    // target serves as the bound flag, so a second unbind throws instead of running again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTitle = null;
    target.rvMyTask = null;
    target.smartRefreshLayout = null;
    target.btnAlreadyReviewTask = null;
    target.btnWaitReviewTask = null;
    target.btnAlreadyTurnDown = null;

    // Each listener captures target, so removing the listeners leaves the views with no reference
    // to the activity after unbind.
    btnAlreadyReviewTaskView.setOnClickListener(null);
    btnAlreadyReviewTaskView = null;
    btnWaitReviewTaskView.setOnClickListener(null);
    btnWaitReviewTaskView = null;
    btnAlreadyTurnDownView.setOnClickListener(null);
    btnAlreadyTurnDownView = null;
    ibBackView.setOnClickListener(null);
    ibBackView = null;
  }
}
