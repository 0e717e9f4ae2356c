/*
 * Records the device's position for attendance tracking from a scheduled job. When a service
 * instance is created it registers a GPS and a network listener, which write each new fix into the
 * shared "AttendanceAPP" preferences. onStartJob does not wait for a fix; it reads the latest
 * saved one. With internet, sendLocationDetails uploads it along with battery level, GPS state,
 * app version and a timestamp, and also saves battery and GPS state to preferences. Without
 * internet, onStartJob stores the saved fix and status as an OfflineLatLong row in the local
 * database, so the preferences are the hand-off between the asynchronous listeners and each job
 * run.
 */
package com.i.duke.attendanceapp;

import android.annotation.SuppressLint;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.job.JobParameters;
import android.app.job.JobService;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.location.Location;
import android.location.LocationManager;
import android.os.BatteryManager;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;

import androidx.annotation.RequiresApi;
import androidx.core.app.NotificationCompat;

import com.i.duke.attendanceapp.Database.DatabaseHelper;
import com.i.duke.attendanceapp.Database.OfflineLatLong;
import com.i.duke.attendanceapp.util.ApiClient;
import com.i.duke.attendanceapp.util.CommonICRMUses;
import com.i.duke.attendanceapp.util.CommonUses;
import com.i.duke.attendanceapp.util.ConnectionDetector;
import com.i.duke.attendanceapp.util.FileUploadService;
import com.i.duke.attendanceapp.util.NetworkUtils;
import com.i.duke.attendanceapp.util.PreferenceHelper;

import java.util.HashMap;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * API 21 is the level that introduced JobScheduler and JobService.
 */
@RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
public class MyJobService extends JobService {

    public LocationManager locationManager;
    public Location mlocation;
    public LocationManager mLocationManager = null;
    /**
     * Minimum time in milliseconds between updates; LOCATION_DISTANCE is the minimum movement in
     * metres. Both are passed to requestLocationUpdates for each provider.
     */
    public static final int LOCATION_INTERVAL = 1000;
    public static final float LOCATION_DISTANCE = 10;
    public String latitude;
    public String longitude;

    String gpsStatus;
    /**
     * Set by CheckGpsStatus just before each upload; stays false until that has run once on this
     * instance.
     */
    boolean GpsStatus = false;
    String userNameStr = "";
    String version = "";

    /**
     * Index 0 listens to GPS and index 1 to the network provider; onCreate and onDestroy rely on
     * this order.
     */
    LocationListener[] mLocationListener=new LocationListener[]{
            new LocationListener(LocationManager.GPS_PROVIDER),
            new LocationListener(LocationManager.NETWORK_PROVIDER)
    };

    private PreferenceHelper sharedpreference;
    String battery;

    NotificationManager alarmNotificationManager;


    DatabaseHelper databaseHelper;

