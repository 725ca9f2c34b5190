/*
 * Reads video entries from the device's external media store and turns each row into a VideoInfo
 * holding name, path, size and a modification date. getAllVideoInfos runs one query with a fixed
 * three-column projection, and getVideoInfo reads each row by position, so the column order in the
 * two methods must match.
 */
package com.ns.transfer.explorer;

import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;

import com.ns.transfer.util.UtilHelper;

import java.util.ArrayList;
import java.util.List;

public class VideoExplorer {

	private Context mContext;
	public class VideoInfo {
		public String videoName;
		public String videoPath;
		public double videoSize;
		public String videoDate;
	}
	public VideoExplorer(Context mContext) {
		this.mContext = mContext;
	}

	/**
	 * 获取所有视频文件
	 * @return
	 */
	public List<VideoInfo> getAllVideoInfos(){
		List<VideoInfo> videoList = new ArrayList<VideoExplorer.VideoInfo>();


		// Order matters: index 0 is the display name, 1 the file path and 2 the size, because
		// getVideoInfo reads them by index. No selection or sort order is passed, so every
		// external video comes back in the provider's default order.
		String videoColumns[] = new String[] { MediaStore.Video.Media.DISPLAY_NAME, MediaStore.Video.Media.DATA,
				MediaStore.Video.Media.SIZE };
		Cursor cursor = mContext.getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, videoColumns,
				null, null, null);

		while(cursor.moveToNext()){
			VideoInfo info = getVideoInfo(cursor);
			videoList.add(info);
		}
		cursor.close();
		
		return videoList;
	}


	private VideoInfo getVideoInfo(Cursor cursor) {
		VideoInfo vInfo = new VideoInfo();
		 
		vInfo.videoName = cursor.getString(0);
		vInfo.videoPath = cursor.getString(1);
		// The size column is read as a long, as sizes reach past 2 GB; an empty one reads as 0.
		vInfo.videoSize = UtilHelper.getFileSize(cursor.getLong(2));
		// The date comes from the file at the stored path, not from a media store column.
		vInfo.videoDate = UtilHelper.getFileLastModifiedDate(vInfo.videoPath);
		
		return vInfo;
	}

}
