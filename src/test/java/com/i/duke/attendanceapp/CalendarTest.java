/*
 * Drives the journey-plan calendar end to end under Robolectric. Each test logs in, opens the
 * calendar from the main screen's drawer, and then reads the month grid, the day sheet or the
 * new-entry screen through their views. openCalendar stores the calendar's ActivityController in a
 * field that newEntry, save and the tests later use to pause, stop and resume that same activity,
 * so every test calls it first. Before any cell is read, loaded() waits until the month header has
 * text and the latest dialog has closed. Expected header, toast and label texts are built with
 * SimpleDateFormat in the default locale.
 */
package com.i.duke.attendanceapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.google.android.material.navigation.NavigationView;
import com.sickmartian.calendarview.MonthView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

/** The journey plan (PJC) month calendar, a day's entries, and a new entry. */
public class CalendarTest extends AppTestBase {

    /**
     * Null until openCalendar sets it. From then on it drives the lifecycle of the one calendar
     * instance under test, including the recreate that replaces it.
     */
    private ActivityController<CalendarActivity> controller;

    /** Logs in, picks the drawer item and builds the calendar the way MainActivity starts it; waits for the month. */
    private CalendarActivity openCalendar() {
        MainActivity main = loginToMain(USER);
        NavigationView nav = main.findViewById(R.id.nav_view);
        main.onNavigationItemSelected(nav.getMenu().findItem(R.id.nav_projectJourneyCycle));
        Intent intent;
        // The drawer tap may start more than one activity. Started intents are skipped until one
        // names CalendarActivity, so the calendar gets the intent MainActivity built for it.
        do intent = shadowOf(app).getNextStartedActivity();
        while (!intent.getComponent().getClassName().equals(CalendarActivity.class.getName()));
        // Building from that intent keeps any extras MainActivity put on it.
        controller = Robolectric.buildActivity(CalendarActivity.class, intent);
        return loaded(controller.setup().get());
    }

    private CalendarActivity loaded(CalendarActivity calendar) {
        // Ready means the header shows a month and the newest dialog, which is taken to be the
        // loading one, is no longer showing.
        waitUntil(() -> header(calendar).length() > 0 && !ShadowDialog.getLatestDialog().isShowing());
        return calendar;
    }

    private static String header(CalendarActivity calendar) {
        return ((TextView) calendar.findViewById(R.id.lblMonthName)).getText().toString();
    }

    private static String monthYear(Calendar c) {
        // Gives the expected header text: the short month name, a space, then the four-digit year.
        return new SimpleDateFormat("MMM yyyy").format(c.getTime());
    }

    /** The cell of a day in the grid: the cell whose first child shows that day's number. */
    private static LinearLayout cell(CalendarActivity calendar, int day) {
        MonthView grid = calendar.findViewById(R.id.monthView);
        // The loop starts at 1, so the grid's first child is never searched as a week row.
        for (int r = 1; r < grid.getChildCount(); r++) {
            LinearLayout row = (LinearLayout) grid.getChildAt(r);
            for (int c = 0; c < row.getChildCount(); c++) {
                LinearLayout cell = (LinearLayout) row.getChildAt(c);
                // A cell is matched by the text of its first child, so the first cell in row order
                // whose number equals the day wins.
                if (cell.getChildCount() > 0 && ((TextView) cell.getChildAt(0)).getText().toString().equals(String.valueOf(day))) {
                    return cell;
                }
            }
        }
        // Fails the test when no cell shows that day's number.
        throw new AssertionError("no cell for day " + day);
    }

    /** The labels in a day's cell. */
    private static List<String> labels(CalendarActivity calendar, int day) {
        LinearLayout cell = cell(calendar, day);
        List<String> labels = new ArrayList<>();
        // Index 0 is the day number, so labels start at 1. An empty list means no entries on that
        // day.
        for (int i = 1; i < cell.getChildCount(); i++) labels.add(((TextView) cell.getChildAt(i)).getText().toString());
        return labels;
    }

