/*
 * Shows the transfer history as a list with three tabs: all, received and sent. onActivityCreated
 * loads records from DatabaseUtil. initData then reverses them and splits them into per-direction
 * lists capped at Common.MAX_HISTORY_RECORDS, and switchContent feeds the list for the current tab
 * to a single HistoryAdapter. Tab clicks update the tab icons and mTag, then call switchContent
 * again. The lists are built once per onActivityCreated, and only the adapter's data changes
 * afterwards.
 */
package com.ns.transfer.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;

import com.ns.transfer.adapter.HistoryAdapter;
import com.ns.transfer.data.FileData;
import com.ns.transfer.util.Common;
import com.ns.transfer.util.DatabaseUtil;
import com.zalmeto.yun.xiaoyunearn.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class HistoryFragment extends BaseFragment implements View.OnClickListener {

    private static final int TAG_ALL = 0;
    private static final int TAG_RECEIVED = 1;
    private static final int TAG_SEND = 2;

    private HistoryAdapter mAdapter;
    private ListView mListView;
    private ImageView mAll, mReceived, mSend;
    private View mAllPanel, mReceivedPanel, mSendPanel;
    private List<FileData> mAllFiles, mReceivedFiles, mSendFiles;

    /**
     * Starts at 0, which is TAG_ALL, so the first switchContent shows every record.
     */
    private int mTag;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_history, null);
        mAll = view.findViewById(R.id.all);
        mReceived = view.findViewById(R.id.received);
        mSend = view.findViewById(R.id.send);
        mAllPanel = view.findViewById(R.id.all_panel);
        mReceivedPanel = view.findViewById(R.id.received_panel);
        mSendPanel = view.findViewById(R.id.send_panel);
        mListView = view.findViewById(R.id.content_frame);
        mListView.setEmptyView(view.findViewById(R.id.empty_view));
        mAllPanel.setOnClickListener(this);
        mReceivedPanel.setOnClickListener(this);
        mSendPanel.setOnClickListener(this);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        mAllFiles = DatabaseUtil.getInstance().getHistory();
        initData();
        // initData must run first, because the received and sent lists are only built there.
        switchContent();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.all_panel:
                mAll.setImageResource(R.mipmap.allhisoty_checked);
                mReceived.setImageResource(R.mipmap.rehisoty_default);
                mSend.setImageResource(R.mipmap.senthisoty_default);
                mTag = TAG_ALL;
                switchContent();
                break;
            case R.id.received_panel:
                mAll.setImageResource(R.mipmap.allhisoty_default);
                mReceived.setImageResource(R.mipmap.rehisoty_press);
                mSend.setImageResource(R.mipmap.senthisoty_default);
                mTag = TAG_RECEIVED;
                switchContent();
                break;
            case R.id.send_panel:
                mAll.setImageResource(R.mipmap.allhisoty_default);
                mReceived.setImageResource(R.mipmap.rehisoty_default);
                mSend.setImageResource(R.mipmap.senthisoty_checked);
                mTag = TAG_SEND;
                switchContent();
                break;
            default:
                break;
        }
    }

    private void switchContent() {
        // The adapter is created once and reused; later tab switches only swap its data.
        if (mAdapter == null) {
            mAdapter = new HistoryAdapter(getActivity(), mAllFiles);
            mListView.setAdapter(mAdapter);
        }
        switch (mTag) {
            case TAG_ALL:
                mAdapter.setData(mAllFiles);
                break;
            case TAG_RECEIVED:
                mAdapter.setData(mReceivedFiles);
                break;
            case TAG_SEND:
                mAdapter.setData(mSendFiles);
                break;
        }
    }

    private void initData() {
        List<FileData> remove = new ArrayList<FileData>();
        // The list is reversed in place before splitting, so the caps keep the entries that come
        // first after reversal.
        Collections.reverse(mAllFiles);
        mReceivedFiles = new ArrayList<FileData>();
        mSendFiles = new ArrayList<FileData>();
        for (int i = 0; i < mAllFiles.size(); i++) {
            FileData f = mAllFiles.get(i);
            // Any flag other than FLAG_SEND counts as received.
            if (f.flag == Common.FLAG_SEND) {
                // Example with a cap of 2: sent records s1, s2, s3 in reversed order keep s1 and
                // s2, and s3 goes to remove.
                if (mSendFiles.size() < Common.MAX_HISTORY_RECORDS) {
                    mSendFiles.add(f);
                } else {
                    remove.add(f);
                }
            } else {
                if (mReceivedFiles.size() < Common.MAX_HISTORY_RECORDS) {
                    mReceivedFiles.add(f);
                } else {
                    remove.add(f);
                }
            }
        }
        // Overflow records are also dropped from mAllFiles, so the All tab matches the capped sent
        // and received lists. Only this in-memory list changes.
        if (!remove.isEmpty()) {
            mAllFiles.removeAll(remove);
        }
    }
}
