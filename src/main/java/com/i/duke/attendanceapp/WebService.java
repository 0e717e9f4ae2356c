/*
 * A started service that shows a toast when it is created and when it is destroyed. On each start,
 * if ConnectionDetector reports a connection, it runs an AsyncTask whose background step returns
 * null. It cannot be bound.
 */
package com.i.duke.attendanceapp;

import android.app.Service;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.IBinder;
import android.util.Log;
import android.widget.Toast;

import androidx.annotation.Nullable;

import com.i.duke.attendanceapp.util.ConnectionDetector;

public class WebService extends Service {

    public WebService() {
    }

    @Override
    public void onCreate() {
        super.onCreate();
        Toast.makeText(this,"Service created...",Toast.LENGTH_LONG).show();
        Log.i("tag1", "Service created...");

    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {

        super.onStart(intent, startId);
        if(new ConnectionDetector(getApplicationContext()).isConnectingToInternet()) {
            new AsyncTask() {

                @Override
                protected Object doInBackground(Object[] objects) {

                    return null;
                }
            }.execute();
        }
        Log.i("tag1", "Service started...");
        // START_STICKY asks the system to recreate the service after killing it; onStartCommand is
        // then called again, possibly with a null intent.
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Toast.makeText(this,"Service destroyed...",Toast.LENGTH_LONG).show();
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