    @SuppressLint("MissingPermission")
    @Override
    public void onCreate() {

        try {
            // Looked up once per service instance and reused for both registrations and their
            // removal.
            if (mLocationManager == null) {
                mLocationManager = (LocationManager) getApplicationContext()
                        .getSystemService(Context.LOCATION_SERVICE);
            }

            // Network is registered first, then GPS; both listeners write the same preference
            // keys, so whichever provider reported most recently wins. Without location permission
            // the call throws, the catch below logs it, and this instance gets no updates.
            mLocationManager.requestLocationUpdates(
                    LocationManager.NETWORK_PROVIDER, LOCATION_INTERVAL,
                    LOCATION_DISTANCE, mLocationListener[1]);

            mLocationManager.requestLocationUpdates(
                    LocationManager.GPS_PROVIDER, LOCATION_INTERVAL,
                    LOCATION_DISTANCE, mLocationListener[0]);

        } catch (Exception e) {
            Log.d("tag", "exeption in Job" + e.getMessage());
            Log.d("tag", "Job OnCreate Error -> "+e.getMessage());
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The updates registered in onCreate end with this service instance.
        mLocationManager.removeUpdates(mLocationListener[0]);
        mLocationManager.removeUpdates(mLocationListener[1]);
    }

    @Override
    public boolean onStartJob(JobParameters params) {
        // The connectivity check chooses between an immediate upload and a local record; either
        // way the job is reported finished before returning.
        if (new ConnectionDetector(getApplicationContext()).isConnectingToInternet()) {
            sendLocationDetails();
        } else {

            //Offline Lat Long
            databaseHelper = new DatabaseHelper(getApplicationContext());
            try {
                // Login data is held as JSON; a missing MobileNo key throws JSONException and no
                // row is written.
                userNameStr = CommonICRMUses.getLoginObj(getApplicationContext()).getString("MobileNo");
                String timeStamp = CommonUses.getCurrentTimestamp("yyyy-MM-dd HH:mm:ss");

                sharedpreference = new PreferenceHelper(getApplicationContext(), "AttendanceAPP");
                sharedpreference.initPref();
                // Latitude and longitude are the listeners' latest fix; battery and GPS state are
                // whatever the last online run of sendLocationDetails saved, with "false" as the
                // GPS default when none has run yet.
                latitude = sharedpreference.LoadStringPref("LATITUDE", "");
                longitude = sharedpreference.LoadStringPref("LONGITUDE", "");
                battery = sharedpreference.LoadStringPref("BTRY", "");
                gpsStatus = sharedpreference.LoadStringPref("GPSSTATUS", "false");

                OfflineLatLong offlineLatLong = new OfflineLatLong();
                offlineLatLong.MobileNo = userNameStr;
                offlineLatLong.InsertedOn = timeStamp;
                offlineLatLong.Lat = latitude;
                offlineLatLong.Long = longitude;
                offlineLatLong.BatteryLevel = battery;
                offlineLatLong.GPSStatus= gpsStatus;

                // create inserts the row and fills in its generated id, which the next log line
                // reads.
                databaseHelper.getOfflineLatLongIntegerRuntimeExceptionDao().create(offlineLatLong);
                Log.d("tag","Offline LatLong Inserted -> "+offlineLatLong.getId());



            } catch (JSONException e) {
                Log.d("tag", "exeption in Job" + e.getMessage());
                e.printStackTrace();
            }

        }

        // wantsReschedule is false, so the scheduler is told this run needs no retry; any upload
        // continues on Retrofit's own callback.
        jobFinished(params, false);
        return true;
    }

    /**
     * Posts under notification id 1, so each call replaces the previous notification; tapping it
     * opens MainActivity.
     */
    private void sendNotification(String msg) {
        Log.d("AlarmService", "Preparing to send notification...: " + msg);
        alarmNotificationManager = (NotificationManager) this.getSystemService(Context.NOTIFICATION_SERVICE);
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0,
                new Intent(this, MainActivity.class), 0);

        NotificationCompat.Builder alamNotificationBuilder = new NotificationCompat.Builder(
                this).setContentTitle("Alarm").setSmallIcon(R.mipmap.ic_launcher)
                .setStyle(new NotificationCompat.BigTextStyle().bigText(msg))
                .setContentText(msg);

        alamNotificationBuilder.setContentIntent(pendingIntent);
        alarmNotificationManager.notify(1, alamNotificationBuilder.build());
        Log.d("AlarmService", "Notification sent.");
    }



    @Override
    public boolean onStopJob(JobParameters params) {
        jobFinished(params, true);
        return false;
    }



