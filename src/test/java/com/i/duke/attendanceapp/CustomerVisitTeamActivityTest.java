/*
 * Exercises my customers, visit entry, team attendance, and the my-activity form with its activity
 * list, each reached from the main screen's navigation drawer. openDrawerItem records the dialogs
 * already shown, and settled() treats only later dialogs as the opened screen's own. This lets
 * tests wait for a screen's loading dialogs to close before filtering, tapping or picking. Lists
 * are read through RecyclerView view holders once the adapter count and the bound child count both
 * reach the expected number. Picker fields open dialogs holding a ListView, which pick() searches
 * by row title.
 */
package com.i.duke.attendanceapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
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
import android.widget.SearchView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.navigation.NavigationView;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/** My customers, visit entry, team attendance, my activity and the activity list. */
@Config(qualifiers = "w480dp-h2000dp") // tall enough that every seeded row is bound
public class CustomerVisitTeamActivityTest extends AppTestBase {

    /** Dialogs shown before the last screen was opened (the main screen's own stay up). */
    private final List<Dialog> earlier = new ArrayList<>();

    /** Taps a drawer item of the main screen once it is shown. */
    private void openDrawerItem(MainActivity main, int id) {
        NavigationView nav = main.findViewById(R.id.nav_view);
        // The item is tapped only once it is visible, as a user could only tap it then.
        waitUntil(() -> nav.getMenu().findItem(id).isVisible());
        // Snapshots the dialogs shown so far, so that settled() ignores the main screen's dialogs
        // and judges only those opened after this tap.
        earlier.clear();
        earlier.addAll(ShadowDialog.getShownDialogs());
        // performIdentifierAction goes through the menu's item callback, as a real tap on the
        // drawer does.
        nav.getMenu().performIdentifierAction(id, 0);
    }

    /** No dialog that the opened screen showed is still up. */
    private boolean settled() {
        // True when every dialog shown after the snapshot is closed. If the screen showed no
        // dialog, it is true at once.
        return ShadowDialog.getShownDialogs().stream().filter(d -> !earlier.contains(d)).noneMatch(Dialog::isShowing);
    }

    private static RecyclerView waitForRows(Activity screen, int listId, int rows) {
        // Uses the window's decor view, so one lookup serves both activities and fragment views
        // through the other overload.
        return waitForRows(screen.getWindow().getDecorView(), listId, rows);
    }

    private static RecyclerView waitForRows(View root, int listId, int rows) {
        RecyclerView rv = root.findViewById(listId);
        // Both counts are needed: the item count shows the data arrived, and the child count shows
        // every row is bound, so findViewHolderForAdapterPosition returns a holder.
        waitUntil(() -> rv.getAdapter() != null && rv.getAdapter().getItemCount() == rows && rv.getChildCount() == rows);
        return rv;
    }

    private static String text(RecyclerView rv, int row, int viewId) {
        // Reads a bound row's view through its holder. Rows that are not bound have no holder
        // here.
        return ((TextView) rv.findViewHolderForAdapterPosition(row).itemView.findViewById(viewId)).getText().toString();
    }

    private static void tap(RecyclerView rv, int row, int viewId) {
        rv.findViewHolderForAdapterPosition(row).itemView.findViewById(viewId).performClick();
    }

    /** Taps the row with this title in the list of the dialog shown last (search dialog or list dialog). */
    private static void pick(String title) {
        // Finds the list by walking the dialog's view tree, so the search dialog and the list
        // dialog are handled alike.
        ListView list = findListView(ShadowDialog.getLatestDialog().getWindow().getDecorView());
        for (int i = 0; i < list.getCount(); i++) {
            // Items are compared through toString, so the title must equal the row's displayed
            // string exactly.
            if (title.equals(list.getItemAtPosition(i).toString())) {
                // Clicks through the list with a view fresh from the adapter, which fires the
                // list's item-click listener as a tap would.
                list.performItemClick(list.getAdapter().getView(i, null, list), i, i);
                waitUntil(() -> true);
                return;
            }
        }
        // Fails the test when no row has that title.
        throw new AssertionError("no row " + title);
    }

