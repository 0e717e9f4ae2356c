/*
 * Covers the daily tour details list and its entry form, Dailyworkdetails. Tests first seed rows
 * with post(), which sends form-encoded requests directly to the address from serverAddress(),
 * then drive the screens. openList builds the list activity from the intent the drawer started,
 * openForm taps the list's button, and form() waits until the form's category and district lists
 * hold three entries each. fill() sets the date first, which makes the form check for a PJC entry
 * on that date, then the times, places and, optionally, a category. pick() and find() locate
 * dialog rows and texts by walking view trees.
 */
package com.i.duke.attendanceapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.google.android.material.navigation.NavigationView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;

/**
 * Each test seeds its own rows and asserts on toasts, field errors, list contents, or the rows the
 * server stored.
 */
public class DailyTourDetailsTest extends AppTestBase {

    @Test
    public void savedEntryAppearsInTheListForItsDate() throws IOException {
        Calendar today = Calendar.getInstance();
        // A PJC entry for today means picking today's date raises no bottom sheet, which the check
        // after the save confirms.
        post("API_InsertPJC", "MobileNo", USER, "Date", day(today), "Place", "Pune", "Notes", "Dealer visit");
        ActivityController<DailyTourDetailsList> list = openList();
        // The seeded PJC entry is not a tour, so the list starts with its no-records message.
        waitUntil(() -> shown(list.get(), R.id.linearErrorMessage));
        assertEquals("No Records Found.", text(list.get(), R.id.lblErrorMessage));

        list.get().findViewById(R.id.opennewpage).performClick();
        // Covers the list as the form would on a device, so the resume after the save reloads it.
        list.pause().stop();
        // The end time is one minute after the start, so the time-order check passes.
        Dailyworkdetails form = fill(form(), today, "00:00", "00:01", "Other");
        type(form, R.id.dealerName, "Sai Traders");
        pick(form, R.id.district, "Pune");
        // Pune brings three cities, and the city pick waits for them.
        waitUntil(() -> form.citylist.size() == 3);
        pick(form, R.id.city, "Pimpri");
        assertEquals("Pimpri", text(form, R.id.city));
        EditText points = form.findViewById(R.id.pointdiscussion);
        points.setText("1) Stock checked");
        // Enter after a point appends " \n2) ", which begins the next numbered point.
        points.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        assertEquals("1) Stock checked \n2) ", points.getText().toString());
        points.append("Order booked");

        form.findViewById(R.id.submit).performClick();
        waitUntil(form::isFinishing);
        assertEquals("Daily tour details saved successfully.", ShadowToast.getTextOfLatestToast());
        assertNull(form.getSupportFragmentManager().findFragmentByTag("bottom_sheet"));

        // Resuming the list reloads it. The new tour must then show its dealer, discussion points
        // and contact person, and hide the message.
        list.restart().start().resume();
        waitUntil(() -> find(list.get().findViewById(R.id.dailytourdetailsRV), "Sai Traders") != null);
        assertFalse(shown(list.get(), R.id.linearErrorMessage));
        assertNotNull(find(list.get().findViewById(R.id.dailytourdetailsRV), "1) Stock checked \n2) Order booked"));
        assertNotNull(find(list.get().findViewById(R.id.dailytourdetailsRV), "Mahesh Joshi"));
    }

    @Test
    public void dateFilterReloadsAndRefusesToBeforeFrom() throws IOException {
        Calendar yesterday = Calendar.getInstance(), twoDaysAgo = Calendar.getInstance();
        yesterday.add(Calendar.DATE, -1);
        twoDaysAgo.add(Calendar.DATE, -2);
        post("API_InsertWeeklyTourDetail", "EmpMobileNo", USER, "Date", day(yesterday), "StartTime", "10:00 AM", "EndTime", "11:00 AM",
                "DealerName", "Om Traders", "TypeTextListId", "21", "District", "Nashik", "PersonName", "Kiran Pawar");
        // A tour exists for yesterday, yet the list first shows the no-records message. Setting
        // From to yesterday brings the tour in.
        DailyTourDetailsList list = openList().get();
        waitUntil(() -> shown(list, R.id.linearErrorMessage));
        list.findViewById(R.id.filterviewbutton).performClick();
        assertTrue(shown(list, R.id.filtervisiblegoneLN));

        pickDate(list, R.id.fromdate, yesterday);
        waitUntil(() -> find(list.findViewById(R.id.dailytourdetailsRV), "Om Traders") != null);
        assertFalse(shown(list, R.id.linearErrorMessage));

        // A To date before From is refused with both a toast and a field error.
        pickDate(list, R.id.todate, twoDaysAgo);
        assertEquals("To date should be greater than From date", ShadowToast.getTextOfLatestToast());
        assertEquals("To date should be greater than From date", ((EditText) list.findViewById(R.id.todate)).getError().toString());
        // The same button hides the filter panel again.
        list.findViewById(R.id.filterviewbutton).performClick();
        assertFalse(shown(list, R.id.filtervisiblegoneLN));
    }

