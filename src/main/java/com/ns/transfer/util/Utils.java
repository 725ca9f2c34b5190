package com.ns.transfer.util;

import android.app.DownloadManager;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.Base64;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.ns.transfer.data.ApkInfo;
import com.ns.transfer.data.FileData;
import com.ns.transfer.data.Operation;
import com.ns.transfer.data.Statistics;

import org.apache.http.HttpEntity;
import org.apache.http.entity.StringEntity;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.nio.charset.Charset;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Shared helpers of the transfer module. Received files are kept under
 * <external storage>/GETME/<type>/, e.g. GETME/apk/ and GETME/picture/.
 */
public class Utils {

	private static final String TAG = "utils";

	private static final Charset UTF_8 = Charset.forName("UTF-8");

	private static final int QR_CODE_SIZE = 400;

	/**
	 * Safe from any thread: off the main thread the toast is posted to the main looper.
	 */
	public static void showToast(final Context context, final String msg) {
		if (Looper.myLooper() == Looper.getMainLooper()) {
			Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
			return;
		}
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
			}
		});
	}

	public static String getModel() {
		return Build.MODEL;
	}

	/**
	 * UTF-8 bytes in Base64 on one line (no trailing newline), fit for an SSID or a header.
	 */
	public static String encodeBase64(String str) {
		return Base64.encodeToString(str.getBytes(UTF_8), Base64.NO_WRAP);
	}

	public static String decodeBase64(String str) {
		return new String(Base64.decode(str, Base64.NO_WRAP), UTF_8);
	}

	/**
	 * The folder all received files go to, ending in a separator.
	 */
	public static String getSaveRoot() {
		return Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator
				+ Common.APP_FOLODER_NAME + File.separator;
	}

	public static String getApkDir() {
		return getSaveRoot() + Common.APK_DIR;
	}

	public static String getPictureDir() {
		return getSaveRoot() + Common.PIC_DIR;
	}

	/**
	 * Usable bytes where received files are saved. The folder is created first, since a missing
	 * one reports 0.
	 */
	public static long getFreeStorageSize() {
		File root = new File(getSaveRoot());
		root.mkdirs();
		while (root != null && !root.exists()) {
			root = root.getParentFile();
		}
		return root == null ? 0 : root.getUsableSpace();
	}

	/**
	 * Human-readable size, e.g. "512 B", "1.5 KB", "23.4 MB".
	 */
	public static String getFileSize(long size) {
		DecimalFormat format = new DecimalFormat("0.0");
		if (size < 1024) {
			return size + " B";
		} else if (size < 1024 * 1024) {
			return format.format(size / 1024.0) + " KB";
		} else if (size < 1024L * 1024 * 1024) {
			return format.format(size / 1024.0 / 1024.0) + " MB";
		}
		return format.format(size / 1024.0 / 1024.0 / 1024.0) + " GB";
	}

	/**
	 * Milliseconds as "mm:ss", or "h:mm:ss" from one hour on.
	 */
	public static String getDuration(long duration) {
		long seconds = duration / 1000;
		long hours = seconds / 3600;
		long minutes = seconds % 3600 / 60;
		seconds = seconds % 60;
		if (hours > 0) {
			return String.format(Locale.US, "%d:%02d:%02d", hours, minutes, seconds);
		}
		return String.format(Locale.US, "%02d:%02d", minutes, seconds);
	}

	/**
	 * The icon inside the apk file at path, or null when the file is missing or unreadable.
	 */
	public static Drawable getApkIcon(Context context, String path) {
		if (path == null || !new File(path).isFile()) {
			return null;
		}
		try {
			PackageManager pm = context.getPackageManager();
			PackageInfo info = pm.getPackageArchiveInfo(path, 0);
			if (info == null || info.applicationInfo == null) {
				return null;
			}
			info.applicationInfo.sourceDir = path;
			info.applicationInfo.publicSourceDir = path;
			return info.applicationInfo.loadIcon(pm);
		} catch (Exception e) {
			Logger.printStackTrace(e);
			return null;
		}
	}

	/**
	 * Folders are replaced by every non-hidden file below them; plain files are kept as given.
	 */
	public static List<FileData> getAllFile(List<FileData> files) {
		List<FileData> result = new ArrayList<FileData>();
		for (FileData data : files) {
			if (data.isDirectory) {
				addFolderFiles(new File(data.path), result);
			} else {
				result.add(data);
			}
		}
		return result;
	}

	private static void addFolderFiles(File folder, List<FileData> result) {
		File[] children = folder.listFiles();
		if (children == null) {
			return;
		}
		for (File child : children) {
			if (child.isHidden()) {
				continue;
			}
			if (child.isDirectory()) {
				addFolderFiles(child, result);
			} else {
				FileData data = new FileData();
				data.name = child.getName();
				data.path = child.getAbsolutePath();
				data.size = child.length();
				result.add(data);
			}
		}
	}

	/**
	 * Non-hidden entries directly in dir, as FileExplorer lists them.
	 */
	public static int getFileCount(String dir) {
		File[] children = new File(dir).listFiles();
		if (children == null) {
			return 0;
		}
		int count = 0;
		for (File child : children) {
			if (!child.isHidden()) {
				count++;
			}
		}
		return count;
	}

	/**
	 * True while connected to a Zoomy box, whose SSID contains Common.ZOOMY_WIFI_SSID.
	 */
	public static boolean isZoomyWifi(Context context) {
		try {
			WifiManager wifiManager = (WifiManager) context.getApplicationContext()
					.getSystemService(Context.WIFI_SERVICE);
			WifiInfo info = wifiManager.getConnectionInfo();
			return info != null && info.getSSID() != null && info.getSSID().contains(Common.ZOOMY_WIFI_SSID);
		} catch (Exception e) {
			Logger.printStackTrace(e);
			return false;
		}
	}

	/**
	 * A black-on-white QR code of content, or null if it cannot be encoded.
	 */
	public static Bitmap createQRCode(String content) {
		try {
			Map<EncodeHintType, Object> hints = new HashMap<EncodeHintType, Object>();
			hints.put(EncodeHintType.CHARACTER_SET, "UTF-8");
			hints.put(EncodeHintType.MARGIN, 1);
			BitMatrix matrix = new QRCodeWriter().encode(content, BarcodeFormat.QR_CODE, QR_CODE_SIZE,
					QR_CODE_SIZE, hints);
			int width = matrix.getWidth();
			int height = matrix.getHeight();
			int[] pixels = new int[width * height];
			for (int y = 0; y < height; y++) {
				for (int x = 0; x < width; x++) {
					pixels[y * width + x] = matrix.get(x, y) ? Color.BLACK : Color.WHITE;
				}
			}
			Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
			bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
			return bitmap;
		} catch (WriterException e) {
			Logger.printStackTrace(e);
			return null;
		}
	}

	/**
	 * The device id, or the Android id where the phone state may not be read.
	 */
	public static String getImei(Context context) {
		try {
			TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
			String imei = tm.getDeviceId();
			if (StrHelper.valid(imei)) {
				return imei;
			}
		} catch (Exception e) {
			Logger.e(TAG, "no device id: " + e);
		}
		String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
		return androidId == null ? "" : androidId;
	}

	/**
	 * The statistics JSON body: this device plus one operation (actionid, actiontype = type,
	 * exectime now).
	 */
	public static HttpEntity createStatisticsEntity(Context context, int type, int actionId)
			throws UnsupportedEncodingException {
		Statistics statistics = new Statistics();
		statistics.type = type;
		statistics.UID = Configs.getUid(context);
		statistics.IMEI = getImei(context);
		statistics.ModelName = Build.MODEL;
		statistics.BrandName = Build.BRAND;
		statistics.OSVersion = Build.VERSION.RELEASE;
		statistics.androidID = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
		TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		if (tm != null) {
			statistics.Operator = tm.getNetworkOperatorName();
		}
		try {
			PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
			statistics.versionname = info.versionName;
			statistics.versioncode = String.valueOf(info.versionCode);
		} catch (PackageManager.NameNotFoundException e) {
			Logger.printStackTrace(e);
		}
		Operation operation = new Operation();
		operation.actionid = actionId;
		operation.actiontype = type;
		operation.exectime = System.currentTimeMillis();
		statistics.result = new ArrayList<Operation>();
		statistics.result.add(operation);
		return new StringEntity(new Gson().toJson(statistics), "UTF-8");
	}

	/**
	 * Downloads apkInfo.apkurl with the system DownloadManager into getApkDir(): a new version of
	 * this app as GetMe_New_version.apk (its id kept in Common.sUpdateVersionId for
	 * DownloadBroadcastReceiver), any other app as "<name>.apk", recorded so that
	 * InstallBroadcastReceiver knows it.
	 */
	public static void downloadApp(Context context, ApkInfo apkInfo, boolean isUpdate) {
		try {
			File dir = new File(getApkDir());
			dir.mkdirs();
			String fileName = (isUpdate ? Common.NEW_VERSION_NAME : apkInfo.name) + ".apk";
			DownloadManager.Request request = new DownloadManager.Request(Uri.parse(apkInfo.apkurl));
			request.setTitle(apkInfo.name);
			request.setMimeType("application/vnd.android.package-archive");
			request.setDestinationUri(Uri.fromFile(new File(dir, fileName)));
			DownloadManager manager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
			long id = manager.enqueue(request);
			if (isUpdate) {
				Common.sUpdateVersionId = id;
			} else {
				DatabaseUtil.getInstance().saveApkInfo(apkInfo);
			}
		} catch (Exception e) {
			Logger.printStackTrace(e);
		}
	}
}
