package com.zalmeto.yun.xiaoyunearn.app.filetransfer.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ns.transfer.data.FileData;

import java.util.List;

public class FileHistoryAdapter extends BaseQuickAdapter<FileData, BaseViewHolder> {

    public FileHistoryAdapter(int layoutResId, List<FileData> data) {
        super(layoutResId, data);
    }

    /**
     * Binds nothing to the row; FileHistoryActivity fills its list through HistoryAdapter instead.
     */
    @Override
    protected void convert(BaseViewHolder helper, FileData item) {
    }
}