    @Test
    public void entryIsRefusedForAMissingFieldAndForAnEndTimeBeforeTheStartTime() throws IOException {
        Calendar yesterday = Calendar.getInstance();
        yesterday.add(Calendar.DATE, -1);
        post("API_InsertPJC", "MobileNo", USER, "Date", day(yesterday), "Place", "Pune", "Notes", "Dealer visit");
        Dailyworkdetails form = openForm();
        // The checks run in this order: date, end time, dealer name, district, then start before
        // end.
        form.findViewById(R.id.submit).performClick();
        assertEquals("Please select date.", ShadowToast.getTextOfLatestToast());
        pickDate(form, R.id.date, yesterday);
        form.findViewById(R.id.submit).performClick();
        assertEquals("Please select end-time.", ShadowToast.getTextOfLatestToast());
        // An end of 10:00 after a start of 11:00 passes the earlier checks and fails only the time
        // order.
        fill(form, yesterday, "11:00", "10:00", "Other");
        form.findViewById(R.id.submit).performClick();
        assertEquals("Please select dealer name.", ShadowToast.getTextOfLatestToast());
        type(form, R.id.dealerName, "Sai Traders");
        form.findViewById(R.id.submit).performClick();
        assertEquals("Please select district.", ShadowToast.getTextOfLatestToast());
        pick(form, R.id.district, "Nagpur");
        form.findViewById(R.id.submit).performClick();
        assertEquals("Close time should be greater than start time", ShadowToast.getTextOfLatestToast());
        assertEquals("Close time should be greater than start time", ((EditText) form.findViewById(R.id.closeTime)).getError().toString());
        assertFalse(form.isFinishing());
    }

    @Test
    public void distributorLoadsItsDealerNamesAndNeedsOnePicked() {
        Dailyworkdetails form = openForm();
        // Distributor switches the dealer field to its picker row and loads two names, so the
        // typed-name row is hidden.
        pick(form, R.id.dealercategory, "Distributor");
        waitUntil(() -> form.dealerNamelist.size() == 2);
        assertTrue(shown(form, R.id.dealerNamedwLN));
        assertFalse(shown(form, R.id.dealerNameLN));
        Calendar yesterday = Calendar.getInstance();
        yesterday.add(Calendar.DATE, -1);
        // A null category keeps Distributor, so the picked dealer name is still missing.
        fill(form, yesterday, "10:00", "11:00", null);
        form.findViewById(R.id.submit).performClick();
        assertEquals("Please select dealer name.", ShadowToast.getTextOfLatestToast());
        assertEquals(List.of("Maharashtra Distributors", "Deccan Supply Co."), pick(form, R.id.dealerNameDW, "Deccan Supply Co."));
        assertEquals("Deccan Supply Co.", text(form, R.id.dealerNameDW));
    }

