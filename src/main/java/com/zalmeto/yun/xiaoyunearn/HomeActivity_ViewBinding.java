/*
 * Connects HomeActivity to its layout. It assigns the nine TextView, ImageView and LinearLayout
 * fields from the given view tree, and routes clicks on the four bottom-tab containers to
 * HomeActivity.onClick. Each container is kept in a field of this class, so unbind can remove its
 * listener. unbind also nulls every bound field on the activity. It can run only once, and a
 * second call throws IllegalStateException.
 */
package com.zalmeto.yun.xiaoyunearn;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class HomeActivity_ViewBinding implements Unbinder {
  private HomeActivity target;

  /**
   * The four containers are held here only so unbind can detach their click listeners.
   */
  private View llCenterView;

  private View llFileTransferView;

  private View llMainView;

  private View llPunlishView;

  public HomeActivity_ViewBinding(HomeActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * findRequiredView and findRequiredViewAsType fail with an exception when an id is missing from
   * the tree or has another type. A layout without any of these views therefore cannot be bound.
   */
  public HomeActivity_ViewBinding(final HomeActivity target, View source) {
    this.target = target;

    View view;
    target.txtCenter = Utils.findRequiredViewAsType(source, R.id.txt_center, "field 'txtCenter'", TextView.class);
    target.txtFileTransfer = Utils.findRequiredViewAsType(source, R.id.txt_file_transfer, "field 'txtFileTransfer'", TextView.class);
    target.txtPublish = Utils.findRequiredViewAsType(source, R.id.txt_punlish, "field 'txtPublish'", TextView.class);
    target.txtMain = Utils.findRequiredViewAsType(source, R.id.txt_mian, "field 'txtMain'", TextView.class);
    target.imgCenter = Utils.findRequiredViewAsType(source, R.id.img_center, "field 'imgCenter'", ImageView.class);
    target.imgFileTransfer = Utils.findRequiredViewAsType(source, R.id.img_file_transfer, "field 'imgFileTransfer'", ImageView.class);
    target.imgPublish = Utils.findRequiredViewAsType(source, R.id.img_punlish, "field 'imgPublish'", ImageView.class);
    target.imgMain = Utils.findRequiredViewAsType(source, R.id.img_mian, "field 'imgMain'", ImageView.class);
    target.llBottomContainer = Utils.findRequiredViewAsType(source, R.id.ll_bottom_container, "field 'llBottomContainer'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.ll_center, "method 'onClick'");
    llCenterView = view;
    // DebouncingOnClickListener blocks further clicks until a posted reset runs on the main
    // thread, so a quick double tap calls onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_file_transfer, "method 'onClick'");
    llFileTransferView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_main, "method 'onClick'");
    llMainView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_punlish, "method 'onClick'");
    llPunlishView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
  }

  @Override
  public void unbind() {
    HomeActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is nulled before any field is cleared, so a repeated call fails at the check above
    // instead of touching the activity again.
    this.target = null;

    target.txtCenter = null;
    target.txtFileTransfer = null;
    target.txtPublish = null;
    target.txtMain = null;
    target.imgCenter = null;
    target.imgFileTransfer = null;
    target.imgPublish = null;
    target.imgMain = null;
    target.llBottomContainer = null;

    // The listeners are removed because each one holds a reference to the activity.
    llCenterView.setOnClickListener(null);
    llCenterView = null;
    llFileTransferView.setOnClickListener(null);
    llFileTransferView = null;
    llMainView.setOnClickListener(null);
    llMainView = null;
    llPunlishView.setOnClickListener(null);
    llPunlishView = null;
  }
}
