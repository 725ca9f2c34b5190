/*
 * Binds the ten TextView fields of PublishTaskDetailActivity from its layout and routes the back
 * button to onClick through a debounced listener. findRequiredViewAsType fails at bind time when
 * an id is missing or its view is not a TextView, so the layout must contain every listed id.
 * unbind nulls the fields and detaches the listener; because target acts as the bound flag, a
 * second unbind throws.
 */
package com.zalmeto.yun.xiaoyunearn.app.publish.ui;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zalmeto.yun.xiaoyunearn.R;

public class PublishTaskDetailActivity_ViewBinding implements Unbinder {
  private PublishTaskDetailActivity target;

  private View ibBackView;

  @UiThread
  public PublishTaskDetailActivity_ViewBinding(PublishTaskDetailActivity target) {
    // Binding against the decor view lets each lookup search the whole window content.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PublishTaskDetailActivity_ViewBinding(final PublishTaskDetailActivity target, View source) {
    this.target = target;

    View view;
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.etTaskDesc = Utils.findRequiredViewAsType(source, R.id.et_task_desc, "field 'etTaskDesc'", TextView.class);
    target.etTaskName = Utils.findRequiredViewAsType(source, R.id.et_task_name, "field 'etTaskName'", TextView.class);
    target.etTaskMoney = Utils.findRequiredViewAsType(source, R.id.et_task_money, "field 'etTaskMoney'", TextView.class);
    target.btnSelectTaskType = Utils.findRequiredViewAsType(source, R.id.btn_select_task_type, "field 'btnSelectTaskType'", TextView.class);
    target.btnSelectEndDate = Utils.findRequiredViewAsType(source, R.id.btn_select_end_date, "field 'btnSelectEndDate'", TextView.class);
    target.etTaskDayNum = Utils.findRequiredViewAsType(source, R.id.et_task_day_num, "field 'etTaskDayNum'", TextView.class);
    target.etTaskAllNum = Utils.findRequiredViewAsType(source, R.id.et_task_all_num, "field 'etTaskAllNum'", TextView.class);
    target.etTaskKeyword = Utils.findRequiredViewAsType(source, R.id.et_task_keyword, "field 'etTaskKeyword'", TextView.class);
    target.etTaskIllustrate = Utils.findRequiredViewAsType(source, R.id.et_task_illustrate, "field 'etTaskIllustrate'", TextView.class);
    // Only the back button is kept in a field, because unbind needs it to remove the click
    // listener; the text views are reached through target.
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
    PublishTaskDetailActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // The fields are cleared through the local copy, because this.target is already null at this
    // point.
    target.tvTitle = null;
    target.etTaskDesc = null;
    target.etTaskName = null;
    target.etTaskMoney = null;
    target.btnSelectTaskType = null;
    target.btnSelectEndDate = null;
    target.etTaskDayNum = null;
    target.etTaskAllNum = null;
    target.etTaskKeyword = null;
    target.etTaskIllustrate = null;

    ibBackView.setOnClickListener(null);
    ibBackView = null;
  }
}