    @Test
    public void typedDistrictAndCityAreSavedAndTheDistrictIsListedNextTime() throws IOException {
        Calendar today = Calendar.getInstance();
        post("API_InsertPJC", "MobileNo", USER, "Date", day(today), "Place", "Satara", "Notes", "Dealer visit");
        Dailyworkdetails form = openForm();
        // Districts are added through a DialogFragment tagged "DialogFragment". The typed name
        // becomes the form's district.
        form.findViewById(R.id.imgAddDistrict).performClick();
        waitUntil(() -> form.getSupportFragmentManager().findFragmentByTag("DialogFragment") != null);
        Dialog distDialog = ((DialogFragment) form.getSupportFragmentManager().findFragmentByTag("DialogFragment")).getDialog();
        ((EditText) distDialog.findViewById(R.id.txtDist)).setText("Satara");
        distDialog.findViewById(R.id.lblAddDist).performClick();
        assertEquals("Satara", text(form, R.id.district));

        form.findViewById(R.id.imgAddCity).performClick();
        // Cities are added through a plain dialog. It closes on submit and leaves the typed city
        // as the only entry in the city list.
        Dialog cityDialog = ShadowDialog.getLatestDialog();
        ((EditText) cityDialog.findViewById(R.id.txtAddCity)).setText("Wai");
        cityDialog.findViewById(R.id.lblSubmitCity).performClick();
        assertFalse(cityDialog.isShowing());
        assertEquals("Wai", text(form, R.id.city));
        assertEquals(List.of("Wai"), pick(form, R.id.city, "Wai"));

        fill(form, today, "00:00", "00:01", "Other");
        type(form, R.id.dealerName, "Sai Traders");
        type(form, R.id.purpose, "Stock review");
        type(form, R.id.concluson, "Order next week");
        type(form, R.id.followup, "Call on Monday");
        form.findViewById(R.id.submit).performClick();
        waitUntil(form::isFinishing);
        // The newest row of the server's "tours" table must hold the typed city and the three text
        // fields.
        Map<String, Object> row = server.rows("tours").get(server.rows("tours").size() - 1);
        assertEquals(List.of("Wai", "Stock review", "Order next week", "Call on Monday"),
                Arrays.asList(row.get("City"), row.get("Purpose"), row.get("Conclusions"), row.get("FollowUp")));
        // A fresh form lists four districts, the typed one now among them.
        Dailyworkdetails next = Robolectric.buildActivity(Dailyworkdetails.class).setup().get();
        waitUntil(() -> next.districtlist.size() == 4);
        pick(next, R.id.district, "Satara");
    }

    @Test
    public void addDistrictDialogSurvivesRotation() {
        login(USER);
        ActivityController<Dailyworkdetails> form = Robolectric.buildActivity(Dailyworkdetails.class).setup();
        form.get().findViewById(R.id.imgAddDistrict).performClick();
        form.get().getSupportFragmentManager().executePendingTransactions();
        form.recreate();
        // After recreate no add-district fragment remains, and the dialog opened again on the new
        // activity still fills the district.
        waitUntil(() -> form.get().getSupportFragmentManager().findFragmentByTag("DialogFragment") == null);
        form.get().findViewById(R.id.imgAddDistrict).performClick();
        form.get().getSupportFragmentManager().executePendingTransactions();
        Dialog dialog = ((DialogFragment) form.get().getSupportFragmentManager().findFragmentByTag("DialogFragment")).getDialog();
        ((EditText) dialog.findViewById(R.id.txtDist)).setText("Satara");
        dialog.findViewById(R.id.lblAddDist).performClick();
        assertEquals("Satara", text(form.get(), R.id.district));
    }

    @Test
    public void dayWithoutPjcOffersToAddOne() {
        Calendar yesterday = Calendar.getInstance();
        yesterday.add(Calendar.DATE, -1);
        Dailyworkdetails form = openForm();
        pickDate(form, R.id.date, yesterday);
        // Yesterday has no PJC entry, so picking it raises the bottom sheet.
        Dialog sheet = sheet(form);
        assertEquals("No PJC entry found for this date.", ((TextView) sheet.findViewById(R.id.errortext)).getText().toString());
        assertEquals("Do you want to add a PJC entry for this date now?", ((TextView) sheet.findViewById(R.id.pagename)).getText().toString());
        // No clears the date and closes the sheet, while Yes starts the new-entry screen.
        sheet.findViewById(R.id.lblNo).performClick();
        assertEquals("", text(form, R.id.date));
        waitUntil(() -> form.getSupportFragmentManager().findFragmentByTag("bottom_sheet") == null);

        pickDate(form, R.id.date, yesterday);
        sheet(form).findViewById(R.id.lblYes).performClick();
        assertNotNull(startNext(CreateEventActivity.class));
    }

    // ---------------------------------------------------------------- helpers

    /** Logs in, opens the drawer item and builds the list screen from the intent it started. */
    private ActivityController<DailyTourDetailsList> openList() {
        MainActivity main = loginToMain(USER);
        NavigationView nav = main.findViewById(R.id.nav_view);
        main.onNavigationItemSelected(nav.getMenu().findItem(R.id.nav_daily_working_detail));
        // Skips started intents until one names the list screen, as the drawer may start others
        // first.
        Intent intent = shadowOf(app).getNextStartedActivity();
        while (!intent.getComponent().getClassName().equals(DailyTourDetailsList.class.getName())) intent = shadowOf(app).getNextStartedActivity();
        return Robolectric.buildActivity(DailyTourDetailsList.class, intent).setup();
    }

    /** The list's FAB opens the form. */
    private Dailyworkdetails openForm() {
        openList().get().findViewById(R.id.opennewpage).performClick();
        return form();
    }

