/*
 * Robolectric tests of the background location path, run against the stub server. After login a
 * repeating alarm fires; the job it schedules posts a "latlong" row, or stores the row in
 * DatabaseHelper while offline for the home screen to send later. Other tests cover the home
 * screen re-arming the alarm, how long the job service's listener lives, the login dialog that a
 * fix closes, and the boot restarter with push notifications. The helpers fake a network-provider
 * fix, a battery level and a job run.
 */
package com.i.duke.attendanceapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.job.JobInfo;
import android.app.job.JobParameters;
import android.app.job.JobScheduler;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.BatteryManager;
import android.os.SystemClock;

import com.google.firebase.messaging.RemoteMessage;
import com.i.duke.attendanceapp.Database.DatabaseHelper;
import com.i.duke.attendanceapp.firebase.MyFirebaseMessagingService;
import com.i.duke.attendanceapp.util.PreferenceHelper;
import com.i.duke.attendanceapp.util.PrefsManger;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowLooper;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.TimeUnit;

public class BackgroundLocationTest extends AppTestBase {

    @Test
    public void alarmPostsTheLocationRowAndRecordsTheLastLogTime() {
        login(USER);
        fix(18.5204, 73.8567);
        battery(45);
        ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
        ShadowAlarmManager.ScheduledAlarm alarm = alarms.peekNextScheduledAlarm();
        // 30 * 60 * 1000 is 1,800,000 ms, so the alarm repeats every 30 minutes.
        assertEquals(30 * 60 * 1000, alarm.interval);
        alarms.fireAlarm(alarm);
        // Lets the broadcast that fireAlarm sends reach its receiver before the checks below.
        ShadowLooper.idleMainLooper();

        // Checks only the shape yyyy-MM-dd HH:mm:ss, not the time value.
        assertTrue(new PrefsManger(app).getlastLogDateandTime().matches("\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d"));
        JobInfo job = ((JobScheduler) app.getSystemService(Context.JOB_SCHEDULER_SERVICE)).getAllPendingJobs().get(0);
        assertEquals(MyJobService.class.getName(), job.getService().getClassName());
        // getNextStartedService hands out starts in order, so MyService must have been started
        // before WebService.
        assertEquals(MyService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
        assertEquals(WebService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
        // Pending jobs do not run by themselves here, so runJob starts the recorded job by its id.
        runJob(job.getId());
        waitUntil(() -> !server.rows("latlong").isEmpty());
        Map<String, Object> row = server.rows("latlong").get(0);
        // Battery level 45 of scale 100 arrives as "45.0". GPSStatus is "true" while NetStatus is
        // "True", so both spellings are pinned here.
        assertEquals(List.of(USER, "18.5204", "73.8567", "45.0", "true", "True", "1.0"), List.of(row.get("MobileNo"), row.get("Lat"),
                row.get("Long"), row.get("BattryStatus"), row.get("GPSStatus"), row.get("NetStatus"), row.get("AppVersion")));
        assertFalse(row.get("InsertedOn").toString().isEmpty());
    }

    @Test
    public void homeReArmsTheAlarmOnlyWhenTheLastLogIsOver35MinutesOld() {
        Intent main = login(USER);
        AlarmManager am = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
        // Cancels the alarm that login set, using the same action and request code 0 so that the
        // PendingIntent matches.
        am.cancel(PendingIntent.getBroadcast(app, 0, new Intent(app, AlarmReceiver.class).setAction(Intent.ACTION_MAIN), 0));
        new PrefsManger(app).setlastLogDateandTime(minutesAgo(20));
        Robolectric.buildActivity(MainActivity.class, main).setup();
        // A log 20 minutes old is under the 35-minute limit, so opening home leaves no alarm.
        assertTrue(shadowOf(am).getScheduledAlarms().isEmpty());
        new PrefsManger(app).setlastLogDateandTime(minutesAgo(40));
        Robolectric.buildActivity(MainActivity.class, main).setup();
        // At 40 minutes the limit is passed, and home sets the 30-minute alarm again.
        assertEquals(30 * 60 * 1000, shadowOf(am).peekNextScheduledAlarm().interval);
    }

    @Test
    public void offlineRunStoresARowThatHomeSendsAndClearsWhenOnline() {
        Intent main = login(USER);
        fix(18.5204, 73.8567);
        battery(45);
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo online = cm.getActiveNetworkInfo();
        // With no active network, the job takes its offline path.
        shadowOf(cm).setActiveNetworkInfo(null);
        runJob(1);
        // The fix is kept in the local table and nothing reaches the server.
        assertEquals("18.5204", new DatabaseHelper(app).getAllLatLong().get(0).getLat());
        assertTrue(server.rows("latlong").isEmpty());

        shadowOf(cm).setActiveNetworkInfo(online);
        Robolectric.buildActivity(MainActivity.class, main).setup();
        // Waits for both effects: the stored row is sent and the local table is cleared.
        waitUntil(() -> server.rows("latlong").size() == 1 && new DatabaseHelper(app).getAllLatLong().isEmpty());
        Map<String, Object> row = server.rows("latlong").get(0);
        // NetStatus "False" records that the row was made while offline.
        assertEquals(List.of(USER, "18.5204", "False"), List.of(row.get("MobileNo"), row.get("Lat"), row.get("NetStatus")));
    }

    @Test
    public void jobServiceKeepsFixesFromItsStartUntilItIsDestroyed() {
        ServiceController<MyJobService> job = Robolectric.buildService(MyJobService.class).create();
        // The fix lands after create but before any job runs, so the listener is registered when
        // the service is created.
        fix(18.5204, 73.8567); // before its job has run
        assertEquals("18.5204", app.getSharedPreferences("AttendanceAPP", Context.MODE_PRIVATE).getString("LATITUDE", ""));
        job.destroy();
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS); // past the 1 s minimum interval
        fix(19.076, 72.8777);
        // Still the first latitude, so no listener in this test writes the prefs after destroy.
        assertEquals("18.5204", app.getSharedPreferences("AttendanceAPP", Context.MODE_PRIVATE).getString("LATITUDE", ""));
    }

    @Test
    public void backgroundServicePostsTheGpsState() {
        login(USER);
        fix(18.5204, 73.8567);
        battery(45);
        Robolectric.buildService(MyService.class).create().startCommand(0, 1);
        waitUntil(() -> !server.rows("latlong").isEmpty());
        assertEquals("true", server.rows("latlong").get(0).get("GPSStatus"));
    }

    @Test
    public void locationFixSavesThePrefsAndDismissesTheLoginDialog() {
        Login_Page page = Robolectric.buildActivity(Login_Page.class).setup().get();
        // The dialog already shows when setup ends, before any fix.
        assertTrue(page.progressDialog.isShowing());
        fix(18.5204, 73.8567);
        // The fix's GetLocation event is what closes the dialog.
        assertFalse(page.progressDialog.isShowing());
        PreferenceHelper prefs = new PreferenceHelper(app, "AttendanceAPP");
        prefs.initPref();
        assertEquals(List.of("18.5204", "73.8567"), List.of(prefs.LoadStringPref("LATITUDE", ""), prefs.LoadStringPref("LONGITUDE", "")));
    }

    @Test
    public void restarterStartsTheMessagingServiceAndAPushShowsANotification() {
        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        ShadowLooper.idleMainLooper();
        // Before login the boot broadcast starts no service.
        assertNull(shadowOf(app).getNextStartedService());
        login(USER);
        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        ShadowLooper.idleMainLooper();
        Intent started = shadowOf(app).getNextStartedService();
        // The started intent names the service only by its action, so resolveService maps it to
        // the class.
        assertEquals(MyFirebaseMessagingService.class.getName(), app.getPackageManager().resolveService(started, 0).serviceInfo.name);

        // A data-only message, so the title and body come from its "title" and "body" keys.
        Robolectric.buildService(MyFirebaseMessagingService.class).create().get().onMessageReceived(
                new RemoteMessage.Builder("sender@fcm.googleapis.com").addData("title", "Meeting").addData("body", "Team meeting at 5 PM").build());
        Notification n = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications().get(0);
        assertEquals("Meeting", n.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Team meeting at 5 PM", n.extras.getString(Notification.EXTRA_TEXT));
    }

    /** A fix from the network provider, handed to every listener registered for it. */
    private void fix(double lat, double lng) {
        // The network provider, which LocationTrack also listens on when the device has it.
        Location location = new Location(LocationManager.NETWORK_PROVIDER);
        location.setLatitude(lat);
        location.setLongitude(lng);
        location.setTime(System.currentTimeMillis());
        location.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
        // Hands the fix to every listener registered for this provider. The idle after it runs the
        // callbacks posted on the main looper.
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(location);
        ShadowLooper.idleMainLooper();
    }

    private static String minutesAgo(int minutes) {
        // minutes * 60_000L is computed in long; for example, 40 gives 2,400,000 ms earlier. The
        // pattern is the same as the last-log text.
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).format(new Date(System.currentTimeMillis() - minutes * 60_000L));
    }

    private void battery(int percent) {
        // Sent sticky so code that reads the last ACTION_BATTERY_CHANGED later still finds level
        // 45 of scale 100.
        app.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra(BatteryManager.EXTRA_LEVEL, percent).putExtra(BatteryManager.EXTRA_SCALE, 100));
    }

    /** Runs MyJobService as the JobScheduler does: a new instance, then onStartJob. */
    private void runJob(int jobId) {
        // Only the job id in these parameters carries a value; every other argument is null, 0 or
        // false.
        Robolectric.buildService(MyJobService.class).create().get()
                .onStartJob(new JobParameters(null, null, jobId, null, null, null, 0, false, false, false, null, null, null));
    }
}
