/*
 * Robolectric tests that drive the attendance app's home screen (MainActivity, whose container
 * holds a HomePageFragment) against a server reachable at serverAddress(). Each test seeds server
 * rows by posting multipart forms through post, opens the main activity, and then checks three
 * things: the text the screen shows, the rows the server reports back, and the values left in the
 * "AttendanceAPP" shared preferences. The app answers asynchronously, so assertions on its results
 * go through waitUntil. The other helpers find shown dialogs, progress spinners and the showcase
 * hint, pick spinner items, fake a GPS fix and a camera result, and switch connectivity.
 * online(false) must run before online(true), because going offline saves the network that coming
 * back online restores.
 */
package com.i.duke.attendanceapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.location.Location;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.i.duke.attendanceapp.util.AppConfig;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import uk.co.deanwild.materialshowcaseview.MaterialShowcaseView;

public class HomeAttendanceTest extends AppTestBase {

    /**
     * Uses the default locale and the current clock. Tests build server timestamps with
     * "yyyy-MM-dd" and expected screen text with "dd-MM-yyyy", so the same day comes out as both
     * 2024-03-07 and 07-03-2024 in the two patterns.
     */
    private static String today(String pattern) {
        return new SimpleDateFormat(pattern).format(new Date());
    }

    /** Posts to the server replacement as the app's multipart calls do; returns its answer. */
    private String post(String api, String... kv) throws IOException {
        MultipartBody.Builder body = new MultipartBody.Builder().setType(MultipartBody.FORM);
        // kv holds alternating name and value pairs. An odd count throws
        // ArrayIndexOutOfBoundsException when it reads kv[i + 1].
        for (int i = 0; i < kv.length; i += 2) body.addFormDataPart(kv[i], kv[i + 1]);
        Request request = new Request.Builder().url("http://" + serverAddress() + "/DukeAttendanceAPI/" + api + ".aspx").post(body.build()).build();
        try (okhttp3.Response response = new OkHttpClient().newCall(request).execute()) {
            // Try-with-resources closes the response only after its body has been read into a
            // string.
            return response.body().string();
        }
    }

    /** Today's row as API_CheckInOutStatus reports it. */
    private JSONObject todayOnServer(String mobile) throws Exception {
        // Reads only the first element of the "result" array. An empty array throws JSONException.
        return new JSONObject(post("API_CheckInOutStatus", "UserName", mobile)).getJSONArray("result").getJSONObject(0);
    }

    private String pref(String key) {
        // Absent keys read as "", so an assertion for "" passes both when a key was cleared and
        // when it was never written.
        return app.getSharedPreferences("AttendanceAPP", Context.MODE_PRIVATE).getString(key, "");
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static HomePageFragment home(MainActivity main) {
        return (HomePageFragment) main.getSupportFragmentManager().findFragmentById(R.id.container);
    }

    /** Points the app's requests at another base URL, as the login screen stores it. */
    private void base(String url) {
        // commit writes synchronously, so requests the app builds afterwards already read the new
        // base URL.
        app.getSharedPreferences("AttendanceAPP", Context.MODE_PRIVATE).edit().putString("CLIENT_IP_BASEURL", url).commit();
    }

    private ActivityController<MainActivity> main(String mobile) {
        return Robolectric.buildActivity(MainActivity.class, login(mobile)).setup();
    }

    /**
     * Set only by online(false) and read by online(true). It stays null until the first switch to
     * offline.
     */
    private NetworkInfo network;

    private void online(boolean on) {
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // If online(true) ran first, it would install null and leave the device offline.
        if (!on) network = cm.getActiveNetworkInfo();
        shadowOf(cm).setActiveNetworkInfo(on ? network : null);
    }

    private static AlertDialog dialogWith(String text) {
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            // Matches on either the title or the message. String.valueOf turns a missing title
            // into "null", which never equals a real prompt.
            if (d instanceof AlertDialog && d.isShowing() && (text.equals(String.valueOf(shadowOf((AlertDialog) d).getTitle()))
                    || text.equals(String.valueOf(shadowOf((AlertDialog) d).getMessage())))) return (AlertDialog) d;
        }
        // Returns null when no matching dialog is showing. Tests use that result to assert that a
        // prompt has gone.
        return null;
    }

