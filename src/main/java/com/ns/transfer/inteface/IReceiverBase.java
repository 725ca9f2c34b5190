package com.ns.transfer.inteface;

import com.ns.transfer.data.FileData;

import java.util.List;
import java.util.Map;

/**
 * The receiving screen, as WtrClientManager sees it. All calls come from background threads.
 */
public interface IReceiverBase {

	/**
	 * 1 when a file starts, 2 when it was saved, 3 when it failed.
	 */
	void onDownloadStatus(int status, FileData data);

	/**
	 * The files the sender offers, by type.
	 */
	void onGetDownloadFileList(Map<String, List<FileData>> files);

	void onFreeStorageNotEnough();

	void onConnectServerResult(boolean result, String info);

	void onDownloadProgress(FileData data, double total, double already);
}
