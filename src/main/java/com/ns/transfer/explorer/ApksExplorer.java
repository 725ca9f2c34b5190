/*
 * Lists installed apps whose system flag is clear, using PackageManager, and returns each one's
 * icon, package name, APK path and size. The nested ApkInfo here is a separate type from
 * com.ns.transfer.data.ApkInfo.
 */
package com.ns.transfer.explorer;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;

import com.ns.transfer.util.UtilHelper;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class ApksExplorer {
    private PackageManager mPkgMgr;

    public ApksExplorer(Context context) {
        mPkgMgr = context.getPackageManager();
    }

    public List<ApkInfo> getAllInstalledApkInfos() {
        List<ApkInfo> apkLists = new ArrayList<ApkInfo>();
        List<PackageInfo> packageInfos = mPkgMgr.getInstalledPackages(0);
        if (packageInfos != null && !packageInfos.isEmpty()) {
            for (PackageInfo packageInfo : packageInfos) {
                // Masking with FLAG_SYSTEM gives 0 for a user app and the flag value for a system
                // app, so only user apps pass.
                if ((packageInfo.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) <= 0) {
                    ApkInfo info = new ApkInfo();
                    info.apkIcon = mPkgMgr.getApplicationIcon(packageInfo.applicationInfo);
                    info.apkName = packageInfo.applicationInfo.packageName;
                    info.apkPath = packageInfo.applicationInfo.sourceDir;
                    // The length of the file at publicSourceDir is cast to int and then converted
                    // by UtilHelper.getFileSize; the resulting unit depends on that helper.
                    info.apkSize = UtilHelper.getFileSize((int) new File(
                            packageInfo.applicationInfo.publicSourceDir).length());
                    apkLists.add(info);
                }
            }
        }
        return apkLists;
    }

    /**
     * Inner class, so each instance is tied to an ApksExplorer.
     */
    public class ApkInfo {
        public Drawable apkIcon;
        public String apkName;
        public String apkPath;
        public double apkSize;
    }
}
