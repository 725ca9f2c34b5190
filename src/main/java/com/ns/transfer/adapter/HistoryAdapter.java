/*
 * Shows transfer history as rows in one of two layouts: a sending layout for entries with flag 0
 * and a receiving layout for all others. Each row shows a file icon, an avatar, the name, size, a
 * month-day date, the other party's name and a success or failed mark. Sent entries use local
 * data, namely the stored head id and the original file path. Received entries use the icon index
 * recorded with the entry and the folders where received files are saved.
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
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.ns.transfer.data.FileData;
import com.ns.transfer.util.Configs;
import com.ns.transfer.util.UtilHelper;
import com.ns.transfer.util.Utils;
import com.zalmeto.yun.xiaoyunearn.R;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class HistoryAdapter extends BaseAdapter {

    /**
     * View type codes returned by getItemViewType. ListView recycling needs TYPE_COUNT to equal
     * the number of codes and each code to be below it.
     */
    private final static int TYPE_SEND = 0;

    private final static int TYPE_RECEIVE = 1;

    private final static int TYPE_COUNT = 2;

    /**
     * Avatar drawables indexed by head id, in the same order as UserCenterActivity's table, so a
     * given id in 0..6 means the same image in both.
     */
    private static final int[] HEAD_ICON_ID = {
            R.mipmap.tx, R.mipmap.head_03, R.mipmap.head_05, R.mipmap.head_07, R.mipmap.head_12, R.mipmap.head_13, R.mipmap.head_14,
    };

    private Context mContext;

    private List<FileData> mFiles;

    private DisplayImageOptions mOptions;
    private ImageLoader mImageLoader;

    public HistoryAdapter(Context context, List<FileData> files) {
        mContext = context;
        mFiles = files;
        mImageLoader = ImageLoader.getInstance();
        mOptions = new DisplayImageOptions.Builder()
                .cacheInMemory(true).cacheOnDisk(false).resetViewBeforeLoading(true)
                .considerExifParams(true).bitmapConfig(Bitmap.Config.RGB_565).build();

    }

    /**
     * Swaps in a new list by reference and redraws. Passing null shows an empty list.
     */
    public void setData(List<FileData> files) {
        mFiles = files;
        notifyDataSetChanged();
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
    public int getViewTypeCount() {
        return TYPE_COUNT;
    }

    @Override
    public int getItemViewType(int position) {
        FileData fileData = mFiles.get(position);
        // Only flag 0 counts as a send. Every other value, not just 1, gets the receiving layout.
        if (fileData.flag == 0) {
            return TYPE_SEND;
        } else {
            return TYPE_RECEIVE;
        }
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        if (convertView == null) {
            // The layout is chosen only when a row is inflated. The list only passes back a
            // recycled row of the same view type, so a row inflated for a send is never reused for
            // a receive.
            int viewType = getItemViewType(position);
            switch (viewType) {
                case TYPE_SEND: {
                    convertView = LayoutInflater.from(mContext).inflate(R.layout.history_sending_item, null);
                    break;
                }
                case TYPE_RECEIVE: {
                    convertView = LayoutInflater.from(mContext).inflate(R.layout.history_receiving_item, null);
                    break;
                }
                default:
                    break;
            }
            ViewHolder holder = new ViewHolder();
            holder.mIcon = convertView.findViewById(R.id.icon);
            holder.mName = convertView.findViewById(R.id.name);
            holder.mSize = convertView.findViewById(R.id.size);
            holder.mTime = convertView.findViewById(R.id.time);
            holder.mSendOrReceive = convertView.findViewById(R.id.send_or_receive);
            holder.mResult = convertView.findViewById(R.id.result);
            holder.mAvatar = convertView.findViewById(R.id.avatar);
            convertView.setTag(holder);
        }

        FileData curData = mFiles.get(position);
        ViewHolder holder = (ViewHolder) convertView.getTag();

        showFileIcon(holder.mIcon, curData);
        if (curData.flag == 0) {
            // Sent rows show the local user's current avatar. Received rows show the sender's
            // index stored in the entry, which has to lie within 0..6.
            holder.mAvatar.setImageResource(HEAD_ICON_ID[Configs.getHeadId(mContext)]);
        } else {
            holder.mAvatar.setImageResource(HEAD_ICON_ID[curData.icon]);
        }
        holder.mName.setText(curData.name);
        holder.mSize.setText(Utils.getFileSize(curData.size));
        // Only month and day are shown, in the device's default time zone. A time on March 5 shows
        // as 03-05, and the year is dropped.
        holder.mTime.setText(new SimpleDateFormat("MM-dd").format(new Date(curData.time)));
        // Sent rows name the receiver, and received rows name the sender.
        holder.mSendOrReceive.setText(curData.flag == 0 ? "send to " + curData.receiver : "receive to " + curData.sender);
        // No in-progress state is shown here: any status other than 1 shows the failed mark.
        holder.mResult.setImageResource(curData.status == 1 ? R.mipmap.success : R.mipmap.failed);
        return convertView;
    }

    private void showFileIcon(ImageView icon, FileData file) {

        String type = file.type;

        if ("apk".equals(type)) {

            Drawable drawable;

            // Sent files are read from their original path. Received ones are read where
            // WtrClientManager saved them: the apk folder, name plus ".apk".
            if (file.flag == 0) {
                drawable = Utils.getApkIcon(mContext, file.path);
            } else {
                drawable = Utils.getApkIcon(mContext, UtilHelper.getSaveFolerByType("apk") + File.separator + file.name + ".apk");
            }

            if (drawable != null) {
                icon.setImageDrawable(drawable);
            } else {
                icon.setImageResource(R.mipmap.app);
            }
        } else if ("picture".equals(type)) {
            // Received pictures are loaded from Utils.getPictureDir() with the file name appended
            // directly, with no separator added between them.
            if (file.flag == 0)
                mImageLoader.displayImage("file://" + file.path, icon, mOptions);
            else
                mImageLoader.displayImage("file://" + Utils.getPictureDir() + file.name, icon, mOptions);
        } else if ("music".equals(type)) {
            icon.setImageResource(R.mipmap.music);
        } else if ("video".equals(type)) {
            icon.setImageResource(R.mipmap.video);
        } else {
            icon.setImageResource(R.mipmap.wj);
        }
    }

    private class ViewHolder {
        public ImageView mIcon, mResult, mAvatar;
        public TextView mName, mSize, mSendOrReceive, mTime;

    }
}
