/*
 * Connects ReviewTaskTurnDownAlertActivity's remark field and confirm button, whose debouncing
 * listener calls the no-argument onClick(); unbind, allowed once, clears both.
 */
package com.zalmeto.yun.xiaoyunearn.app.mypublish.ui;

import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zalmeto.yun.xiaoyunearn.R;

public class ReviewTaskTurnDownAlertActivity_ViewBinding implements Unbinder {
  private ReviewTaskTurnDownAlertActivity target;

  /**
   * Kept only so unbind can remove the button's listener, since the activity has no field for it.
   */
  private View btnSureTurnDownView;

  public ReviewTaskTurnDownAlertActivity_ViewBinding(ReviewTaskTurnDownAlertActivity target) {
    // Looks ids up in the window's decor view, so the activity's layout must be set before
    // binding.
    this(target, target.getWindow().getDecorView());
  }

  public ReviewTaskTurnDownAlertActivity_ViewBinding(final ReviewTaskTurnDownAlertActivity target,
      View source) {
    this.target = target;

    View view;
    target.etTaskDesc = Utils.findRequiredViewAsType(source, R.id.et_task_desc, "field 'etTaskDesc'", EditText.class);
    view = Utils.findRequiredView(source, R.id.btn_sure_turn_down, "method 'onClick'");
    btnSureTurnDownView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick();
      }
    });
  }

  @Override
  public void unbind() {
    ReviewTaskTurnDownAlertActivity target = this.target;
    // target is nulled first, so a second call throws rather than clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.etTaskDesc = null;

    btnSureTurnDownView.setOnClickListener(null);
    btnSureTurnDownView = null;
  }
}
