package com.telvovio.telvovio_service.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's saved settings: the login (mobile, user id and token), whether the main screen's guide
 * was shown, and the notification settings read for each push message. Empty strings mean no
 * saved login.
 */
public class SharePref {

    private static final String PREF_NAME = "telvovio_service";

    private SharedPreferences sharedPreferences;

    public SharePref(Context context) {
        sharedPreferences = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
    }

    /**
     * Saves the login; logout passes three empty strings.
     */
    public void setSharedPreferences(String mobile, String id, String token) {
        sharedPreferences.edit()
                .putString(Constant.SHARED_PREF_MOBILE, mobile)
                .putString(Constant.SHARED_PREF_LOGIN, id)
                .putString(Constant.SHARED_PREF_PASSWORD, token)
                .apply();
    }

    public String getMobile() {
        return sharedPreferences.getString(Constant.SHARED_PREF_MOBILE, "");
    }

    public String getId() {
        return sharedPreferences.getString(Constant.SHARED_PREF_LOGIN, "");
    }

    public String getToken() {
        return sharedPreferences.getString(Constant.SHARED_PREF_PASSWORD, "");
    }

    public boolean getGuid() {
        return sharedPreferences.getBoolean(Constant.SHARED_PREF_GUID, false);
    }

    public void setGuid(boolean shown) {
        sharedPreferences.edit().putBoolean(Constant.SHARED_PREF_GUID, shown).apply();
    }

    /**
     * The sound of message notifications; "" when none was chosen.
     */
    public String getNofitMessage() {
        return sharedPreferences.getString(Constant.SHARED_PREF_NOTIF_MESSAGE, "");
    }

    public boolean getHighPreNotifMessage() {
        return sharedPreferences.getBoolean(Constant.SHARED_PREF_HIGTH_PRETO_MESSAGE, false);
    }

    /**
     * "Long", "Short", "Off" or "Default".
     */
    public String getVibrateMessage() {
        return sharedPreferences.getString(Constant.SHARED_PREF_VIBRATE_MESSAGE, "Default");
    }

    /**
     * The notification light colour as an ARGB int; 0 for none.
     */
    public int getLightMessage() {
        return sharedPreferences.getInt(Constant.SHARED_PREF_LIGHT_MESSAGE, 0);
    }
}
