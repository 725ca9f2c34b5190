/*
 * Wires BigImageViewActivity to its layout. The constructor looks up the image view and the close
 * button in the source view, which is the window's decor view when only the activity is given. It
 * stores the image view in the activity's field and sends debounced close clicks to onClick.
 * unbind undoes both steps.
 */
package com.zalmeto.yun.xiaoyunearn.app.mypublish.ui;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zalmeto.yun.xiaoyunearn.R;

public class BigImageViewActivity_ViewBinding implements Unbinder {
  private BigImageViewActivity target;

  private View btnCloseView;

  public BigImageViewActivity_ViewBinding(BigImageViewActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public BigImageViewActivity_ViewBinding(final BigImageViewActivity target, View source) {
    this.target = target;

    target.ivBigimage = Utils.findRequiredViewAsType(source, R.id.iv_bigimage, "field 'ivBigimage'", ImageView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.btn_close, "method 'onClick'");
    btnCloseView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick();
      }
    });
  }

  @Override
  public void unbind() {
    BigImageViewActivity target = this.target;
    // Because target is nulled on the first call, a second unbind fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivBigimage = null;

    btnCloseView.setOnClickListener(null);
    btnCloseView = null;
  }
}
