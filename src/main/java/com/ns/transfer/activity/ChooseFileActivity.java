/*
 * Provides a tabbed picker in which five panels (app, picture, music, video, other) each put a new
 * fragment into content_frame and highlight their own icon. The picture fragment is shown first.
 * Fragments can close the activity through the OnNeedFinishActivityListener callback, and closing
 * the picker stops any data sending run by the shared WtrBGWorkManager.
 */
package com.ns.transfer.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.ns.transfer.bg.WtrBGWorkManager;
import com.ns.transfer.explorer.FileExplorer;
import com.ns.transfer.fragment.AppFragment;
import com.ns.transfer.fragment.BaseFragment;
import com.ns.transfer.fragment.MusicFragment;
import com.ns.transfer.fragment.PictureFragment;
import com.ns.transfer.fragment.VideoFragment;
import com.zalmeto.yun.xiaoyunearn.R;

public class ChooseFileActivity extends FragmentActivity implements View.OnClickListener, BaseFragment.OnNeedFinishActivityListener {

	/**
	 * Tab icons: each branch of onClick sets exactly one of them to its checked image and the
	 * other four to their default image.
	 */
	private ImageView mApp;
	private ImageView mPicture;
	private ImageView mMusic;
	private ImageView mVideo;
	private ImageView mOther;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_choose_file);
		mApp = findViewById(R.id.app);
		mPicture = findViewById(R.id.pic);
		mMusic = findViewById(R.id.music);
		mVideo = findViewById(R.id.video);
		mOther = findViewById(R.id.other);
		findViewById(R.id.app_panel).setOnClickListener(this);
		findViewById(R.id.pic_panel).setOnClickListener(this);
		findViewById(R.id.music_panel).setOnClickListener(this);
		findViewById(R.id.video_panel).setOnClickListener(this);
		findViewById(R.id.other_panel).setOnClickListener(this);
		// Only the fragment is set here; no icon is changed at start-up.
		switchContent(new PictureFragment());
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()) {
		case R.id.app_panel:
			mApp.setImageResource(R.mipmap.app_checked);
			mPicture.setImageResource(R.mipmap.pic_default);
			mMusic.setImageResource(R.mipmap.music_default);
			mVideo.setImageResource(R.mipmap.video_default);
			mOther.setImageResource(R.mipmap.other_default);
			switchContent(new AppFragment());
			break;
		case R.id.pic_panel:
			mApp.setImageResource(R.mipmap.app_default);
			mPicture.setImageResource(R.mipmap.pic_checked);
			mMusic.setImageResource(R.mipmap.music_default);
			mVideo.setImageResource(R.mipmap.video_default);
			mOther.setImageResource(R.mipmap.other_default);
			switchContent(new PictureFragment());
			break;
		case R.id.music_panel:
			mApp.setImageResource(R.mipmap.app_default);
			mPicture.setImageResource(R.mipmap.pic_default);
			mMusic.setImageResource(R.mipmap.music_checked);
			mVideo.setImageResource(R.mipmap.video_default);
			mOther.setImageResource(R.mipmap.other_default);
			switchContent(new MusicFragment());
			break;
		case R.id.video_panel:
			mApp.setImageResource(R.mipmap.app_default);
			mPicture.setImageResource(R.mipmap.pic_default);
			mMusic.setImageResource(R.mipmap.music_default);
			mVideo.setImageResource(R.mipmap.video_checked);
			mOther.setImageResource(R.mipmap.other_default);
			switchContent(new VideoFragment());
			break;
		case R.id.other_panel:
			mApp.setImageResource(R.mipmap.app_default);
			mPicture.setImageResource(R.mipmap.pic_default);
			mMusic.setImageResource(R.mipmap.music_default);
			mVideo.setImageResource(R.mipmap.video_default);
			mOther.setImageResource(R.mipmap.other_checked);
			// The "other" tab browses storage with FileExplorer, used here as a BaseFragment.
			switchContent(new FileExplorer());
			break;
		}
	}

	/**
	 * Each call gets a fresh fragment, and replace drops whatever was in content_frame. With no
	 * back stack entry, the back key leaves the activity instead of returning to the previous tab.
	 * commit is asynchronous, and the framework throws if it is called after the activity state is
	 * saved.
	 */
	private void switchContent(BaseFragment fragment) {
		FragmentManager fragmentManager = getSupportFragmentManager();
		FragmentTransaction ft = fragmentManager.beginTransaction();
		ft.replace(R.id.content_frame, fragment);
		ft.commit();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Ends data sending through the manager instance shared with the rest of the app.
		WtrBGWorkManager.getInstance(this).stopSendData();
	}

	@Override
	public void onNeedFinishActivity() {
		finish();
	}

}
