/*
 * Connects SubmitPublicTaskActivity's title and three image fields to views under the given root,
 * which defaults to the window's decor view. It routes clicks from the three images, the back
 * button and the submit button to the activity's single onClick. Every lookup is required, so a
 * layout lacking any of these ids fails when the binding is built. unbind clears the fields and
 * listeners and may run only once.
 */
package com.zalmeto.yun.xiaoyunearn.app.submitPublicTask.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zalmeto.yun.xiaoyunearn.R;

public class SubmitPublicTaskActivity_ViewBinding implements Unbinder {
  private SubmitPublicTaskActivity target;

  private View btnSubmitTaskView;

  private View imgOneView;

  private View imgThreeView;

  private View imgTwoView;

  private View ibBackView;

  public SubmitPublicTaskActivity_ViewBinding(SubmitPublicTaskActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public SubmitPublicTaskActivity_ViewBinding(final SubmitPublicTaskActivity target, View source) {
    this.target = target;

    View view;
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    // Each image view is both stored on the activity and clickable, so one lookup serves the field
    // and the listener.
    view = Utils.findRequiredView(source, R.id.img_one, "field 'imgOne' and method 'onClick'");
    target.imgOne = Utils.castView(view, R.id.img_one, "field 'imgOne'", ImageView.class);
    imgOneView = view;
    // Debouncing drops repeat clicks fired in quick succession, so a fast double tap on a slot
    // does not run onClick twice at once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.img_two, "field 'imgTwo' and method 'onClick'");
    target.imgTwo = Utils.castView(view, R.id.img_two, "field 'imgTwo'", ImageView.class);
    imgTwoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.img_three, "field 'imgThree' and method 'onClick'");
    target.imgThree = Utils.castView(view, R.id.img_three, "field 'imgThree'", ImageView.class);
    imgThreeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ib_back, "method 'onClick'");
    ibBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The submit button has no field on the activity; only its listener is kept here, for unbind.
    view = Utils.findRequiredView(source, R.id.btn_submit_task, "method 'onClick'");
    btnSubmitTaskView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    SubmitPublicTaskActivity target = this.target;
    // Throws on a second call, because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTitle = null;
    target.imgOne = null;
    target.imgTwo = null;
    target.imgThree = null;

    // Removing each listener releases that listener's reference to the activity.
    imgOneView.setOnClickListener(null);
    imgOneView = null;
    imgTwoView.setOnClickListener(null);
    imgTwoView = null;
    imgThreeView.setOnClickListener(null);
    imgThreeView = null;
    ibBackView.setOnClickListener(null);
    ibBackView = null;
    btnSubmitTaskView.setOnClickListener(null);
    btnSubmitTaskView = null;
  }
}
