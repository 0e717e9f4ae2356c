/*
 * Robolectric tests for the main screen after login. They check that the navigation drawer shows
 * or hides items by the server's facet answers, and that each item opens its screen. They also
 * cover the two-step back press, logout, and the forced re-login of a stale install. The helpers
 * drive the drawer as a user would. tap() opens the drawer and selects an item, then settle()
 * steps the looper and the drawer's scroll together so its closing slide completes. Each check
 * waits until the screen's network work is done.
 */
package com.i.duke.attendanceapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.Menu;
import android.widget.TextView;

import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import com.google.android.material.navigation.NavigationView;
import com.i.duke.attendanceapp.util.PrefsManger;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.time.Duration;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.logging.Handler;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

import okhttp3.OkHttpClient;

public class MainActivityTest extends AppTestBase {

    /**
     * Drawer items whose visibility follows the facets: with the seeded server all are shown, and
     * a "Reqd" of "False" hides all of them.
     */
    private static final int[] GATED = {R.id.nav_visitEntry, R.id.nav_myCustomer, R.id.nav_myActivity,
            R.id.nav_listActivity, R.id.nav_teamAttendance};

    private SharedPreferences prefs() {
        return app.getSharedPreferences("AttendanceAPP", Context.MODE_PRIVATE);
    }

    private static Menu drawerMenu(MainActivity main) {
        return ((NavigationView) main.findViewById(R.id.nav_view)).getMenu();
    }

    private static DrawerLayout drawer(MainActivity main) {
        return main.findViewById(R.id.drawer_layout);
    }

    /** Opens the drawer and taps the item, as the user does. */
    private static void tap(MainActivity main, int item) {
        // Opening without animation avoids waiting for the opening slide.
        drawer(main).openDrawer(GravityCompat.START, false);
        // Dispatches the item as a menu click, so it reaches the activity's navigation listener
        // just as a real tap would.
        drawerMenu(main).performIdentifierAction(item, 0);
        settle(main);
    }

    /** Runs posted work for half a second; Robolectric draws no frames, so the drawer's slide is stepped as frames step it. */
    private static void settle(MainActivity main) {
        // Twenty-five steps of 20 ms make half a second. Each computeScroll moves the drawer by
        // the time just idled, since Robolectric draws no frames to do it.
        for (int frame = 0; frame < 25; frame++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            drawer(main).computeScroll();
        }
    }

