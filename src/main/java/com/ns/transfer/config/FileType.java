/*
 * Names the five file categories; values() returns a fresh array each time, and its order sets the
 * order of downloads and storage totals.
 */
package com.ns.transfer.config;

public class FileType {
    public final static String APK = "apk";
    public final static String PIC = "picture";
    public final static String MUSIC = "music";
    public final static String VIDEO = "video";
    public final static String DOC = "document";

    public static String[] values() {
        return new String[] { APK, PIC, MUSIC, VIDEO, DOC };
    }
}
