package com.i.duke.attendanceapp.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Values kept in a preferences file of their own, apart from "AttendanceAPP", so they survive the
 * clearAllPrefs that follows a logout: the server IP and mobile number that refill the login
 * form, the user's working hours, the first-time flag and the time of the last location log.
 * Text getters never return null; an absent value reads as "".
 */
public class PrefsManger {

    private static final String PREF_NAME = "AttendancePrefsManger";
    private static final String KEY_IP = "IP";
    private static final String KEY_MOBILE = "MOBILE";
    private static final String KEY_FROM_TIME = "FROM_TIME";
    private static final String KEY_TO_TIME = "TO_TIME";
    private static final String KEY_FIRST_TIME = "FIRST_TIME";
    private static final String KEY_LAST_LOG = "LAST_LOG_DATE_AND_TIME";

    private final SharedPreferences preferences;

    public PrefsManger(Context context) {
        preferences = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
    }

    public String getIP() {
        return preferences.getString(KEY_IP, "");
    }

    public void setIP(String ip) {
        preferences.edit().putString(KEY_IP, ip).apply();
    }

    public String getMobile() {
        return preferences.getString(KEY_MOBILE, "");
    }

    public void setMobile(String mobile) {
        preferences.edit().putString(KEY_MOBILE, mobile).apply();
    }

    public String getFromTime() {
        return preferences.getString(KEY_FROM_TIME, "");
    }

    public void setFromTime(String fromTime) {
        preferences.edit().putString(KEY_FROM_TIME, fromTime).apply();
    }

    public String getToTime() {
        return preferences.getString(KEY_TO_TIME, "");
    }

    public void setToTime(String toTime) {
        preferences.edit().putString(KEY_TO_TIME, toTime).apply();
    }

    /**
     * False until a login (or a logout from MainActivity) sets it; MainActivity forces a
     * re-login while it is false.
     */
    public boolean isFirstTime() {
        return preferences.getBoolean(KEY_FIRST_TIME, false);
    }

    public void setFirsTime(boolean firstTime) {
        preferences.edit().putBoolean(KEY_FIRST_TIME, firstTime).apply();
    }

    /**
     * "yyyy-MM-dd HH:mm:ss" of the last alarm run, or "" before the first one. HomePageFragment
     * .isInTimeInterval1 cannot parse "" and then leaves the alarm as it is, so a user whose
     * alarm was never set (no FromTime/ToTime) does not get one from home.
     */
    public String getlastLogDateandTime() {
        return preferences.getString(KEY_LAST_LOG, "");
    }

    public void setlastLogDateandTime(String dateAndTime) {
        preferences.edit().putString(KEY_LAST_LOG, dateAndTime).apply();
    }
}
