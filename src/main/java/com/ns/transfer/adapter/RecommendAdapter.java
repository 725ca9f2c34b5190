/*
 * Lists recommended apps from ApkInfo records. Each row shows an icon fetched by URL through the
 * shared image loader, the name, a download count and a size formatted through string resources.
 * Each row also has a button that passes that row's ApkInfo to Utils.downloadApp. Rows are reused
 * through a holder kept in the view's tag.
 */
package com.ns.transfer.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.ns.transfer.data.ApkInfo;
import com.ns.transfer.util.Utils;
import com.zalmeto.yun.xiaoyunearn.R;

import java.util.List;

public class RecommendAdapter extends BaseAdapter {
	private Context mContext;
	private List<ApkInfo> mApks;
	private ImageLoader mImageLoader;
	private DisplayImageOptions mOptions;

	public RecommendAdapter(Context context, List<ApkInfo> apks, final int width) {
		mContext = context;
		mApks = apks;
		mImageLoader = ImageLoader.getInstance();
		// Icons come from URLs and are cached both in memory and on disk. Views are reset before
		// each load so a recycled row drops its old icon, EXIF orientation is applied, and bitmaps
		// are decoded as RGB_565.
		mOptions = new DisplayImageOptions.Builder().cacheInMemory(true).resetViewBeforeLoading(true).cacheOnDisk(true).considerExifParams(true).bitmapConfig(Bitmap.Config.RGB_565)
				.build();
	}

	@Override
	public int getCount() {
		// A null list gives an empty list view.
		return mApks == null ? 0 : mApks.size();
	}

	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	private class ViewHolder {
		public ImageView mIcon;
		public TextView mName;
		public TextView mDownloads;
		public TextView mSize;
		public ImageView mDownload;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// Inflation and lookups happen only for a new row; recycled rows reuse the holder from
			// their tag.
			convertView = LayoutInflater.from(mContext).inflate(R.layout.re_app_item, null);

			ViewHolder viewHolder = new ViewHolder();
			viewHolder.mIcon = convertView.findViewById(R.id.icon);
			viewHolder.mName = convertView.findViewById(R.id.name);
			viewHolder.mDownloads = convertView.findViewById(R.id.downloads);
			viewHolder.mSize = convertView.findViewById(R.id.size);
			viewHolder.mDownload = convertView.findViewById(R.id.download);

			convertView.setTag(viewHolder);
		}

		final ApkInfo apkInfo = mApks.get(position);
		ViewHolder holder = (ViewHolder) convertView.getTag();
		mImageLoader.displayImage(apkInfo.imgurl, holder.mIcon, mOptions);
		holder.mName.setText(apkInfo.name);
		// downloadcount fills the apk_downloads format string. The size is first turned into text
		// by Utils.getFileSize and then inserted into apk_size.
		holder.mDownloads.setText(mContext.getString(R.string.apk_downloads, apkInfo.downloadcount));
		holder.mSize.setText(mContext.getString(R.string.apk_size, Utils.getFileSize(apkInfo.size)));
		// A recycled row gets a new listener, which replaces the old one, so the button acts on
		// the ApkInfo now bound to that row; the anonymous class captures the final apkInfo local.
		holder.mDownload.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Utils.downloadApp(mContext, apkInfo, false);
			}
		});

		return convertView;
	}
}
