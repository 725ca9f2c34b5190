/*
 * Downloads files from a peer's HTTP server once the Wi-Fi hotspot link is up: it fetches a JSON
 * list of files grouped by type, stores it, checks free storage, then downloads each selected file
 * into a folder for its type. The call order is constructor, config, start, then
 * sendWifiApConnected. Both the list request and the downloads run on the background looper given
 * to config, one after another, over a single shared HttpBox. A separate ProgressThread polls the
 * byte count written by the download every 500 ms and reports it, and download status goes to the
 * listener as 1 when starting, 2 on success and 3 on failure.
 */
package com.ns.transfer.client;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ns.transfer.bg.SafeHandlerThread;
import com.ns.transfer.config.FileType;
import com.ns.transfer.data.DataManger;
import com.ns.transfer.data.FileData;
import com.ns.transfer.inteface.IReceiverBase;
import com.ns.transfer.inteface.OnProgressChange;
import com.ns.transfer.protocol.WtrProtocol;
import com.ns.transfer.server.NanoHTTPServer;
import com.ns.transfer.util.Configs;
import com.ns.transfer.util.FileHelper;
import com.ns.transfer.util.Logger;
import com.ns.transfer.util.UIHelper;
import com.ns.transfer.util.UtilHelper;
import com.ns.transfer.util.Utils;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.Type;
import java.net.URLEncoder;
import java.util.List;
import java.util.Map;

public class WtrClientManager {
    private final static String MOD = "client";

    /**
     * Message codes for mBGHandler: connect fetches the file list, and download is posted only
     * after the list has been parsed and storage checked.
     */
    private final static int EVENT_START_CONNECT = 1;
    private final static int EVENT_START_DOWNLOAD = 2;

    /**
     * Shared by requestDownloadFiles and every doDownloadFile call; each request is built with
     * reqGet and then connect, so the calls must not overlap, which running them all on one looper
     * ensures.
     */
    private HttpBox mHttpbox;

    private Context mContext;
    private IReceiverBase mListener;
    private ProgressThread mProThread;
    private Gson mGson;
    private DataManger mDataMgr;
    private Handler mBGHandler;

    /**
     * Only keeps the context; mBGHandler stays null until config runs, and the HTTP and progress
     * objects stay null until start runs.
     */
    public WtrClientManager(Context cxt) {
        mContext = cxt;
    }

    /**
     * Creates fresh helpers and starts the progress thread; it must run before any background
     * event is handled, since both handlers use mHttpbox, mDataMgr and mGson.
     */
    public void start(IReceiverBase listener) {
        mListener = listener;
        mDataMgr = DataManger.getInstance();
        mHttpbox = new HttpBox();
        mHttpbox.enableKeepAlive();

        mProThread = new ProgressThread();
        mProThread.start();

        mGson = new Gson();
    }

    /**
     * The null checks let stop run even if start never did.
     */
    public void stop() {
        if (mHttpbox != null) {
            mHttpbox.close();
        }

        if (mProThread != null) {
            mProThread.quitImmediately();
        }
    }

    public void config(Looper bgLooper) {
        createBGHandler(bgLooper);
    }

    private void createBGHandler(Looper bgLooper) {
        mBGHandler = new Handler(bgLooper) {
            @Override
            public void handleMessage(Message msg) {
                int what = msg.what;
                switch (what) {
                    case EVENT_START_CONNECT:
                        requestDownloadFiles();
                        break;

                    case EVENT_START_DOWNLOAD:
                        startDownloadFile();
                        break;
                }
            }
        };
    }

    /**
     * Downloads happen one at a time, in FileType.values() order and then in list order within a
     * type, and each doDownloadFile call blocks until its file is written or fails.
     */
    private void startDownloadFile() {
        String[] typeValues = FileType.values();
        for (String type : typeValues) {
            List<FileData> fdList = mDataMgr.getSelectFiles(type);
            if (fdList == null || fdList.size() <= 0)
                continue;

            for (FileData data : fdList) {
                Logger.i(MOD, "path:" + data.path);
                // The whole path is form-encoded, so "/sdcard/a b.apk" becomes
                // "%2Fsdcard%2Fa+b.apk", and it is sent as the bare query string with no parameter
                // name.
                String utfPath = getUTF8String(data.path);
                Logger.i(MOD, "utf path:" + utfPath);
                String url = String.format("%s/%s?%s", getGatewayURL(), "downloadFile", utfPath);
                doDownloadFile(type, data, url);
            }

        }
    }

    /**
     * If the encoding is rejected, the unencoded path is returned so the URL can still be built.
     */
    private String getUTF8String(String path) {
        try {
            return URLEncoder.encode(path, "utf-8");
        } catch (UnsupportedEncodingException e) {
            Logger.printStackTrace(e);
        }

        return path;
    }

