/*
 * Dumps to standard output what each explorer class finds on the device, as a manual check of
 * their results. printInfos runs four steps in a fixed order: apks, music, video, then pictures.
 * Each step builds its own explorer from the given Context, fetches a list, and prints either one
 * block per entry or a single line saying the list is empty. No state is shared between the steps,
 * so any of them can be reordered or run alone.
 */
package com.ns.transfer.explorer;

import android.content.Context;

import java.util.List;

public class TestSearchInfos {

    /**
     * Every call builds new explorer objects, so repeated calls query again rather than reuse
     * earlier results.
     */
    public static void printInfos(Context context){
        printApkInfos(context);
        printMusicInfos(context);
        printVideoInfos(context);
        printPicInfos(context);
    }

    /**
     * 打印获取到的所有app信息
     * @param context
     */
    private static void printApkInfos(Context context){
        ApksExplorer apksExplorer = new ApksExplorer(context);
        List<ApksExplorer.ApkInfo> apkInfos = apksExplorer.getAllInstalledApkInfos();

        // An empty list prints one marker line instead of blocks, so "nothing found" can be told
        // apart from "step not run".
        if(apkInfos.isEmpty()){
            System.out.println("---------------- get apk list is empty ----------");
        } else {
            for(ApksExplorer.ApkInfo apkInfo : apkInfos){
                System.out.println("\n apk: ");
                System.out.println("|     name: " + apkInfo.apkName);
                System.out.println("|     path: " + apkInfo.apkPath);
                // Size is printed with an M suffix exactly as the explorer returns it; no rounding
                // or conversion happens here.
                System.out.println("|     size: " + apkInfo.apkSize + "M");
                System.out.println("|     icon: " + apkInfo.apkIcon.toString());

            }
        }
    }

    /**
     * 打印获取到的所有music信息
     * @param context
     */
    private static void printMusicInfos(Context context) {
        MusicExplorer musicExplorer = new MusicExplorer(context);
        List<MusicExplorer.MusicInfo> musicInfos = musicExplorer.getAppMusicInfos();

        if(musicInfos.isEmpty()){
            System.out.println("---------------- get music list is empty ----------");
        } else {
            for(MusicExplorer.MusicInfo musicInfo : musicInfos){
                System.out.println("\n music: ");
                System.out.println("|     name: " + musicInfo.musicName);
                System.out.println("|     path: " + musicInfo.musicPath);
                System.out.println("|     size: " + musicInfo.musicSize + "M");
                System.out.println("|     date: " + musicInfo.musicDate);
            }
        }
    }

    /**
     * 打印获取到的所有Video信息
     * @param context
     */
    private static void printVideoInfos(Context context) {
        VideoExplorer videoExplorer = new VideoExplorer(context);
        List<VideoExplorer.VideoInfo> videoInfos = videoExplorer.getAllVideoInfos();

        if(videoInfos.isEmpty()){
            System.out.println("---------------- get video list is empty ----------");
        } else {
            for(VideoExplorer.VideoInfo videoInfo : videoInfos){
                System.out.println("\n video: ");
                System.out.println("|     name: " + videoInfo.videoName);
                System.out.println("|     path: " + videoInfo.videoPath);
                System.out.println("|     size: " + videoInfo.videoSize + "M");
                System.out.println("|     date: " + videoInfo.videoDate);
            }
        }
    }

    /**
     * 打印获取到的所有Pic信息
     * @param context
     */
    private static void printPicInfos(Context context){
        PictureExplorer explorer = new PictureExplorer(context);
        List<PictureExplorer.PictureInfo> picInfos = explorer.getAllPicInfos();
        if(picInfos.isEmpty()){
            System.out.println("---------------- get pic list is empty ----------");
        } else {
            // Pictures are grouped by folder: each entry prints its name, top image path and
            // count, then a divider, then every path in its picList.
            for(PictureExplorer.PictureInfo picInfo : picInfos){
                System.out.println("\n pic: ");
                System.out.println("|     folderName: " + picInfo.folderName);
                System.out.println("|     topImagePath: " + picInfo.topImagePath);
                System.out.println("|     imageCounts: " + picInfo.imageCounts);
                System.out.println("-+-+-+-+-+-+-+-+-+-+-+-+-+-+-+-+-+-+-+-+-+-+-+-+-");
                for(String path : picInfo.picList){
                    System.out.println("|     pic: " + path);
                }
            }
        }
    }
}
