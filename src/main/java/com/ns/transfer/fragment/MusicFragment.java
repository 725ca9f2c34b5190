/*
 * Lists the music files from getFiles(TAG_MUSIC) and lets the user pick some to send. Three pieces
 * of state must stay in step: each FileData.isSelected flag, the counter mFileCount and the list
 * mChooseFiles. Item clicks change all three one file at a time, and the inherited select-all box
 * resets them together through the adapter. Tapping the count label stores the chosen list in
 * DataManger under "music" and opens FileSendingActivity for a result. An OK result asks the host
 * activity to finish through OnNeedFinishActivityListener.
 */
package com.ns.transfer.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.ns.transfer.activity.FileSendingActivity;
import com.ns.transfer.adapter.MusicAdapter;
import com.ns.transfer.data.DataManger;
import com.ns.transfer.data.FileData;
import com.ns.transfer.util.Utils;
import com.zalmeto.yun.xiaoyunearn.R;

import java.util.ArrayList;
import java.util.List;

public class MusicFragment extends BaseFragment {
    private ListView mListView;

    private List<FileData> mFiles;
    private MusicAdapter mAdapter;

    private TextView mCount;
    private int mFileCount;

    private List<FileData> mChooseFiles;
    private View mChooseBar;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set in onCreate, before onCreateView reads mFileCount to fill the count label.
        mFileCount = 0;
        mChooseFiles = new ArrayList<>();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_music, null);
        mListView = rootView.findViewById(R.id.listview);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                FileData fileData = mFiles.get(position);
                fileData.isSelected = !fileData.isSelected;

                // Example: with 3 of 5 files chosen, tapping an unchosen one raises the count to
                // 4, and select-all becomes checked only when the count reaches 5.
                mFileCount = fileData.isSelected ? mFileCount + 1 : mFileCount - 1;
                mSelectAll.setChecked(mFileCount >= mFiles.size() ? true : false);
                mCount.setText(getActivity().getString(R.string.text_send_count, mFileCount));
                ((ImageView)view.findViewById(R.id.checkbox)).setImageResource(fileData.isSelected ? R.mipmap.checked : R.mipmap.unchecked);

                if (fileData.isSelected) {
                    // mChooseFiles holds the same FileData objects as mFiles; remove drops the
                    // first match found by equals.
                    mChooseFiles.add(mFiles.get(position));
                } else {
                    mChooseFiles.remove(mFiles.get(position));
                }
            }
        });

        mCount = rootView.findViewById(R.id.count);
        mCount.setText(getActivity().getString(R.string.text_send_count, mFileCount));
        mCount.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty selection shows the inherited no-selection message instead of opening
                // the sender.
                if (mChooseFiles.isEmpty()) {
                    showNoSelectMessage();
                } else {
                    // The selection is saved before the activity starts, so FileSendingActivity
                    // can read it from DataManger by the "music" key.
                    DataManger.getInstance().saveSelectFiles("music", mChooseFiles);
                    Intent intent = new Intent(getActivity(), FileSendingActivity.class);
                    intent.putExtra("type", "music");
                    // Request code 1 is matched in onActivityResult.
                    startActivityForResult(intent, 1);
                }
            }
        });
        mChooseBar = rootView.findViewById(R.id.choose_bar);

        mSelectAll = rootView.findViewById(R.id.select_all);
        setCheckBoxPaddingLeft();
        mSelectAll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The CheckBox has already toggled when onClick runs, so isChecked gives the new
                // state. mAdapter exists only when files were found, which is also the only case
                // in which the choose bar is visible.
                mAdapter.selectAll(mSelectAll.isChecked());

                if (mSelectAll.isChecked()) {
                    // Select-all marks every file, so the count equals the list size and
                    // mChooseFiles becomes a full copy of mFiles.
                    mFileCount = mFiles.size();
                    mChooseFiles.clear();
                    mChooseFiles.addAll(mFiles);
                } else {
                    mFileCount = 0;
                    mChooseFiles.clear();
                }
                mCount.setText(getActivity().getString(R.string.text_send_count, mFileCount));
            }
        });
        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        showData();
    }

    private void showData() {
        mFiles = getFiles(TAG_MUSIC);

        // With no files, the choose bar is hidden, a toast is shown and no adapter is created.
        if (mFiles.isEmpty()) {
            mChooseBar.setVisibility(View.GONE);
            Utils.showToast(getActivity(), getActivity().getString(R.string.no_data));
        } else {
            mChooseBar.setVisibility(View.VISIBLE);
            mAdapter = new MusicAdapter(getActivity(), mFiles);
            mListView.setAdapter(mAdapter);
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The host activity must implement OnNeedFinishActivityListener; otherwise the cast throws
        // ClassCastException.
        mOnNeedFinishActivityListener = (OnNeedFinishActivityListener) activity;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode != getActivity().RESULT_OK) {
            return;
        }

        // An OK return from FileSendingActivity asks the host activity to finish.
        if (requestCode == 1 && mOnNeedFinishActivityListener != null) {
            mOnNeedFinishActivityListener.onNeedFinishActivity();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Clears DataManger's file map on every resume, including on return from
        // FileSendingActivity.
        DataManger.getInstance().clearFileMap();
    }
}