    /**
     * The listener hears 1 before any checks, then exactly one of 3 (bad name, non-200 reply or a
     * failed write) or 2 (written).
     */
    private void doDownloadFile(String type, FileData data, String url) {
        mListener.onDownloadStatus(1, data);
        String saveFolder = UtilHelper.getSaveFolerByType(type);
        String saveFile = saveFolder + File.separator + data.name;

        // The name the server sent is kept as is, and APK files get ".apk" appended.
        if (FileType.APK.equals(type)) {
            saveFile += ".apk";
        }

        // Names such as "../x" that would resolve outside the type folder are rejected before any
        // request is sent.
        if (!isInsideFolder(saveFolder, saveFile)) {
            Logger.e(MOD, "Download ERR: invalid file name " + data.name);
            mListener.onDownloadStatus(3, data);
            return;
        }

        mHttpbox.reqGet(url);
        Logger.i(MOD, "start to connect download file");
        int responseCode = mHttpbox.connect();
        Logger.i(MOD, "connected,start down load files");

        if (responseCode != 200) {
            Logger.e(MOD, "Download ERR:" + responseCode);
            mListener.onDownloadStatus(3, data);
        } else {

            long start = System.currentTimeMillis();

            String respHeader = mHttpbox.getRespHeader("Content-Length");
            Logger.i(MOD, String.format("file:%s  totalsize:%s", data.name, respHeader));
            long totalSize = Long.parseLong(respHeader);
            // start detect
            mProThread.setDetectData(totalSize, data);
            mProThread.startDetect();

            InputStream input = mHttpbox.getRespStream();
            // mProThread is passed as the OnProgressChange callback, whose alreadyCompleted
            // updates the count the poll reports.
            boolean isSuccess = FileHelper.writeStream(saveFile, input, mProThread);

            // On failure the polling is cancelled and the method returns, so no speed is computed
            // or shown.
            if (!isSuccess) {
                mProThread.cancelDetect();
                mListener.onDownloadStatus(3, data);
                return;
            } else {
                mListener.onDownloadStatus(2, data);
            }

            Logger.i(MOD, String.format("File:%s, is download success:%s", data.name, isSuccess));
            mProThread.cancelDetect();

            long end = System.currentTimeMillis();
            long useTime = end - start;
            // Whole KB over whole seconds: 5,242,880 bytes in 2,500 ms gives 5120 KB / 2 s = 2560
            // KB/s, and under one second the speed stays 0.
            long size = totalSize / 1024; // kb
            long useSecond = useTime / 1000;
            long speed = 0;
            if (useSecond > 0) {
                speed = size / useSecond;
            }

            // The log and toast text report the elapsed time and average speed.
            Logger.e(MOD, "耗时：" + UtilHelper.msToStr(useTime) + " ,平均速度:" + speed + " kb/s");
            String msg = String.format("大小：%s KB， 耗时：%s ,平均速度：%s kb/s", size, UtilHelper.msToStr(useTime), speed);
            showToast(msg);
        }
    }

    /**
     * A separator is appended to the base so that a sibling folder with the same prefix fails:
     * base "/sdcard/JL/apk" does not match "/sdcard/JL/apkx/f". A path that cannot be resolved
     * counts as outside.
     */
    private boolean isInsideFolder(String folder, String file) {
        try {
            String base = new File(folder).getCanonicalPath();
            String target = new File(file).getCanonicalPath();
            return target.startsWith(base.endsWith(File.separator) ? base : base + File.separator);
        } catch (IOException e) {
            Logger.printStackTrace(e);
            return false;
        }
    }

    private void requestDownloadFiles() {
        String url = String.format("%s/%s", getGatewayURL(), "requestFileList");
        Logger.i(MOD, "request url:" + url);
        mHttpbox.reqGet(url);
        // identify this device by nickname and head id; the server answers 403 if it refuses us
        mHttpbox.setReqHeader("User-Agent",
                Utils.encodeBase64(Configs.getNickname(mContext) + "_" + Configs.getHeadId(mContext)));

        int responseCode = mHttpbox.connect();

        Logger.i(MOD, "requestDownloadFiles response code:" + responseCode);

        // Only 200 leads to parsing; 403 and any other code are just logged and the listener is
        // not told.
        switch (responseCode) {
            case 403:
                Logger.i(MOD, "requestDownloadFiles server refuse!!!");
                break;

            case 200:
                InputStream input = mHttpbox.getRespStream();
                parseFileLists(input);
                break;
        }
    }

