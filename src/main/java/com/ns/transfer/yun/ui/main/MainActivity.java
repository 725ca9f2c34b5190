/*
 * Shows the activity_yun_main layout and has ButterKnife fill the banner field, which only works
 * once setContentView has created the views.
 */
package com.ns.transfer.yun.ui.main;

import android.app.Activity;
import android.os.Bundle;

import com.bigkoo.convenientbanner.ConvenientBanner;
import com.zalmeto.yun.xiaoyunearn.R;

import butterknife.BindView;
import butterknife.ButterKnife;

/**
 * A page holding the banner that MainActivity_ViewBinding binds.
 */
public class MainActivity extends Activity {

	@BindView(R.id.banner)
	ConvenientBanner banner;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_yun_main);
		ButterKnife.bind(this);
	}
}
