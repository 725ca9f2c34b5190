/*
 * Process-wide holder for the files the user picked, grouped by a type string, plus the sending
 * account name and a gateway IP. Pickers store one list per type with saveSelectFiles, readers
 * fetch it by type or as the whole map, and clearFileMap empties the selection.
 */
package com.ns.transfer.data;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DataManger {
    private static DataManger mInstance;
    private Map<String, List<FileData>> mFileMap = new HashMap<String, List<FileData>>();
    private String mAccountName;
    private String mGatewayIP;

    private DataManger() {

    }

    public static DataManger getInstance() {
        // Created on the first call and reused on every later call.
        if (mInstance == null) {
            mInstance = new DataManger();
        }
        return mInstance;
    }

    /**
     * 保存被所选择的文件.
     * @param type 文件类型
     * @param files 文件列表
     */
    public void saveSelectFiles(String type, List<FileData> files) {
        // Each file is stamped with the map key, so it still carries its type when lists are
        // merged; a null or empty list skips stamping but is still stored, replacing any earlier
        // list for that type.
        if (files != null && !files.isEmpty()) {
            for (FileData data : files) {
                data.type = type;
            }
        }
        mFileMap.put(type, files);
    }

    /**
     * 取得用户所选择的某一类型的文件.
     * @param type 文件类型
     * @return 文件列表
     */
    public List<FileData> getSelectFiles(String type) {
        return mFileMap.get(type);
    }

    /**
     * 重置文件Map.
     * @param fileMaps 文件Map
     */
    public void resetFileMaps(Map<String, List<FileData>> fileMaps) {
        // Swaps in the caller's map object itself, so later saves and clears act on that map.
        mFileMap = fileMaps;
    }

    /**
     * 取得要发送的文件Map.
     * @return 文件Map
     */
    public Map<String, List<FileData>> getFileMaps() {
        // Returns the live map, so changes the caller makes show up here too.
        return mFileMap;
    }

    /**
     * 清空选择文件Map.
     */
    public void clearFileMap() {
        mFileMap.clear();
    }

    /**
     * 取得发送端的账号名称.
     */
    public String getHostAccountName() {
        return mAccountName;
    }

    public void setHostAccountName(String accountName) {
        mAccountName = accountName;
    }

    public String getGateWayIP() {
        return mGatewayIP;
    }

    public void setGateWayIP(String gatewayIP) {
        this.mGatewayIP = gatewayIP;
    }
}
