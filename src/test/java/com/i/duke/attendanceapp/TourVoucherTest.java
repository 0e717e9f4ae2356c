/*
 * Robolectric tests for tour vouchers: the list screen TourVoucherList and the entry form
 * TourExpence. They prepare server data by posting form fields straight to the test server's .aspx
 * endpoints, then drive the screens as a user would. The tests check listing, report links,
 * validation order, running totals, locale handling and the sheet for days without daily tour
 * details. openList() and openForm() wait until the network answers have arrived. Most form checks
 * use submit(), which resets the toasts first, so a null result means no toast was shown.
 */
package com.i.duke.attendanceapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.navigation.NavigationView;
import com.i.duke.attendanceapp.fragments.ErrorMesageFragment;
import com.i.duke.attendanceapp.util.ApiClient;
import com.wdullaer.materialdatetimepicker.time.TimePickerDialog;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

public class TourVoucherTest extends AppTestBase {

    /**
     * Today minus n calendar days, keeping the current time of day.
     */
    private static Calendar daysAgo(int n) {
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DATE, -n);
        return c;
    }

    private static String text(Calendar day) {
        // Day, short month name and four-digit year in the default locale, the same form the
        // screens and the server compare against.
        return new SimpleDateFormat("dd-MMM-yyyy").format(day.getTime());
    }

    /** Logs in and opens the voucher list from the drawer, as the user does. */
    private TourVoucherList openList() {
        MainActivity main = loginToMain(USER);
        NavigationView nav = main.findViewById(R.id.nav_view);
        main.onNavigationItemSelected(nav.getMenu().findItem(R.id.nav_expense_entry));
        TourVoucherList list = startNext(TourVoucherList.class);
        // every answer hides the progress row; the list and the message row may be visible before it
        waitUntil(() -> list.findViewById(R.id.linearProgressGroupSiteList).getVisibility() == View.GONE);
        return list;
    }

    /** The FAB on the list opens the voucher form; its two text lists arrive from the server. */
    private TourExpence openForm(TourVoucherList list) {
        list.findViewById(R.id.opennewpage).performClick();
        TourExpence form = startNext(TourExpence.class);
        // Submitting before both server lists have arrived would find nothing to choose from.
        waitUntil(() -> !form.travalingbyList.isEmpty() && !form.extraexpensedetailsList.isEmpty());
        return form;
    }

    private static void pickTime(TourExpence form, int field, int hour, int minute) {
        // The click creates the picker fragment, and executing pending transactions is needed
        // before findFragmentByTag can see it.
        form.findViewById(field).performClick();
        form.getFragmentManager().executePendingTransactions();
        TimePickerDialog tpd = (TimePickerDialog) form.getFragmentManager().findFragmentByTag("Timepickerdialog");
        // The time is delivered through the form's own callback with a null view and zero seconds.
        // The picker is then dismissed so it does not stay on screen.
        form.onTimeSet(null, hour, minute, 0);
        tpd.dismiss();
    }

    /** Taps the field, types into the search dialog's box and taps the first row left. */
    private static void search(Activity a, int field, String typed) {
        a.findViewById(field).performClick();
        Dialog d = ShadowDialog.getLatestDialog();
        View root = d.getWindow().getDecorView();
        find(root, EditText.class).setText(typed);
        ListView rows = find(root, ListView.class);
        // Picks position 0 of the list after filtering, so the typed text must make the wanted
        // entry the first row.
        rows.performItemClick(null, 0, 0);
    }

    @SuppressWarnings("unchecked")
    private static <T extends View> T find(View v, Class<T> type) {
        if (type.isInstance(v)) return (T) v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                T found = find(((ViewGroup) v).getChildAt(i), type);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** Posts url-encoded fields to the server replacement and returns the answer. */
    private String post(String endpoint, String... kv) throws Exception {
        StringBuilder body = new StringBuilder();
        // Pairs of arguments become key=value joined by "&", with only the values URL-encoded:
        // "a","1","b","x y" gives "a=1&b=x+y". An odd count throws ArrayIndexOutOfBoundsException.
        for (int i = 0; i < kv.length; i += 2) body.append(i == 0 ? "" : "&").append(kv[i]).append('=').append(URLEncoder.encode(kv[i + 1], "UTF-8"));
        HttpURLConnection c = (HttpURLConnection) new URL("http://" + serverAddress() + "/DukeAttendanceAPI/" + endpoint + ".aspx").openConnection();
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        try (OutputStream os = c.getOutputStream()) { os.write(body.toString().getBytes(StandardCharsets.UTF_8)); }
        return get(c);
    }

    private static String get(HttpURLConnection c) throws Exception {
        // For an error status, HttpURLConnection's getInputStream throws IOException, so a failed
        // request fails the test.
        try (InputStream in = c.getInputStream()) { return new String(in.readAllBytes(), StandardCharsets.UTF_8); }
    }

    private void fileDailyTourDetail(Calendar day) throws Exception {
        // Days without a filed daily tour detail make the form show the unfiled-days sheet, so
        // vouchers for a range need these first.
        assertTrue(post("API_InsertWeeklyTourDetail", "EmpMobileNo", USER, "Date", text(day), "StartTime", "10:00 AM", "EndTime", "11:00 AM").contains("\"200\""));
    }

    private static View row(TourVoucherList list, int index) {
        RecyclerView rv = list.findViewById(R.id.tourvoucherRV);
        // Without a measure and layout pass the RecyclerView creates no child views, so rows could
        // not be read.
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 1920);
        return rv.getChildAt(index);
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private static String text(Activity a, int id) {
        return text(a.getWindow().getDecorView(), id);
    }

    @Test
    public void savedVoucherAppearsInTheListForItsRange() throws Exception {
        // Both days of the voucher's range are filed, so saving it is not stopped by the
        // unfiled-days sheet.
        fileDailyTourDetail(daysAgo(3));
        fileDailyTourDetail(daysAgo(2));
        TourVoucherList list = openList();
        assertEquals("No Records Found.", text(list, R.id.lblErrorMessage));

        TourExpence form = openForm(list);
        pickDate(form, R.id.fromdate, daysAgo(3));
        pickDate(form, R.id.todate, daysAgo(2));
        ((EditText) form.findViewById(R.id.fromPlace)).setText("Pune");
        ((EditText) form.findViewById(R.id.toPlace)).setText("Nashik");
        pickTime(form, R.id.startTime, 9, 30);
        pickTime(form, R.id.closeTime, 18, 5);
        search(form, R.id.travalingby, "ca");
        assertEquals("Car", text(form, R.id.travalingby));
        ((EditText) form.findViewById(R.id.fareamount)).setText("450");
        form.findViewById(R.id.btn_submit).performClick();
        waitUntil(form::isFinishing);
        assertEquals("Tour voucher saved successfully.", ShadowToast.getTextOfLatestToast());

        // The five-to-one-days-ago range contains the voucher. Each date pick triggers a reload,
        // hence the wait below for both requests.
        pickDate(list, R.id.fromdate, daysAgo(5));
        pickDate(list, R.id.todate, daysAgo(1));
        waitUntil(() -> list.findViewById(R.id.tourvoucherRV).getVisibility() == View.VISIBLE);
        waitUntil(() -> ApiClient.okHttpClient.dispatcher().runningCallsCount() == 0); // both picks reloaded
        assertEquals(1, ((RecyclerView) list.findViewById(R.id.tourvoucherRV)).getAdapter().getItemCount());
        View row = row(list, 0);
        assertEquals(text(daysAgo(3)), text(row, R.id.travelfromdate));
        assertEquals(text(daysAgo(2)), text(row, R.id.traveltodate));
        // Times picked as 9:30 and 18:05 are shown on a 12-hour clock as 9:30 AM and 6:05 PM, and
        // the total is the fare alone.
        assertEquals("Pune|Nashik|9:30 AM|6:05 PM|Car|Total : 450", text(row, R.id.fromplace) + "|" + text(row, R.id.toplace) + "|"
                + text(row, R.id.starttime) + "|" + text(row, R.id.stoptime) + "|" + text(row, R.id.travelby) + "|" + text(row, R.id.totalamount));

        row.findViewById(R.id.tourreport).performClick();
        Intent viewer = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, viewer.getAction());
        assertTrue(get((HttpURLConnection) new URL(viewer.getData().toString()).openConnection()).contains("<td>Nashik</td>"));
    }

    @Test
    public void reportOpensTheReturnedUrlOrSaysWhyNot() throws Exception {
        TourVoucherList list = openList();
        // With no vouchers the report button only gives a toast; once a voucher exists it opens
        // the returned URL.
        list.findViewById(R.id.lnFromToDateReport).performClick();
        waitUntil(() -> !ShadowDialog.getLatestDialog().isShowing());
        assertEquals("No Records Found.", ShadowToast.getTextOfLatestToast());

        post("API_InsertTourExpense", "EmpMobileNo", USER, "FromDate", text(daysAgo(0)), "ToDate", text(daysAgo(0)),
                "FromPlace", "Pune", "ToPlace", "Satara", "TravellingBy", "Bus", "TotalExpenses", "300");
        list.findViewById(R.id.lnFromToDateReport).performClick();
        waitUntil(() -> !ShadowDialog.getLatestDialog().isShowing());
        Intent viewer = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, viewer.getAction());
        // The flags must be exactly NO_HISTORY and no other flag.
        assertEquals(Intent.FLAG_ACTIVITY_NO_HISTORY, viewer.getFlags());
        assertTrue(get((HttpURLConnection) new URL(viewer.getData().toString()).openConnection()).contains("<td>Satara</td>"));
    }

    /** Runs the steps with the phone set to another locale. */
    private static void inLocale(Locale locale, Runnable steps) {
        Locale before = Locale.getDefault();
        // Locale.setDefault is JVM-wide, so the old locale is restored in finally even when an
        // assertion fails.
        Locale.setDefault(locale);
        try {
            steps.run();
        } finally {
            Locale.setDefault(before);
        }
    }

    @Test
    public void nonEnglishPhoneListsVouchersAndChecksTodaysTimes() throws Exception {
        post("API_InsertTourExpense", "EmpMobileNo", USER, "FromDate", text(daysAgo(0)), "ToDate", text(daysAgo(0)),
                "FromPlace", "Pune", "ToPlace", "Satara", "TravellingBy", "Bus", "TotalExpenses", "300");
        // English (Ireland) writes "a.m."/"p.m.", while the server's dates carry "AM"/"PM"
        inLocale(new Locale("en", "IE"), () -> assertEquals(text(daysAgo(0)), text(row(openList(), 0), R.id.travelfromdate)));

        TourExpence form = openForm(openList());
        // A start at midnight and an end at the current minute should pass any time check for
        // today. The expected refusal is the travelling-by one, so the time checks passed under
        // German formatting.
        inLocale(Locale.GERMANY, () -> {
            pickDate(form, R.id.fromdate, daysAgo(0));
            pickDate(form, R.id.todate, daysAgo(0));
            type(form, R.id.fromPlace, "Pune");
            type(form, R.id.toPlace, "Nashik");
            Calendar now = Calendar.getInstance();
            pickTime(form, R.id.startTime, 0, 0);
            pickTime(form, R.id.closeTime, now.get(Calendar.HOUR_OF_DAY), now.get(Calendar.MINUTE));
            assertEquals("Please select travelling by.", submit(form));
        });
    }

    @Test
    public void filterTogglesAndToBeforeFromIsRefused() {
        TourVoucherList list = openList();
        View panel = list.findViewById(R.id.filtervisiblegoneLN);
        // The filter-view button shows the panel, and the filter button hides it again.
        list.findViewById(R.id.filterviewbutton).performClick();
        assertEquals(View.VISIBLE, panel.getVisibility());
        list.findViewById(R.id.filter).performClick();
        assertEquals(View.GONE, panel.getVisibility());

        // Yesterday is earlier than the list's initial from date, so the pick is refused with both
        // a toast and a field error.
        pickDate(list, R.id.todate, daysAgo(1));
        assertEquals("To date should be greater than From date", ShadowToast.getTextOfLatestToast());
        assertEquals("To date should be greater than From date", ((EditText) list.findViewById(R.id.todate)).getError().toString());
    }

    /** Submit, and the toast it gives. */
    private static String submit(TourExpence form) {
        // Clearing earlier toasts lets a null result mean the press gave no toast.
        ShadowToast.reset();
        form.findViewById(R.id.btn_submit).performClick();
        return ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void voucherIsRefusedForTheFirstMissingFieldInScreenOrder() throws Exception {
        fileDailyTourDetail(daysAgo(3));
        TourExpence form = openForm(openList());
        assertEquals("Please select from date.", submit(form));
        pickDate(form, R.id.fromdate, daysAgo(3));
        assertEquals("Please select to date.", submit(form));
        pickDate(form, R.id.todate, daysAgo(3));
        assertEquals("Please enter from place.", submit(form));
        type(form, R.id.fromPlace, "Pune");
        assertEquals("Please enter to place.", submit(form));
        type(form, R.id.toPlace, "Nashik");
        // The start time is cleared so that its check can fail.
        type(form, R.id.startTime, "");
        assertEquals("Please select start time.", submit(form));
        pickTime(form, R.id.startTime, 9, 0);
        assertEquals("Please select end time.", submit(form));
        pickTime(form, R.id.closeTime, 17, 0);
        assertEquals("Please select travelling by.", submit(form));
        search(form, R.id.travalingby, "bus");
        // An auto charge amount needs details, and so does an other expense amount; each is
        // refused until its details field is filled.
        type(form, R.id.autocharge, "50");
        assertEquals("Please enter auto charge details.", submit(form));
        type(form, R.id.autochargedetails, "Station to office");
        type(form, R.id.otherexpence, "20");
        assertEquals("Please enter other expense details.", submit(form));
        search(form, R.id.extraexpensedetails, "park");
        assertEquals("Parking", text(form, R.id.extraexpensedetails));
        // With every field valid, submitting gives no toast and the form finishes.
        assertNull(submit(form));
        waitUntil(form::isFinishing);
    }

    @Test
    public void totalIsTheSumOfTheAmountsAsTheUserTypes() {
        TourExpence form = openForm(openList());
        // 120.5 + 30 = 150.5, which is shown as 151. Adding 10, 100 and 9 gives 269.5, shown as
        // 270. Clearing the fare leaves 30 + 10 + 100 + 9 = 149.
        type(form, R.id.fareamount, "120.5");
        type(form, R.id.lodging, "30");
        assertEquals("151", text(form, R.id.totalExpense));
        type(form, R.id.autocharge, "10");
        type(form, R.id.dailyaalowance, "100");
        type(form, R.id.otherexpence, "9");
        assertEquals("270", text(form, R.id.totalExpense));
        type(form, R.id.fareamount, "");
        assertEquals("149", text(form, R.id.totalExpense));
    }

    private static ErrorMesageFragment sheet(TourExpence form) {
        // A one-element array lets the lambda hand back the fragment it found.
        ErrorMesageFragment[] f = new ErrorMesageFragment[1];
        waitUntil(() -> (f[0] = (ErrorMesageFragment) form.getSupportFragmentManager().findFragmentByTag("bottom_sheet")) != null
                && f[0].getDialog() != null && f[0].getDialog().isShowing());
        return f[0];
    }

    @Test
    public void unfiledDaysAskToFileThem_noClearsFrom_yesOpensDailyTourDetails() throws Exception {
        // Only two days ago is filed, so a range from three days ago to one day ago lists the two
        // other days, joined by ", ".
        fileDailyTourDetail(daysAgo(2));
        TourExpence form = openForm(openList());
        pickDate(form, R.id.fromdate, daysAgo(3));
        pickDate(form, R.id.todate, daysAgo(1));
        ErrorMesageFragment sheet = sheet(form);
        View v = sheet.getDialog().getWindow().getDecorView();
        assertEquals("You had not filed daily tour details for this dates : " + text(daysAgo(3)) + ", " + text(daysAgo(1)), text(v, R.id.errortext));
        assertEquals("Do you want to file the daily tour details for these dates now?", text(v, R.id.pagename));
        v.findViewById(R.id.lblNo).performClick();
        // Answering No clears the from date, so the range is no longer complete.
        assertEquals("", text(form, R.id.fromdate));

        // Picking yesterday as the from date, with the to date still yesterday, shows the sheet
        // again. Yes then opens the daily tour detail screen.
        pickDate(form, R.id.fromdate, daysAgo(1));
        sheet(form).getDialog().findViewById(R.id.lblYes).performClick();
        startNext(Dailyworkdetails.class);
    }
}
