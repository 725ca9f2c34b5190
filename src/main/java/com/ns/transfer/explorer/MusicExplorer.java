/*
 * Reads every audio entry of the external MediaStore and turns each row into a MusicInfo holding
 * display name, file path, a size converted by UtilHelper.getFileSize and a last-modified date
 * from UtilHelper.
 */
package com.ns.transfer.explorer;

import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;

import com.ns.transfer.util.UtilHelper;

import java.util.ArrayList;
import java.util.List;

public class MusicExplorer {
    private Context mContext;

    public MusicExplorer(Context context) {
        mContext = context;
    }

    public List<MusicInfo> getAppMusicInfos() {

        List<MusicInfo> list = new ArrayList<MusicInfo>();
        // 获取Cursor
        Cursor cursor = mContext.getContentResolver().query(
                MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
                new String[] { MediaStore.Audio.Media.DISPLAY_NAME, MediaStore.Audio.Media.DATA,
                        MediaStore.Audio.Media.SIZE },// 字段
                null, null, null);

        // The projection order DISPLAY_NAME, DATA, SIZE is what getMusicInfo reads by index 0, 1
        // and 2; with no selection or sort order, all rows come back in the provider's order.
        while (cursor.moveToNext()) {
            list.add(getMusicInfo(cursor));
        }
        // Closed only after every row has been copied into the list.
        cursor.close();
        return list;
    }

    private MusicInfo getMusicInfo(Cursor cursor) {
        MusicInfo info = new MusicInfo();
        info.musicName = cursor.getString(0); // 获取歌曲名称
        info.musicPath = cursor.getString(1); // 获取歌曲路径
        info.musicSize = UtilHelper.getFileSize(cursor.getLong(2));
        // The date comes from the file at the stored path, not from the media row.
        info.musicDate = UtilHelper.getFileLastModifiedDate(info.musicPath);
        return info;
    }

    public class MusicInfo {
        public String musicName;
        public String musicPath;
        public String musicDate;
        public double musicSize;
    }
}
