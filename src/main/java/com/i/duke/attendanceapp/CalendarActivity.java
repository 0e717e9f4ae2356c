/*
 * Shows a month calendar of journey-cycle entries fetched from a server. The user can page between
 * months, tap a day to see that day's entries in a bottom sheet, or open an event-creation screen.
 * onCreate keeps the bundle and calls init, which binds views and listeners and reads the base
 * URL. Each onResume posts a block to the calendar view that restores or derives the day, month
 * and year, renders that month and its "MMM yyyy" header, and requests the month's entries. The
 * field cal is the one month cursor that the arrows move. The mMonth field is 1-based while
 * Calendar months are 0-based, and the conversion happens in setStateByCalendar,
 * getCalendarForState and the restore step.
 */
package com.i.duke.attendanceapp;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.i.duke.attendanceapp.fragments.PJCEventFragment;
import com.i.duke.attendanceapp.responses.PJCEvent;
import com.i.duke.attendanceapp.util.ApiClient;
import com.i.duke.attendanceapp.util.ApiInterface;
import com.i.duke.attendanceapp.util.NetworkUtils;
import com.i.duke.attendanceapp.util.PreferenceHelper;
import com.i.duke.attendanceapp.util.PrefsManger;
import com.sickmartian.calendarview.CalendarView;
import com.sickmartian.calendarview.MonthView;

