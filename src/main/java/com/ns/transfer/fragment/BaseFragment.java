/*
 * Shared base for the fragments in this package. It provides the image loader setup, a reusable
 * progress dialog, loading/content view toggling, select-all checkbox padding and a media store
 * query helper. Subclasses assign mSelectAll, mLoading, mContent and mPullToRefreshListView
 * themselves, and the helpers here check those for null and do nothing until they are set.
 * getFiles turns one of the TAG_ constants into a media store query and returns the rows as
 * FileData.
 */
package com.ns.transfer.fragment;

import android.app.ProgressDialog;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;

import androidx.fragment.app.Fragment;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.ns.transfer.data.FileData;
import com.ns.transfer.pulltorefresh.library.PullToRefreshListView;
import com.ns.transfer.util.Utils;
import com.zalmeto.yun.xiaoyunearn.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class BaseFragment extends Fragment {

	/**
	 * These are the tags getFiles accepts; any other value yields an empty list.
	 */
	protected static final int TAG_APP = 0;
	protected static final int TAG_PIC = 1;
	protected static final int TAG_MUSIC = 2;
	protected static final int TAG_VIDEO = 3;
	protected ImageLoader mImageLoader;
	protected DisplayImageOptions mOptions;
	private ProgressDialog mDialog;
	protected CheckBox mSelectAll;
	protected View mLoading, mContent;
	protected OnNeedFinishActivityListener mOnNeedFinishActivityListener;
	protected PullToRefreshListView mPullToRefreshListView;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mImageLoader = ImageLoader.getInstance();
		// Images are cached in memory and on disk and views are cleared before loading. EXIF
		// orientation is applied, and RGB_565 uses two bytes per pixel instead of the four of
		// ARGB_8888.
		mOptions = new DisplayImageOptions.Builder()
				.cacheInMemory(true)
                .resetViewBeforeLoading(true)
				.cacheOnDisk(true)
                .considerExifParams(true)
				.bitmapConfig(Bitmap.Config.RGB_565).build();
	}

	protected void showDialog(String title) {
		if (TextUtils.isEmpty(title))
			title = "正在加载中...";
		// One dialog is created lazily and reused for later calls. It cannot be cancelled by the
		// user, so hideDialog must be called to remove it. A null or empty title falls back to the
		// default loading text.
		if (mDialog == null) {
			mDialog = new ProgressDialog(getActivity());
			mDialog.setCancelable(false);
		}
		mDialog.setMessage(title);
		mDialog.show();
	}

	protected void hideDialog() {
		if (mDialog != null && mDialog.isShowing()) {
			mDialog.dismiss();
		}
	}

	protected void showLoading() {
		if (mLoading != null && mContent != null) {
			mLoading.setVisibility(View.VISIBLE);
			mContent.setVisibility(View.GONE);
		}
	}

	protected void showContent() {
		if (mLoading != null && mContent != null) {
			mLoading.setVisibility(View.GONE);
			mContent.setVisibility(View.VISIBLE);
		}
	}
	
	/**
	 * Only ends a refresh that is in progress, so calling it after a load that was not started by
	 * a pull has no effect.
	 */
	protected void onRefreshComplete() {
		if(mPullToRefreshListView != null && mPullToRefreshListView.isRefreshing()) {
			mPullToRefreshListView.onRefreshComplete();
		}
	}

	protected void showNoSelectMessage(){
		Utils.showToast(getActivity(), getActivity().getString(R.string.no_select_message));
	}

	protected void setCheckBoxPaddingLeft() {
		if (mSelectAll != null && getActivity() != null) {
			// API 16 and below use a separate left padding dimension; either dimension is cast to
			// int and applied as pixels.
			if (Build.VERSION.SDK_INT <= 16) {
				mSelectAll.setPadding((int) getActivity().getResources().getDimension(R.dimen.checkbox_padding_left_16), 0, 0, 0);
			} else {
				mSelectAll.setPadding((int) getActivity().getResources().getDimension(R.dimen.checkbox_padding_left), 0, 0, 0);
			}
		}
	}
	/**
	 * Columns are read by index: 0 name, 1 size, 2 path, plus 3 duration for music and video.
	 * Every projection below lists them in that order. An unknown tag leaves uri null, and a null
	 * cursor returns the list empty.
	 */
	protected List<FileData> getFiles(int tag) {
		Uri uri = null;
		String projection[] = null, where = null, orderBy = null;
		List<FileData> files = new ArrayList<FileData>();
		switch (tag) {
		case TAG_APP:
			// APKs are not a media type, so this case searches the general files table and filters
			// on a path ending in .apk.
			uri = MediaStore.Files.getContentUri("external");
			projection = new String[] { MediaStore.Images.Media.DISPLAY_NAME,
					MediaStore.Images.Media.SIZE, MediaStore.Images.Media.DATA };
			where = MediaStore.Files.FileColumns.DATA + " LIKE '%.apk'";
			break;
		case TAG_PIC:
			uri = MediaStore.Images.Media.getContentUri("external");
			projection = new String[] { MediaStore.Images.Media.DISPLAY_NAME,
					MediaStore.Images.Media.SIZE, MediaStore.Images.Media.DATA };
			orderBy = MediaStore.Images.Media.DATE_MODIFIED + " desc";
			break;
		case TAG_MUSIC:
			uri = MediaStore.Audio.Media.getContentUri("external");
			projection = new String[] { MediaStore.Images.Media.DISPLAY_NAME,
					MediaStore.Images.Media.SIZE, MediaStore.Images.Media.DATA,
					MediaStore.Audio.Media.DURATION };
			break;
		case TAG_VIDEO:
			uri = MediaStore.Video.Media.getContentUri("external");
			projection = new String[] { MediaStore.Images.Media.DISPLAY_NAME,
					MediaStore.Images.Media.SIZE, MediaStore.Images.Media.DATA,
					MediaStore.Video.Media.DURATION };
			break;
		default:
			break;
		}
		if (uri != null) {
			Cursor c = getActivity().getContentResolver().query(uri, projection,
					where, null, orderBy);
			if (c != null) {
				try {
					while (c.moveToNext()) {
						FileData file = new FileData();
						file.size = c.getLong(1);
						file.path = c.getString(2);
						// For APK rows the name is cut from the path instead of column 0, so
						// "/sdcard/Download/x.apk" gives "x.apk". A path with no separator stays
						// whole, because lastIndexOf returns -1.
						if (tag == TAG_APP) {
							String path = file.path;
							file.name = path.substring(path
									.lastIndexOf(File.separator) + 1);
						} else {
							file.name = c.getString(0);
						}
						if (tag == TAG_MUSIC || tag == TAG_VIDEO) {
							file.duration = c.getLong(3);
						}
						files.add(file);
					}
				} finally {
					// Closed in finally so that an exception while reading still releases the
					// cursor.
					c.close();
				}
			}
		}
		return files;
	}

	/**
	 * Implemented by the host activity; a fragment calls it when the activity should close.
	 */
	public interface OnNeedFinishActivityListener {
		void onNeedFinishActivity();
	}
}
