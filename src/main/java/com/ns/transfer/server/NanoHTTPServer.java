package com.ns.transfer.server;

import android.content.Context;
import android.os.Looper;

import com.google.gson.Gson;
import com.ns.transfer.config.WtrLocalConfig;
import com.ns.transfer.data.DataManger;
import com.ns.transfer.data.FileData;
import com.ns.transfer.inteface.ISenderBase;
import com.ns.transfer.inteface.OnDialogClickListener;
import com.ns.transfer.util.Logger;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URLDecoder;
import java.nio.charset.Charset;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import fi.iki.elonen.NanoHTTPD;

/**
 * The sender's HTTP server (nanohttpd) on port 54321, all interfaces. Two requests, both GET:
 * <ul>
 * <li>/requestFileList, with User-Agent Base64("nickname_headId"): the sender is asked through
 * onFindReceiverForResult and the reply waits for its answer. Accept (1) gives 200 with the
 * selected files as JSON {type: [FileData...]}, each one's position set to its index in its
 * list; refuse (2), no answer within WtrLocalConfig.SERVER_MAX_WAIT_RESPONSE or no sender gives
 * 403.</li>
 * <li>/downloadFile?URLEncoder.encode(path, "utf-8"), from the accepted peer's address only and
 * only for an offered path: 200 application/octet-stream with Content-Length. The sender hears
 * onSendStatus(file, 0), then onUploadProgress while the bytes go out, then onSendStatus(file, 2)
 * when all were sent or onSendStatus(file, 1) when sending failed, as FileSendingActivity reads
 * them. Other requests get 403 or 404.</li>
 * </ul>
 * Every public method runs on the background worker and never throws.
 */
public class NanoHTTPServer {

	private static final String MOD = "server";

	public static final int PORT = 54321;

	private static final int SOCKET_TIMEOUT = 60 * 1000;

	private static final int STATUS_START = 0;
	private static final int STATUS_FAILED = 1;
	private static final int STATUS_SUCCESS = 2;

	private static final int ANSWER_ACCEPT = 1;
	private static final int ANSWER_REFUSE = 2;

	/**
	 * Least time between two progress reports, in ms; the last bytes are always reported.
	 */
	private static final long PROGRESS_INTERVAL = 200;

	private Server mServer;

	private volatile ISenderBase mSender;

	/**
	 * The selection taken at start(), so a later change of DataManger's map does not change what
	 * this sender offers.
	 */
	private volatile Map<String, List<FileData>> mFileMap = new HashMap<String, List<FileData>>();

	private volatile String mAcceptedPeer;

	private final List<Answer> mPending = new CopyOnWriteArrayList<Answer>();

	private final Gson mGson = new Gson();

	/**
	 * Nothing starts before start().
	 */
	public NanoHTTPServer(Context context) {
	}

	/**
	 * Requests are answered on nanohttpd's own threads, so the worker's looper is not needed.
	 */
	public void config(Looper bgLooper) {

	}

	/**
	 * (Re)starts the server for sender with the files selected now; a server already running is
	 * stopped first.
	 */
	public synchronized void start(ISenderBase sender) {
		try {
			stopServer();
			mFileMap = new HashMap<String, List<FileData>>(DataManger.getInstance().getFileMaps());
			mAcceptedPeer = null;
			mSender = sender;
			Server server = new Server();
			server.start(SOCKET_TIMEOUT, true);
			mServer = server;
			Logger.i(MOD, "listening on port " + PORT);
		} catch (Throwable t) {
			Logger.e(MOD, "start failed: " + t);
		}
	}

	public synchronized void stop() {
		try {
			mSender = null;
			stopServer();
		} catch (Throwable t) {
			Logger.e(MOD, "stop failed: " + t);
		}
	}

	/**
	 * Requests still waiting for the sender's answer are refused.
	 */
	private void stopServer() {
		mAcceptedPeer = null;
		for (Answer answer : mPending) {
			answer.onClickResult(ANSWER_REFUSE);
		}
		if (mServer != null) {
			mServer.stop();
			mServer = null;
		}
	}

	private NanoHTTPD.Response serveRequest(NanoHTTPD.IHTTPSession session) {
		String uri = session.getUri();
		Logger.i(MOD, "request " + uri + " from " + session.getRemoteIpAddress());
		if ("/requestFileList".equals(uri)) {
			return requestFileList(session);
		} else if ("/downloadFile".equals(uri)) {
			return downloadFile(session);
		}
		return status(NanoHTTPD.Response.Status.NOT_FOUND);
	}

	private NanoHTTPD.Response requestFileList(NanoHTTPD.IHTTPSession session) {
		ISenderBase sender = mSender;
		String nickname = session.getHeaders().get("user-agent");
		if (sender == null || nickname == null) {
			return status(NanoHTTPD.Response.Status.FORBIDDEN);
		}

		Answer answer = new Answer();
		mPending.add(answer);
		int result;
		try {
			sender.onFindReceiverForResult(nickname, answer);
			result = answer.await(WtrLocalConfig.SERVER_MAX_WAIT_RESPONSE);
		} catch (RuntimeException e) {
			// e.g. a User-Agent that is not Base64("name_headId")
			Logger.e(MOD, "receiver not asked: " + e);
			result = ANSWER_REFUSE;
		} finally {
			mPending.remove(answer);
		}
		if (result != ANSWER_ACCEPT || sender != mSender) {
			Logger.i(MOD, "receiver refused");
			return status(NanoHTTPD.Response.Status.FORBIDDEN);
		}

		mAcceptedPeer = session.getRemoteIpAddress();
		Map<String, List<FileData>> files = mFileMap;
		for (List<FileData> list : files.values()) {
			if (list == null) {
				continue;
			}
			for (int i = 0; i < list.size(); i++) {
				list.get(i).position = i;
			}
		}
		byte[] body = mGson.toJson(files).getBytes(Charset.forName("UTF-8"));
		return NanoHTTPD.newFixedLengthResponse(NanoHTTPD.Response.Status.OK, "application/json; charset=utf-8",
				new ByteArrayInputStream(body), body.length);
	}

