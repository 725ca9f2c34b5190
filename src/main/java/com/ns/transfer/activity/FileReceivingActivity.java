/*
 * Runs the receiving side of a hotspot transfer. onCreate starts receiving through
 * WtrBGWorkManager with a WifiStatusListener and schedules a one-shot timer that closes the screen
 * if no sender has been found. A scan result whose name decodes to a sender name and head id
 * becomes a tappable friend view, and tapping it connects to that hotspot. Manager callbacks
 * (IReceiverBase) post messages to MyHandler on the main looper. The handler shows the receiving
 * popup, updates progress and writes history records. The file list mFiles and the
 * current-download fields are written by the callbacks and read by the handler.
 */
package com.ns.transfer.activity;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ns.transfer.adapter.FileTransferAdapter;
import com.ns.transfer.bg.WtrBGWorkManager;
import com.ns.transfer.config.FileType;
import com.ns.transfer.config.WifiStatus;
import com.ns.transfer.config.WtrLocalConfig;
import com.ns.transfer.data.FileData;
import com.ns.transfer.inteface.IReceiverBase;
import com.ns.transfer.inteface.WifiListener;
import com.ns.transfer.util.Common;
import com.ns.transfer.util.Configs;
import com.ns.transfer.util.DatabaseUtil;
import com.ns.transfer.util.Utils;
import com.ns.transfer.util.log.LogUtil;
import com.ns.transfer.view.SearchView;
import com.zalmeto.yun.xiaoyunearn.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

public class FileReceivingActivity extends Activity implements View.OnClickListener, IReceiverBase {

	/**
	 * The what codes posted through sendMessage and switched on in MyHandler.
	 */
	private static final int EVENT_TOAST = 1;
	private static final int EVENT_RECEIVE_PROGRESS = 2;
	private static final int EVENT_SET_FILE_SENDER = 3;
	private static final int EVENT_WIFI_AP_CONNECTING = 4;
	private static final int EVENT_WIFI_AP_CONNECTED = 5;
	private static final int EVENT_WIFI_AP_CONNECT_FAILED = 6;
	private static final int EVENT_FILE_DOWNLOAD_START = 7;
	private static final int EVENT_FILE_DOWNLOAD_SUCC = 8;
	private static final int EVENT_FILE_DOWNLOAD_FAILED = 9;
	/**
	 * mShowHeader and Configs.getHeadId index this array, so they must stay within 0..6; a
	 * sender's head id outside it is taken as 0.
	 */
	private static final int[] HEAD_ICON_ID = {R.mipmap.tx, R.mipmap.head_03, R.mipmap.head_05, R.mipmap.head_07,
			R.mipmap.head_12, R.mipmap.head_13, R.mipmap.head_14};

	private WtrBGWorkManager mWtrBGMgr;
	/**
	 * SSID of the chosen sender hotspot. It stays null until a scan result decodes, and
	 * ScanTimerTask checks it.
	 */
	private String sender = null;
	private SearchView mSearchView;
	private RelativeLayout mFriendsArea;
	private RelativeLayout mCancelArea;
	private RelativeLayout mRoot;

	/**
	 * True from a download start until its success or failure; finish() reads it to record an
	 * unfinished transfer.
	 */
	private boolean isHaveDownloading = false;

	private MyHandler mMyHandler;

	private int mShowHeader;
	private String mShowSender;
	/**
	 * Taps on the friend view; 0 means the next tap starts a connection.
	 */
	private int mFriendClickCount = 0;
	/**
	 * Starts empty and is replaced by onGetDownloadFileList. The adapter built in
	 * showReceivingDialog receives whichever list is current at that moment.
	 */
	private List<FileData> mFiles;
	private PopupWindow mReceivingDialog;
	private ListView mListView;
	private FileTransferAdapter mAdapter;
	private Button mOk;

