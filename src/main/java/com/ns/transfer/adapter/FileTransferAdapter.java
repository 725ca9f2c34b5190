/*
 * Binds files in a transfer list to sending_item rows showing a type-based icon, name, size, a
 * percentage, a progress bar, a result mark and a resend button. The status code on each FileData
 * drives the display: 0 leaves the result hidden, 1 counts as complete with full progress and a
 * success mark, and any other value shows the failed mark. flag decides whether resend can appear
 * at all.
 */
package com.ns.transfer.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.ns.transfer.data.FileData;
import com.ns.transfer.util.Utils;
import com.zalmeto.yun.xiaoyunearn.R;

import java.util.List;

public class FileTransferAdapter extends BaseAdapter {

    private Context mContext;

    private List<FileData> mFiles;

    private DisplayImageOptions mOptions;
    private ImageLoader mImageLoader;

    public FileTransferAdapter(Context context, List<FileData> files) {
        mContext = context;
        mFiles = files;
        mImageLoader = ImageLoader.getInstance();
        // Images are cached in memory only. The view is cleared before each load so a recycled row
        // does not briefly show an older picture, EXIF orientation is applied, and RGB_565 uses
        // two bytes per pixel.
        mOptions = new DisplayImageOptions.Builder()
                .cacheInMemory(true).cacheOnDisk(false).resetViewBeforeLoading(true)
                .considerExifParams(true).bitmapConfig(Bitmap.Config.RGB_565).build();

    }

    @Override
    public int getCount() {
        return mFiles == null ? 0 : mFiles.size();
    }

    @Override
    public Object getItem(int position) {
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.sending_item, null);
            ViewHolder holder = new ViewHolder();
            holder.mIcon = convertView.findViewById(R.id.icon);
            holder.mName = convertView.findViewById(R.id.name);
            holder.mSize = convertView.findViewById(R.id.size);
            holder.mPercent = convertView.findViewById(R.id.percent);
            holder.mProgress = convertView.findViewById(R.id.progress);
            holder.mResult = convertView.findViewById(R.id.result);
            holder.mResend = convertView.findViewById(R.id.resend);
            convertView.setTag(holder);
        }

        FileData curData = mFiles.get(position);
        ViewHolder holder = (ViewHolder) convertView.getTag();

        showFileIcon(holder.mIcon, curData);
        holder.mName.setText(curData.name);
        holder.mSize.setText(Utils.getFileSize(curData.size));
        // an empty file has no meaningful ratio, so it shows 0% until it is done
        holder.mPercent.setText(curData.status == 1 ? "100%" : (curData.size > 0 ? (int) (curData.currentSize * 100L / curData.size) : 0) + "%");
        // A finished entry is drawn at full size whatever its currentSize is. Both the maximum and
        // the progress are cast to int for the bar.
        holder.mProgress.setMax((int) curData.size);
        holder.mProgress.setProgress((int) (curData.status == 1 ? curData.size : curData.currentSize));
        // Status 0 hides the result mark. Any status other than 0 and 1 shows the failed image.
        holder.mResult.setVisibility(curData.status == 0 ? View.INVISIBLE : View.VISIBLE);
        holder.mResult.setImageResource(curData.status == 1 ? R.mipmap.success : R.mipmap.failed);

        // Entries with flag 1 never show resend. For other entries the second visibility call
        // wins, so resend shows only when status is 2.
        if (curData.flag == 1) {
            holder.mResend.setVisibility(View.INVISIBLE);
        } else {
            holder.mResend.setVisibility(View.VISIBLE);
            holder.mResend.setVisibility(curData.status == 2 ? View.VISIBLE : View.INVISIBLE);
            holder.mResend.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {

                }
            });
        }

        return convertView;
    }

    /**
     * Picks the icon from the type string. Apk files use their own icon or the default app image,
     * and pictures load asynchronously from the local path through ImageLoader. Music and video
     * use fixed images, and any other type, null included, gets the generic file image.
     */
    private void showFileIcon(ImageView icon, FileData file) {

        String type = file.type;

        if ("apk".equals(type)) {
            Drawable drawable = Utils.getApkIcon(mContext, file.path);
            if (drawable != null) {
                icon.setImageDrawable(drawable);
            } else {
                icon.setImageResource(R.mipmap.app);
            }
        } else if ("picture".equals(type)) {
            mImageLoader.displayImage("file://" + file.path, icon, mOptions);
        } else if ("music".equals(type)) {
            icon.setImageResource(R.mipmap.music);
        } else if ("video".equals(type)) {
            icon.setImageResource(R.mipmap.video);
        } else {
            icon.setImageResource(R.mipmap.wj);
        }
    }

    private class ViewHolder {
        public ImageView mIcon, mResult, mResend;
        public TextView mName, mSize, mPercent;
        public ProgressBar mProgress;

    }
}
