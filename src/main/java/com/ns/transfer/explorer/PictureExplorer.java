/*
 * Groups every image of the external MediaStore by its parent folder and returns one PictureInfo
 * per folder with its name, image count, first image path and all paths. Rows are first collected
 * in a map keyed by folder path by getGruopPicture, then turned into entries by getPicInfo.
 */
package com.ns.transfer.explorer;

import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;

public class PictureExplorer {
    private Context mContext;

    public PictureExplorer(Context context) {
        mContext = context;
    }

    public List<PictureInfo> getAllPicInfos() {
        Map<String, List<String>> dirMap = new HashMap<String, List<String>>();
        Cursor cursor = mContext.getContentResolver().query(
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[] { MediaStore.Images.Media.DISPLAY_NAME, MediaStore.Images.Media.DATA },// 字段
                null, null, null);

        // Each row adds its path to the map; the same map object is passed in and returned.
        while (cursor.moveToNext()) {
            dirMap = getGruopPicture(cursor, dirMap);
        }
        cursor.close();

        return getPicInfo(dirMap);
    }

    private Map<String, List<String>> getGruopPicture(Cursor cursor, Map<String, List<String>> dirMap) {
        // 获取图片的路径
        String path = cursor.getString(1);
        // 获取该图片的父路径名
        String parentName = new File(path).getParent();

        // 根据父路径名将图片放入到dirMap中
        if (!dirMap.containsKey(parentName)) {
            // The first image of a folder creates its list and later ones append, so each list
            // follows cursor order.
            List<String> childList = new ArrayList<String>();
            childList.add(path);
            dirMap.put(parentName, childList);
        } else {
            dirMap.get(parentName).add(path);
        }
        return dirMap;
    }

    private List<PictureInfo> getPicInfo(Map<String, List<String>> dirMap) {
        List<PictureInfo> list = new ArrayList<PictureInfo>();
        // An empty map yields an empty list, not null.
        if (dirMap.size() == 0) {
            return list;
        }

        // HashMap iteration gives the folders in no fixed order.
        Iterator<Entry<String, List<String>>> it = dirMap.entrySet().iterator();
        while (it.hasNext()) {
            PictureInfo mPictureBean = new PictureInfo();
            Entry<String, List<String>> entry = it.next();
            String key = entry.getKey();
            List<String> value = entry.getValue();

            // folderName is the last path segment, e.g. /sdcard/DCIM/Camera gives Camera;
            // topImagePath is the first image the cursor returned for that folder.
            mPictureBean.folderName = new File(key).getName();
            mPictureBean.imageCounts = value.size();
            mPictureBean.topImagePath = value.get(0);
            // picList is the map's own list, not a copy.
            mPictureBean.picList = value;
            list.add(mPictureBean);
        }
        return list;
    }

    public class PictureInfo {
        public String folderName;
        public int imageCounts;
        public String topImagePath;
        public List<String> picList;
    }
}