	private Timer mTimer;
	private ScanTimerTask mTimerTask;
	/**
	 * onDownloadProgress sets these before posting EVENT_RECEIVE_PROGRESS with no payload, so the
	 * handler reads the latest values rather than the values of that report.
	 */
	private FileData mCurrDLData;
	private double mCurrTotal = 0;
	private double mCurrAlready = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.search_sender);
		mMyHandler = new MyHandler(this, this.getMainLooper());
		mWtrBGMgr = WtrBGWorkManager.getInstance(this);
		mWtrBGMgr.startReceiverData(this, new WifiStatusListener());
		mSearchView = findViewById(R.id.search_view);
		mSearchView.setWillNotDraw(false); // let the search view run its own onDraw
		mFriendsArea = findViewById(R.id.friends_area);
		mCancelArea = findViewById(R.id.cancel_bar);
		mRoot = findViewById(R.id.root);
		findViewById(R.id.cancel).setOnClickListener(this);

		mFiles = new ArrayList<FileData>();

		mTimer = new Timer(true);
		mTimerTask = new ScanTimerTask();
		// One-shot: runs once after WIFI_SCHEDULE_DELAY on the timer's daemon thread.
		mTimer.schedule(mTimerTask, WtrLocalConfig.WIFI_SCHEDULE_DELAY);
	}

	@Override
	public void onClick(View v) {
		if(v.getId() == R.id.cancel) {
			mSearchView.setSearching(false);
			finish();
		}
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}

	@Override
	public void finish() {
		// a transfer still running when leaving is recorded as failed
		if(isHaveDownloading) {
			saveReceiveRecord(2);
		}
		super.finish();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Besides stopping the Wi-Fi work, this cancels the timer so ScanTimerTask cannot call
		// finish() afterwards, and dismisses the popup so it is not left attached to a destroyed
		// window.
		mWtrBGMgr.disconnectWifi();
		mWtrBGMgr.stopReceiverData();
		if(mTimerTask != null) {
			mTimerTask.cancel();
			mTimer.cancel();
		}
		if(mReceivingDialog != null) {
			mReceivingDialog.dismiss();
		}
	}

	@Override
	public void onDownloadStatus(int status, FileData data) {
		LogUtil.d("status:" + status);
		// Status 1 means start and 2 means success; any other value is treated as failure. Each is
		// handled on the main looper by MyHandler.
		if(status == 1) {
			sendMessage(EVENT_FILE_DOWNLOAD_START, data);
		} else if (status == 2) {
			sendMessage(EVENT_FILE_DOWNLOAD_SUCC, data);
		} else {
			sendMessage(EVENT_FILE_DOWNLOAD_FAILED, data);
		}
	}

	@Override
	public void onGetDownloadFileList(Map<String, List<FileData>> files) {
		// The order of FileType.values() sets priority. If two types both have files, only the
		// earlier type's list is kept; if none do, mFiles is left unchanged.
		String[] types = FileType.values();
		// take the first file type that has files to receive
		for (String type : types) {
			List<FileData> datas = files.get(type);
			if(datas != null && datas.isEmpty() == false) {
				mFiles = datas;
				break;
			}
		}
	}

	@Override
	public void onFreeStorageNotEnough() {
		Utils.showToast(this, getString(R.string.storage_not_enough));
	}

	@Override
	public void onConnectServerResult(boolean result, String info) {
	}

	@Override
	public void onDownloadProgress(FileData data, double total, double already) {
		LogUtil.d("进度：" + total + " 已经下载：" + already);
		// Each report overwrites these fields; no per-report copy is queued.
		mCurrDLData = data;
		mCurrTotal = total;
		mCurrAlready = already;
		sendMessage(EVENT_RECEIVE_PROGRESS, null);
	}

	/**
	 * Posts to MyHandler, which runs on the main looper, so the UI work in handleMessage happens
	 * on the UI thread whatever thread calls this.
	 */
	private void sendMessage(int what, Object obj) {
		Message msg = new Message();
		msg.what = what;
		msg.obj = obj;
		mMyHandler.sendMessage(msg);
	}

	/**
	 * Each call adds another friend view at the same fixed margins (100, 100) of mFriendsArea.
	 */
	private void addFriend() {
		View view = LayoutInflater.from(this).inflate(R.layout.friend_info, null);
		TextView name = view.findViewById(R.id.name);
		name.setText(mShowSender);
		ImageView icon = view.findViewById(R.id.icon);
		// mShowHeader has already been clamped to the array range in notifyWifiApScanResult.
		icon.setImageResource(HEAD_ICON_ID[mShowHeader]);
		view.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Only the first tap starts the hotspot connection to sender; later taps just
				// raise the counter until a failed connection resets it.
				if(mFriendClickCount <= 0) {
					mWtrBGMgr.connectWifiAp(sender);
					sendMessage(EVENT_TOAST, getString(R.string.message_connecting));
				}
				mFriendClickCount++;
			}
		});
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		params.topMargin = 100;
		params.leftMargin = 100;
		mFriendsArea.addView(view, params);
	}

	private void showReceivingDialog() {
		mSearchView.setSearching(false);
		mFriendsArea.setVisibility(View.GONE);
		mCancelArea.setVisibility(View.GONE);
		// The popup is built once, on the first download start; later starts only show it again if
		// it is hidden.
		if(mReceivingDialog == null) {
			View dialogView = LayoutInflater.from(this).inflate(R.layout.receiving_dialog, null);
			initReceivingInfo(dialogView);
			mListView = dialogView.findViewById(R.id.listview);
			mAdapter = new FileTransferAdapter(this, mFiles);
			mListView.setAdapter(mAdapter);
			mReceivingDialog = new PopupWindow(dialogView, RelativeLayout.LayoutParams.WRAP_CONTENT,
					RelativeLayout.LayoutParams.WRAP_CONTENT);
		}
		if (mReceivingDialog.isShowing() == false) {
			// Shown at the centre of mRoot, offset by 10 pixels on each axis.
			mReceivingDialog.showAtLocation(mRoot, Gravity.CENTER, 10, 10);
		}
	}

	private void initReceivingInfo(View dialogView) {
		TextView name_1 = dialogView.findViewById(R.id.name_1);
		name_1.setText(mShowSender);
		TextView name_2 = dialogView.findViewById(R.id.name_2);
		name_2.setText("Me");
		TextView time = dialogView.findViewById(R.id.time);
		// The current date as month-day, e.g. 7 March shows "03-07".
		SimpleDateFormat sdf = new SimpleDateFormat("MM-dd");
		time.setText(sdf.format(new Date()));
		TextView trans = dialogView.findViewById(R.id.send_or_receive);
		trans.setText("receive to " + mShowSender);
		ImageView arrow = dialogView.findViewById(R.id.arrow);
		arrow.setImageResource(R.mipmap.arrowright);
		ImageView icon_1 = dialogView.findViewById(R.id.icon_1);
		icon_1.setImageResource(HEAD_ICON_ID[mShowHeader]);
		ImageView icon_2 = dialogView.findViewById(R.id.icon_2);
		icon_2.setImageResource(HEAD_ICON_ID[Configs.getHeadId(this)]);

		mOk = dialogView.findViewById(R.id.btn_ok);
		// OK stays disabled and grey until a download succeeds or fails. It then closes the popup
		// and finishes the activity.
		mOk.setEnabled(false);
		mOk.setBackgroundResource(android.R.color.darker_gray);
		mOk.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if(mReceivingDialog != null) {
					mReceivingDialog.dismiss();
				}
				finish();
			}
		});
	}

	private void saveReceiveRecord(int status) {
		// mCurrDLData is the file of the last download status handled (or progress reported); its
		// position indexes mFiles. Status 1 is used on success, 2 on failure or when leaving
		// mid-transfer.
		FileData data = mFiles.get(mCurrDLData.position);
		data.status = status;
		// Records the time in epoch milliseconds, together with who sent and who received the
		// file, then stores the record as receive history.
		data.time = System.currentTimeMillis();
		data.sender = mShowSender;
		data.icon = mShowHeader;
		data.receiver = Configs.getNickname(this);
		data.flag = Common.FLAG_RECEIVE;
		DatabaseUtil.getInstance().saveHistory(data);
	}

	private class ScanTimerTask extends TimerTask {

		@Override
		public void run() {
			// no sender found within the scan period
			if(TextUtils.isEmpty(sender)) {
				// run() is on the timer thread, so the toast goes through mHandler, while finish()
				// is called directly.
				mHandler.sendEmptyMessage(0);
				finish();
			}
		}
	}

	/**
	 * Handler() binds to the looper of the thread constructing the activity. Every message,
	 * whatever its code, shows the no_friends toast.
	 */
	private Handler mHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			Utils.showToast(FileReceivingActivity.this, getString(R.string.no_friends));
		}
	};

	private class MyHandler extends Handler {

		private Context context;

		public MyHandler(Context c, Looper looper) {
			super(looper);
			context = c;
		}

		@Override
		public void handleMessage(Message msg) {
			// a small file can end before its first progress report
			if(msg.obj instanceof FileData) {
				mCurrDLData = (FileData) msg.obj;
			}
			switch(msg.what) {
			case EVENT_TOAST:
				String info = (String) msg.obj;
				Toast.makeText(context, info, Toast.LENGTH_LONG).show();
				break;
			case EVENT_SET_FILE_SENDER:
				String addr = (String) msg.obj;
				if(addr != null) {
					addFriend();
				}
				break;
			case EVENT_RECEIVE_PROGRESS: 
				// The cast truncates, e.g. 1536.7 becomes 1536; values above Integer.MAX_VALUE
				// become Integer.MAX_VALUE.
				mFiles.get(mCurrDLData.position).currentSize = (int)mCurrAlready;
				mAdapter.notifyDataSetChanged();
				break;
			case EVENT_FILE_DOWNLOAD_START:
				isHaveDownloading = true;
				showReceivingDialog();
				break;
			case EVENT_FILE_DOWNLOAD_SUCC:
				isHaveDownloading = false;
				// Success is recorded as status 1, and OK is enabled with a gold background.
				saveReceiveRecord(1);
				mAdapter.notifyDataSetChanged();
				mOk.setEnabled(true);
				mOk.setBackgroundColor(Color.parseColor("#FFD700"));
				break;
			case EVENT_FILE_DOWNLOAD_FAILED:
				isHaveDownloading = false;
				// Failure is recorded as status 2, the same status finish() uses for an
				// interrupted transfer.
				saveReceiveRecord(2);
				mAdapter.notifyDataSetChanged();
				mOk.setEnabled(true);
				mOk.setBackgroundColor(Color.parseColor("#FFD700"));
				break;
			case EVENT_WIFI_AP_CONNECT_FAILED:
				// Resetting the counter lets the next tap on the friend view try the connection
				// again.
				mFriendClickCount = 0;
				Utils.showToast(FileReceivingActivity.this, "连接WIFI热点失败");
				break;
			default:
				break;
			}
		}

	}

	/**
	 * Receives Wi-Fi connection changes and hotspot scan results.
	 */
	public class WifiStatusListener implements WifiListener {

		@Override
		public void notifyWifiStatusChange(WifiStatus st) {
			switch (st) {
			case WIFI_CONNECTED:
				// Only a connection result is acted on here; any other status is ignored.
				mWtrBGMgr.sendWifiApConnected();
				break;
			case WIFI_CONNECT_FAILED:
				sendMessage(EVENT_WIFI_AP_CONNECT_FAILED, "连接wifi热点失败，请重新连接");
				break;
			default:
				break;
			}
		}

		@Override
		public void notifyWifiApScanResult(List<String> ssidList) {
			if(ssidList.isEmpty()) {
				// Carries a null payload, which the handler ignores, so no friend view is added.
				sendMessage(EVENT_SET_FILE_SENDER, null);
			} else {
				for (String name : ssidList) {
					LogUtil.d("ssidList name:" + name);
				}
				// Only the first SSID is considered. A name equal to the current sender is
				// skipped, so repeated scans do not add another friend view.
				String ssid = ssidList.get(0);
				if(!TextUtils.equals(ssid, sender)) {
					// "JL-" + Base64("name_headId"), as the sender's hotspot is named; another
					// hotspot whose name holds "JL-" is passed over
					String[] info;
					try {
						info = Utils.decodeBase64(ssid.substring(3)).split("_");
						mShowHeader = Integer.parseInt(info[1]);
					} catch (RuntimeException e) {
						return;
					}
					sender = ssid;
					mShowSender = info[0];
					// An out-of-range head id, e.g. 9 or -1, falls back to 0.
					if(mShowHeader < 0 || mShowHeader >= HEAD_ICON_ID.length) {
						mShowHeader = 0;
					}
					sendMessage(EVENT_SET_FILE_SENDER, ssid);
				}
			}
		}

	}
}
