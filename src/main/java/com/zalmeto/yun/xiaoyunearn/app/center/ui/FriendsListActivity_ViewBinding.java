/*
 * Fills the activity's view fields from source and makes ib_back call onClick. unbind clears the
 * fields, detaches that listener and throws if it runs twice.
 */
package com.zalmeto.yun.xiaoyunearn.app.center.ui;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.zalmeto.yun.xiaoyunearn.R;

/**
 * Binds FriendsListActivity's views and routes ib_back to onClick. unbind reverses this.
 */
public class FriendsListActivity_ViewBinding implements Unbinder {
  private FriendsListActivity target;

  /**
   * Kept so unbind can remove the click listener set here.
   */
  private View viewIbBack;

  public FriendsListActivity_ViewBinding(FriendsListActivity target) {
    // With no root given, the activity's decor view is searched.
    this(target, target.getWindow().getDecorView());
  }

  public FriendsListActivity_ViewBinding(final FriendsListActivity target, View source) {
    this.target = target;

    View view;
    // Each lookup throws, naming the quoted field, when the id is missing or the view has another
    // type.
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.rvFriends = Utils.findRequiredViewAsType(source, R.id.rv_friends, "field 'rvFriends'", RecyclerView.class);
    target.smartRefreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'smartRefreshLayout'", SmartRefreshLayout.class);
    view = Utils.findRequiredView(source, R.id.ib_back, "method 'onClick'");
    viewIbBack = view;
    // The debouncing listener drops a second click that arrives before it re-enables, so a quick
    // double tap calls onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    FriendsListActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTitle = null;
    target.rvFriends = null;
    target.smartRefreshLayout = null;

    // Removing the listener stops the button from holding the activity.
    viewIbBack.setOnClickListener(null);
    viewIbBack = null;
  }
}
