/*
 * Connects ReviewTaskStateActivity to its layout for ButterKnife. The constructor looks up every
 * annotated field by id in the source view and casts it to its declared type, then gives the four
 * clickable views debouncing listeners that all call the one onClick(View), which switches on the
 * view id. The four clickable views are also kept here so unbind can detach them later. unbind
 * clears every field and listener, and it can run only once, because the target reference is what
 * marks the binding as live.
 */
package com.zalmeto.yun.xiaoyunearn.app.mypublish.ui;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zalmeto.yun.xiaoyunearn.R;

public class ReviewTaskStateActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which is how a second unbind call is detected.
   */
  private ReviewTaskStateActivity target;

  /**
   * The back button and the two review buttons are not fields of the activity, so these references
   * are the only way unbind can reach their listeners.
   */
  private View btnResubmitView;
  private View ibBackView;
  private View btnReviewTaskThroughView;
  private View btnReviewTaskTurnDownView;

  public ReviewTaskStateActivity_ViewBinding(ReviewTaskStateActivity target) {
    // Looks ids up in the window's decor view, so the activity's layout must be set first; each
    // lookup is required and throws when an id is missing.
    this(target, target.getWindow().getDecorView());
  }

  public ReviewTaskStateActivity_ViewBinding(final ReviewTaskStateActivity target, View source) {
    this.target = target;

    View view;
    target.txtDesc = Utils.findRequiredViewAsType(source, R.id.txt_desc, "field 'txtDesc'", TextView.class);
    target.txtDesc1 = Utils.findRequiredViewAsType(source, R.id.txt_desc1, "field 'txtDesc1'", TextView.class);
    // btn_resubmit is both a field and a click target, so one lookup serves both the Button cast
    // and the listener.
    view = Utils.findRequiredView(source, R.id.btn_resubmit, "field 'btnResubmit' and method 'onClick'");
    target.btnResubmit = Utils.castView(view, R.id.btn_resubmit, "field 'btnResubmit'", Button.class);
    btnResubmitView = view;
    // ButterKnife's debouncing listener drops rapid repeat clicks across bound views, so a quick
    // double tap reaches onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.ivTopIcon = Utils.findRequiredViewAsType(source, R.id.iv_top_icon, "field 'ivTopIcon'", ImageView.class);
    target.rvAlreadyReviewStateContainer = Utils.findRequiredViewAsType(source, R.id.rv_already_review_state_container, "field 'rvAlreadyReviewStateContainer'", RelativeLayout.class);
    target.rvNotReviewStateContainer = Utils.findRequiredViewAsType(source, R.id.rv_not_review_state_container, "field 'rvNotReviewStateContainer'", RelativeLayout.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
    target.tvNickname = Utils.findRequiredViewAsType(source, R.id.tv_nickname, "field 'tvNickname'", TextView.class);
    target.tvDate = Utils.findRequiredViewAsType(source, R.id.tv_date, "field 'tvDate'", TextView.class);
    target.ivPic1 = Utils.findRequiredViewAsType(source, R.id.iv_pic1, "field 'ivPic1'", ImageView.class);
    target.ivPic2 = Utils.findRequiredViewAsType(source, R.id.iv_pic2, "field 'ivPic2'", ImageView.class);
    target.ivPic3 = Utils.findRequiredViewAsType(source, R.id.iv_pic3, "field 'ivPic3'", ImageView.class);
    target.imgIcon = Utils.findRequiredViewAsType(source, R.id.img_icon, "field 'imgIcon'", ImageView.class);
    // The back button is only a click target, so it is found as a plain View and never cast.
    view = Utils.findRequiredView(source, R.id.ib_back, "method 'onClick'");
    ibBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_review_task_through, "method 'onClick'");
    btnReviewTaskThroughView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_review_task_turn_down, "method 'onClick'");
    btnReviewTaskTurnDownView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    ReviewTaskStateActivity target = this.target;
    // target is nulled before any clearing, so a second call throws here instead of touching
    // fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.txtDesc = null;
    target.txtDesc1 = null;
    target.btnResubmit = null;
    target.tvTitle = null;
    target.ivTopIcon = null;
    target.rvAlreadyReviewStateContainer = null;
    target.rvNotReviewStateContainer = null;
    target.tvName = null;
    target.tvNickname = null;
    target.tvDate = null;
    target.ivPic1 = null;
    target.ivPic2 = null;
    target.ivPic3 = null;
    target.imgIcon = null;

    // Listeners are removed so the views no longer keep the activity reachable after unbinding.
    btnResubmitView.setOnClickListener(null);
    btnResubmitView = null;
    ibBackView.setOnClickListener(null);
    ibBackView = null;
    btnReviewTaskThroughView.setOnClickListener(null);
    btnReviewTaskThroughView = null;
    btnReviewTaskTurnDownView.setOnClickListener(null);
    btnReviewTaskTurnDownView = null;
  }
}
