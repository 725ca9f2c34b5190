/*
 * Saves and reads the user's nickname, head id and uid in the app's default SharedPreferences, one
 * key per value; each getter supplies its own fallback when nothing was saved.
 */
package com.ns.transfer.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public class Configs {

	private static final String KEY_NICK_NAME ="key_nick_name";
	
	private static final String KEY_HEAD_ID ="key_head_id";
	
	private static final String KEY_UID = "key_uid";
	public static void saveNickname(Context context, String nickname) {
		SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
		SharedPreferences.Editor editor = preferences.edit();
		editor.putString(KEY_NICK_NAME, nickname);
		// commit() writes synchronously, and its success result is ignored; the other two save
		// methods work the same way.
		editor.commit();
	}

	public static String getNickname(Context context) {
		SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
		// Until a nickname is saved, the value from Utils.getModel() is returned instead.
		return preferences.getString(KEY_NICK_NAME, Utils.getModel());
	}

	public static void saveHeadId(Context context, int headId) {
		SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
		SharedPreferences.Editor editor = preferences.edit();
		editor.putInt(KEY_HEAD_ID, headId);
		editor.commit();
	}

	public static int getHeadId(Context context) {
		SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
		// Returns 0 when no head id has been saved.
		return preferences.getInt(KEY_HEAD_ID, 0);
	}

	public static void saveUid(Context context, String uid) {
		SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
		SharedPreferences.Editor editor = preferences.edit();
		editor.putString(KEY_UID, uid);
		editor.commit();
	}

	public static String getUid(Context context) {
		SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
		// Returns an empty string when no uid has been saved, so callers cannot tell that case
		// apart from a saved empty uid.
		return preferences.getString(KEY_UID, "");
	}
}
