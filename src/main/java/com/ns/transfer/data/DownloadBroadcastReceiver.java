/*
 * Reacts to the download manager's completion broadcast. If the finished download's id matches the
 * self-update id held in Common.sUpdateVersionId, it swaps the new APK into place and opens the
 * system installer; any other completed download is reported to the statistics endpoint as a
 * download success.
 */
package com.ns.transfer.data;

import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.ns.transfer.util.Common;
import com.ns.transfer.util.HttpUtil;
import com.ns.transfer.util.Utils;

import java.io.File;

import org.apache.http.Header;
import org.json.JSONObject;

public class DownloadBroadcastReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(final Context context, Intent intent) {
        String action = intent.getAction();// 获得Action
        if (DownloadManager.ACTION_DOWNLOAD_COMPLETE.equals(action)) {
            // The -1 guard stops a broadcast without EXTRA_DOWNLOAD_ID, which reads as -1, from
            // matching when no update is pending; resetting the id after install keeps a later
            // completion from being taken for the update.
            if (Common.sUpdateVersionId > -1
                    && Common.sUpdateVersionId == intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1)) {
                installApk(context);
                Common.sUpdateVersionId = -1;
            } else {
                // 上传下载完成信息
               submitDownloadInfo(context);
            }
        }
    }

    /**
     * Posts a JSON entity built by Utils.createStatisticsEntity with code 3 and DOWNLOAD_SUCCESS;
     * the handlers only call the defaults, so the reply is not acted on, and an exception while
     * building or posting is printed and dropped.
     */
    private void submitDownloadInfo(final Context context) {
        try {
            String postUrl = HttpUtil.URL_STATISTICS;

            HttpUtil.post(context, postUrl, Utils.createStatisticsEntity(context, 3, Common.DOWNLOAD_SUCCESS), "application/json",
                    new JsonHttpResponseHandler() {

                @Override
                public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                    super.onSuccess(statusCode, headers, response);
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                    super.onFailure(statusCode, headers, throwable, errorResponse);
                }


            });

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void installApk(Context context) {
        // The old GetMe.apk is deleted first so the rename below can take its name.
        File f = new File(Utils.getApkDir() + "GetMe.apk");
        if (f.exists()) {
            f.delete();
        }
        File updateFile = new File(Utils.getApkDir() + "GetMe_New_version.apk");
        // The installer opens only when the downloaded file exists and the rename succeeds.
        // FLAG_ACTIVITY_NEW_TASK is needed because a receiver's context is not an activity.
        if (updateFile.exists() && updateFile.renameTo(f)) {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setDataAndType(Uri.fromFile(f), "application/vnd.android.package-archive");
            context.startActivity(intent);
        }
    }
}