    /**
     * Depth-first, in child order. Returns the first ListView found, or null when the tree holds
     * none.
     */
    private static ListView findListView(View v) {
        if (v instanceof ListView) return (ListView) v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                ListView found = findListView(((ViewGroup) v).getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }

    private MyCustomerActivity openCustomers(MainActivity main) {
        openDrawerItem(main, R.id.nav_myCustomer);
        MyCustomerActivity customers = startNext(MyCustomerActivity.class);
        waitUntil(this::settled); // both loads (onCreate, onResume) answered: a later one would drop a filter
        return customers;
    }

    private static void submitVisit(VisitEntryActivity visit) {
        // The activity finishing after submit is the sign that the visit was accepted.
        visit.findViewById(R.id.btn_submit).performClick();
        waitUntil(visit::isFinishing);
    }

    @Test
    public void customerListFiltersByCapitalQueryAndDialsTheRowsNumber() {
        MyCustomerActivity customers = openCustomers(loginToMain(USER));
        RecyclerView rv = waitForRows(customers, R.id.rv_mycustomer, 3);
        // The company name is shown with a trailing comma.
        assertEquals("Shree Agencies,", text(rv, 0, R.id.tv_cname));
        assertEquals("Pune", text(rv, 0, R.id.tv_city));
        assertEquals("Mahesh Joshi", text(rv, 0, R.id.tv_personName));

        SearchView search = customers.findViewById(R.id.edittextsearch);
        search.setIconified(false); // the user taps the search icon
        // A query in capitals still narrows the list to "Om Traders", so the filter ignores case.
        search.setQuery("OM TR", false);
        waitForRows(customers, R.id.rv_mycustomer, 1);
        assertEquals("Om Traders,", text(rv, 0, R.id.tv_cname));
        tap(rv, 0, R.id.phoneNumber);
        Intent dial = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:9822000002", dial.getDataString());

        search.setQuery("Deccan", false);
        // The row count stays at one while the filter swaps the row, so the wait checks the row's
        // text as well.
        waitUntil(() -> rv.getChildCount() == 1 && ((TextView) rv.getChildAt(0).findViewById(R.id.tv_cname)).getText().toString().equals("Deccan Supply Co.,"));
        tap(rv, 0, R.id.phoneNumber);
        // Deccan's row has no number to dial, so a snackbar appears and no dial intent is started.
        waitUntil(() -> customers.findViewById(com.google.android.material.R.id.snackbar_text) != null);
        assertEquals("Data not available.", ((TextView) customers.findViewById(com.google.android.material.R.id.snackbar_text)).getText().toString());
        assertNull(shadowOf(app).getNextStartedActivity());

        // An empty query must bring back all three rows.
        search.setQuery("", false);
        waitForRows(customers, R.id.rv_mycustomer, 3);
    }

    @Test
    public void mapOpensAtTheTappedRowsCoordinates() {
        MyCustomerActivity customers = openCustomers(loginToMain(USER));
        RecyclerView rv = waitForRows(customers, R.id.rv_mycustomer, 3); // the row bound last has no coordinates
        tap(rv, 0, R.id.img_location);
        Intent map = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, map.getAction());
        // The row's coordinates go into the maps URI with six decimals.
        assertEquals("http://maps.google.com/maps?daddr=18.520400,73.856700 (Location)", map.getData().toString());

        tap(rv, 2, R.id.img_location);
        // The row without coordinates gives a toast and starts nothing.
        assertEquals("Lat Long Not Available. ", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void newVisitIsSavedAndThenListedInMyCustomers() {
        MainActivity main = loginToMain(USER);
        openDrawerItem(main, R.id.nav_visitEntry);
        VisitEntryActivity visit = startNext(VisitEntryActivity.class);
        ((EditText) visit.findViewById(R.id.et_companyName)).setText("Kale Traders");
        ((EditText) visit.findViewById(R.id.et_city)).setText("Satara");
        ((EditText) visit.findViewById(R.id.et_contactPersonName)).setText("Anil Kale");
        ((EditText) visit.findViewById(R.id.et_contactPersonMobileNo)).setText("9822000009");
        submitVisit(visit);
        assertEquals("Visit saved successfully.", ShadowToast.getTextOfLatestToast());

        // The new visit is appended after the three seeded customers, at index 3.
        RecyclerView rv = waitForRows(openCustomers(main), R.id.rv_mycustomer, 4);
        assertEquals("Kale Traders,", text(rv, 3, R.id.tv_cname));
        assertEquals("Satara", text(rv, 3, R.id.tv_city));
        assertEquals("9822000009", text(rv, 3, R.id.phoneNumber));
    }

    @Test
    public void existingPortfolioIsLoadedAndUpdated() {
        MainActivity main = loginToMain(USER);
        RecyclerView rv = waitForRows(openCustomers(main), R.id.rv_mycustomer, 3);
        // The edit link on row 1 opens the form with that customer's portfolio id. The form loads
        // the portfolio on its own, so the test waits for the city to fill in.
        tap(rv, 1, R.id.linear_edit);
        VisitEntryActivity visit = startNext(VisitEntryActivity.class);
        assertEquals("2", visit.getIntent().getStringExtra("PORTFOLIOID"));
        EditText city = visit.findViewById(R.id.et_city);
        waitUntil(() -> city.getText().toString().equals("Nashik"));
        assertEquals("Om Traders", ((EditText) visit.findViewById(R.id.et_companyName)).getText().toString());
        assertEquals("19.9975", ((EditText) visit.findViewById(R.id.et_lat)).getText().toString());
        city.setText("Malegaon");
        submitVisit(visit);
        // An update gives its own message, not the save message.
        assertEquals("Portfolio updated successfully.", ShadowToast.getTextOfLatestToast());

        RecyclerView again = waitForRows(openCustomers(main), R.id.rv_mycustomer, 3);
        assertEquals("Om Traders,", text(again, 1, R.id.tv_cname));
        assertEquals("Malegaon", text(again, 1, R.id.tv_city));
    }

    @Test
    public void visitFormRefusesAnEmptyCompanyName() {
        MainActivity main = loginToMain(USER);
        openDrawerItem(main, R.id.nav_visitEntry);
        VisitEntryActivity visit = startNext(VisitEntryActivity.class);
        EditText company = visit.findViewById(R.id.et_companyName);
        // Only spaces count as an empty company name.
        company.setText("   ");
        ((EditText) visit.findViewById(R.id.et_city)).setText("Satara");
        visit.findViewById(R.id.btn_submit).performClick();
        waitUntil(() -> true);
        assertEquals("Please enter company name.", ShadowToast.getTextOfLatestToast());
        assertEquals("Please enter company name.", company.getError().toString());
        // The form stays open, and the customer list still has three rows, so nothing was saved.
        assertFalse(visit.isFinishing());
        waitForRows(openCustomers(main), R.id.rv_mycustomer, 3);
    }

    @Test
    public void teamIsListedAndAMembersStatusPicked() {
        MainActivity main = loginToMain(USER);
        openDrawerItem(main, R.id.nav_teamAttendance);
        TeamActivity team = startNext(TeamActivity.class);
        RecyclerView rv = waitForRows(team, R.id.rv_team, 3);
        assertEquals("9876543211", text(rv, 0, R.id.empId));
        assertEquals("Sunita Patil", text(rv, 0, R.id.EmpName));
        assertEquals("Neha Joshi", text(rv, 2, R.id.EmpName));
        waitUntil(this::settled); // the status requests' "Loading..." dialogs close

        // Picking a status on row 1 leaves row 0 empty, so each row keeps its own choice.
        tap(rv, 1, R.id.teamStatusSpinner);
        pick("A-Absent");
        assertEquals("A-Absent", text(rv, 1, R.id.teamStatusSpinner));
        assertEquals("", text(rv, 0, R.id.teamStatusSpinner));
    }

    private Fragment openFragment(MainActivity main, int id) {
        openDrawerItem(main, id);
        // After the drawer tap, the chosen fragment is read from the main screen's container.
        waitUntil(() -> true);
        return main.getSupportFragmentManager().findFragmentById(R.id.container);
    }

    /** Taps the picker field once its list has arrived, and picks the row. */
    private void pickIn(View form, int fieldId, String title) {
        // Waits until the screen's loading dialogs have closed, so the field's list has arrived
        // before it is tapped.
        waitUntil(this::settled);
        form.findViewById(fieldId).performClick();
        pick(title);
    }

    /** Files "Met the dealer about stock" for Sales / Dealer Network / Dealer visit and opens the activity list. */
    private RecyclerView submitActivityAndList(MainActivity main) {
        View form = openFragment(main, R.id.nav_myActivity).getView();
        pickIn(form, R.id.et_department, "Sales");
        pickIn(form, R.id.et_project, "Dealer Network");
        pickIn(form, R.id.et_task, "Dealer visit");
        EditText activity = form.findViewById(R.id.et_activity);
        activity.setText("Met the dealer about stock");
        form.findViewById(R.id.btn_submitActivity).performClick();
        waitUntil(() -> "Activity saved successfully.".equals(ShadowToast.getTextOfLatestToast()));
        // A successful save clears the activity text field.
        assertEquals("", activity.getText().toString());
        return waitForRows(openFragment(main, R.id.nav_listActivity).getView(), R.id.rv_listActivity, 1);
    }

    @Test
    public void activityIsSubmittedAndThenListed() {
        RecyclerView rv = submitActivityAndList(loginToMain(USER));
        // Department and task labels carry a " : " suffix, while the project label does not.
        assertEquals("Sales : ", text(rv, 0, R.id.tv_department));
        assertEquals("Dealer Network", text(rv, 0, R.id.tv_project));
        assertEquals("Dealer visit : ", text(rv, 0, R.id.tv_task));
        assertEquals("Met the dealer about stock", text(rv, 0, R.id.activity));
        assertEquals(new SimpleDateFormat("dd-MMM-yyyy").format(new Date()), text(rv, 0, R.id.date));
    }

    @Test
    @Config(qualifiers = "+ta") // a phone in Tamil: its AM/PM words are not the server's
    public void activityListShowsTheDateOnATamilPhone() {
        RecyclerView rv = submitActivityAndList(loginToMain(USER));
        // The expected date uses the same default-locale pattern as the previous test, so the row
        // must show today's date under the Tamil qualifier too.
        assertEquals(new SimpleDateFormat("dd-MMM-yyyy").format(new Date()), text(rv, 0, R.id.date));
    }

    @Test
    public void activityFormRefusesAMissingPick() {
        MainActivity main = loginToMain(USER);
        View form = openFragment(main, R.id.nav_myActivity).getView();
        View submit = form.findViewById(R.id.btn_submitActivity);
        waitUntil(this::settled);
        // The checks run in the order department, project, task. Each submit reports only the
        // first pick that is missing.
        submit.performClick();
        assertEquals("Please select department.", ShadowToast.getTextOfLatestToast());

        pickIn(form, R.id.et_department, "Sales");
        submit.performClick();
        assertEquals("Please select project.", ShadowToast.getTextOfLatestToast());

        pickIn(form, R.id.et_project, "Dealer Network");
        submit.performClick();
        assertEquals("Please select task.", ShadowToast.getTextOfLatestToast());

        // Another department empties the project and task picks.
        pickIn(form, R.id.et_task, "Dealer visit");
        // Choosing another department clears the project, and the next submit again stops at the
        // project.
        pickIn(form, R.id.et_department, "Service");
        assertEquals("", ((EditText) form.findViewById(R.id.et_project)).getText().toString());
        waitUntil(this::settled);
        submit.performClick();
        assertEquals("Please select project.", ShadowToast.getTextOfLatestToast());
        assertTrue(settled()); // nothing was sent
    }
}
