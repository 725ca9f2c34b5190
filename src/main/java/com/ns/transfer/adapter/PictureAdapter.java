/*
 * Shows image files from a FileData list as thumbnails with a selection mark, loading each picture
 * from its local path through the shared Universal Image Loader instance. Rows are reused through
 * a holder stored in the view's tag. selectAll changes every record's flag and triggers a rebind.
 */
package com.ns.transfer.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.ns.transfer.data.FileData;
import com.zalmeto.yun.xiaoyunearn.R;

import java.util.List;

public class PictureAdapter extends BaseAdapter {
	private ImageLoader mImageLoader;
	private DisplayImageOptions mOptions;
	private Context mContext;
	private List<FileData> mFiles;

	public PictureAdapter(Context context, List<FileData> files) {
		mContext = context;
		mFiles = files;

		mImageLoader = ImageLoader.getInstance();
		// Decoded bitmaps are kept in the memory cache but not written to the disk cache. Each
		// view is cleared before loading, so a recycled cell does not show its previous picture
		// meanwhile. EXIF orientation is applied, and RGB_565 stores 2 bytes per pixel instead of
		// ARGB_8888's 4, with no alpha.
		mOptions = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(false).resetViewBeforeLoading(true)
				.considerExifParams(true).bitmapConfig(Bitmap.Config.RGB_565).build();
	}

	@Override
	public int getCount() {
		// A null list yields zero rows.
		return mFiles == null ? 0 : mFiles.size();
	}

	@Override
	public Object getItem(int position) {
		// The position is returned in place of the FileData record.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	private class ViewHolder {
		public ImageView mIcon;
		public ImageView mCheckBox;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.pic_item, null);

			ViewHolder viewHolder = new ViewHolder();
			viewHolder.mIcon = convertView.findViewById(R.id.icon);
			viewHolder.mCheckBox = convertView.findViewById(R.id.checkbox);

			convertView.setTag(viewHolder);
		}

		// Runs for new and recycled rows alike, so every bind replaces the image and mark left
		// from an earlier position.
		final FileData curData = mFiles.get(position);
		ViewHolder holder = (ViewHolder) convertView.getTag();
		mImageLoader.displayImage("file://" + curData.path, holder.mIcon, mOptions);
		holder.mCheckBox.setImageResource(curData.isSelected ? R.mipmap.checked : R.mipmap.unchecked);
		return convertView;
	}

	/**
	 * Sets the same flag on every record and rebinds the visible cells.
	 */
	public void selectAll(final boolean selectedAll) {
		for (FileData f : mFiles) {
			f.isSelected = selectedAll;
		}
		notifyDataSetChanged();
	}
}