    /**
     * Saves current battery and GPS state to preferences first, so a later offline run can reuse
     * them, then uploads only once a fix has been stored.
     */
    private void sendLocationDetails() {
        try {
            CheckGpsStatus();
            String timeStamp = CommonUses.getCurrentTimestamp("yyyy-MM-dd HH:mm:ss");

            sharedpreference = new PreferenceHelper(getApplicationContext(), "AttendanceAPP");
            sharedpreference.initPref();
            latitude = sharedpreference.LoadStringPref("LATITUDE", "");
            longitude = sharedpreference.LoadStringPref("LONGITUDE", "");
            sharedpreference.SaveStringPref("BTRY", batteryLevel());
            sharedpreference.SaveStringPref("GPSSTATUS", String.valueOf(GpsStatus));
            sharedpreference.ApplyPref();

            Log.d("tag", "Pref Latitude -> " + latitude);
            Log.d("tag", "Pref Longitude -> " + longitude);

            // The upload is skipped only while both coordinates are still empty, meaning no
            // listener has stored a fix yet.
            if (latitude.equals("") && longitude.equals("")) {
            } else {
                userNameStr = CommonICRMUses.getLoginObj(getApplicationContext()).getString("MobileNo");
                version = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;

                HashMap<String, RequestBody> map = new HashMap<>();
                map.put("MobileNo", NetworkUtils.createPartFromString(userNameStr));
                map.put("Lat", NetworkUtils.createPartFromString(latitude));
                map.put("Long", NetworkUtils.createPartFromString(longitude));
                Log.d("tag1","lat is "+latitude);
                Log.d("tag1","log is "+longitude);
                // batteryLevel is sampled again here, separately from the value saved to
                // preferences above.
                map.put("BattryStatus", NetworkUtils.createPartFromString(batteryLevel()));

                map.put("GPSStatus", NetworkUtils.createPartFromString(String.valueOf(GpsStatus)));
                // Sent as "True" because this path only runs after the connectivity check in
                // onStartJob has passed.
                map.put("NetStatus", NetworkUtils.createPartFromString("True"));
                map.put("AppVersion", NetworkUtils.createPartFromString(version));
                map.put("InsertedOn", NetworkUtils.createPartFromString(timeStamp));

                // The base URL comes from preferences; when none is stored, the key name itself is
                // the fallback.
                FileUploadService service = ApiClient.getClientwithURL(sharedpreference.LoadStringPref("CLIENT_IP_BASEURL", "CLIENT_IP_BASEURL")).create(FileUploadService.class);
                Call<ResponseBody> call = service.insertLatlongAPI(map, null);
                call.enqueue(new retrofit2.Callback<ResponseBody>() {
                    @Override
                    public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                        // The server reports its own status inside the JSON body; HTTP 200 with a
                        // body status other than "200" shows the server's message as a 2.5-second
                        // toast.
                        if (response.code() == 200) {
                            try {
                                String responseData = response.body().string();
                                JSONObject jsonObject = new JSONObject(responseData);
                                if (jsonObject.getString("status").equalsIgnoreCase("200")) {
                                    Log.d("tag", "Success Response API");
                                } else {
                                    CommonUses.showToastwithDuration(2500, jsonObject.getString("message"), getApplicationContext());
                                }

                            } catch (Exception e) {
                                Log.d("tag", "exeption in Job" + e.getMessage());
                                e.printStackTrace();
                            }
                        }
                    }

                    @Override
                    public void onFailure(Call<ResponseBody> call, Throwable t) {

                        Log.d("tag", "exeption in Job" + t.getMessage());
                    }
                });
            }

        } catch (Exception e) {
            e.printStackTrace();
            Log.d("tag", "exeption in Job" + e.getMessage());
        }
    }

//get battry status
    public String batteryLevel() {

        // Passing a null receiver returns the current sticky ACTION_BATTERY_CHANGED broadcast
        // without registering anything, so this is a one-off read.
        Intent intent =
                registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));

        int status = intent.getIntExtra(BatteryManager.EXTRA_STATUS, -1);
        boolean isCharging = status == BatteryManager.BATTERY_STATUS_CHARGING;

        int chargePlug = intent.getIntExtra(BatteryManager.EXTRA_PLUGGED, -1);

        int level = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);
        int scale = intent.getIntExtra(BatteryManager.EXTRA_SCALE, -1);

        // Float division gives a percentage: level 45 of scale 100 gives "45.0", and level 7 of
        // scale 10 gives "70.0".
        float batteryPct = level*100 / (float)scale;

        return String.valueOf(batteryPct);
    }

//location listner
    public class LocationListener implements android.location.LocationListener {
        /**
         * Copy of the latest fix from this provider; it starts as an empty Location carrying only
         * the provider name.
         */
        Location last_location;

        public LocationListener(String provider) {

            last_location = new Location(provider);
            Log.d("tag", "LocationListener Provider -> " + provider);
        }

        @Override
        public void onLocationChanged(Location location) {
            // Each fix goes straight to preferences so that onStartJob and MyService, which read
            // these keys, see it even after this service instance is gone.
            mlocation = location;
            sharedpreference = new PreferenceHelper(getApplicationContext(), "AttendanceAPP");
            sharedpreference.initPref();
            sharedpreference.SaveStringPref("LATITUDE", String.valueOf(location.getLatitude()));
            sharedpreference.SaveStringPref("LONGITUDE", String.valueOf(location.getLongitude()));
            sharedpreference.ApplyPref();

            Log.d("tag", "Latitude -> " + latitude);
            Log.d("tag", "Longitude -> " + longitude);

            last_location.set(location);
        }

        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {
            Log.d("tag", "OnStatusChanged Provider -> " + provider);
        }

        @Override
        public void onProviderEnabled(String provider) {
            Log.d("tag", "OnProviderEnabled Provider -> " + provider);
        }

        @Override
        public void onProviderDisabled(String provider) {
            Log.d("tag", "OnProviderDisabled -> " + provider);
        }
    }


    //get gps status
    public void CheckGpsStatus(){
        // Reports whether the GPS provider is switched on in settings, not whether a fix is
        // available.
        locationManager = (LocationManager)getApplicationContext().getSystemService(Context.LOCATION_SERVICE);
        GpsStatus = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);

    }

}