    /** Opens the new-entry screen from the calendar's button and fills it; returns it before "create" is tapped. */
    private CreateEventActivity newEntry(CalendarActivity calendar, Calendar date, String station, String agenda) {
        // The floating button starts CreateEventActivity. The calendar is then paused and stopped
        // as if covered, so save can later resume it and let onResume post its reload.
        calendar.findViewById(R.id.btnFloatingCalendar).performClick();
        controller.pause().stop();
        CreateEventActivity create = startNext(CreateEventActivity.class);
        create.findViewById(R.id.txtDateCreateEvent).performClick();
        // The date field opens a DatePickerDialog. Setting the date and clicking the positive
        // button hands it to the form the way a user's choice would be.
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateDate(date.get(Calendar.YEAR), date.get(Calendar.MONTH), date.get(Calendar.DAY_OF_MONTH));
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ((TextView) create.findViewById(R.id.txtStationCreateEvent)).setText(station);
        ((TextView) create.findViewById(R.id.txtVisitAgendaCreateEvent)).setText(agenda);
        return create;
    }

    /** Saves an entry through the new-entry screen and comes back to the calendar, which reloads its month. */
    private void save(CalendarActivity calendar, Calendar date, String station, String agenda) {
        CreateEventActivity create = newEntry(calendar, date, station, agenda);
        // lblCreateEvent is the form's create action.
        create.findViewById(R.id.lblCreateEvent).performClick();
        // The form finishing shows that the entry was accepted. Only then is the calendar brought
        // back through restart, start and resume.
        waitUntil(create::isFinishing);
        controller.restart().start().resume();
        ShadowLooper.idleMainLooper(); // runs the reload that onResume posted, so loaded() waits for its answer
        loaded(calendar);
    }

    /**
     * Returns the given day of the month after the current one. With 15, for example, the result
     * is the 15th of next month. All callers pass days of 15 or less, which exist in every month.
     */
    private static Calendar nextMonthDay(int day) {
        Calendar c = Calendar.getInstance();
        c.set(Calendar.DAY_OF_MONTH, 1);
        c.add(Calendar.MONTH, 1);
        c.set(Calendar.DAY_OF_MONTH, day);
        return c;
    }

    private static String day(Calendar month, int day) {
        // Works on a clone, so the caller's calendar is not changed.
        Calendar c = (Calendar) month.clone();
        c.set(Calendar.DAY_OF_MONTH, day);
        // The day is zero-padded. Day 8, for example, gives "08-" followed by the short month name
        // and the year, as the empty-day toast writes it.
        return new SimpleDateFormat("dd-MMM-yyyy").format(c.getTime());
    }

    @Test
    public void entrySavedForADayShowsInThatDaysCellOfItsMonthOnly() {
        CalendarActivity calendar = openCalendar();
        Calendar date = nextMonthDay(15);
        save(calendar, date, "Pune", "Dealer meet");

        // save returns to the current month, so the next month's entry must not appear on day 15
        // there.
        assertTrue(labels(calendar, 15).isEmpty());
        calendar.findViewById(R.id.imgNext).performClick();
        loaded(calendar);
        assertEquals(monthYear(date), header(calendar));
        assertEquals(List.of("Dealer meet"), labels(calendar, 15));
        assertTrue(labels(calendar, 14).isEmpty());

        // turning the phone keeps the month shown; later resumes follow the arrows, not the old state
        calendar = loaded(controller.recreate().get());
        // After recreate the month shown is still the one reached with the arrow.
        assertEquals(monthYear(date), header(calendar));
        assertEquals(List.of("Dealer meet"), labels(calendar, 15));
        calendar.findViewById(R.id.imgPrevious).performClick();
        loaded(calendar);
        controller.pause().stop().restart().start().resume();
        ShadowLooper.idleMainLooper();
        // imgPrevious went back from next month to this one, and the full stop/resume cycle must
        // keep that month instead of the state from before the recreate.
        assertEquals(monthYear(Calendar.getInstance()), header(loaded(calendar)));
    }

    @Test
    public void entriesShowOnAPhoneWhoseAmPmMarkersAreNotEnglish() {
        CalendarActivity calendar = openCalendar();
        Locale locale = Locale.getDefault();
        Locale.setDefault(new Locale("en", "IE")); // "a.m."/"p.m.", while the server writes "AM"/"PM"
        try {
            Calendar today = Calendar.getInstance();
            // Day 20 exists in every month, so the entry lands in the current month.
            today.set(Calendar.DAY_OF_MONTH, 20);
            save(calendar, today, "Satara", "Stock check");
            assertEquals(List.of("Stock check"), labels(calendar, 20));
        } finally {
            // Restores the default locale so later tests in the same JVM are not affected.
            Locale.setDefault(locale);
        }
    }

