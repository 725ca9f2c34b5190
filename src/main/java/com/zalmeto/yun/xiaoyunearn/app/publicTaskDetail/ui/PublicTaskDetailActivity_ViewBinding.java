package com.zalmeto.yun.xiaoyunearn.app.publicTaskDetail.ui;

import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zalmeto.yun.xiaoyunearn.R;

public class PublicTaskDetailActivity_ViewBinding implements Unbinder {
  private PublicTaskDetailActivity target;

  private View view7f09010c;

  private View view7f09015f;

  private View view7f090072;

  private View view7f0902a0;

  private View view7f0902a1;

  public PublicTaskDetailActivity_ViewBinding(PublicTaskDetailActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public PublicTaskDetailActivity_ViewBinding(final PublicTaskDetailActivity target, View source) {
    this.target = target;

    View view;
    target.wvTaskSteps = Utils.findRequiredViewAsType(source, R.id.wv_task_steps, "field 'wvTaskSteps'", WebView.class);
    target.wvFastSteps = Utils.findRequiredViewAsType(source, R.id.wv_fast_steps, "field 'wvFastSteps'", WebView.class);
    target.imgIcon = Utils.findRequiredViewAsType(source, R.id.img_icon, "field 'imgIcon'", ImageView.class);
    target.txtName = Utils.findRequiredViewAsType(source, R.id.txt_name, "field 'txtName'", TextView.class);
    target.txtDate = Utils.findRequiredViewAsType(source, R.id.txt_date, "field 'txtDate'", TextView.class);
    target.txtMoney = Utils.findRequiredViewAsType(source, R.id.txt_money, "field 'txtMoney'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btn_receive_task, "field 'btnReceiveTask' and method 'onClick'");
    target.btnReceiveTask = Utils.castView(view, R.id.btn_receive_task, "field 'btnReceiveTask'", Button.class);
    view7f090072 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.llFastContainer = Utils.findRequiredViewAsType(source, R.id.ll_fast_container, "field 'llFastContainer'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.tv_copy_public_name, "field 'tvCopyPublicName' and method 'onClick'");
    target.tvCopyPublicName = Utils.castView(view, R.id.tv_copy_public_name, "field 'tvCopyPublicName'", TextView.class);
    view7f0902a1 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_copy_public_code, "field 'tvCopyPublicCode' and method 'onClick'");
    target.tvCopyPublicCode = Utils.castView(view, R.id.tv_copy_public_code, "field 'tvCopyPublicCode'", TextView.class);
    view7f0902a0 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_app_task_container, "field 'llAppTaskContainer' and method 'onClick'");
    target.llAppTaskContainer = Utils.castView(view, R.id.ll_app_task_container, "field 'llAppTaskContainer'", LinearLayout.class);
    view7f09015f = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.tvAppTaskUrl = Utils.findRequiredViewAsType(source, R.id.tv_app_task_url, "field 'tvAppTaskUrl'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ib_back, "method 'onClick'");
    view7f09010c = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    PublicTaskDetailActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.wvTaskSteps = null;
    target.wvFastSteps = null;
    target.imgIcon = null;
    target.txtName = null;
    target.txtDate = null;
    target.txtMoney = null;
    target.btnReceiveTask = null;
    target.llFastContainer = null;
    target.tvCopyPublicName = null;
    target.tvCopyPublicCode = null;
    target.llAppTaskContainer = null;
    target.tvAppTaskUrl = null;

    view7f090072.setOnClickListener(null);
    view7f090072 = null;
    view7f0902a1.setOnClickListener(null);
    view7f0902a1 = null;
    view7f0902a0.setOnClickListener(null);
    view7f0902a0 = null;
    view7f09015f.setOnClickListener(null);
    view7f09015f = null;
    view7f09010c.setOnClickListener(null);
    view7f09010c = null;
  }
}
