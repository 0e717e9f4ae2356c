/*
 * When registered as a Robolectric shadow, both overloads of the Play services availability check
 * report ConnectionResult.SUCCESS.
 */
package com.i.duke.attendanceapp;

import android.content.Context;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/** Robolectric has no Play services APK, where the real check answers SERVICE_INVALID. */
@Implements(GoogleApiAvailability.class)
public class ShadowGoogleApiAvailability {
    @Implementation
    protected int isGooglePlayServicesAvailable(Context context) { return ConnectionResult.SUCCESS; }

    /**
     * The overload with a minimum APK version is shadowed too, so either call form succeeds.
     */
    @Implementation
    protected int isGooglePlayServicesAvailable(Context context, int minApkVersion) { return ConnectionResult.SUCCESS; }
}
