/*
 * Shows the user-installed apps as a selectable grid and hands the chosen ones to the sending
 * screen. onActivityCreated loads packages from the PackageManager into mFiles. Taps on grid items
 * toggle selection and keep mFileCount, mChooseFiles and the select-all box in step. Tapping the
 * count label stores the choice in DataManger under "apk" and starts FileSendingActivity. When
 * that activity returns RESULT_OK, the host activity is asked to finish through the listener set
 * in onAttach.
 */
package com.ns.transfer.fragment;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.ns.transfer.activity.FileSendingActivity;
import com.ns.transfer.adapter.AppAdapter;
import com.ns.transfer.data.DataManger;
import com.ns.transfer.data.FileData;
import com.ns.transfer.util.Utils;
import com.zalmeto.yun.xiaoyunearn.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class AppFragment extends BaseFragment {

	private TextView mCount;
	private GridView mGridView;
	private int mFileCount;
	private List<FileData> mFiles;
	private List<FileData> mChooseFiles;
	private AppAdapter mAdapter;

	private View mChooseBar;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mFileCount = 0;
		mFiles = new ArrayList<FileData>();
		mChooseFiles = new ArrayList<FileData>();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.fragment_app, null);
		mGridView = v.findViewById(R.id.gridview);
		mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				FileData data = mFiles.get(position);
				data.isSelected = !data.isSelected;
				// Pre-increment or pre-decrement, then assign back: selecting with a count of 2
				// gives 3, and deselecting gives 1.
				mFileCount = data.isSelected ? ++mFileCount : --mFileCount;
				// Select-all is ticked once every app is chosen, for example 5 of 5.
				mSelectAll.setChecked(mFileCount >= mFiles.size());
				mCount.setText(getActivity().getString(R.string.text_send_count,
						mFileCount));
				ImageView check = view.findViewById(R.id.checkbox);
				check.setImageResource(data.isSelected ? R.mipmap.checked
						: R.mipmap.unchecked);
				// mChooseFiles mirrors the selection so that the send click can pass it on without
				// scanning mFiles.
				if(data.isSelected) {
					mChooseFiles.add(mFiles.get(position));
				} else {
					mChooseFiles.remove(mFiles.get(position));
				}
			}

		});
		mCount = v.findViewById(R.id.count);
		mCount.setText(getActivity().getString(R.string.text_send_count, mFileCount));
		mCount.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (mChooseFiles.isEmpty()) {
					showNoSelectMessage();
				} else {
					// The same "apk" string is used as the DataManger key and as the "type" extra
					// below, so change both together.
					DataManger.getInstance().saveSelectFiles("apk",
							mChooseFiles);
					Intent intent = new Intent(getActivity(), FileSendingActivity.class);
	    			intent.putExtra("type", "apk");
	    			// Request code 0x01 is the one onActivityResult checks before finishing the
	    			// host activity.
	    			startActivityForResult(intent, 0x01);
				}
			}
		});

		mChooseBar = v.findViewById(R.id.choose_bar);
		// mSelectAll is inherited from BaseFragment and must be assigned before
		// setCheckBoxPaddingLeft, which does nothing while it is null.
		mSelectAll = v.findViewById(R.id.select_all);
		setCheckBoxPaddingLeft();
		mSelectAll.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Select-all replaces the selection wholesale: the adapter flips every item, and
				// the count jumps to the full size or back to 0.
				mAdapter.selectAll(mSelectAll.isChecked());
				if(mSelectAll.isChecked()) {
					mFileCount = mFiles.size();
					mChooseFiles.clear();
					mChooseFiles.addAll(mFiles);
				} else {
					mFileCount = 0;
					mChooseFiles.clear();
				}
				mCount.setText(getActivity().getString(R.string.text_send_count,
						mFileCount));
			}
		});
		return v;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		showData();
	}

	private void showData() {
		getAllApp();
		if (mFiles.isEmpty()) {
			mChooseBar.setVisibility(View.GONE);
			Utils.showToast(getActivity(), getActivity().getString(R.string.no_data));
			return;
		}
		mChooseBar.setVisibility(View.VISIBLE);
		mAdapter = new AppAdapter(getActivity(), mFiles);
		mGridView.setAdapter(mAdapter);
	}

	private void getAllApp() {
		PackageManager pm = getActivity().getPackageManager();
		List<PackageInfo> lsPackageInfo = pm.getInstalledPackages(0);
		for (int i = 0; i < lsPackageInfo.size(); i++) {
			PackageInfo packageInfo = lsPackageInfo.get(i);
			FileData file = new FileData();
			file.name = packageInfo.applicationInfo.loadLabel(pm).toString();
			file.path = packageInfo.applicationInfo.sourceDir;
			file.size = new File(file.path).length();
			// Only packages without the FLAG_SYSTEM bit are kept, though system ones are still
			// labelled and measured before being dropped. Size is the byte length of the package's
			// source file.
			if ((packageInfo.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) == 0) {
				mFiles.add(file);
			}
		}
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// The host activity must implement OnNeedFinishActivityListener, or this cast throws
		// ClassCastException.
		mOnNeedFinishActivityListener = (OnNeedFinishActivityListener) activity;
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		if(resultCode != Activity.RESULT_OK) {
			return;
		}
		if(requestCode == 0x01 && mOnNeedFinishActivityListener != null) {
			mOnNeedFinishActivityListener.onNeedFinishActivity();
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// Clears DataManger's file map each time this screen resumes, including on return from
		// FileSendingActivity.
		DataManger.getInstance().clearFileMap();
	}
}
