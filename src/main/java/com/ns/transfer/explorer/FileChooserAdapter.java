/*
 * List adapter for the file chooser: each FileData in a shared list becomes a row with a folder or
 * file icon, a child count for folders and a checkbox. Checkbox clicks are not applied here but
 * passed with the row position to the registered listener, which keeps the selection bookkeeping;
 * selectAll sets isSelected on every item and redraws.
 */
package com.ns.transfer.explorer;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.ns.transfer.data.FileData;
import com.ns.transfer.util.Utils;
import com.zalmeto.yun.xiaoyunearn.R;

import java.util.ArrayList;

public class FileChooserAdapter extends BaseAdapter {
    private Context mContext;
    private LayoutInflater mLayoutInflater = null;
    private ArrayList<FileData> mFileLists;
    private onFileCheckedChangedListener mListener;

    public FileChooserAdapter(Context context, ArrayList<FileData> files) {
        mContext = context;
        // The list is held by reference, so the owner can clear and refill it and then call
        // notifyDataSetChanged.
        mFileLists = files;
        mLayoutInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return mFileLists.size();
    }

    @Override
    public FileData getItem(int position) {
        return mFileLists.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0; rows are addressed by position only.
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // 对itemView使用了ViewHolder模式及缓存机制
        // 缓存机制就是一个优化的方法，如果缓存中有选项卡就直接拿去用，而不需要重新加载，和平常的加载布局文件不同，保存了重要数据就索引到了控件，节约了索引时间
        ViewHolder mViewHolder;
        // A recycled view without a holder tag is inflated afresh instead of being cast.
        if (convertView == null || convertView.getTag() == null) {
            convertView = mLayoutInflater.inflate(R.layout.filechooser_gridview_item, null);
            mViewHolder = new ViewHolder(convertView);
            convertView.setTag(mViewHolder);
        } else {
            mViewHolder = (ViewHolder) convertView.getTag();
        }

        FileData file = getItem(position);

        mViewHolder.tvFileName.setText(file.name);
        if (file.isDirectory) {
            mViewHolder.imgFileIcon.setImageResource(R.mipmap.wjj);
            mViewHolder.tvFileName.setTextColor(Color.GRAY);
            mViewHolder.count.setVisibility(View.VISIBLE);
            // Folder rows count their contents through Utils.getFileCount each time they are
            // bound, formatted into the file_count string.
            mViewHolder.count.setText(mContext.getString(R.string.file_count, Utils.getFileCount(file.path)));
        } else {
            mViewHolder.imgFileIcon.setImageResource(R.mipmap.wj);
            mViewHolder.tvFileName.setTextColor(Color.GRAY);
            mViewHolder.count.setVisibility(View.GONE);
        }

        // The box is set before a new click listener is attached; a click listener does not fire
        // on setChecked, and rebinding gives a recycled row its current position.
        mViewHolder.checkbox.setChecked(file.isSelected);
        mViewHolder.checkbox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    // The box has already toggled when onClick runs, so isChecked is the new
                    // state.
                    mListener.onFileCheckedChanged(position, ((CheckBox) v).isChecked());
                }
            }
        });
        return convertView;
    }

    /**
     * Changes only the items' flags; callers must update their own counts and checked lists
     * themselves.
     */
    public void selectAll(boolean selected) {
        for (FileData file : mFileLists) {
            file.isSelected = selected;
        }
        FileChooserAdapter.this.notifyDataSetChanged();
    }

 
    /**
     * File检查改变监听器.
     *
     */
    public interface onFileCheckedChangedListener {
        void onFileCheckedChanged(int position, boolean isChecked);
    }

    public void setOnFileCheckedChangedListener(onFileCheckedChangedListener listener) {
        mListener = listener;
    }

    /**
     * Holds the four child views looked up once per inflated row, so rebinding skips findViewById.
     */
    private class ViewHolder {
        ImageView imgFileIcon;
        TextView tvFileName;
        CheckBox checkbox;
        TextView count;

        public ViewHolder(View view) {
            imgFileIcon = view.findViewById(R.id.img_file_icon);
            tvFileName = view.findViewById(R.id.tv_file_name);
            count = view.findViewById(R.id.count);
            checkbox = view.findViewById(R.id.checkbox);
        }
    }
}
