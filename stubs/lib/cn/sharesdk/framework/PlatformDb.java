/* Plain stand-in for ShareSDK's PlatformDb (Mob, not served by Maven Central): the platform's stored
 * account in the preferences file "sharesdk_<platform>". The open id is made once per device. */
package cn.sharesdk.framework;

import android.content.Context;
import android.content.SharedPreferences;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.UUID;

public class PlatformDb {
    private final String platformName;

    PlatformDb(String platformName) {
        this.platformName = platformName;
    }

    private SharedPreferences prefs() {
        return ShareSDK.getContext().getSharedPreferences("sharesdk_" + platformName, Context.MODE_PRIVATE);
    }

    /** Stores the local account (creating its open id on first use) as authorised. */
    void authorize() {
        SharedPreferences prefs = prefs();
        SharedPreferences.Editor editor = prefs.edit();
        if (prefs.getString("userID", "").isEmpty()) {
            editor.putString("userID", "o" + UUID.randomUUID().toString().replace("-", ""));
            editor.putString("nickname", "微信用户");
            editor.putString("icon", "");
        }
        editor.putBoolean("authorized", true).commit();
    }

    boolean isValid() {
        return prefs().getBoolean("authorized", false);
    }

    /** The open id of the authorised account, or null. */
    public String getUserId() {
        return isValid() ? prefs().getString("userID", null) : null;
    }

    String getUserName() {
        return prefs().getString("nickname", "");
    }

    String getUserIcon() {
        return prefs().getString("icon", "");
    }

    /** {"userID":..,"nickname":..,"icon":..} of the authorised account; "{}" before authorisation. */
    public String exportData() {
        JSONObject json = new JSONObject();
        if (isValid()) {
            try {
                json.put("userID", getUserId());
                json.put("nickname", getUserName());
                json.put("icon", getUserIcon());
            } catch (JSONException e) {
                throw new IllegalStateException(e);
            }
        }
        return json.toString();
    }
}
