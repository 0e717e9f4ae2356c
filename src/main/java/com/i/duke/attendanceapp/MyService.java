/*
 * Started service that uploads the most recently saved location once per start. Each
 * onStartCommand first schedules an alarm that starts this same service again about one second
 * later. It then sends the fix, battery level, GPS state, app version and timestamp to the server
 * and returns START_NOT_STICKY. It registers no location listeners itself: it reads the LATITUDE
 * and LONGITUDE preferences that MyJobService's listeners write to the same "AttendanceAPP" file,
 * and skips the upload until a fix is stored.
 */
package com.i.duke.attendanceapp;

import android.annotation.SuppressLint;
import android.app.AlarmManager;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.location.Location;
import android.location.LocationManager;
import android.os.BatteryManager;
import android.os.IBinder;
import android.os.SystemClock;
import android.util.Log;
import android.widget.Toast;

import androidx.annotation.Nullable;

import com.i.duke.attendanceapp.Database.DatabaseHelper;
import com.i.duke.attendanceapp.util.ApiClient;
import com.i.duke.attendanceapp.util.CommonICRMUses;
import com.i.duke.attendanceapp.util.CommonUses;
import com.i.duke.attendanceapp.util.FileUploadService;
import com.i.duke.attendanceapp.util.NetworkUtils;
import com.i.duke.attendanceapp.util.PreferenceHelper;

import java.util.HashMap;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MyService extends Service {

    public LocationManager locationManager;
    public Location mlocation;
    public LocationManager mLocationManager = null;
    public static final int LOCATION_INTERVAL = 1000;
    public static final float LOCATION_DISTANCE = 10;
    public String latitude;
    public String longitude;

    String userNameStr = "";
    String version = "";

    private PreferenceHelper sharedpreference;

    NotificationManager alarmNotificationManager;
    boolean GpsStatus;

    DatabaseHelper databaseHelper;


    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Calling onTaskRemoved here reuses its alarm setup, so every start arranges the next
        // start about one second later, whether or not the task was swiped away.
        onTaskRemoved(intent);
        sendLocationDetails();

        Toast.makeText(this, "Background Service..", Toast.LENGTH_SHORT).show();
        Log.d("tag","Background Service..");

        // The system won't recreate the service after killing it; the alarm set above is what
        // brings it back.
        return START_NOT_STICKY;
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        // Binding isn't supported; the service is only driven through start requests.
        return null;
    }

    @SuppressLint("MissingPermission")
    @Override
    public void onCreate() {

    }


    //get battry status
    public String batteryLevel() {

        // Same sticky-broadcast read as in MyJobService, returning level*100/scale as a string: 80
        // of 100 gives "80.0".
        Intent intent =
                registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));

        int status = intent.getIntExtra(BatteryManager.EXTRA_STATUS, -1);
        boolean isCharging = status == BatteryManager.BATTERY_STATUS_CHARGING;

        int chargePlug = intent.getIntExtra(BatteryManager.EXTRA_PLUGGED, -1);

        int level = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);
        int scale = intent.getIntExtra(BatteryManager.EXTRA_SCALE, -1);

        float batteryPct = level*100 / (float)scale;

        return String.valueOf(batteryPct);
    }


    /**
     * Unlike MyJobService, this neither checks connectivity nor saves battery and GPS state; a
     * request made offline ends in onFailure, which does nothing.
     */
    private void sendLocationDetails() {
        try {
            CheckGpsStatus();
            String timeStamp = CommonUses.getCurrentTimestamp("yyyy-MM-dd HH:mm:ss");

            sharedpreference = new PreferenceHelper(getApplicationContext(), "AttendanceAPP");
            sharedpreference.initPref();
            latitude = sharedpreference.LoadStringPref("LATITUDE", "");
            longitude = sharedpreference.LoadStringPref("LONGITUDE", "");

            Log.d("tag", "Pref Latitude -> " + latitude);
            Log.d("tag", "Pref Longitude -> " + longitude);

            // Nothing is sent until a fix has been saved under at least one of the two keys.
            if (latitude.equals("") && longitude.equals("")) {
            } else {
                userNameStr = CommonICRMUses.getLoginObj(getApplicationContext()).getString("MobileNo");
                version = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;

                HashMap<String, RequestBody> map = new HashMap<>();
                map.put("MobileNo", NetworkUtils.createPartFromString(userNameStr));
                map.put("Lat", NetworkUtils.createPartFromString(latitude));
                map.put("Long", NetworkUtils.createPartFromString(longitude));
                map.put("BattryStatus", NetworkUtils.createPartFromString(batteryLevel()));

                map.put("GPSStatus", NetworkUtils.createPartFromString(String.valueOf(GpsStatus)));
                // NetStatus is always sent as a fixed "True".
                map.put("NetStatus", NetworkUtils.createPartFromString("True"));
                map.put("AppVersion", NetworkUtils.createPartFromString(version));
                map.put("InsertedOn", NetworkUtils.createPartFromString(timeStamp));

                // When no base URL is stored, the key name itself is the fallback.
                FileUploadService service = ApiClient.getClientwithURL(sharedpreference.LoadStringPref("CLIENT_IP_BASEURL", "CLIENT_IP_BASEURL")).create(FileUploadService.class);
                Call<ResponseBody> call = service.insertLatlongAPI(map, null);
                call.enqueue(new retrofit2.Callback<ResponseBody>() {
                    @Override
                    public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                        if (response.code() == 200) {
                            try {
                                String responseData = response.body().string();
                                JSONObject jsonObject = new JSONObject(responseData);
                                // HTTP 200 alone doesn't count as success: the JSON body's own
                                // status must read "200", otherwise its message is toasted for 2.5
                                // seconds.
                                if (jsonObject.getString("status").equalsIgnoreCase("200")) {
                                    Log.d("tag", "Success Response API");
                                } else {
                                    CommonUses.showToastwithDuration(2500, jsonObject.getString("message"), getApplicationContext());
                                }

                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }

                    @Override
                    public void onFailure(Call<ResponseBody> call, Throwable t) {


                    }
                });
            }

        } catch (Exception e) {
            // Failures reading the login JSON or package info end up here and skip the upload for
            // this start.
            e.printStackTrace();
        }
    }


    //get gps status
    public void CheckGpsStatus(){
        locationManager = (LocationManager)getApplicationContext().getSystemService(Context.LOCATION_SERVICE);
        GpsStatus = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);

    }

    @Override
    public void onTaskRemoved(Intent rootIntent) {
        // restart the service on swipe on recently used Apps
        Intent restartServiceIntent = new Intent(getApplicationContext(), this.getClass());
        // Limits the restart intent to this app's own package.
        restartServiceIntent.setPackage(getPackageName());
        // Request code 1 identifies this restart intent; FLAG_ONE_SHOT lets it be sent only once.
        PendingIntent restartServicePendingIntent = PendingIntent.getService(getApplicationContext(), 1, restartServiceIntent, PendingIntent.FLAG_ONE_SHOT);
        AlarmManager alarmService = (AlarmManager) getApplicationContext().getSystemService(Context.ALARM_SERVICE);
        // ELAPSED_REALTIME doesn't wake the device, so while it sleeps the restart waits until it
        // wakes.
        alarmService.set(AlarmManager.ELAPSED_REALTIME, SystemClock.elapsedRealtime() + 1000, restartServicePendingIntent);

        Log.d("tag","OnTaskRemoved Called..");

        super.onTaskRemoved(rootIntent);
    }
    @Override
    public boolean stopService(Intent name) {
        return super.stopService(name);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
