/*
 * Binds video FileData records to list rows showing the name, formatted duration, formatted size
 * and a selection mark. Rows are inflated once and reused through a holder stored in the view's
 * tag. selectAll sets every record's flag and has the list rebind.
 */
package com.ns.transfer.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ns.transfer.data.FileData;
import com.ns.transfer.util.Utils;
import com.zalmeto.yun.xiaoyunearn.R;

import java.util.List;

public class VideoAdapter extends BaseAdapter {
	private Context mContext;
	private List<FileData> mFiles;

	public VideoAdapter(Context context, List<FileData> files) {
		mContext = context;
		mFiles = files;
	}

	@Override
	public int getCount() {
		// With no list, the adapter reports zero rows.
		return mFiles == null ? 0 : mFiles.size();
	}

	@Override
	public Object getItem(int position) {
		// The position, not the record, is returned here.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * Holds the row's child views so a recycled row needs no new lookups.
	 */
	private class ViewHolder {
		public ImageView mIcon;
		public TextView mName;
		public TextView mDuration;
		public TextView mSize;
		public ImageView mCheckBox;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// Inflation and view lookup happen only when no recycled row is offered.
			convertView = LayoutInflater.from(mContext).inflate(R.layout.video_item, null);

			ViewHolder viewHolder = new ViewHolder();
			viewHolder.mIcon = convertView.findViewById(R.id.icon);
			viewHolder.mName = convertView.findViewById(R.id.name);
			viewHolder.mDuration = convertView.findViewById(R.id.duration);
			viewHolder.mSize = convertView.findViewById(R.id.size);
			viewHolder.mCheckBox = convertView.findViewById(R.id.checkbox);

			convertView.setTag(viewHolder);
		}

		final FileData curData = mFiles.get(position);
		ViewHolder holder = (ViewHolder) convertView.getTag();
		holder.mName.setText(curData.name);
		holder.mDuration.setText(Utils.getDuration(curData.duration));
		holder.mSize.setText(Utils.getFileSize(curData.size));
		// The mark mirrors isSelected, so changes made through selectAll show up after the rebind.
		holder.mCheckBox.setImageResource(curData.isSelected ? R.mipmap.checked : R.mipmap.unchecked);
		return convertView;
	}

	/**
	 * Writes one flag value into every record and then notifies the list so all visible marks
	 * update.
	 */
	public void selectAll(final boolean selectedAll) {
		for (FileData f : mFiles) {
			f.isSelected = selectedAll;
		}
		notifyDataSetChanged();
	}
}
