/*
 * Fills the title and web view fields from source and makes ib_back close the page through
 * onClick. unbind undoes both and throws if the bindings were already cleared.
 */
package com.zalmeto.yun.xiaoyunearn.app.main.ui;

import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zalmeto.yun.xiaoyunearn.R;

/**
 * Binds the title and the web view of BannerAdvertActivity and routes ib_back to onClick.
 */
public class BannerAdvertActivity_ViewBinding implements Unbinder {
  private BannerAdvertActivity target;

  /**
   * Held so unbind can detach the click listener.
   */
  private View ibBackView;

  public BannerAdvertActivity_ViewBinding(BannerAdvertActivity target) {
    // With no root given, the search starts at the activity's decor view.
    this(target, target.getWindow().getDecorView());
  }

  public BannerAdvertActivity_ViewBinding(final BannerAdvertActivity target, View source) {
    this.target = target;

    View view;
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.webAdvert = Utils.findRequiredViewAsType(source, R.id.web_advert, "field 'webAdvert'", WebView.class);
    // A missing ib_back throws an exception naming onClick.
    view = Utils.findRequiredView(source, R.id.ib_back, "method 'onClick'");
    ibBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        // onClick takes no argument here, so the clicked view is dropped.
        target.onClick();
      }
    });
  }

  @Override
  public void unbind() {
    BannerAdvertActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTitle = null;
    target.webAdvert = null;

    // Detaching the listener keeps the button from holding the finished activity.
    ibBackView.setOnClickListener(null);
    ibBackView = null;
  }
}
