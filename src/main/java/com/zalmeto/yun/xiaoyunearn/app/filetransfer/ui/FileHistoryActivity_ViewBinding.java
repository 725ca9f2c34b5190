package com.zalmeto.yun.xiaoyunearn.app.filetransfer.ui;

import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zalmeto.yun.xiaoyunearn.R;

/**
 * Connects FileHistoryActivity's fields and click handlers to the inflated views; unbind undoes
 * both.
 */
public class FileHistoryActivity_ViewBinding implements Unbinder {
  private FileHistoryActivity target;

  private View viewBtnAll;

  private View viewBtnHasSend;

  private View viewBtnHasReceive;

  private View viewIbBack;

  /**
   * Searches the whole window, so the content view must already be set.
   */
  public FileHistoryActivity_ViewBinding(FileHistoryActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public FileHistoryActivity_ViewBinding(final FileHistoryActivity target, View source) {
    this.target = target;

    View view;
    // The findRequired calls throw IllegalStateException when an id is missing or has another view
    // type, so the layout must contain each of these views.
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btn_all, "field 'btnAll' and method 'onBtnClick'");
    target.btnAll = Utils.castView(view, R.id.btn_all, "field 'btnAll'", Button.class);
    viewBtnAll = view;
    // Debouncing listeners ignore a click that follows another bound click before the main thread
    // has run again.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // The three tab buttons share onBtnClick, which tells them apart by id; castParam passes
        // the clicked view in as a Button.
        target.onBtnClick(Utils.castParam(p0, "doClick", 0, "onBtnClick", 0, Button.class));
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_has_send, "field 'btnHasSend' and method 'onBtnClick'");
    target.btnHasSend = Utils.castView(view, R.id.btn_has_send, "field 'btnHasSend'", Button.class);
    viewBtnHasSend = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBtnClick(Utils.castParam(p0, "doClick", 0, "onBtnClick", 0, Button.class));
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_has_receive, "field 'btnHasReceive' and method 'onBtnClick'");
    target.btnHasReceive = Utils.castView(view, R.id.btn_has_receive, "field 'btnHasReceive'", Button.class);
    viewBtnHasReceive = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBtnClick(Utils.castParam(p0, "doClick", 0, "onBtnClick", 0, Button.class));
      }
    });
    target.mListView = Utils.findRequiredViewAsType(source, R.id.content_frame, "field 'mListView'", ListView.class);
    // The back button gets only a click handler, no field.
    view = Utils.findRequiredView(source, R.id.ib_back, "method 'onClick'");
    viewIbBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick();
      }
    });
  }

  @Override
  public void unbind() {
    FileHistoryActivity target = this.target;
    // A second unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTitle = null;
    target.btnAll = null;
    target.btnHasSend = null;
    target.btnHasReceive = null;
    target.mListView = null;

    // Listeners are cleared so the views no longer reference the activity.
    viewBtnAll.setOnClickListener(null);
    viewBtnAll = null;
    viewBtnHasSend.setOnClickListener(null);
    viewBtnHasSend = null;
    viewBtnHasReceive.setOnClickListener(null);
    viewBtnHasReceive = null;
    viewIbBack.setOnClickListener(null);
    viewIbBack = null;
  }
}
