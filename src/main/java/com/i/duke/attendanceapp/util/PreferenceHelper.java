package com.i.duke.attendanceapp.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * String preferences kept in one SharedPreferences file (the app passes
 * AppConfig.SHAREDPREFERENCE_STRING, "AttendanceAPP"). Reads go straight to the file, so
 * LoadStringPref works without initPref. Writes are staged: initPref opens an editor,
 * SaveStringPref and removestring stage changes on it, and ApplyPref applies them.
 */
public class PreferenceHelper {

    private final SharedPreferences sharedPreferences;
    private SharedPreferences.Editor editor;

    public PreferenceHelper(Context context, String fileName) {
        sharedPreferences = context.getSharedPreferences(fileName, Context.MODE_PRIVATE);
    }

    public void initPref() {
        editor = sharedPreferences.edit();
    }

    public String LoadStringPref(String key, String defaultValue) {
        return sharedPreferences.getString(key, defaultValue);
    }

    public void SaveStringPref(String key, String value) {
        editor.putString(key, value);
    }

    public void removestring(String key) {
        editor.remove(key);
    }

    public void ApplyPref() {
        editor.apply();
    }

    /**
     * Removes every key of the file at once, without waiting for ApplyPref.
     */
    public void clearAllPrefs() {
        sharedPreferences.edit().clear().apply();
    }
}
