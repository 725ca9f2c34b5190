package com.zalmeto.yun.xiaoyunearn.app.filetransfer.ui;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zalmeto.yun.xiaoyunearn.R;

/**
 * Binds FileTransferFragment's two text views and its four click targets; unbind reverses it.
 */
public class FileTransferFragment_ViewBinding implements Unbinder {
  private FileTransferFragment target;

  private View viewBtnInfoCenter;

  private View viewBtnSend;

  private View viewBtnReceive;

  private View viewLlFileHistory;

  /**
   * source is the fragment's inflated root view; every id below must be in it or binding throws.
   */
  public FileTransferFragment_ViewBinding(final FileTransferFragment target, View source) {
    this.target = target;

    View view;
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.tvInfoNum = Utils.findRequiredViewAsType(source, R.id.tv_info_num, "field 'tvInfoNum'", TextView.class);
    // Four views share onInfoCenterClick, which dispatches on view id; none of them is stored in a
    // field.
    view = Utils.findRequiredView(source, R.id.btn_info_center, "method 'onInfoCenterClick'");
    viewBtnInfoCenter = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onInfoCenterClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_send, "method 'onInfoCenterClick'");
    viewBtnSend = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onInfoCenterClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_receive, "method 'onInfoCenterClick'");
    viewBtnReceive = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onInfoCenterClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_file_history, "method 'onInfoCenterClick'");
    viewLlFileHistory = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onInfoCenterClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    FileTransferFragment target = this.target;
    // Calling unbind twice throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTitle = null;
    target.tvInfoNum = null;

    // Listeners are removed so the views stop referencing the fragment after unbind.
    viewBtnInfoCenter.setOnClickListener(null);
    viewBtnInfoCenter = null;
    viewBtnSend.setOnClickListener(null);
    viewBtnSend = null;
    viewBtnReceive.setOnClickListener(null);
    viewBtnReceive = null;
    viewLlFileHistory.setOnClickListener(null);
    viewLlFileHistory = null;
  }
}
