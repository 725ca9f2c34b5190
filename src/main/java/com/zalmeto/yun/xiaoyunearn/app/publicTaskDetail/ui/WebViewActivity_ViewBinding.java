/*
 * Connects WebViewActivity's annotated fields and click handler to views in its layout, and undoes
 * that on unbind. The constructor looks views up by id, so it must run after the layout is set;
 * unbind may run only once.
 */
package com.zalmeto.yun.xiaoyunearn.app.publicTaskDetail.ui;

import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zalmeto.yun.xiaoyunearn.R;

public class WebViewActivity_ViewBinding implements Unbinder {
  private WebViewActivity target;

  private View ibBack;

  public WebViewActivity_ViewBinding(WebViewActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public WebViewActivity_ViewBinding(final WebViewActivity target, View source) {
    this.target = target;

    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.web_load = Utils.findRequiredViewAsType(source, R.id.web_load, "field 'web_load'", WebView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.ib_back, "method 'onClick'");
    ibBack = view;
    // The debouncing listener drops a click that comes too soon after another, so a fast double
    // tap calls onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick();
      }
    });
  }

  @Override
  public void unbind() {
    WebViewActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes a second unbind fail at the check above.
    this.target = null;

    target.tvTitle = null;
    target.web_load = null;

    ibBack.setOnClickListener(null);
    ibBack = null;
  }
}