    /** Whether a "Loading..." spinner of this screen is still up. */
    private static boolean loading(Activity a) {
        // A ProgressDialog's context wraps the activity that opened it. Comparing the base context
        // counts only this screen's spinners, not those left over from other activities.
        return ShadowDialog.getShownDialogs().stream().anyMatch(d -> d instanceof ProgressDialog && d.isShowing()
                && ((ContextWrapper) d.getContext()).getBaseContext() == a);
    }

    private static MaterialShowcaseView hint(Activity a) {
        // The showcase view attaches itself to the decor view, and only direct children are
        // scanned.
        ViewGroup decor = (ViewGroup) a.getWindow().getDecorView();
        for (int i = 0; i < decor.getChildCount(); i++) {
            if (decor.getChildAt(i) instanceof MaterialShowcaseView) return (MaterialShowcaseView) decor.getChildAt(i);
        }
        return null;
    }

    private static void pick(Spinner spinner, String status) {
        // No match leaves the selection unchanged. With duplicate labels the last one wins.
        for (int i = 0; i < spinner.getCount(); i++) if (status.equals(spinner.getItemAtPosition(i))) spinner.setSelection(i);
    }

    private static Location fix() {
        // Fixed coordinates. The offline check-out test expects the latitude to come back from the
        // preferences as "18.52".
        Location location = new Location("gps");
        location.setLatitude(18.52);
        location.setLongitude(73.85);
        return location;
    }

    private static void confirmCheckOut() {
        dialogWith("Would you like to Check out?").getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Waiting for the prompt to close keeps a later dialogWith call from finding this same
        // confirmation again.
        waitUntil(() -> dialogWith("Would you like to Check out?") == null);
    }

