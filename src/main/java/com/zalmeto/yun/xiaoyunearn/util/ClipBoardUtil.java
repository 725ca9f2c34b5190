/*
 * Reads, clears and parses the system clipboard. parseInviteCodeFromClipboard works on plain text,
 * such as the string getClipboardText returns.
 */
package com.zalmeto.yun.xiaoyunearn.util;

import android.app.Activity;
import android.content.ClipboardManager;
import android.text.TextUtils;

public class ClipBoardUtil {

    //获取剪贴板信息
    public static String getClipboardText(Activity activity) {
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Activity.CLIPBOARD_SERVICE);
        // Only the first item is read. Missing or empty text, such as a clip holding only a URI,
        // gives null rather than "".
        if (clipboard.hasPrimaryClip() && clipboard.getPrimaryClip().getItemCount() > 0) {
            CharSequence str = clipboard.getPrimaryClip().getItemAt(0).getText();
            if (!TextUtils.isEmpty(str)) {
                return str.toString();
            }
        }
        return null;
    }

    @SuppressWarnings("deprecation")
    public static void clearClipboard(Activity activity) {
        ClipboardManager cmb = (ClipboardManager) activity.getSystemService(Activity.CLIPBOARD_SERVICE);
        if (cmb != null) {
            try {
                // The current clip is set again before setText(null) clears it. Any exception is
                // caught and ignored, so the caller never learns whether clearing worked.
                cmb.setPrimaryClip(cmb.getPrimaryClip());
                cmb.setText(null);
            } catch (Exception e) {
            }
        }
    }

    /**
     * Expects the code on the third line between 【 and 】; e.g. "a\nb\ncode【AB12】" gives "AB12".
     * Returns null otherwise, also when 】 comes before 【.
     */
    public static String parseInviteCodeFromClipboard(String clipboard) {
        if (!TextUtils.isEmpty(clipboard)) {
            // Splits on "\n" only. With "\r\n" endings the third line keeps a trailing "\r" after
            // 】, which the substring does not include.
            String[] split = clipboard.split("\n");
            if (split.length >= 3) {
                String inviteCode = split[2];
                int startIndex = inviteCode.indexOf("【");
                int endIndex = inviteCode.indexOf("】");
                if (endIndex > startIndex && startIndex >= 0) {
                    return inviteCode.substring(startIndex + 1, endIndex);
                }
            }
        }
        return null;
    }

}