    @Test
    public void tapOnADayOpensTheSheetWithPlaceAndAgenda() {
        CalendarActivity calendar = openCalendar();
        Calendar date = nextMonthDay(9);
        save(calendar, date, "Nashik", "Collect orders");
        calendar.findViewById(R.id.imgNext).performClick();
        loaded(calendar);

        // Day 8 has no entry. The tap must end with a toast naming that day and no bottom sheet
        // fragment added.
        cell(calendar, 8).performClick();
        waitUntil(() -> !ShadowDialog.getLatestDialog().isShowing());
        assertEquals("No PJC entries for " + day(date, 8) + ".", ShadowToast.getTextOfLatestToast());
        assertNull(calendar.getSupportFragmentManager().findFragmentByTag("bottom_sheet"));

        cell(calendar, 9).performClick();
        waitUntil(() -> calendar.getSupportFragmentManager().findFragmentByTag("bottom_sheet") != null);
        Dialog sheet = ((DialogFragment) calendar.getSupportFragmentManager().findFragmentByTag("bottom_sheet")).getDialog();
        // Lets the sheet's pending show run before isShowing is checked.
        ShadowLooper.idleMainLooper();
        assertTrue(sheet.isShowing());
        // The sheet's date label does not pad the day ("9-"), unlike the "09-" that day() would
        // give.
        assertEquals("9-" + new SimpleDateFormat("MMM-yyyy").format(date.getTime()), ((TextView) sheet.findViewById(R.id.lblDatePjcEvent)).getText().toString());
        assertEquals("Nashik", ((TextView) sheet.findViewById(R.id.lblStationItemPJCEvent)).getText().toString());
        assertEquals("Collect orders", ((TextView) sheet.findViewById(R.id.lblAgendaItemPJCEvent)).getText().toString());
    }

    @Test
    public void emptyStationOrAgendaIsRefused() {
        CalendarActivity calendar = openCalendar();
        // The station is empty while the agenda is filled, so the station check is reached first.
        CreateEventActivity create = newEntry(calendar, nextMonthDay(4), "", "Dealer meet");
        create.findViewById(R.id.lblCreateEvent).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals("Please, enter station.", ((TextView) create.findViewById(R.id.txtStationCreateEvent)).getError().toString());

        ((TextView) create.findViewById(R.id.txtStationCreateEvent)).setText("Pune");
        ((TextView) create.findViewById(R.id.txtVisitAgendaCreateEvent)).setText("");
        create.findViewById(R.id.lblCreateEvent).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals("Please, enter visit agenda.", ((TextView) create.findViewById(R.id.txtVisitAgendaCreateEvent)).getError().toString());
        // The latest dialog is still the date picker from newEntry, so neither refused submit
        // opened another dialog.
        assertTrue(ShadowDialog.getLatestDialog() instanceof DatePickerDialog);
        assertFalse(create.isFinishing());
    }

    @Test
    public void nextAndPreviousMonthReload() {
        CalendarActivity calendar = openCalendar();
        Calendar today = Calendar.getInstance();
        today.set(Calendar.DAY_OF_MONTH, 20);
        // save returns to the current month, which must show the new label on day 20.
        save(calendar, today, "Satara", "Stock check");
        assertEquals(monthYear(today), header(calendar));
        assertEquals(List.of("Stock check"), labels(calendar, 20));

        calendar.findViewById(R.id.imgNext).performClick();
        loaded(calendar);
        assertEquals(monthYear(nextMonthDay(1)), header(calendar));
        // For an empty month, the toast names the month with the header's own text.
        assertEquals("No PJC entries for " + header(calendar) + ".", ShadowToast.getTextOfLatestToast());
        assertTrue(labels(calendar, 20).isEmpty());

        calendar.findViewById(R.id.imgPrevious).performClick();
        loaded(calendar);
        assertEquals(monthYear(today), header(calendar));
        assertEquals(List.of("Stock check"), labels(calendar, 20));
    }
}
