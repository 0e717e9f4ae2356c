/*
 * On each broadcast it receives, reads the LOGGEDIN value from the AttendanceAPP preferences and,
 * if it equals "True" ignoring case, starts the messaging service named by that action.
 */
package com.i.duke.attendanceapp.firebase;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.i.duke.attendanceapp.util.PreferenceHelper;

public class FirebaseServiceRestarter extends BroadcastReceiver {


    private PreferenceHelper sharedpreference;

    @Override
    public void onReceive(final Context context, Intent intent) {
        sharedpreference = new PreferenceHelper(context, "AttendanceAPP");

        if (sharedpreference.LoadStringPref("LOGGEDIN", "LOGGEDIN").equalsIgnoreCase("True")) {
            // The package is set because Android rejects implicit service intents.
            context.startService(new Intent("com.i.duke.attendanceapp.firebase.MyFirebaseMessagingService")
                    .setPackage("com.i.duke.attendanceapp"));
        }
    }
}
