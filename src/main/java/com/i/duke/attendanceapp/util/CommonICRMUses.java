/*
 * Loads the login record stored under USERTOKEN and returns it as a JSONObject.
 */
package com.i.duke.attendanceapp.util;

import android.content.Context;

import com.i.duke.attendanceapp.TeamAdapter;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CommonICRMUses {
    static PreferenceHelper sharedpreference;
    Context context = null;
    Class<TeamAdapter> teamAdapterClass = null;


    /**
     * Parses the stored string as a JSON array and returns its first object; text that isn't a
     * JSON array, or an empty array, raises JSONException, which is printed and leaves null as the
     * result, so callers must check for null.
     */
    public static JSONObject getLoginObj(Context mContext) {
        sharedpreference = new PreferenceHelper(mContext, AppConfig.SHAREDPREFERENCE_STRING);
        sharedpreference.initPref();


        String userdetail = sharedpreference.LoadStringPref(AppConfig.USERTOKEN, AppConfig.USERTOKEN);

        JSONObject loginObject = null;
        try {
            JSONArray userArray = new JSONArray(userdetail);

            loginObject = userArray.getJSONObject(0);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return loginObject;
    }

    public static void setCarshalyticsUser(Context mContext) {
        sharedpreference = new PreferenceHelper(mContext, AppConfig.SHAREDPREFERENCE_STRING);
        sharedpreference.initPref();



    }


}
