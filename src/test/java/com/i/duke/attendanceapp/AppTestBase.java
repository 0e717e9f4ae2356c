package com.i.duke.attendanceapp;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.provider.Settings;
import android.widget.EditText;

import com.google.firebase.FirebaseApp;
import com.i.duke.attendanceapp.stubserver.AttendanceServer;
import com.i.duke.attendanceapp.util.ApiClient;
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.util.Calendar;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

/**
 * What the tests share: the server replacement on a free loopback port, and a device such as the app finds
 * on a phone (permissions granted, location mode high accuracy, an ANDROID_ID, Firebase initialised).
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowGoogleApiAvailability.class)
public abstract class AppTestBase {
    /** Seeded users (stubs/server/seed.json). */
    static final String USER = "9876543210", DEVICE = "test-device-1";
    static final String TOUR_USER = "9876543211", TOUR_DEVICE = "test-device-2";

    protected AttendanceServer server;
    protected Application app;

    @Before
    public void startServerAndDevice() {
        server = AttendanceServer.start(0);
        app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE, Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.CAMERA);
        Settings.Secure.putInt(app.getContentResolver(), Settings.Secure.LOCATION_MODE, Settings.Secure.LOCATION_MODE_HIGH_ACCURACY);
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, DEVICE);
        if (FirebaseApp.getApps(app).isEmpty()) FirebaseApp.initializeApp(app);
    }

    @After
    public void stopServer() {
        // answers still on their way belong to this test: they arrive before the server goes
        waitUntil(() -> ApiClient.okHttpClient.dispatcher().runningCallsCount() + ApiClient.okHttpClient.dispatcher().queuedCallsCount() == 0);
        server.stop();
    }

    protected String serverAddress() {
        return "127.0.0.1:" + server.port();
    }

    /** Runs the main looper until the condition holds (network answers arrive on it), at most 10 s. */
    protected static void waitUntil(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10_000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS); // the clock moves as the real time does
            try { Thread.sleep(20); } catch (InterruptedException e) { throw new RuntimeException(e); }
        }
        ShadowLooper.idleMainLooper();
    }

    /** Taps the date field (which opens the picker) and answers as the picker does: onDateSet with the dialog shown. */
    protected static void pickDate(Activity screen, int field, Calendar day) {
        screen.findViewById(field).performClick();
        screen.getFragmentManager().executePendingTransactions();
        DatePickerDialog dpd = (DatePickerDialog) screen.getFragmentManager().findFragmentByTag("Datepickerdialog");
        ((DatePickerDialog.OnDateSetListener) screen).onDateSet(dpd, day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DAY_OF_MONTH));
        dpd.dismiss();
    }

    protected static void type(Activity screen, int field, String text) {
        ((EditText) screen.findViewById(field)).setText(text);
    }

    /** Types the mobile number and this server's address on the login screen and taps login. */
    protected Login_Page typeLogin(String mobile) {
        Login_Page page = Robolectric.buildActivity(Login_Page.class).setup().get();
        ((EditText) page.findViewById(R.id.logmobileNo)).setText(mobile);
        ((EditText) page.findViewById(R.id.enterserverIP)).setText(serverAddress());
        page.findViewById(R.id.login_button).performClick();
        return page;
    }

    /** Logs the user in through Login_Page and returns the intent it starts MainActivity with. */
    protected Intent login(String mobile) {
        typeLogin(mobile);
        Intent[] started = new Intent[1];
        waitUntil(() -> (started[0] = shadowOf(app).getNextStartedActivity()) != null
                && started[0].getComponent() != null && started[0].getComponent().getClassName().equals(MainActivity.class.getName()));
        return started[0];
    }

    /** Logs in and opens the main screen as the app does. */
    protected MainActivity loginToMain(String mobile) {
        return Robolectric.buildActivity(MainActivity.class, login(mobile)).setup().get();
    }

    /** Builds the activity that the last startActivity asked for, with its intent. */
    @SuppressWarnings("unchecked")
    protected <T extends Activity> T startNext(Class<T> type) {
        Intent intent = shadowOf(app).getNextStartedActivity();
        while (intent != null && (intent.getComponent() == null || !intent.getComponent().getClassName().equals(type.getName()))) {
            intent = shadowOf(app).getNextStartedActivity();
        }
        assertTrue("not started: " + type.getSimpleName(), intent != null);
        return Robolectric.buildActivity(type, intent).setup().get();
    }
}