    /** Hands the camera's thumbnail back to the photo screen, as the camera app does. */
    private static void takePhoto(CheckInWithPhotoActivity screen) {
        screen.findViewById(R.id.checkPhotoTake).performClick();
        // Picks up the intent the take-photo button started for a result. That intent is then
        // answered below.
        ShadowActivity.IntentForResult camera = shadowOf(screen).getNextStartedActivityForResult();
        // An 8x8 bitmap under the "data" extra is the shape of a camera thumbnail result.
        Intent data = new Intent().putExtra("data", Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888));
        shadowOf(screen).receiveResult(camera.intent, Activity.RESULT_OK, data);
    }

    @Test
    public void homeShowsTodayFromServerTheHistoryAndTheHintOnce() throws Exception {
        // Yesterday is the current time minus 86,400,000 ms, which is 24 hours.
        String yesterday = new SimpleDateFormat("yyyy-MM-dd").format(new Date(System.currentTimeMillis() - 86_400_000L));
        post("API_AttendanceInOut", "MobileNo", USER, "InTime", yesterday + " 09:05:00", "Status", "P-Present");
        post("API_AttendanceInOut", "MobileNo", USER, "OutTime", yesterday + " 18:10:00");
        // Seeds one finished day and one day that is only checked in. The history below must
        // therefore list two rows, and the check-out button must show.
        post("API_AttendanceInOut", "MobileNo", USER, "InTime", today("yyyy-MM-dd") + " 09:15:00", "Status", "P-Present");

        MainActivity main = main(USER).get();
        // A server in-time of 09:15:00 is shown as "09:15 AM" after the date.
        waitUntil(() -> text(main, R.id.checkTime).equals("your in time is : " + today("dd-MM-yyyy") + " 09:15 AM"));
        assertEquals(View.VISIBLE, main.findViewById(R.id.checkOutButton).getVisibility());
        ViewGroup rows = main.findViewById(R.id.linearforRecord);
        waitUntil(() -> rows.getChildCount() == 2);
        assertEquals("Ravi Kumar", text(main, R.id.name));
        ((ViewGroup) hint(main).getChildAt(0)).getChildAt(1).performClick(); // GOT IT

        post("API_AttendanceInOut", "MobileNo", USER, "OutTime", today("yyyy-MM-dd") + " 18:30:00");
        MainActivity again = main(USER).get();
        // An out-time of 18:30:00 is shown in 12-hour form as "06:30 PM".
        waitUntil(() -> text(again, R.id.checkOutTime).equals("your out time is : " + today("dd-MM-yyyy") + " 06:30 PM"));
        assertEquals(null, hint(again));
    }

    @Test
    public void checkInNeedsAStatusThenHomeShowsTheInTime() throws Exception {
        ActivityController<MainActivity> c = main(USER);
        // A gone check-out button means the status call has answered with no check-in for today.
        waitUntil(() -> c.get().findViewById(R.id.checkOutButton).getVisibility() == View.GONE); // not checked in yet
        c.get().findViewById(R.id.checkInButton).performClick();
        Check_In_Activity checkIn = startNext(Check_In_Activity.class);
        Spinner status = checkIn.findViewById(R.id.checkInStatusSpinner);
        // The status choices load asynchronously. Submitting before all 5 arrive would test the
        // wrong state.
        waitUntil(() -> status.getCount() == 5);
        checkIn.findViewById(R.id.checkInSubmit).performClick();
        assertEquals("Please select status.", ShadowToast.getTextOfLatestToast());
        // A "Today" value of "0" shows that the rejected submit sent nothing to the server.
        assertEquals("0", todayOnServer(USER).getString("Today"));

        pick(status, "P-Present");
        checkIn.findViewById(R.id.checkInSubmit).performClick();
        waitUntil(checkIn::isFinishing);
        assertEquals("P-Present", todayOnServer(USER).getString("Status"));
        // Pausing and resuming makes the home screen fetch today's status again.
        c.pause().resume();
        waitUntil(() -> text(c.get(), R.id.checkTime).startsWith("your in time is : " + today("dd-MM-yyyy")));
    }

    @Test
    public void offlineCheckInIsQueuedShownAndSentWhenOnlineAgain() throws Exception {
        MainActivity main = main(USER).get();
        // Waits for the first status answer to be stored, so going offline cannot cut that request
        // off.
        waitUntil(() -> !pref("statusofattendance").isEmpty());
        online(false);
        main.findViewById(R.id.checkInButton).performClick();
        Check_In_Activity checkIn = startNext(Check_In_Activity.class);
        pick(checkIn.findViewById(R.id.checkInStatusSpinner), "A-Absent");
        checkIn.findViewById(R.id.checkInSubmit).performClick();
        // While offline, the check-in is written to preferences under the "_in" keys instead of
        // being posted.
        assertEquals("Data saved locally.", ShadowToast.getTextOfLatestToast());
        assertEquals("A-Absent", pref("Status_in"));

        // Built without the login intent, so what this screen shows comes from the stored
        // preferences alone.
        ActivityController<MainActivity> reopened = Robolectric.buildActivity(MainActivity.class).setup();
        assertEquals("your are Absent today", text(reopened.get(), R.id.checkOutTime));
        online(true);
        // Resuming while online sends the queued check-in.
        reopened.pause().resume();
        waitUntil(() -> ShadowToast.showedToast("Your offline check in status is save to server."));
        waitUntil(() -> !loading(reopened.get()));
        // A cleared in-time key shows that the queued entry was removed after the upload.
        assertEquals("", pref("InTime_in"));
        assertEquals("A-Absent", todayOnServer(USER).getString("Status"));
        // After the upload the app starts MainActivity again, and that new instance must show the
        // server's absent status.
        MainActivity restarted = startNext(MainActivity.class);
        waitUntil(() -> text(restarted, R.id.checkOutTime).equals("your are Absent today"));
    }

    @Test
    public void photoCheckInKeepsKmAndAutoIdForThePhotoCheckOut() throws Exception {
        // The device id has to be set before launch. The app reads it when it asks whether this
        // user must check in with a photo.
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, TOUR_DEVICE);
        ActivityController<MainActivity> c = main(TOUR_USER);
        // "REQD" equal to "True" sends the check-in button to the photo screen rather than the
        // plain status screen.
        waitUntil(() -> pref("REQD").equals("True"));
        c.get().findViewById(R.id.checkInButton).performClick();
        CheckInWithPhotoActivity in = startNext(CheckInWithPhotoActivity.class);
        takePhoto(in);
        in.findViewById(R.id.checkPhotoSubmit).performClick();
        // A photo alone is rejected: the starting km is required too.
        assertEquals("Please enter km.", ShadowToast.getTextOfLatestToast());
        ((EditText) in.findViewById(R.id.checkPhotoKm)).setText("1200");
        in.findViewById(R.id.checkPhotoSubmit).performClick();
        waitUntil(in::isFinishing);
        assertEquals("1200", pref(AppConfig.START_KM));
        JSONObject row = new JSONObject(post("API_GetLastAttendances", "MobileNo", TOUR_USER)).getJSONArray("result").getJSONObject(0);
        // The stored AutoId must match the server's latest row, because the photo check-out relies
        // on it.
        assertEquals(row.getString("AutoId"), pref(AppConfig.AUTO_ID));
        c.pause().resume();
        waitUntil(() -> text(c.get(), R.id.checkTime).startsWith("your in time is : " + today("dd-MM-yyyy")));

        c.get().findViewById(R.id.checkOutButton).performClick();
        CheckInWithPhotoActivity out = startNext(CheckInWithPhotoActivity.class);
        takePhoto(out);
        ((EditText) out.findViewById(R.id.checkPhotoKm)).setText("1250");
        out.findViewById(R.id.checkPhotoSubmit).performClick();
        waitUntil(out::isFinishing);
        c.pause().resume();
        waitUntil(() -> text(c.get(), R.id.checkOutTime).startsWith("your out time is : " + today("dd-MM-yyyy")));
    }

    @Test
    public void checkOutNeedsALocationFixThenHomeShowsTheOutTime() throws Exception {
        post("API_AttendanceInOut", "MobileNo", USER, "InTime", today("yyyy-MM-dd") + " 09:15:00", "Status", "P-Present");
        MainActivity main = main(USER).get();
        waitUntil(() -> text(main, R.id.checkTime).startsWith("your in time is : "));
        main.findViewById(R.id.checkOutButton).performClick();
        confirmCheckOut();
        assertTrue(dialogWith("Could Not Find Locations, Please Try Again !") != null);
        assertEquals("", todayOnServer(USER).getString("OutTime"));

        // Calls the fragment's location callback directly, which stands in for a GPS update.
        home(main).onLocationChanged(fix());
        main.findViewById(R.id.checkOutButton).performClick();
        confirmCheckOut();
        waitUntil(() -> text(main, R.id.checkOutTime).startsWith("your Out time is : "));
        // After a check-out the label uses a capital "Out" and only the time, for example "your
        // Out time is : 06:30 PM". The label loaded from the server uses a lowercase "out" and
        // adds the date.
        assertTrue(text(main, R.id.checkOutTime).matches("your Out time is : \\d\\d:\\d\\d [AP]M"));
        assertFalse(todayOnServer(USER).getString("OutTime").isEmpty());
    }

    @Test
    public void autoSignOutUserChecksOutWithRemarks() throws Exception {
        String autoUser = "9876543212";
        // This user and device pair is set up so that check-out opens a remarks dialog instead of
        // the yes/no prompt.
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "test-device-3");
        ActivityController<MainActivity> c = main(autoUser);
        MainActivity main = c.get();
        waitUntil(() -> main.findViewById(R.id.checkOutButton).getVisibility() == View.GONE);
        main.findViewById(R.id.checkInButton).performClick(); // auto sign-out: the in time shows after a check-in on this phone
        Check_In_Activity checkIn = startNext(Check_In_Activity.class);
        Spinner status = checkIn.findViewById(R.id.checkInStatusSpinner);
        waitUntil(() -> status.getCount() == 5);
        pick(status, "P-Present");
        checkIn.findViewById(R.id.checkInSubmit).performClick();
        waitUntil(checkIn::isFinishing);
        c.pause().resume();
        waitUntil(() -> text(main, R.id.checkTime).startsWith("your in time is : "));
        home(main).onLocationChanged(fix());
        main.findViewById(R.id.checkOutButton).performClick();
        // The latest dialog is the remarks dialog that the check-out button has just opened.
        Dialog remarks = ShadowDialog.getLatestDialog();
        ((EditText) remarks.findViewById(R.id.logoutremarks)).setText("Left for the dealer meet");
        remarks.findViewById(R.id.buttonConfirm).performClick();
        waitUntil(() -> text(main, R.id.checkOutTime).startsWith("your Out time is : "));
        // Reads the first attendance row on the server directly to confirm that the remarks were
        // stored with the check-out.
        assertEquals("Left for the dealer meet", server.rows("attendance").get(0).get("OutRemarks"));
    }

    @Test
    public void offlineCheckOutIsStoredUnderTheOutKeysAndSentWhenOnlineAgain() throws Exception {
        post("API_AttendanceInOut", "MobileNo", USER, "InTime", today("yyyy-MM-dd") + " 09:15:00", "Status", "P-Present");
        ActivityController<MainActivity> c = main(USER);
        waitUntil(() -> text(c.get(), R.id.checkTime).startsWith("your in time is : "));
        online(false);
        c.get().findViewById(R.id.checkOutButton).performClick();
        confirmCheckOut();
        assertTrue(dialogWith("Could Not Find Locations, Please Try Again !") != null);
        // A failed fix stores nothing under the out keys.
        assertEquals("", pref("OutTime_out"));
        home(c.get()).onLocationChanged(fix());
        c.get().findViewById(R.id.checkOutButton).performClick();
        confirmCheckOut();
        assertTrue(pref("OutTime_out").startsWith(today("yyyy-MM-dd")));
        assertEquals("18.52", pref("Lat_out"));
        // An offline check-out is stored without a status. Only the in entry carries one.
        assertEquals("", pref("Status_out"));
        // The label shows the raw stored timestamp, not a formatted time.
        assertEquals("your Out time is : " + pref("OutTime_out"), text(c.get(), R.id.checkOutTime));

        online(true);
        c.pause().resume();
        waitUntil(() -> ShadowToast.showedToast("Your offline check out status is save to server."));
        // The out-time key is cleared once the queued check-out has been uploaded.
        assertEquals("", pref("OutTime_out"));
        assertFalse(todayOnServer(USER).getString("OutTime").isEmpty());
    }

    @Test
    public void spinnersCloseWhenTheServerAnswersWithAnErrorCode() throws Exception {
        post("API_AttendanceInOut", "MobileNo", USER, "InTime", today("yyyy-MM-dd") + " 09:15:00", "Status", "P-Present");
        Intent intent = login(USER);
        String base = pref("CLIENT_IP_BASEURL");
        String moved = "http://" + serverAddress() + "/moved/"; // the server answers 404 under this path
        base(moved);
        ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class, intent).setup();
        // Every request now gets a 404. The wait ends only if error replies also close the
        // progress spinners.
        waitUntil(() -> !loading(c.get())); // history and status answered 404

        base(base);
        c.pause().resume();
        waitUntil(() -> text(c.get(), R.id.checkTime).startsWith("your in time is : ") && !loading(c.get()));
        // Breaks the base URL again after a good reload, so that only the check-out request fails.
        base(moved);
        home(c.get()).onLocationChanged(fix());
        c.get().findViewById(R.id.checkOutButton).performClick();
        confirmCheckOut();
        waitUntil(() -> !loading(c.get()));
        // The failed check-out must leave no out-time on the server.
        assertEquals("", todayOnServer(USER).getString("OutTime"));
    }

    @Test
    public void homeAsksForTheLatestVersionOnResume() {
        ActivityController<MainActivity> c = main(USER);
        // Lowers the installed versionName to "0.9" so that the version check on resume finds a
        // newer version.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).versionName = "0.9";
        c.pause().resume();
        waitUntil(() -> dialogWith("Please download latest version of app") != null);
        dialogWith("Please download latest version of app").getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Accepting the download prompt has to close the main screen.
        waitUntil(() -> c.get().isFinishing());
    }
}