    /**
     * The reply is a JSON object mapping a type name to its FileData list. It is stored and passed
     * to the listener before the storage check, and any exception, such as bad JSON, is logged and
     * ends the flow.
     */
    private void parseFileLists(InputStream input) {
        try {
            String receiveData = convertStreamToString(input);
            if (receiveData == null) {
                Logger.i(MOD, "receiver Data ERR");
                return;
            }

            Logger.i(MOD, "server response data:" + receiveData);

            Type type = new TypeToken<Map<String, List<FileData>>>() {
            }.getType();
            Map<String, List<FileData>> rsMap = mGson.fromJson(receiveData, type);

            mDataMgr.resetFileMaps(rsMap);

            mListener.onGetDownloadFileList(rsMap);

            // The download runs as a later message on the same looper, after this handler returns.
            if (hasEnoughStorage(rsMap)) {
                mBGHandler.sendEmptyMessage(EVENT_START_DOWNLOAD);
            } else {
                mListener.onFreeStorageNotEnough();
            }
        } catch (Exception e) {
            Logger.printStackTrace(e);
        }

    }

    /**
     * Only keys listed in FileType.values() are counted, and free space must be strictly greater
     * than the sum, so equal amounts fail.
     */
    private boolean hasEnoughStorage(Map<String, List<FileData>> rsMap) {
        long totalSize = 0;

        String[] types = FileType.values();
        for (String type : types) {
            List<FileData> fdList = rsMap.get(type);

            if (fdList != null && !fdList.isEmpty()) {
                for (FileData fd : fdList) {
                    totalSize += fd.size;
                }
            }
        }

        return Utils.getFreeStorageSize() - totalSize > 0;
    }

    /**
     * readLine strips line breaks, so a multi-line body is joined into one line, which still
     * parses as JSON. An empty body returns null.
     */
    private String convertStreamToString(InputStream is) {
        if (is == null) {
            return null;
        }

        BufferedReader reader = new BufferedReader(new InputStreamReader(is));
        StringBuilder sb = new StringBuilder();

        String line = null;
        try {
            while ((line = reader.readLine()) != null) {
                sb.append(line);
            }
        } catch (IOException e) {
            Logger.printStackTrace(e);
        } finally {
            try {
                is.close();
            } catch (IOException e) {
                Logger.printStackTrace(e);
            }
        }

        return sb.length() > 0 ? sb.toString() : null;
    }

    /**
     * The host is the gateway IP held by DataManger, and the port is the one NanoHTTPServer
     * listens on.
     */
    private String getGatewayURL() {
        String gwIP = DataManger.getInstance().getGateWayIP();
        return String.format(WtrProtocol.WTR_SERVER_URL_FORMAT, gwIP, NanoHTTPServer.PORT);
    }

    /**
     * Entry point for starting the transfer; config must have run first, or mBGHandler is still
     * null.
     */
    public void sendWifiApConnected() {
        Logger.i(MOD, "send wifi ap connected");
        mBGHandler.sendEmptyMessage(EVENT_START_CONNECT);
    }

    /**
     * Polls progress on its own thread: the download thread writes already through
     * alreadyCompleted and this thread reads it, which is why both counters are volatile.
     */
    private class ProgressThread extends SafeHandlerThread implements OnProgressChange {
        private static final int EVENT_DETECT = 5;
        private static final long DETECT_INTERVAL = 500;
        private volatile double total, already;
        private FileData data;

        public ProgressThread() {
            super("progress_thread");
        }

        /**
         * Resets already to 0 so counts from the previous file are not reported for this one.
         */
        public void setDetectData(long total, FileData data) {
            this.total = total;
            this.already = 0;
            this.data = data;
        }

        public void startDetect() {
            sendMessage(EVENT_DETECT);
        }

        /**
         * Removes the queued poll so the reporting loop stops before the next file is set.
         */
        public void cancelDetect() {
            removeMessage(EVENT_DETECT);
        }

        @Override
        protected void onMessage(int what, Object data) {
            switch (what) {
                case EVENT_DETECT:
                    // After each report the poll reschedules itself until already reaches total,
                    // so with total 0 it reports only once.
                    mListener.onDownloadProgress(this.data, total, already);
                    if (already < total) {
                        sendMessageDelay(EVENT_DETECT, DETECT_INTERVAL);
                    }
                    break;
            }
        }

        @Override
        protected void onException(Throwable e) {
            Logger.printStackTrace(e);
        }

        @Override
        public void alreadyCompleted(long completed) {
            already = completed;
        }

    }

    /**
     * Toasts have to be shown on the main thread, so the message is posted to a handler on the
     * main looper.
     */
    private void showToast(final String msg) {
        Handler mainHandler = new Handler(UIHelper.getMainLooper());
        mainHandler.post(new Runnable() {

            @Override
            public void run() {
                Toast.makeText(mContext, msg, Toast.LENGTH_LONG).show();
            }
        });
    }

}
