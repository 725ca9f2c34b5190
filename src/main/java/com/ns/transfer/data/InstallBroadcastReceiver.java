/*
 * Listens for package-installed broadcasts and, when DatabaseUtil reports the added package as one
 * downloaded through the app, posts an install-success event to the statistics endpoint. Installs
 * of other packages are ignored.
 */
package com.ns.transfer.data;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.ns.transfer.util.Common;
import com.ns.transfer.util.DatabaseUtil;
import com.ns.transfer.util.HttpUtil;
import com.ns.transfer.util.Utils;

import org.apache.http.Header;
import org.json.JSONObject;

public class InstallBroadcastReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent.getAction().equals(Intent.ACTION_PACKAGE_ADDED)) {
            // 对应用安装情况自己的逻辑处理
            String packageName = intent.getDataString();
            // The data string has the form package:name; removing the scheme prefix leaves the
            // bare package name used for the lookup.
            packageName = packageName.replace("package:", "");
            DatabaseUtil dbUtil = DatabaseUtil.getInstance();

            if (dbUtil.isDownloadApp(packageName)) {
                // 上传安装完成信息
                submitInstallInfo(context);
            }
        }

    }

    /**
     * Same flow as the download report but with INSTALL_SUCCESS: a code 3 entity sent as JSON,
     * default handlers, and any exception while building or posting is printed so it does not
     * escape onReceive.
     */
    private void submitInstallInfo(final Context context) {
        try {
            String postUrl = HttpUtil.URL_STATISTICS;

            HttpUtil.post(context, postUrl, Utils.createStatisticsEntity(context, 3, Common.INSTALL_SUCCESS), "application/json",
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
}
