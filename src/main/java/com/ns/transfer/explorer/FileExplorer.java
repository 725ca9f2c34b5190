/*
 * Fragment that browses external storage from its root, lists the non-hidden entries of one folder
 * at a time and lets the user tick entries to send as documents. Tapping a folder descends and the
 * back label climbs one level, each time clearing the selection; mFileCount and checkedFileList
 * track the ticks, and the count label doubles as the send button. Sending stores the picked files
 * in DataManger under "document" and opens FileSendingActivity; a RESULT_OK return asks the host
 * activity to finish, and every resume empties DataManger's map.
 */
package com.ns.transfer.explorer;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.ns.transfer.activity.FileSendingActivity;
import com.ns.transfer.data.DataManger;
import com.ns.transfer.data.FileData;
import com.ns.transfer.fragment.BaseFragment;
import com.ns.transfer.util.Utils;
import com.zalmeto.yun.xiaoyunearn.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class FileExplorer extends BaseFragment {
    private View mChooseBar;
    private ListView mListView;
    private TextView mBack;
    private TextView mCount;

    /**
     * Number of ticked entries shown on the count label; moves by one per checkbox click and is
     * reset whenever the folder changes.
     */
    private int mFileCount;
    private String mSdcardRootPath;
    /**
     * Folder now listed; backProcess climbs from it and select-all counts its contents.
     */
    private String mLastFilePath;

    /**
     * Built once and refilled in place, since the adapter keeps this same list object.
     */
    private ArrayList<FileData> mFileLists;

    private FileChooserAdapter mAdapter;
    /**
     * Entries ticked in the current folder, passed through Utils.getAllFile when sending.
     */
    private List<FileData> checkedFileList;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mFileCount = 0;
        checkedFileList = new ArrayList<FileData>();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.filechooser_show, null);
        mBack = rootView.findViewById(R.id.back);
        // Hidden at the root; shown once the user enters a subfolder.
        mBack.setVisibility(View.GONE);
        mBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The selection is cleared before moving up, because ticks and positions belong to
                // the folder being left.
                initChoose();
                backProcess();
            }
        });
        mListView = rootView.findViewById(R.id.gv_file_chooser);
        mListView.setEmptyView(rootView.findViewById(R.id.tv_empty_hint));
        mListView.setOnItemClickListener(mItemClickListener);
        mCount = rootView.findViewById(R.id.count);
        showChooseCount();
        mCount.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With nothing ticked a hint is shown instead of opening the send screen.
                if (checkedFileList.isEmpty()) {
                    showNoSelectMessage();
                } else {
                    DataManger.getInstance().saveSelectFiles("document",
                            Utils.getAllFile(checkedFileList));
                    Intent intent = new Intent(getActivity(), FileSendingActivity.class);
                    intent.putExtra("type", "document");
                    // Request code 1 is the one onActivityResult reacts to.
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
                // Flags are set on the adapter first, then the checked list is rebuilt from every
                // entry of the current folder; mFileCount comes from Utils.getFileCount on the
                // folder path, not from the list size.
                mAdapter.selectAll(mSelectAll.isChecked());
                if (mSelectAll.isChecked()) {
                    mFileCount = Utils.getFileCount(mLastFilePath);
                    checkedFileList.clear();
                    checkedFileList.addAll(mFileLists);
                } else {
                    mFileCount = 0;
                    checkedFileList.clear();
                }
                showChooseCount();
            }
        });
        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Only mounted external storage is browsed; otherwise the choose bar is hidden, a toast
        // shows, and no folder is listed.
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            mSdcardRootPath = Environment.getExternalStorageDirectory().getAbsolutePath();
            setListViewAdapter(mSdcardRootPath);
        } else {
            mChooseBar.setVisibility(View.GONE);
            Utils.showToast(getActivity(), getActivity().getString(R.string.no_sdcard));
        }
    }

    private AdapterView.OnItemClickListener mItemClickListener = new AdapterView.OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            FileChooserAdapter adapter = (FileChooserAdapter) parent.getAdapter();
            FileData file = adapter.getItem(position);
            // Taps on plain files do nothing; files are picked through their checkbox only.
            if (file.isDirectory) {
                initChoose();
                mBack.setVisibility(View.VISIBLE);
                updateFileItems(file.path);
            }
        }
    };

    private void setListViewAdapter(String filePath) {
        // The list is filled before the adapter is built, so the first bind already sees the root
        // entries.
        updateFileItems(filePath);
        mAdapter = new FileChooserAdapter(getActivity(), mFileLists);
        mAdapter.setOnFileCheckedChangedListener(new FileChooserAdapter.onFileCheckedChangedListener() {
            @Override
            public void onFileCheckedChanged(int position, boolean isChecked) {
                if (isChecked) {
                    // The checked list and the item flag follow the box and the count moves by
                    // one; select-all turns on once the count reaches the list size, e.g. ticking
                    // the third of 3 entries gives 3 >= 3.
                    checkedFileList.add(mFileLists.get(position));
                } else {
                    checkedFileList.remove(mFileLists.get(position));
                }
                mFileLists.get(position).isSelected = isChecked;
                mFileCount = isChecked ? mFileCount + 1 : mFileCount - 1;
                mSelectAll.setChecked(mFileCount >= mFileLists.size());
                showChooseCount();
            }
        });
        mListView.setAdapter(mAdapter);
    }

    private void updateFileItems(String filePath) {
        mLastFilePath = filePath;
        // Emptied rather than replaced, because the adapter refers to this list object.
        if (mFileLists == null) {
            mFileLists = new ArrayList<FileData>();
        }

        if (!mFileLists.isEmpty()) {
            mFileLists.clear();
        }

        File[] files = folderScan(filePath);
        // listFiles gives null for a path that is not a readable folder; the method then returns
        // with the list cleared, leaving the choose bar and adapter untouched.
        if (files == null) {
            return;
        }

        for (int i = 0; i < files.length; i++) {
            // Hidden entries are skipped, so they never appear as rows.
            if (files[i].isHidden()) {
                continue;
            }
            FileData file = new FileData();
            file.name = files[i].getName();
            file.path = files[i].getAbsolutePath();
            file.size = files[i].length();
            file.isDirectory = files[i].isDirectory();
            mFileLists.add(file);
        }

        // The select and send bar is hidden for a folder with no listed entries.
        if (mFileLists.isEmpty()) {
            mChooseBar.setVisibility(View.GONE);
        } else {
            mChooseBar.setVisibility(View.VISIBLE);
        }

        // mAdapter is still null during the first fill made from setListViewAdapter.
        if (mAdapter != null) {
            mAdapter.notifyDataSetChanged();
        }
    }

    private File[] folderScan(String path) {
        File file = new File(path);
        return file.listFiles();
    }

    private void backProcess() {
        // At the root there is nothing to climb to. Reaching the root hides the back label again,
        // e.g. with root /storage/emulated/0, leaving /storage/emulated/0/DCIM yields the root as
        // parent and hides it.
        if (!mLastFilePath.equals(mSdcardRootPath)) {
            File file = new File(mLastFilePath);
            String backPath = file.getParent();
            if (mSdcardRootPath.equals(backPath)) {
                mBack.setVisibility(View.GONE);
            }
            updateFileItems(backPath);
        }
    }

    /**
     * Clears ticks, item flags, the select-all box and the label; call it whenever the listed
     * folder changes so ticks from the old folder are not carried over.
     */
    private void initChoose() {
        mFileCount = 0;
        checkedFileList.clear();
        mAdapter.selectAll(false);
        mSelectAll.setChecked(false);
        showChooseCount();
    }

    private void showChooseCount() {
        // Formats mFileCount into the text_send_count string.
        mCount.setText(getActivity().getString(R.string.text_send_count, mFileCount));
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The host activity must implement OnNeedFinishActivityListener, or this cast throws
        // ClassCastException on attach.
        mOnNeedFinishActivityListener = (OnNeedFinishActivityListener) activity;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a successful return from the send screen, request 1, asks the host to finish.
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
        // Each time the fragment comes back the shared selection map is emptied; the fragment's
        // own ticks stay as they are.
        DataManger.getInstance().clearFileMap();
    }
}
