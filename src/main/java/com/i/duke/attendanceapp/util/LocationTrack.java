package com.i.duke.attendanceapp.util;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.util.Log;

import androidx.core.content.ContextCompat;

import com.i.duke.attendanceapp.Event.GetLocation;

import org.greenrobot.eventbus.EventBus;

/**
 * Started by Login_Page (and HomePageFragment): asks the GPS and network providers for location
 * updates when a location permission is granted. Each fix is kept in the "AttendanceAPP" prefs
 * as LATITUDE and LONGITUDE, which the check-in screens and the background location post read,
 * and is announced with an EventBus GetLocation event, which dismisses Login_Page's "getting your
 * location" dialog.
 */
public class LocationTrack implements LocationListener {

    private static final long MIN_TIME_BW_UPDATES = 1000;
    private static final float MIN_DISTANCE_CHANGE_FOR_UPDATES = 10;

    private final Context context;
    private final PreferenceHelper sharedpreference;

    public LocationTrack(Context context) {
        // The application context: the location manager keeps this listener after the screen closes.
        this.context = context.getApplicationContext();
        sharedpreference = new PreferenceHelper(this.context, AppConfig.SHAREDPREFERENCE_STRING);
        getLocation();
    }

    private void getLocation() {
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                && ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            Log.d("tag", "LocationTrack: no location permission");
            return;
        }
        LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        for (String provider : new String[]{LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER}) {
            // A phone without the provider would throw; a disabled one starts sending once enabled.
            if (locationManager.getAllProviders().contains(provider)) {
                locationManager.requestLocationUpdates(provider, MIN_TIME_BW_UPDATES, MIN_DISTANCE_CHANGE_FOR_UPDATES, this);
            }
        }
    }

    @Override
    public void onLocationChanged(Location location) {
        String latitude = String.valueOf(location.getLatitude());
        String longitude = String.valueOf(location.getLongitude());
        sharedpreference.initPref();
        sharedpreference.SaveStringPref("LATITUDE", latitude);
        sharedpreference.SaveStringPref("LONGITUDE", longitude);
        sharedpreference.ApplyPref();
        Log.d("tag", "LocationTrack fix -> " + latitude + "," + longitude);
        EventBus.getDefault().post(new GetLocation(latitude + "," + longitude));
    }

    // Below API 30 these three are abstract in LocationListener and are called by the system.
    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {
        Log.d("tag", "LocationTrack status -> " + provider);
    }

    @Override
    public void onProviderEnabled(String provider) {
        Log.d("tag", "LocationTrack provider enabled -> " + provider);
    }

    @Override
    public void onProviderDisabled(String provider) {
        Log.d("tag", "LocationTrack provider disabled -> " + provider);
    }
}
