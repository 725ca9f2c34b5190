/*
 * Offers three buttons: select opens ChooseFileActivity when external storage is mounted, send
 * opens FileReceivingActivity, and back finishes this activity. addCheckedInfo lists the selected
 * "document" files in a static TextView. That view is only set in onCreate, so addCheckedInfo
 * needs an instance to have been created first.
 */
package com.ns.transfer.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.ns.transfer.data.DataManger;
import com.ns.transfer.data.FileData;
import com.zalmeto.yun.xiaoyunearn.R;

import java.util.List;

public class FileSelectActivity extends Activity implements View.OnClickListener {
	/**
	 * Static, so it points at the view of the most recently created instance; it is null before
	 * any onCreate.
	 */
	private static TextView textView;

	
	/**
	 * With a null or empty selection, one notice line is appended. Otherwise each selected file
	 * appends one line with its path.
	 */
	public static void addCheckedInfo(){
		List<FileData> selectFiles = DataManger.getInstance().getSelectFiles("document");
		if(selectFiles == null || selectFiles.isEmpty()){
			textView.append("\n"+"## 未选择任何文件 ##"+"\n");
		}else{
			for (FileData fileData : selectFiles) {
				textView.append("已选择文件: "+fileData.path+"\n");
			}
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.select_file_activity);
		
		Button btnselectfile = findViewById(R.id.btn_selectfile);
		btnselectfile.setOnClickListener(this);
		Button btnsendreally = findViewById(R.id.btn_send_really);
		btnsendreally.setOnClickListener(this);
		Button btnback = findViewById(R.id.btn_back);
		btnback.setOnClickListener(this);
		textView = findViewById(R.id.tv_editInfo);
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent();
		// Back finishes and returns before the intent is used.
		if (v.getId() == R.id.btn_back) {
			this.finish();
			return;
		}
		if (v.getId() == R.id.btn_send_really) {
			// The send button opens the receiving screen.
			intent.setClass(getApplicationContext(), FileReceivingActivity.class);
		} else if (v.getId() == R.id.btn_selectfile) {
			// Browsing needs mounted external storage; otherwise a toast is shown and no activity
			// starts. FileExplorer is a fragment, shown in ChooseFileActivity's "other" tab.
			if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
				intent.setClass(getApplicationContext(), ChooseFileActivity.class);
			} else {
				Toast.makeText(getApplicationContext(), " 未找到存储卡 ", Toast.LENGTH_LONG).show();
				return;
			}
		}
		startActivity(intent);
	}
}