	private NanoHTTPD.Response downloadFile(NanoHTTPD.IHTTPSession session) {
		String peer = session.getRemoteIpAddress();
		if (mAcceptedPeer == null || !mAcceptedPeer.equals(peer)) {
			return status(NanoHTTPD.Response.Status.FORBIDDEN);
		}
		String query = session.getQueryParameterString();
		if (query == null) {
			return status(NanoHTTPD.Response.Status.NOT_FOUND);
		}
		String path;
		try {
			// the whole query is the encoded path, '+' standing for a space
			path = URLDecoder.decode(query, "UTF-8");
		} catch (Exception e) {
			return status(NanoHTTPD.Response.Status.BAD_REQUEST);
		}
		FileData data = findOffered(path);
		if (data == null) {
			Logger.e(MOD, "not offered: " + path);
			return status(NanoHTTPD.Response.Status.NOT_FOUND);
		}

		ISenderBase sender = mSender;
		notifyStatus(sender, data, STATUS_START);
		File file = new File(data.path);
		InputStream input;
		try {
			input = new FileInputStream(file);
		} catch (IOException e) {
			Logger.e(MOD, "cannot read " + path + ": " + e);
			notifyStatus(sender, data, STATUS_FAILED);
			return status(NanoHTTPD.Response.Status.NOT_FOUND);
		}
		long length = file.length();
		return NanoHTTPD.newFixedLengthResponse(NanoHTTPD.Response.Status.OK, "application/octet-stream",
				new SendingStream(input, sender, data, length), length);
	}

	private FileData findOffered(String path) {
		for (List<FileData> list : mFileMap.values()) {
			if (list == null) {
				continue;
			}
			for (FileData data : list) {
				if (path.equals(data.path)) {
					return data;
				}
			}
		}
		return null;
	}

	private static NanoHTTPD.Response status(NanoHTTPD.Response.Status status) {
		return NanoHTTPD.newFixedLengthResponse(status, NanoHTTPD.MIME_PLAINTEXT, status.getDescription());
	}

	private static void notifyStatus(ISenderBase sender, FileData data, int status) {
		if (sender == null) {
			return;
		}
		try {
			sender.onSendStatus(data, status);
		} catch (RuntimeException e) {
			Logger.printStackTrace(e);
		}
	}

	/**
	 * The sender's answer to one /requestFileList; refused unless it comes in time.
	 */
	private static class Answer implements OnDialogClickListener {
		private final CountDownLatch mLatch = new CountDownLatch(1);
		private volatile int mResult = ANSWER_REFUSE;

		@Override
		public void onClickResult(int result) {
			if (mLatch.getCount() > 0) {
				mResult = result;
				mLatch.countDown();
			}
		}

		int await(long timeoutMs) {
			try {
				if (!mLatch.await(timeoutMs, TimeUnit.MILLISECONDS)) {
					return ANSWER_REFUSE;
				}
			} catch (InterruptedException e) {
				return ANSWER_REFUSE;
			}
			return mResult;
		}
	}

	/**
	 * The file as nanohttpd sends it: counts the bytes read, reports progress, and reports the
	 * end status when nanohttpd closes it (after sending, or after the connection broke).
	 */
	private static class SendingStream extends FilterInputStream {
		private final ISenderBase mSender;
		private final FileData mData;
		private final long mTotal;
		private long mSent;
		private long mLastReport;
		private boolean mClosed;

		SendingStream(InputStream in, ISenderBase sender, FileData data, long total) {
			super(in);
			mSender = sender;
			mData = data;
			mTotal = total;
		}

		@Override
		public int read() throws IOException {
			int b = super.read();
			if (b >= 0) {
				sent(1);
			}
			return b;
		}

		@Override
		public int read(byte[] buffer, int offset, int count) throws IOException {
			int n = super.read(buffer, offset, count);
			if (n > 0) {
				sent(n);
			}
			return n;
		}

		private void sent(int n) {
			mSent += n;
			long now = System.currentTimeMillis();
			if (mSender != null && (mSent >= mTotal || now - mLastReport >= PROGRESS_INTERVAL)) {
				mLastReport = now;
				try {
					mSender.onUploadProgress(mData, mTotal, mSent);
				} catch (RuntimeException e) {
					Logger.printStackTrace(e);
				}
			}
		}

		@Override
		public void close() throws IOException {
			try {
				super.close();
			} finally {
				if (!mClosed) {
					mClosed = true;
					Logger.i(MOD, String.format("sent %s: %d of %d bytes", mData.name, mSent, mTotal));
					notifyStatus(mSender, mData, mSent >= mTotal ? STATUS_SUCCESS : STATUS_FAILED);
				}
			}
		}
	}

	private class Server extends NanoHTTPD {

		Server() {
			super(PORT);
		}

		@Override
		public Response serve(IHTTPSession session) {
			try {
				return serveRequest(session);
			} catch (Throwable t) {
				Logger.e(MOD, "request failed: " + t);
				return status(Response.Status.INTERNAL_ERROR);
			}
		}

		/**
		 * The client reads the raw body and needs its Content-Length, so nothing is gzipped.
		 */
		@Override
		protected boolean useGzipWhenAccepted(Response r) {
			return false;
		}
	}
}
