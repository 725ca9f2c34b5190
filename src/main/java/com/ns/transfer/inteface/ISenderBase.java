package com.ns.transfer.inteface;

import com.ns.transfer.data.FileData;

/**
 * The sending screen, as the HTTP server sees it. All calls come from the server's threads.
 */
public interface ISenderBase {

	/**
	 * A receiver asks for the file list. nickname is its raw User-Agent, Base64 of
	 * "name_headId"; the answer goes to callback.
	 */
	void onFindReceiverForResult(String nickname, OnDialogClickListener callback);

	/**
	 * Bytes of file sent so far, out of total.
	 */
	void onUploadProgress(FileData file, double total, double already);

	/**
	 * 0 when a file starts, then 2 when it was sent whole or 1 when it failed.
	 */
	void onSendStatus(FileData file, int status);
}
