/*
 * Binds a list of apk FileData entries to app_item rows. Each row shows the apk's own icon, its
 * name, a formatted size, and a checked or unchecked box taken from isSelected. The list is held
 * by reference, so selectAll changes the caller's entries directly before asking the list to
 * redraw.
 */
package com.ns.transfer.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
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

public class AppAdapter extends BaseAdapter {

    private Context mContext;

    private List<FileData> mFiles;

    public AppAdapter(Context context, List<FileData> files) {
        mContext = context;
        mFiles = files;
    }

    @Override
    public int getCount() {
        // A null list is shown as empty rather than failing.
        return mFiles == null ? 0 : mFiles.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position itself, boxed, rather than the FileData at that position.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // Rows are inflated once and then recycled. The ViewHolder stored as the tag saves
        // repeated findViewById calls, and every field is rebound below so a recycled row never
        // keeps another entry's values.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.app_item, null);
            ViewHolder holder = new ViewHolder();
            holder.mIcon = convertView.findViewById(R.id.icon);
            holder.mName = convertView.findViewById(R.id.name);
            holder.mSize = convertView.findViewById(R.id.size);
            holder.mCheckBox = convertView.findViewById(R.id.checkbox);
            convertView.setTag(holder);
        }

        FileData curData = mFiles.get(position);
        ViewHolder holder = (ViewHolder) convertView.getTag();

        Drawable drawable = Utils.getApkIcon(mContext, curData.path);
        // An apk whose icon cannot be read shows the default app image.
        if (drawable != null) {
            holder.mIcon.setImageDrawable(drawable);
        } else {
            holder.mIcon.setImageResource(R.mipmap.app);
        }

        holder.mName.setText(curData.name);
        holder.mSize.setText(Utils.getFileSize(curData.size));
        holder.mCheckBox.setImageResource(curData.isSelected ? R.mipmap.checked : R.mipmap.unchecked);

        return convertView;
    }

    /**
     * Sets every entry's isSelected to the same value. notifyDataSetChanged then makes the visible
     * rows redraw their checkbox images.
     */
    public void selectAll(boolean isSelected) {
        for (FileData item : mFiles) {
            item.isSelected = isSelected;
        }
        notifyDataSetChanged();
    }

    private class ViewHolder {
        public ImageView mIcon, mCheckBox;
        public TextView mName, mSize;

    }
}
