package com.ns.transfer.server;

import android.content.Context;

import com.ns.transfer.util.Common;
import com.ns.transfer.util.Logger;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

import fi.iki.elonen.NanoHTTPD;

/**
 * Serves the files under a folder over HTTP (nanohttpd), e.g. http://<ip>:8888/GetMe.apk for
 * <default path>/GetMe.apk. Only files inside the folder are served; anything else is 404. While the
 * folder holds no GetMe.apk, that name answers with this app's own installed package file.
 */
public class ExplorerServer {

	private static final String MOD = "explorer";

	private Context mContext;

	private int mPort = 8888;

	private String mDefaultPath;

	private NanoHTTPD mServer;

	public void setContext(Context context) {
		mContext = context;
	}

	public void setPort(int port) {
		mPort = port;
	}

	public void setDefaultPath(String path) {
		mDefaultPath = path;
	}

	/**
	 * Starts listening and returns; the server runs on its own daemon threads until stop().
	 */
	public synchronized void start() {
		stop();
		try {
			NanoHTTPD server = new FileServer(mPort, new File(mDefaultPath),
					mContext == null ? null : new File(mContext.getPackageCodePath()));
			server.start(NanoHTTPD.SOCKET_READ_TIMEOUT, true);
			mServer = server;
			Logger.i(MOD, "serving " + mDefaultPath + " on port " + mPort);
		} catch (IOException e) {
			Logger.e(MOD, "start failed: " + e);
		}
	}

	public synchronized void stop() {
		if (mServer != null) {
			mServer.stop();
			mServer = null;
		}
	}

	private static class FileServer extends NanoHTTPD {
		private final File mRoot;
		private final File mOwnApk;

		FileServer(int port, File root, File ownApk) {
			super(port);
			mRoot = root;
			mOwnApk = ownApk;
		}

		@Override
		public Response serve(IHTTPSession session) {
			try {
				String root = mRoot.getCanonicalPath() + File.separator;
				File file = new File(mRoot, session.getUri());
				if (!file.exists() && mOwnApk != null && ("/" + Common.APK_NAME).equals(session.getUri())) {
					return newFixedLengthResponse(Response.Status.OK, getMimeTypeForFile(Common.APK_NAME),
							new FileInputStream(mOwnApk), mOwnApk.length());
				}
				if (file.isFile() && file.getCanonicalPath().startsWith(root)) {
					return newFixedLengthResponse(Response.Status.OK, getMimeTypeForFile(file.getName()),
							new FileInputStream(file), file.length());
				}
			} catch (IOException e) {
				Logger.e(MOD, "request failed: " + e);
			}
			return newFixedLengthResponse(Response.Status.NOT_FOUND, MIME_PLAINTEXT, "Not Found");
		}
	}
}