    /** Builds the form the FAB asked for; waits for its category and district lists. */
    private Dailyworkdetails form() {
        Dailyworkdetails form = startNext(Dailyworkdetails.class);
        // Both lists come from requests, so the form is returned only once each holds three
        // entries.
        waitUntil(() -> form.dealercategorylist.size() == 3 && form.districtlist.size() == 3);
        return form;
    }

    /** Date (with its PJC check answered), start and end time, places and, if given, the dealer category. */
    private Dailyworkdetails fill(Dailyworkdetails form, Calendar date, String start, String end, String category) {
        pickDate(form, R.id.date, date);
        pickTime(form, R.id.startTime, start);
        pickTime(form, R.id.closeTime, end);
        type(form, R.id.fromPlace, "Pune");
        type(form, R.id.toPlace, "Nashik");
        type(form, R.id.personname, "Mahesh Joshi");
        type(form, R.id.mobileno, "9822000001");
        if (category != null) pick(form, R.id.dealercategory, category);
        return form;
    }

    private static void pickTime(Dailyworkdetails form, int field, String hhmm) {
        form.findViewById(field).performClick();
        // The time picker lives in the framework FragmentManager under "Timepickerdialog". The
        // helper only checks that it exists, then passes the time to onTimeSet directly, so
        // "10:00" becomes hour 10, minute 0, second 0.
        form.getFragmentManager().executePendingTransactions();
        assertNotNull(form.getFragmentManager().findFragmentByTag("Timepickerdialog"));
        String[] hm = hhmm.split(":");
        form.onTimeSet(null, Integer.parseInt(hm[0]), Integer.parseInt(hm[1]), 0);
    }

    /** Taps the field, clicks the row titled so in the search dialog and returns all titles it listed. */
    private static List<String> pick(Activity screen, int field, String title) {
        screen.findViewById(field).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // find() with a Class looks up the dialog's ListView.
        ListView rows = (ListView) find(dialog.getWindow().getDecorView(), ListView.class);
        List<String> titles = new ArrayList<>();
        // Titles are the adapter items through String.valueOf, in adapter order.
        for (int i = 0; i < rows.getAdapter().getCount(); i++) titles.add(String.valueOf(rows.getAdapter().getItem(i)));
        int at = titles.indexOf(title);
        // Fails with the full title list when the wanted row is missing.
        assertTrue(title + " not in " + titles, at >= 0);
        rows.performItemClick(rows.getAdapter().getView(at, null, rows), at, at);
        return titles;
    }

    private static Dialog sheet(Dailyworkdetails form) {
        // The sheet fragment is added under "bottom_sheet", and the wait covers its pending
        // transaction.
        waitUntil(() -> form.getSupportFragmentManager().findFragmentByTag("bottom_sheet") != null);
        return ((DialogFragment) form.getSupportFragmentManager().findFragmentByTag("bottom_sheet")).getDialog();
    }

    /** A view of the given type, or a TextView with the given text, under root. */
    private static View find(View root, Object what) {
        // A Class argument matches by type; anything else matches a TextView whose text equals it.
        // The walk is depth-first and checks root before its children.
        if (what instanceof Class ? ((Class<?>) what).isInstance(root)
                : root instanceof TextView && what.equals(((TextView) root).getText().toString())) return root;
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View v = find(((ViewGroup) root).getChildAt(i), what);
                if (v != null) return v;
            }
        }
        return null;
    }

    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    private static boolean shown(Activity screen, int id) {
        // Only VISIBLE counts, so INVISIBLE and GONE both read as not shown.
        return screen.findViewById(id).getVisibility() == View.VISIBLE;
    }

    private static String day(Calendar c) {
        // English is fixed, so the month abbreviation is the same under any default locale.
        return new SimpleDateFormat("dd-MMM-yyyy", Locale.ENGLISH).format(c.getTime());
    }

    /** Stores rows on the server replacement as the app's other screens would (set-up only). */
    private void post(String api, String... kv) throws IOException {
        FormBody.Builder body = new FormBody.Builder();
        // The arguments are taken as name/value pairs in order.
        for (int i = 0; i < kv.length; i += 2) body.add(kv[i], kv[i + 1]);
        // The response is closed without being read.
        new OkHttpClient().newCall(new Request.Builder().url("http://" + serverAddress() + "/DukeAttendanceAPI/" + api + ".aspx")
                .post(body.build()).build()).execute().close();
    }
}