import java.io.IOException;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class CalendarActivity extends AppCompatActivity {

    /**
     * Keys onSaveInstanceState writes and onResume reads back from the bundle passed to onCreate:
     * day, month, year and first day of week.
     */
    private static final String MONTH_PARAMETER = "month";
    private static final String YEAR_PARAMETER = "year";
    private static final String DAY_PARAMETER = "day";
    private static final String FIRST_DAY_OF_WEEK_PARAMETER = "firstDay";
    /**
     * Kept from onCreate so the block posted in onResume can restore the saved day, month and
     * year; that block sets it to null after one use.
     */
    Bundle savedInstanceState;
    CalendarView mCalendarView;
    private ImageView imgPrevious, imgNext;
    private TextView lblMonthName;
    /**
     * Month cursor shared by onResume, both arrows and the header; Calendar.add keeps its day
     * inside the target month, so day 31 moved into a 30-day month becomes 30.
     */
    private Calendar cal;
    /**
     * Static base URL read from preferences in init and given to ApiClient for both the month
     * request and the day request.
     */
    private static String URL = "";

    /**
     * Entries of the month last requested; initWsToGetPJC clears it before sending and its
     * callback appends one EventsCal per result item.
     */
    private List<EventsCal> list = new ArrayList<>();

    private PreferenceHelper preferenceHelper;
    private int mYear;
    /**
     * 1-based month, so Calendar.MARCH (index 2) is stored as 3 and turned back into 2 by
     * getCalendarForState.
     */
    private int mMonth;
    private int mDay;
    /**
     * Written only from a restored bundle; on a fresh start it holds the array default 0, which is
     * passed unchanged to setFirstDayOfTheWeek.
     */
    final int[] firstDayOfWeek = new int[1];
    private FloatingActionButton floatingActionButton;

    private static final int REQ_CODE_CREATE_EVENT = 469;

    /**
     * Entries for the tapped day; cleared before each day request and filled by its callback.
     */
    private List<PJCEvent> listPjcEvent = new ArrayList<>();

    PrefsManger prefsManger;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_calendar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setTitle("Projected journey cycle");
            getSupportActionBar().setHomeButtonEnabled(true);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }

        this.savedInstanceState = savedInstanceState;

        // Supplies the mobile number sent with both requests, so it has to exist before onResume
        // triggers the first request.
        prefsManger = new PrefsManger(this);

        //initialize the fields to the views
        init(savedInstanceState);
    }

    @SuppressLint("SimpleDateFormat")
    private void init(Bundle savedInstanceState) {

        mCalendarView = findViewById(R.id.monthView);
        imgPrevious = findViewById(R.id.imgPrevious);
        imgNext = findViewById(R.id.imgNext);
        lblMonthName = findViewById(R.id.lblMonthName);
        floatingActionButton = findViewById(R.id.btnFloatingCalendar);

        preferenceHelper = new PreferenceHelper(this, "AttendanceAPP");
        preferenceHelper.initPref();

        URL = preferenceHelper.LoadStringPref("", "");

        //get a new instance of calendar
        cal = Calendar.getInstance();

        // The listener fields are assigned by field initializers during construction, so they are
        // already non-null when they are registered here.
        mCalendarView.setDaySelectedListener(listenerCalendar);

        imgNext.setOnClickListener(listenerImageNext);
        imgPrevious.setOnClickListener(listenerImagePrevious);
        floatingActionButton.setOnClickListener(listenerButtonFab);
    }

    @Override
    protected void onResume() {
        super.onResume();


        try {
            // post delays the block until the view's message queue runs it. The surrounding try
            // only covers the call to post, because the block itself runs later.
            mCalendarView.post(() -> {
                // Fresh start, or any resume after the bundle was used: the state follows cal,
                // which the arrows may have moved.
                if (savedInstanceState == null) {
                    setStateByCalendar(cal);
                } else {
                    // Restores the saved values; a saved month of 3 makes cal's month index 2,
                    // because the set call subtracts 1.
                    mDay = savedInstanceState.getInt(DAY_PARAMETER);
                    mMonth = savedInstanceState.getInt(MONTH_PARAMETER);
                    mYear = savedInstanceState.getInt(YEAR_PARAMETER);
                    firstDayOfWeek[0] = savedInstanceState.getInt(FIRST_DAY_OF_WEEK_PARAMETER);
                    // The header, the request and the arrows go by cal; later resumes follow it.
                    cal.set(mYear, mMonth - 1, mDay);
                    // Cleared so a later resume does not reapply the old bundle over months the
                    // user has paged to since.
                    savedInstanceState = null;
                }
                // Sets the view's month first, then the highlighted day is built from the same
                // state.
                setDateByStateDependingOnView();
                mCalendarView.setFirstDayOfTheWeek(firstDayOfWeek[0]);
                mCalendarView.setCurrentDay(getCalendarForState());

                // This same string is sent as MonthYear, so the header and the request always name
                // the same month; it is formatted in the default locale.
                @SuppressLint("SimpleDateFormat") DateFormat sdf = new SimpleDateFormat("MMM yyyy");
                Date resultdate = new Date(cal.getTimeInMillis());
                String StringMonthYr = sdf.format(resultdate);
                lblMonthName.setText(StringMonthYr);

                initWsToGetPJC(StringMonthYr);

            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Stores the 1-based month unchanged, and onResume subtracts 1 when it rebuilds cal.
        super.onSaveInstanceState(outState);
        outState.putInt(DAY_PARAMETER, mDay);
        outState.putInt(MONTH_PARAMETER, mMonth);
        outState.putInt(YEAR_PARAMETER, mYear);
        outState.putInt(FIRST_DAY_OF_WEEK_PARAMETER, firstDayOfWeek[0]);
    }

    /**
     * Copies a Calendar into the state fields, adding 1 to the 0-based month; for example,
     * Calendar.DECEMBER (11) becomes 12.
     */
    public void setStateByCalendar(Calendar calendar) {
        mYear = calendar.get(Calendar.YEAR);
        mMonth = calendar.get(Calendar.MONTH) + 1;
        mDay = calendar.get(Calendar.DAY_OF_MONTH);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The action-bar up arrow closes this screen.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    private void setDateByStateDependingOnView() {
        // The month is set only when the view is a MonthView; for any other CalendarView type the
        // state is not pushed here.
        if (mCalendarView instanceof MonthView) {
            ((MonthView) mCalendarView).setDate(mMonth, mYear);
        }
    }

    /**
     * Builds a midnight Calendar from the state, with Sunday as first day and 1 minimal day in the
     * first week, for setCurrentDay. The local cal shadows the field. For example, mMonth 1
     * becomes Calendar.JANUARY (0).
     */
    private Calendar getCalendarForState() {
        final Calendar cal = Calendar.getInstance();
        cal.setMinimalDaysInFirstWeek(1);
        cal.setFirstDayOfWeek(Calendar.SUNDAY);
        cal.set(Calendar.YEAR, mYear);
        cal.set(Calendar.MONTH, mMonth - 1);
        cal.set(Calendar.DAY_OF_MONTH, mDay);
        cal.set(Calendar.HOUR_OF_DAY, 0);
        cal.set(Calendar.MINUTE, 0);
        cal.set(Calendar.SECOND, 0);
        cal.set(Calendar.MILLISECOND, 0);
        return cal;
    }

    /**
     * Points the field at a new empty list, so any loop over list that runs right after it finds
     * no entries.
     */
    public void setDummyData() {
        List<EventsCal> list = new ArrayList<>();
        this.list = list;
        list.clear();
    }

    public void setDummyData1() {
        List<EventsCal> list = new ArrayList<>();
        this.list = list;
        list.clear();
    }

    /**
     * Places each list entry as an inflated label in the cell of its day number. A failing entry,
     * such as one whose date is not numeric, is logged and skipped while the rest continue.
     */
    private void inputTestData() {
        if (mCalendarView instanceof MonthView) {

            try {
                setDummyData();
                final MonthView mMonthView = (MonthView) mCalendarView;
                for (int i = 0; i < list.size(); i++) {
                    try {

                        final View v = getLayoutInflater().inflate(R.layout.layout_calendar_event, null);
                        ((TextView) v.findViewById(R.id.lblEvent)).setText(list.get(i).getEventName());

                        // getDate holds the day-of-month string produced by getConvertedDatePJC.
                        mMonthView.addViewToDayInCurrentMonth(Integer.parseInt(list.get(i).getDate()), v);
                    } catch (Exception e) {
                        Log.d("TAG", "inputTestData: " + e.getLocalizedMessage());
                    }
                }

            } catch (Exception e) {
                Log.d("TAG", "inputTestData: " + e.getLocalizedMessage());
            }
        }
    }

    /**
     * Same placement loop as inputTestData, and it also starts by calling setDummyData.
     */
    private void inputTestData1() {
        if (mCalendarView instanceof MonthView) {

            try {
                setDummyData();
                final MonthView mMonthView = (MonthView) mCalendarView;
                for (int i = 0; i < list.size(); i++) {
                    try {

                        final View v = getLayoutInflater().inflate(R.layout.layout_calendar_event, null);
                        ((TextView) v.findViewById(R.id.lblEvent)).setText(list.get(i).getEventName());

                        mMonthView.addViewToDayInCurrentMonth(Integer.parseInt(list.get(i).getDate()), v);
                    } catch (Exception e) {
                        Log.d("TAG", "inputTestData: " + e.getLocalizedMessage());
                    }
                }

            } catch (Exception e) {
                Log.d("TAG", "inputTestData: " + e.getLocalizedMessage());
            }
        }
    }

    /**
     * A tap selects the day and requests its entries; a long press only selects the day.
     */
    private CalendarView.DaySelectionListener listenerCalendar = new CalendarView.DaySelectionListener() {
        @Override
        public void onTapEnded(CalendarView caller, CalendarView.DayMetadata selectedDayOfMonth) {
            mCalendarView.setSelectedDay(selectedDayOfMonth);

            // Builds "d-MMM-yyyy" with no zero padding. For example, day 5 with month 3 gives
            // "5-Mar-" followed by the year. getMonthName passes a month outside "1" to "12"
            // through unchanged.
            String date = String.valueOf(selectedDayOfMonth.getDay()).concat("-").concat(getMonthName(String.valueOf(selectedDayOfMonth.getMonth()))).concat("-").concat(String.valueOf(selectedDayOfMonth.getYear()));
            initWsToGetPJCEvent(date);
        }

        @Override
        public void onLongClick(CalendarView caller, CalendarView.DayMetadata selectedDayOfMonth) {
            mCalendarView.setSelectedDay(selectedDayOfMonth);
        }
    };

    private View.OnClickListener listenerImageNext = new View.OnClickListener() {
        @SuppressLint("SimpleDateFormat")
        @Override
        public void onClick(View v) {
            // Moves the cursor forward one month, then repeats onResume's render-and-fetch steps
            // from the new state.
            cal.add(Calendar.MONTH, +1);
            setStateByCalendar(cal);
            setDateByStateDependingOnView();
            mCalendarView.setFirstDayOfTheWeek(firstDayOfWeek[0]);
            mCalendarView.setCurrentDay(getCalendarForState());

            DateFormat sdf = new SimpleDateFormat("MMM yyyy");
            // Same pattern as onResume, so the header and the MonthYear request stay consistent.
            String StringMonthYr = sdf.format(cal.getTime());
            lblMonthName.setText(StringMonthYr);

            initWsToGetPJC(StringMonthYr);
        }
    };

    private View.OnClickListener listenerImagePrevious = new View.OnClickListener() {
        @SuppressLint("SimpleDateFormat")
        @Override
        public void onClick(View v) {
            // Moves the cursor back one month; a day past the end of the earlier month is clamped
            // to its last day.
            cal.add(Calendar.MONTH, -1);
            setStateByCalendar(cal);
            setDateByStateDependingOnView();
            mCalendarView.setFirstDayOfTheWeek(firstDayOfWeek[0]);
            mCalendarView.setCurrentDay(getCalendarForState());

            DateFormat sdf = new SimpleDateFormat("MMM yyyy");
            String StringMonthYr = sdf.format(cal.getTime());
            lblMonthName.setText(StringMonthYr);

            initWsToGetPJC(StringMonthYr);
        }
    };


    /**
     * Requests the given month's entries and marks each one on the calendar. The request is a
     * multipart map of MobileNo and MonthYear, sent asynchronously through Retrofit, whose
     * callbacks arrive on the main thread. Every callback path dismisses the progress dialog. A
     * toast appears for an HTTP error, a non-"200" status, a null body or a network failure. A
     * parse error ends without a toast.
     */
    private void initWsToGetPJC(String MonthYear) {

        try {
            // Cleared before sending, so this request's callback appends to an empty list.
            list.clear();
            final ProgressDialog progressDialog = new ProgressDialog(this);
            progressDialog.setMessage("Getting PJC...");
            // The dialog can't be dismissed by the user; each callback path closes it.
            progressDialog.setCancelable(false);
            progressDialog.show();

            ApiInterface apiInterface = ApiClient.getClientwithURL(URL).create(ApiInterface.class);

            HashMap<String, RequestBody> map = new HashMap<>();
            map.put("MobileNo", NetworkUtils.createPartFromString(prefsManger.getMobile()));
            map.put("MonthYear", NetworkUtils.createPartFromString(MonthYear));

            apiInterface.getPJC(map).enqueue(new Callback<ResponseBody>() {
                @Override
                public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                    // An HTTP status other than 200 shows the code in a toast and stops before the
                    // body is read.
                    if (response.code() != 200) {
                        if (progressDialog.isShowing()) {
                            progressDialog.dismiss();
                        }
                        Toast.makeText(CalendarActivity.this, String.valueOf(response.code()) + " - Server Error", Toast.LENGTH_SHORT).show();
                        return;
                    }

                    if (response.body() != null) {

                        try {
                            // string() reads the whole body once; a read failure lands in the
                            // IOException catch.
                            String jsonData = response.body().string();
                            JSONObject jsonResponse = new JSONObject(jsonData);

                            // The JSON "status" string is separate from the HTTP code. "200" means
                            // data; a missing key throws JSONException, which dismisses the dialog
                            // with no toast.
                            String status = jsonResponse.getString("status");

                            switch (status) {
                                case "200":

                                    // Every item needs PJCId, Dt, Notes and Place. A missing key
                                    // throws and abandons the loop, so entries already appended
                                    // stay in list but none are placed, because placement comes
                                    // after the loop.
                                    JSONArray jobjArr = jsonResponse.getJSONArray("result");
                                    for (int i = 0; i < jobjArr.length(); i++) {
                                        JSONObject memberObj = jobjArr.getJSONObject(i);

                                        String pjcid = memberObj.getString("PJCId");
                                        String date = memberObj.getString("Dt");
                                        String notes = memberObj.getString("Notes");
                                        String place = memberObj.getString("Place");


                                        // Reduces Dt to the day of month; month 3 day 7 in either
                                        // the slash form or the dash form "07-03-..." becomes "7".
                                        String getDate = getConvertedDatePJC(date);

                                        EventsCal eventsCal = new EventsCal(pjcid, getDate, notes, place);
                                        list.add(eventsCal);

                                    }

                                    // Placement runs only after every item has parsed. A per-entry
                                    // failure, such as an unparsed Dt left as the full string or a
                                    // day that is not in the month, is logged and skipped.
                                    if (mCalendarView instanceof MonthView) {

                                        try {
                                            final MonthView mMonthView = (MonthView) mCalendarView;
                                            for (int i = 0; i < list.size(); i++) {
                                                try {

                                                    final View v = getLayoutInflater().inflate(R.layout.layout_calendar_event, null);
                                                    ((TextView) v.findViewById(R.id.lblEvent)).setText(list.get(i).getEventName());

                                                    mMonthView.addViewToDayInCurrentMonth(Integer.parseInt(list.get(i).getDate()), v);
                                                } catch (Exception e) {
                                                    Log.d("TAG", "inputTestData: " + e.getLocalizedMessage());
                                                }
                                            }

                                        } catch (Exception e) {
                                            Log.d("TAG", "inputTestData: " + e.getLocalizedMessage());
                                        }
                                    }

                                    if (progressDialog.isShowing()) {
                                        progressDialog.dismiss();
                                    }

                                    break;

                                // "209" and every other status behave the same: dismiss the
                                // dialog, then toast the server's "message". If that key is
                                // missing, the JSONException catch handles it.
                                case "209":
                                    if (progressDialog.isShowing()) {
                                        progressDialog.dismiss();
                                    }

                                    Toast.makeText(CalendarActivity.this, jsonResponse.getString("message"), Toast.LENGTH_SHORT).show();
                                    break;

                                default:
                                    if (progressDialog.isShowing()) {
                                        progressDialog.dismiss();
                                    }

                                    Toast.makeText(CalendarActivity.this, jsonResponse.getString("message"), Toast.LENGTH_SHORT).show();
                                    break;
                            }

                        } catch (IOException ex) {
                            // Read or parse failures end quietly after the dialog is dismissed.
                            ex.printStackTrace();
                            if (progressDialog.isShowing()) {
                                progressDialog.dismiss();
                            }

                        } catch (JSONException ex) {
                            ex.printStackTrace();
                            if (progressDialog.isShowing()) {
                                progressDialog.dismiss();
                            }

                        }

                    } else {
                        // HTTP 200 with no body is reported like a server error.
                        if (progressDialog.isShowing()) {
                            progressDialog.dismiss();
                        }

                        Toast.makeText(CalendarActivity.this, "Server Error", Toast.LENGTH_SHORT).show();
                    }
                }

                @Override
                public void onFailure(Call<ResponseBody> call, Throwable t) {

                    // A transport failure, such as no connection or a timeout, only dismisses the
                    // dialog and shows a toast.
                    if (progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }

                    Toast.makeText(CalendarActivity.this, "Server Error", Toast.LENGTH_SHORT).show();
                }
            });

        } catch (Exception e) {
            // Catches exceptions from the synchronous setup only; the callbacks run later, outside
            // this try.
            e.printStackTrace();
            e.getMessage();
        }
    }

    /**
     * Requests the entries for one tapped day, using the "d-MMM-yyyy" string from the tap
     * listener. It follows the same flow as initWsToGetPJC, without an outer try. It opens a
     * bottom sheet only when at least one entry comes back.
     */
    private void initWsToGetPJCEvent(String date) {

        // Cleared before sending, so the sheet shows only this day's entries.
        listPjcEvent.clear();

        final ProgressDialog progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("Getting Details...");
        progressDialog.setCancelable(false);
        progressDialog.show();

        ApiInterface apiInterface = ApiClient.getClientwithURL(URL).create(ApiInterface.class);
        HashMap<String, RequestBody> map = new HashMap<>();
        map.put("Date", NetworkUtils.createPartFromString(date));
        map.put("MobileNo", NetworkUtils.createPartFromString(prefsManger.getMobile()));

        apiInterface.getPjcEvent(map).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                if (response.code() != 200) {
                    if (progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                    Toast.makeText(CalendarActivity.this, String.valueOf(response.code()) + " - Server Error", Toast.LENGTH_SHORT).show();
                    return;
                }

                if (response.body() != null) {

                    try {
                        String jsonData = response.body().string();
                        JSONObject jsonResponse = new JSONObject(jsonData);

                        String status = jsonResponse.getString("status");


                        switch (status) {
                            case "200":

                                JSONArray jobjArr = jsonResponse.getJSONArray("result");
                                for (int i = 0; i < jobjArr.length(); i++) {
                                    JSONObject memberObj = jobjArr.getJSONObject(i);

                                    String notes = memberObj.getString("Notes");
                                    String place = memberObj.getString("Place");

                                    // Any literal "u0027" or "u0026" text left after JSON parsing
                                    // becomes ' and &, the characters those Unicode code points
                                    // name; place gets the same treatment.
                                    notes = notes.replace("u0027", "'");
                                    notes = notes.replace("u0026", "&");

                                    place = place.replace("u0027", "'");
                                    place = place.replace("u0026", "&");

                                    PJCEvent pjcEvent = new PJCEvent(notes, place);

                                    listPjcEvent.add(pjcEvent);
                                }

                                // An empty result shows nothing and still dismisses the dialog.
                                if (listPjcEvent.size() > 0) {
                                    // The fragment gets this same list object, which the next tap
                                    // clears and refills.
                                    PJCEventFragment pjcEventFragment = new PJCEventFragment(listPjcEvent, date);
                                    pjcEventFragment.show(getSupportFragmentManager(), "bottom_sheet");
                                }


                                if (progressDialog.isShowing()) {
                                    progressDialog.dismiss();
                                }

                                break;

                            // Same handling as the default case: dismiss the dialog and toast the
                            // server message.
                            case "209":
                                if (progressDialog.isShowing()) {
                                    progressDialog.dismiss();
                                }

                                Toast.makeText(CalendarActivity.this, jsonResponse.getString("message"), Toast.LENGTH_SHORT).show();
                                break;

                            default:
                                if (progressDialog.isShowing()) {
                                    progressDialog.dismiss();
                                }

                                Toast.makeText(CalendarActivity.this, jsonResponse.getString("message"), Toast.LENGTH_SHORT).show();
                                break;
                        }

                    } catch (IOException ex) {
                        ex.printStackTrace();
                        if (progressDialog.isShowing()) {
                            progressDialog.dismiss();
                        }

                    } catch (JSONException ex) {
                        ex.printStackTrace();
                        if (progressDialog.isShowing()) {
                            progressDialog.dismiss();
                        }

                    }

                } else {
                    // HTTP 200 with no body is reported as a server error.
                    if (progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                    Toast.makeText(CalendarActivity.this, "Server Error", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {

                // A transport failure only dismisses the dialog and shows a toast.
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }

                Toast.makeText(CalendarActivity.this, "Server Error", Toast.LENGTH_SHORT).show();
            }
        });
    }

    private View.OnClickListener listenerButtonFab = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Started without a result code; when it closes, onResume fetches the current month
            // again, so new entries appear.
            Intent intent = new Intent(CalendarActivity.this, CreateEventActivity.class);
            startActivity(intent);
        }
    };

    @SuppressLint("SimpleDateFormat")
    private String getConvertedDatePJC(String date) {
        SimpleDateFormat sdf = null;

        if (date.contains("/")) {
            sdf = new SimpleDateFormat("M/d/yyyy hh:mm:ss a", Locale.ENGLISH);
        } else {
            sdf = new SimpleDateFormat("dd-MM-yyyy hh:mm:ss", Locale.ENGLISH);
        }

        Date d = null;
        try {
            d = sdf.parse(date);
        } catch (ParseException e) {
            e.printStackTrace();
            // Not a day number, so the caller logs and skips this entry.
            return date;
        }
        // "d" gives no leading zero, so "07" comes out as "7", which Integer.parseInt accepts at
        // the placement step.
        SimpleDateFormat outputFormat = new SimpleDateFormat("d");
        return outputFormat.format(d);
    }

    /**
     * Maps "1" to "12" to three-letter English month abbreviations for the day request. Any other
     * string, including zero-padded "03" or "0", is returned unchanged.
     */
    public static String getMonthName(String month) {
        switch (month) {
            case "1":
                month = "Jan";
                break;
            case "2":
                month = "Feb";
                break;
            case "3":
                month = "Mar";
                break;
            case "4":
                month = "Apr";
                break;
            case "5":
                month = "May";
                break;
            case "6":
                month = "Jun";
                break;
            case "7":
                month = "Jul";
                break;
            case "8":
                month = "Aug";
                break;
            case "9":
                month = "Sep";
                break;
            case "10":
                month = "Oct";
                break;
            case "11":
                month = "Nov";
                break;
            case "12":
                month = "Dec";
                break;
        }

        return month;
    }
}
