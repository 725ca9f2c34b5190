/* Plain stand-in for ShareSDK's Platform (Mob, not served by Maven Central). authorize() authorises the
 * local account of this device at once and calls onComplete; showUser() reports that account when it is
 * authorised; share() records the parameters (ShareSDK.getLastShareParams()) and calls onComplete.
 * Listeners are called on the calling thread. */
package cn.sharesdk.framework;

import java.util.HashMap;

public class Platform {
    public static final int SHARE_TEXT = 1;

    private static final int ACTION_AUTHORIZING = 1;
    private static final int ACTION_USER_INFOR = 8;
    private static final int ACTION_SHARE = 9;

    private final PlatformDb db;
    private PlatformActionListener listener;

    Platform(String name) {
        this.db = new PlatformDb(name);
    }

    /** Client or web sign-in: both end in the same local authorisation here. */
    public void SSOSetting(boolean disableSSO) {
    }

    public void setPlatformActionListener(PlatformActionListener listener) {
        this.listener = listener;
    }

    public PlatformDb getDb() {
        return db;
    }

    public boolean isAuthValid() {
        return db.isValid();
    }

    /** The WeChat client is taken as installed. */
    public boolean isClientValid() {
        return true;
    }

    public void authorize() {
        db.authorize();
        if (listener != null) {
            listener.onComplete(this, ACTION_AUTHORIZING, userMap());
        }
    }

    /** Reports the authorised account's profile; does nothing before authorisation. */
    public void showUser(String account) {
        if (db.isValid() && listener != null) {
            listener.onComplete(this, ACTION_USER_INFOR, userMap());
        }
    }

    public void share(ShareParams params) {
        ShareSDK.recordShare(params);
        if (listener != null) {
            listener.onComplete(this, ACTION_SHARE, new HashMap<String, Object>());
        }
    }

    private HashMap<String, Object> userMap() {
        HashMap<String, Object> map = new HashMap<>();
        map.put("openid", db.getUserId());
        map.put("nickname", db.getUserName());
        map.put("headimgurl", db.getUserIcon());
        return map;
    }

    public static class ShareParams {
        private int shareType;
        private String text;

        public void setShareType(int shareType) {
            this.shareType = shareType;
        }

        public int getShareType() {
            return shareType;
        }

        public void setText(String text) {
            this.text = text;
        }

        public String getText() {
            return text;
        }
    }
}
