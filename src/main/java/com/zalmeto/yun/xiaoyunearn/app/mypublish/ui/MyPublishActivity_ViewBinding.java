/*
 * Connects MyPublishActivity to its layout. The constructor finds each required view in the source
 * view, which is the window's decor view when only the activity is given, and stores eight of them
 * in the activity's fields. It also attaches debounced click listeners that send the five filter
 * buttons to onBtnClick and the back button to onClick. Every view that gets a listener is also
 * kept in a field here, so unbind can detach it later. unbind nulls the activity's fields and the
 * listeners, and it may run only once.
 */
package com.zalmeto.yun.xiaoyunearn.app.mypublish.ui;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.zalmeto.yun.xiaoyunearn.R;

public class MyPublishActivity_ViewBinding implements Unbinder {
  /**
   * Becomes null after unbind, which is how a repeated unbind is detected.
   */
  private MyPublishActivity target;

  private View btnHasAlreadyReviewView;

  private View btnWaitReviewTaskView;

  private View btnAllTaskView;

  private View btnHasTurndownView;

  private View btnHasReceiveView;

  private View ibBackView;

  public MyPublishActivity_ViewBinding(MyPublishActivity target) {
    // The decor view spans the whole window, so any id in the activity's content can be found
    // under it.
    this(target, target.getWindow().getDecorView());
  }

  public MyPublishActivity_ViewBinding(final MyPublishActivity target, View source) {
    this.target = target;

    View view;
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.rvMyTask = Utils.findRequiredViewAsType(source, R.id.rv_my_task, "field 'rvMyTask'", RecyclerView.class);
    // One lookup serves both the field and the listener. The message names both uses, so a missing
    // id reports both.
    view = Utils.findRequiredView(source, R.id.btn_has_already_review, "field 'btnHasAlreadyReview' and method 'onBtnClick'");
    target.btnHasAlreadyReview = Utils.castView(view, R.id.btn_has_already_review, "field 'btnHasAlreadyReview'", Button.class);
    btnHasAlreadyReviewView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Casts the clicked view to Button to fit onBtnClick's parameter; the same happens for
        // each of the five filter buttons.
        target.onBtnClick(Utils.<Button>castParam(p0, "doClick", 0, "onBtnClick", 0, Button.class));
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_wait_review_task, "field 'btnWaitReviewTask' and method 'onBtnClick'");
    target.btnWaitReviewTask = Utils.castView(view, R.id.btn_wait_review_task, "field 'btnWaitReviewTask'", Button.class);
    btnWaitReviewTaskView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBtnClick(Utils.<Button>castParam(p0, "doClick", 0, "onBtnClick", 0, Button.class));
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_all_task, "field 'btnAllTask' and method 'onBtnClick'");
    target.btnAllTask = Utils.castView(view, R.id.btn_all_task, "field 'btnAllTask'", Button.class);
    btnAllTaskView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBtnClick(Utils.<Button>castParam(p0, "doClick", 0, "onBtnClick", 0, Button.class));
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_has_turndown, "field 'btnHasTurndown' and method 'onBtnClick'");
    target.btnHasTurndown = Utils.castView(view, R.id.btn_has_turndown, "field 'btnHasTurndown'", Button.class);
    btnHasTurndownView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBtnClick(Utils.<Button>castParam(p0, "doClick", 0, "onBtnClick", 0, Button.class));
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_has_receive, "field 'btnHasReceive' and method 'onBtnClick'");
    target.btnHasReceive = Utils.castView(view, R.id.btn_has_receive, "field 'btnHasReceive'", Button.class);
    btnHasReceiveView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBtnClick(Utils.<Button>castParam(p0, "doClick", 0, "onBtnClick", 0, Button.class));
      }
    });
    // Only a field is bound here; the refresh layout gets no listener.
    target.smartRefreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'smartRefreshLayout'", SmartRefreshLayout.class);
    // The back button gets a listener but no activity field, so ibBackView is its only reference.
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
    MyPublishActivity target = this.target;
    // A second unbind throws here, because the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this the activity no longer refers to the views; any later use of these fields in the
    // activity finds null.
    target.tvTitle = null;
    target.rvMyTask = null;
    target.btnHasAlreadyReview = null;
    target.btnWaitReviewTask = null;
    target.btnAllTask = null;
    target.btnHasTurndown = null;
    target.btnHasReceive = null;
    target.smartRefreshLayout = null;

    // Detaching each listener stops the views from holding the activity through the click
    // callbacks.
    btnHasAlreadyReviewView.setOnClickListener(null);
    btnHasAlreadyReviewView = null;
    btnWaitReviewTaskView.setOnClickListener(null);
    btnWaitReviewTaskView = null;
    btnAllTaskView.setOnClickListener(null);
    btnAllTaskView = null;
    btnHasTurndownView.setOnClickListener(null);
    btnHasTurndownView = null;
    btnHasReceiveView.setOnClickListener(null);
    btnHasReceiveView = null;
    ibBackView.setOnClickListener(null);
    ibBackView = null;
  }
}
