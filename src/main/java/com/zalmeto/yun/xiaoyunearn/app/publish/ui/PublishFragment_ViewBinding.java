/*
 * Connects PublishFragment to its layout: the constructor finds each required view under source,
 * assigns the ten view fields and gives five views a debouncing listener that calls the fragment's
 * onClick with the clicked view. The clickable views are also kept in private fields, because
 * unbind needs them to remove the listeners after clearing the fragment's own fields. unbind works
 * once per binding.
 */
package com.zalmeto.yun.xiaoyunearn.app.publish.ui;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zalmeto.yun.xiaoyunearn.R;

/**
 * Binds PublishFragment's form fields and routes its five clickable views to onClick; unbind
 * reverses both.
 */
public class PublishFragment_ViewBinding implements Unbinder {
  /**
   * Cleared first in unbind; a null target marks the bindings as already released.
   */
  private PublishFragment target;

  private View btnSelectTaskTypeView;

  private View btnSelectEndDateView;

  private View btnPublishView;

  private View tvPublishHistoryView;

  private View tvPublishRuleView;

  public PublishFragment_ViewBinding(final PublishFragment target, View source) {
    this.target = target;

    View view;
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.etTaskName = Utils.findRequiredViewAsType(source, R.id.et_task_name, "field 'etTaskName'", EditText.class);
    target.etTaskDesc = Utils.findRequiredViewAsType(source, R.id.et_task_desc, "field 'etTaskDesc'", EditText.class);
    target.etTaskMoney = Utils.findRequiredViewAsType(source, R.id.et_task_money, "field 'etTaskMoney'", EditText.class);
    // The type and date buttons are both fields and click targets, so each is found once, cast to
    // Button for the field and kept as a plain View for its listener.
    view = Utils.findRequiredView(source, R.id.btn_select_task_type, "field 'btnSelectTaskType' and method 'onClick'");
    target.btnSelectTaskType = Utils.castView(view, R.id.btn_select_task_type, "field 'btnSelectTaskType'", Button.class);
    btnSelectTaskTypeView = view;
    // DebouncingOnClickListener drops a second click that lands before the main thread re-enables
    // clicks, so a quick double tap can't open a dialog or publish twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_select_end_date, "field 'btnSelectEndDate' and method 'onClick'");
    target.btnSelectEndDate = Utils.castView(view, R.id.btn_select_end_date, "field 'btnSelectEndDate'", Button.class);
    btnSelectEndDateView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.etTaskDayNum = Utils.findRequiredViewAsType(source, R.id.et_task_day_num, "field 'etTaskDayNum'", EditText.class);
    target.etTaskAllNum = Utils.findRequiredViewAsType(source, R.id.et_task_all_num, "field 'etTaskAllNum'", EditText.class);
    target.etTaskKeyword = Utils.findRequiredViewAsType(source, R.id.et_task_keyword, "field 'etTaskKeyword'", EditText.class);
    target.etTaskIllustrate = Utils.findRequiredViewAsType(source, R.id.et_task_illustrate, "field 'etTaskIllustrate'", EditText.class);
    // The publish, history and rule views are click targets only, so no fragment field is set for
    // them.
    view = Utils.findRequiredView(source, R.id.btn_publish, "method 'onClick'");
    btnPublishView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_publish_history, "method 'onClick'");
    tvPublishHistoryView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_publish_rule, "method 'onClick'");
    tvPublishRuleView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    PublishFragment target = this.target;
    // Calling unbind again throws instead of touching stale views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // The fragment's view fields become null, so any code that reaches them after unbind gets a
    // NullPointerException.
    target.tvTitle = null;
    target.etTaskName = null;
    target.etTaskDesc = null;
    target.etTaskMoney = null;
    target.btnSelectTaskType = null;
    target.btnSelectEndDate = null;
    target.etTaskDayNum = null;
    target.etTaskAllNum = null;
    target.etTaskKeyword = null;
    target.etTaskIllustrate = null;

    // Listeners are detached so the views no longer hold the fragment through the anonymous
    // listeners, which capture target.
    btnSelectTaskTypeView.setOnClickListener(null);
    btnSelectTaskTypeView = null;
    btnSelectEndDateView.setOnClickListener(null);
    btnSelectEndDateView = null;
    btnPublishView.setOnClickListener(null);
    btnPublishView = null;
    tvPublishHistoryView.setOnClickListener(null);
    tvPublishHistoryView = null;
    tvPublishRuleView.setOnClickListener(null);
    tvPublishRuleView = null;
  }
}
