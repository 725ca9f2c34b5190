/*
 * Looks up each view by id under source and stores it in the fragment's fields. unbind clears
 * those fields and may run only once per binding.
 */
package com.zalmeto.yun.xiaoyunearn.app.center.ui;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zalmeto.yun.xiaoyunearn.R;

/**
 * Binds CenterFragment's fields to the views under source; every id is required.
 */
public class CenterFragment_ViewBinding implements Unbinder {
  private CenterFragment target;

  public CenterFragment_ViewBinding(CenterFragment target, View source) {
    this.target = target;

    // The quoted name goes into the exception thrown when the id is missing or the view has
    // another type.
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.tvBalance = Utils.findRequiredViewAsType(source, R.id.tv_balance, "field 'tvBalance'", TextView.class);
    target.tvFriendsNum = Utils.findRequiredViewAsType(source, R.id.tv_friends_num, "field 'tvFriendsNum'", TextView.class);
    target.rvCenterFriends = Utils.findRequiredViewAsType(source, R.id.rv_center_friends, "field 'rvCenterFriends'", RecyclerView.class);
    target.rvCenterContainer = Utils.findRequiredViewAsType(source, R.id.rv_center_container, "field 'rvCenterContainer'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    CenterFragment target = this.target;
    // A second unbind throws because target was already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields drops the fragment's hold on the old views.
    target.tvTitle = null;
    target.tvBalance = null;
    target.tvFriendsNum = null;
    target.rvCenterFriends = null;
    target.rvCenterContainer = null;
  }
}