    /**
     * Returns the first showing AlertDialog whose message equals the text exactly, or null if none
     * matches.
     */
    private static AlertDialog dialogSaying(String message) {
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d instanceof AlertDialog && d.isShowing() && message.equals(String.valueOf(shadowOf((AlertDialog) d).getMessage()))) {
                return (AlertDialog) d;
            }
        }
        return null;
    }

    /**
     * True if any scheduled alarm's PendingIntent targets AlarmReceiver, the alarm that login sets
     * and logout must cancel.
     */
    private boolean trackingAlarmSet() {
        for (ShadowAlarmManager.ScheduledAlarm alarm : shadowOf(app.getSystemService(AlarmManager.class)).getScheduledAlarms()) {
            Intent fired = shadowOf(alarm.operation).getSavedIntent();
            if (fired.getComponent() != null && fired.getComponent().getClassName().equals(AlarmReceiver.class.getName())) return true;
        }
        return false;
    }

    @Test
    public void drawerItemsFollowTheFacets() {
        MainActivity main = loginToMain(USER);
        waitUntil(() -> {
            for (int id : GATED) if (!drawerMenu(main).findItem(id).isVisible()) return false;
            return true;
        });

        try (OneAnswerServer off = new OneAnswerServer("{\"status\":\"200\",\"message\":\"\",\"result\":[{\"Reqd\":\"False\"}]}")) {
            // The next MainActivity reads its facet base URL from this key, so it asks the
            // one-answer server instead.
            prefs().edit().putString("", off.base()).commit();
            MainActivity other = Robolectric.buildActivity(MainActivity.class, main.getIntent()).setup().get();
            // Also waits for that activity's progress dialog to close, so the visibility checks
            // run after the facet answer is fully handled.
            waitUntil(() -> !drawerMenu(other).findItem(R.id.nav_teamAttendance).isVisible()
                    && ShadowDialog.getShownDialogs().stream().noneMatch(d -> d instanceof ProgressDialog && d.isShowing() && d.getOwnerActivity() == other));
            for (int id : GATED) assertFalse(drawerMenu(other).findItem(id).isVisible());
        }

        // A server error must still close the progress dialog rather than leave it spinning.
        try (OneAnswerServer down = new OneAnswerServer(500, "{}")) {
            prefs().edit().putString("", down.base()).commit();
            // Dialogs shown earlier in the test are skipped, so only the new activity's progress
            // dialog is checked.
            int earlier = ShadowDialog.getShownDialogs().size();
            Robolectric.buildActivity(MainActivity.class, main.getIntent()).setup();
            waitUntil(() -> ShadowDialog.getShownDialogs().stream().skip(earlier).noneMatch(d -> d instanceof ProgressDialog && d.isShowing()));
        }
    }

    @Test
    public void drawerItemsOpenTheirScreens() {
        MainActivity main = loginToMain(USER);
        Object[][] items = {
                {R.id.nav_teamAttendance, TeamActivity.class}, {R.id.nav_visitEntry, VisitEntryActivity.class},
                {R.id.nav_myCustomer, MyCustomerActivity.class}, {R.id.nav_projectJourneyCycle, CalendarActivity.class},
                {R.id.nav_expense_entry, TourVoucherList.class}, {R.id.nav_daily_working_detail, DailyTourDetailsList.class},
                {R.id.nav_help, HelpCenter.class}, {R.id.nav_aboutus, AboutusPage.class},
                {R.id.nav_myActivity, ActivityFragment.class}, {R.id.nav_listActivity, ListActivityFragment.class},
                {R.id.nav_home, MainActivity.class}};
        for (Object[] item : items) {
            tap(main, (int) item[0]);
            Intent next = shadowOf(app).getNextStartedActivity();
            // When an item starts no activity, it replaced the fragment in the container, so that
            // fragment's class is compared instead.
            String opened = next != null ? next.getComponent().getClassName()
                    : main.getSupportFragmentManager().findFragmentById(R.id.container).getClass().getName();
            assertEquals(((Class<?>) item[1]).getName(), opened);
            // Every item must close the drawer as well as open its screen.
            assertFalse(drawer(main).isDrawerOpen(GravityCompat.START));
        }
    }

    @Test
    public void aboutUsAndHelpPages() {
        MainActivity main = loginToMain(USER);
        tap(main, R.id.nav_aboutus);
        AboutusPage about = startNext(AboutusPage.class);
        assertEquals("About us", about.getSupportActionBar().getTitle());

        tap(main, R.id.nav_help);
        HelpCenter help = startNext(HelpCenter.class);
        help.findViewById(R.id.downloadPDF).performClick();
        Intent notice = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, notice.getAction());
        // The help screen's download button opens a page whose URL ends with the notice file.
        assertTrue(notice.getDataString(), notice.getDataString().endsWith("/attendancenotice.html"));
    }

    @Test
    public void backClosesTheDrawerThenLeavesOnASecondPressWithinTwoSeconds() {
        MainActivity main = loginToMain(USER);
        drawer(main).openDrawer(GravityCompat.START, false);
        // With the drawer open, back only closes it and the activity stays.
        main.onBackPressed();
        settle(main);
        assertFalse(drawer(main).isDrawerOpen(GravityCompat.START));
        assertFalse(main.isFinishing());

        main.onBackPressed();
        // 2100 ms passes the two-second window, so the next press counts as a first press again
        // and does not leave.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2100));
        main.onBackPressed();
        assertFalse(main.isFinishing());
        main.onBackPressed();
        // This press comes right after the previous one, so the activity finishes and a HOME
        // intent is started.
        assertTrue(main.isFinishing());
        assertTrue(shadowOf(app).getNextStartedActivity().hasCategory(Intent.CATEGORY_HOME));
    }

    @Test
    public void logoutTellsTheServerCancelsTheAlarmAndClearsTheLogin() {
        List<String> sent = new CopyOnWriteArrayList<>();
        // Collects every message logged under OkHttpClient's java.util.logging logger, so the test
        // can see which URLs were called.
        Handler record = new Handler() {
            @Override public void publish(LogRecord r) { sent.add(r.getMessage()); }
            @Override public void flush() { }
            @Override public void close() { }
        };
        Logger okhttp = Logger.getLogger(OkHttpClient.class.getName());
        okhttp.addHandler(record);
        try {
            MainActivity main = loginToMain(USER);
            assertTrue(trackingAlarmSet());
            tap(main, R.id.nav_logout);
            dialogSaying("Would you like to logout?").getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            waitUntil(main::isFinishing);
            assertTrue(sent.stream().anyMatch(m -> m.contains("/API_LogoutWithFCMId.aspx")));
            // The logout request may be logged, but no logged message may contain the mobile
            // number.
            assertTrue(sent.stream().noneMatch(m -> m.contains(USER)));
            assertEquals("True", prefs().getString("FROM_LOGOUT", ""));
            assertFalse(trackingAlarmSet());

            Login_Page page = startNext(Login_Page.class);
            ShadowLooper.idleMainLooper();
            // After logout LOGGEDIN holds an empty string, so the new Login_Page shows the
            // snackbar and does not forward to MainActivity.
            assertEquals("", prefs().getString("LOGGEDIN", ""));
            assertEquals("Logout Succcess.", ((TextView) page.findViewById(R.id.snackbar_text)).getText().toString());
            assertNull(shadowOf(app).getNextStartedActivity());
        } finally {
            // Loggers are shared across the JVM, so the handler is removed even when an assertion
            // fails.
            okhttp.removeHandler(record);
        }
    }

    @Test
    public void staleInstallIsMadeToLogInAgain() {
        Intent toMain = login(USER);
        // Marking the install as not first-time makes MainActivity demand a new login before it
        // can be used.
        new PrefsManger(app).setFirsTime(false);
        Robolectric.buildActivity(MainActivity.class, toMain).setup();
        AlertDialog forced = dialogSaying("We have updated app for better experience, please login again to use app.");
        assertNotNull(forced);
        assertFalse(shadowOf(forced).isCancelable());
        forced.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitUntil(() -> "True".equals(prefs().getString("FROM_LOGOUT", "")));
        startNext(Login_Page.class);
        // Going through the forced logout sets the first-time flag again, so the next login will
        // not be forced out.
        assertTrue(new PrefsManger(app).isFirstTime());
    }
}
