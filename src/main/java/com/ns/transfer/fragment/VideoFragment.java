/*
 * Lists video files so the user can select some and send them. showData loads the list into a
 * VideoAdapter. Item clicks toggle a file's isSelected flag and keep mFileCount and mChooseFiles
 * in step, while the select-all box resets both at once. The count label doubles as the send
 * button: it stores the selection in DataManger under "video" and starts FileSendingActivity. An
 * OK result asks the host activity to finish, and onResume clears DataManger's file map.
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

import androidx.annotation.Nullable;

import com.ns.transfer.activity.FileSendingActivity;
import com.ns.transfer.adapter.VideoAdapter;
import com.ns.transfer.data.DataManger;
import com.ns.transfer.data.FileData;
import com.ns.transfer.util.Utils;
import com.zalmeto.yun.xiaoyunearn.R;

import java.util.ArrayList;
import java.util.List;

public class VideoFragment extends BaseFragment {

    private ListView mListView;

    private TextView mCount;
    private View mChooseBar;

    private List<FileData> mFiles;
    /**
     * Number of selected files, shown in mCount and kept equal to the size of mChooseFiles by item
     * clicks and select-all.
     */
    private int mFileCount;
    private VideoAdapter mAdapter;

    private List<FileData>  mChooseFiles;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mFileCount = 0;
        mChooseFiles = new ArrayList<>();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
            @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_video,null);
        mListView = view.findViewById(R.id.listview);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position indexes mFiles directly, which matches the adapter's order because both
                // use the same list.
                FileData fd = mFiles.get(position);
                fd.isSelected = !fd.isSelected;
                if (fd.isSelected) {
                    mFileCount++;
                } else {
                    mFileCount--;
                }
                // For example, with 3 files, selecting the third one brings the count to 3, so the
                // select-all box is checked; deselecting any file unchecks it.
                if (mFileCount >= mFiles.size()) {
                    mSelectAll.setChecked(true);
                } else {
                    mSelectAll.setChecked(false);
                }
                mCount.setText(getActivity().getString(R.string.text_send_count, mFileCount));
                // Only the tapped row's icon is repainted, without notifying the adapter.
                ImageView imageView = view.findViewById(R.id.checkbox);
                imageView.setImageResource(fd.isSelected?R.mipmap.checked:R.mipmap.unchecked);
                if (fd.isSelected) {
                    mChooseFiles.add(mFiles.get(position));
                } else {
                    // remove drops the first element equal to this object, undoing the add made
                    // when it was selected.
                    mChooseFiles.remove(mFiles.get(position));
                }
            }
        });

        mCount = view.findViewById(R.id.count);
        mCount.setText(getActivity().getString(R.string.text_send_count,mFileCount));

        // The count label acts as the send button and refuses to send an empty selection.
        mCount.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mChooseFiles.isEmpty()) {
                     showNoSelectMessage();
                } else {
                    // The selection goes through the DataManger singleton because the Intent
                    // carries only the "video" type string.
                    DataManger.getInstance().saveSelectFiles("video",mChooseFiles);
                    Intent intent = new Intent(getActivity(), FileSendingActivity.class);
                    intent.putExtra("type", "video");
                    // Request code 1 is the one onActivityResult reacts to.
                    startActivityForResult(intent, 1);
                }
            }
        });
        mChooseBar = view.findViewById(R.id.choose_bar);
        mSelectAll = view.findViewById(R.id.select_all);
        setCheckBoxPaddingLeft();
        mSelectAll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The adapter flags every item. The count and choice list are then replaced
                // outright rather than merged, e.g. 5 files gives a count of 5.
                mAdapter.selectAll(mSelectAll.isChecked());
                if (mSelectAll.isChecked()) {
                    mFileCount = mFiles.size();
                    mChooseFiles.clear();
                    mChooseFiles.addAll(mFiles);
                } else {
                    mFileCount = 0;
                    mChooseFiles.clear();
                }
                mCount.setText(getActivity().getString(R.string.text_send_count,mFileCount));
            }
        });

        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        showData();
    }

    private void showData() {
        mFiles = getFiles(TAG_VIDEO);
        // An empty list hides the choose bar and leaves mAdapter unset; a non-empty one gets a
        // fresh adapter each time showData runs.
        if (mFiles.isEmpty()) {
            mChooseBar.setVisibility(View.GONE);
            Utils.showToast(getActivity(), getActivity().getString(R.string.no_data));
        } else {
            mChooseBar.setVisibility(View.VISIBLE);
            mAdapter = new VideoAdapter(getActivity(), mFiles);
            mListView.setAdapter(mAdapter);
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The host activity must implement OnNeedFinishActivityListener, otherwise this cast
        // throws ClassCastException on attach.
        mOnNeedFinishActivityListener = (OnNeedFinishActivityListener) activity;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A cancelled or failed send leaves this screen open.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        switch (requestCode) {
        case 1:
            if (mOnNeedFinishActivityListener != null) {
                mOnNeedFinishActivityListener.onNeedFinishActivity();
            }
            break;
        default:
            break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, including the return from FileSendingActivity, so selections
        // stored earlier in DataManger's map are dropped.
        DataManger.getInstance().clearFileMap();
    }
}
