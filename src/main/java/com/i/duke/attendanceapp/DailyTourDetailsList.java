/*
 * Shows daily tour entries fetched from a server for a date range picked in two date fields, both
 * of which start at today's date. Picking a date runs onDateSet, which formats it, checks the
 * range when the to-date changed, and calls getDailyTourDetailsList if the device is online.
 * onResume also fetches, so the list reloads whenever the screen comes back, for example from the
 * Dailyworkdetails screen opened by the floating button. The fetch posts the range and stored
 * mobile number as multipart parts, turns the JSON result into models, and shows either the
 * RecyclerView or the error panel. DATE_TIME_TAG carries which field opened the picker from its
 * click listener to onDateSet.
 */
package com.i.duke.attendanceapp;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.i.duke.attendanceapp.adapter.DailyTourDetailsAdapter;
import com.i.duke.attendanceapp.responses.DailytourdetailslistModel;
import com.i.duke.attendanceapp.util.ApiClient;
import com.i.duke.attendanceapp.util.CommonUses;
import com.i.duke.attendanceapp.util.ConnectionDetector;
import com.i.duke.attendanceapp.util.FileUploadService;
import com.i.duke.attendanceapp.util.NetworkUtils;
import com.i.duke.attendanceapp.util.PreferenceHelper;
import com.i.duke.attendanceapp.util.PrefsManger;
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog;

import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Objects;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class DailyTourDetailsList extends AppCompatActivity implements DatePickerDialog.OnDateSetListener {

    /**
     * Progress and error panels whose visibility is switched opposite to the RecyclerView after
     * each fetch.
     */
    private LinearLayout linearProgress, linearErrorMsg;
    private TextView lblErrorMessage;

    private RecyclerView.LayoutManager layoutManager;
    private RecyclerView recyclerView;
    /**
     * Backing list for the adapter; it is cleared at the start of every fetch and refilled from
     * the response's result array.
     */
    private ArrayList<DailytourdetailslistModel> dailytourdetailslistModelArrayList = new ArrayList<>();
    private DailyTourDetailsAdapter detailsAdapter;
    private EditText Fromdate, Todate;
    /**
     * Set to "fromdate" or "todate" by the field click listeners just before the picker opens,
     * because both fields share one onDateSet callback. It is static, so every instance of this
     * activity shares the same value.
     */
    private static String DATE_TIME_TAG = "";
    private Context context;
    private FloatingActionButton Opennewpage;
    private LinearLayout filtervisiblegoneLN, filterviewbutton;
    private TextView filter;

    /**
     * Tracks whether the filter panel is shown; both filter listeners keep it in step with the
     * panel's visibility.
     */
    private boolean filtervisibleornot = false;
    private PreferenceHelper sharedpreference;
    private String TAG = this.getClass().getName();
    private String client = "";
    // Object to manage login session
    private PrefsManger prefsManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_daily_tour_details_list);

        // Preference store that supplies the server base URL used in getDailyTourDetailsList.
        sharedpreference = new PreferenceHelper(this, "AttendanceAPP");
        sharedpreference.initPref();

        // requireNonNull throws if the theme gives no action bar, and the next line relies on that
        // check having passed.
        Objects.requireNonNull(getSupportActionBar()).setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("Daily tour details");

        layoutManager = new LinearLayoutManager(context);

        // Session Manager
        prefsManager = new PrefsManger(this);

        // No fetch here; onResume always follows onCreate and performs the first load.
        init();
    }

    /**
     * Looks up the views, fills both fields with today's date and attaches the listeners. An
     * exception part way through is only logged, so listeners after the failing line stay
     * unattached.
     */
    private void init() {
        try {
            context = this;
            Fromdate = findViewById(R.id.fromdate);
            Todate = findViewById(R.id.todate);
            filtervisiblegoneLN = findViewById(R.id.filtervisiblegoneLN);
            filterviewbutton = findViewById(R.id.filterviewbutton);
            filter = findViewById(R.id.filter);
            linearProgress = findViewById(R.id.linearProgressGroupSiteList);
            recyclerView = findViewById(R.id.dailytourdetailsRV);
            linearErrorMsg = findViewById(R.id.linearErrorMessage);
            lblErrorMessage = findViewById(R.id.lblErrorMessage);
            Opennewpage = findViewById(R.id.opennewpage);

            recyclerView.setLayoutManager(layoutManager);

            // Uses the same dd-MMM-yyyy pattern that onDateSet writes, so the equal-text check
            // there and the values sent to the server share one format.
            String FDate = CommonUses.getCurrentTimestamp("dd-MMM-yyyy");

            Fromdate.setText(FDate);
            Todate.setText(FDate);

            // The tag must be set before the picker shows, since onDateSet has no other way to
            // know which field was tapped.
            Fromdate.setOnClickListener(v -> {
                DATE_TIME_TAG = "fromdate";
                showDatePicker("From Date");
            });

            Todate.setOnClickListener(v -> {
                DATE_TIME_TAG = "todate";
                showDatePicker("To Date");
            });

            // Only hides the panel and resets the flag; it does not start a fetch.
            filter.setOnClickListener(view -> {
                filtervisibleornot = false;
                filtervisiblegoneLN.setVisibility(View.GONE);
            });

            // Toggles the filter panel, flipping the flag so the next tap does the opposite.
            filterviewbutton.setOnClickListener(view -> {
                try {
                    if (!filtervisibleornot) {
                        filtervisiblegoneLN.setVisibility(View.VISIBLE);
                        filtervisibleornot = true;
                    } else {
                        filtervisibleornot = false;
                        filtervisiblegoneLN.setVisibility(View.GONE);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    Log.d(TAG, "Exetion is " + e.getMessage());
                }
            });

            // Opens the entry screen; the list reloads through onResume on return.
            Opennewpage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(DailyTourDetailsList.this, Dailyworkdetails.class);
                    startActivity(intent);
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
            Log.d(TAG, "Exetion is " + e.getMessage());
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // The Up arrow behaves like the back button.
        if (id == android.R.id.home) {
            onBackPressed();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Opens the picker on today's date with today as the maximum, so no future date can be chosen.
     * Adding zero days leaves the calendar unchanged.
     */
    private void showDatePicker(String title) {
        try {
            Calendar now = Calendar.getInstance();
            now.add(Calendar.DATE, 0);

            DatePickerDialog dpd = DatePickerDialog.newInstance(this, now.get(Calendar.YEAR), now.get(Calendar.MONTH), now.get(Calendar.DAY_OF_MONTH));
            dpd.setThemeDark(true);
            dpd.vibrate(false);
            // The dialog closes when the activity pauses.
            dpd.dismissOnPause(true);
            dpd.showYearPickerFirst(false);
            dpd.setAccentColor(Color.parseColor("#F44336"));
            dpd.setTitle(title);
            dpd.setMaxDate(now);
            dpd.setOnDateSetListener(this);
            dpd.show(getFragmentManager(), "Datepickerdialog");
        } catch (Exception e) {
            e.printStackTrace();
            Log.d(TAG, "Exetion is " + e.getMessage());
        }
    }

    /**
     * Builds a zero-padded dd/MM/yyyy string and converts it through CommonUses to dd-MMM-yyyy
     * before writing it to the tagged field. monthOfYear is zero-based, so 1 is added: day 5 with
     * month index 8 gives "05/09/" followed by the year.
     */
    @Override
    public void onDateSet(DatePickerDialog view, int year, int monthOfYear, int dayOfMonth) {
        try {
            String month, day;
            // Index 8 or below becomes a single digit after adding 1, so it gets a leading zero;
            // index 9 becomes "10" without one.
            if (monthOfYear < 9) {
                int mon = monthOfYear + 1;
                month = "0" + String.valueOf(mon);
            } else {
                int mon = monthOfYear + 1;
                month = String.valueOf(mon);
            }

            if (dayOfMonth < 10) {
                day = "0" + String.valueOf(dayOfMonth);
            } else {
                day = String.valueOf(dayOfMonth);
            }
            String date = day + "/" + month + "/" + year;

            // A new from-date fetches at once without comparing it with the to-date.
            if (DATE_TIME_TAG.equalsIgnoreCase("fromdate")) {
                Fromdate.setError(null);
                Fromdate.setText(CommonUses.convertDateFormat(date, "dd/MM/yyyy", "dd-MMM-yyyy"));
                if (new ConnectionDetector(context).isConnectingToInternet()) {
                    getDailyTourDetailsList();
                } else {
                    Toast.makeText(context, "No internet connection. Please check your internet connection.", Toast.LENGTH_SHORT).show();
                }
            }

            if (DATE_TIME_TAG.equalsIgnoreCase("todate")) {
                Todate.setError(null);
                Todate.setText(CommonUses.convertDateFormat(date, "dd/MM/yyyy", "dd-MMM-yyyy"));
                // Equal text means a one-day range, which is fetched without calling the
                // comparison.
                if (Fromdate.getText().toString().trim().equalsIgnoreCase(Todate.getText().toString().trim())) {
                    if (new ConnectionDetector(context).isConnectingToInternet()) {
                        getDailyTourDetailsList();
                    } else {
                        Toast.makeText(context, "No internet connection. Please check your internet connection.", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    // When datecomparision returns false the field shows an error and a toast
                    // appears, no fetch is made, and the new to-date stays in the field.
                    boolean datecheck = CommonUses.datecomparision(Fromdate.getText().toString(), Todate.getText().toString().trim(), "dd-MMM-yyyy");
                    if (!datecheck) {
                        Todate.setError("To date should be greater than From date");
                        Todate.requestFocus();
                        CommonUses.showToast(context, "To date should be greater than From date");
                    } else {
                        if (new ConnectionDetector(context).isConnectingToInternet()) {
                            getDailyTourDetailsList();
                        } else {
                            Toast.makeText(context, "No internet connection. Please check your internet connection.", Toast.LENGTH_SHORT).show();
                        }
                    }
                }
            }

        } catch (Exception e) {
            // Any exception from formatting or fetching is only printed.
            try {
                e.printStackTrace();
            } catch (Exception e1) {
                e1.printStackTrace();
                Log.d(TAG, "Exption is " + e1.getMessage());
            }
        }
    }

    /**
     * Clears the list, builds a Retrofit service from the stored base URL, and posts the
     * from-date, to-date and mobile number as multipart parts. The response is handled
     * asynchronously: HTTP failures and network errors go to showError, while a JSON "status" of
     * "200" fills the list and other statuses show the server's message in the error panel.
     */
    private void getDailyTourDetailsList() {
        try {
            // Clearing first keeps results of an earlier range from staying in the list that the
            // new adapter reads.
            dailytourdetailslistModelArrayList.clear();
            recyclerView.removeAllViews();

            client = sharedpreference.LoadStringPref("", "");
            FileUploadService service =
                    ApiClient.getClientwithURL(sharedpreference.LoadStringPref("CLIENT_IP_BASEURL", "CLIENT_IP_BASEURL")).create(FileUploadService.class);
            // Field text is sent trimmed and unchanged, in dd-MMM-yyyy form.
            RequestBody bodyFromdate = NetworkUtils.createPartFromString(Fromdate.getText().toString().trim());
            RequestBody bodyTodate = NetworkUtils.createPartFromString(Todate.getText().toString().trim());
            RequestBody bodyMobile = NetworkUtils.createPartFromString(prefsManager.getMobile());

            HashMap<String, RequestBody> map = new HashMap<>();
            // FromDt, ToDt and MobileNo are the part names the service call receives in this map.
            map.put("FromDt", bodyFromdate);
            map.put("ToDt", bodyTodate);
            map.put("MobileNo", bodyMobile);

            Call<ResponseBody> req = service.viewListDailyTourdetails(map);
            // Retrofit on Android runs these callbacks on the main thread, which is why they
            // change views directly.
            req.enqueue(new Callback<ResponseBody>() {
                @Override
                public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                    try {
                        Log.d(TAG, "onResponse: " + response.code());
                        // Any HTTP code other than 200 shows the generic error; the body's own
                        // "status" is a separate string code checked below.
                        if (response.code() != 200) { //in case of web service error
                            showError();
                        } else {
                            try {
                                JSONObject json;
                                // The body can be read only once, so the string is kept and parsed
                                // from the local copy.
                                String responseString = response.body().string();
                                json = new JSONObject(responseString);
                                String jsonstatus = json.getString("status");

                                switch (jsonstatus) {
                                    case "200":
                                        // Every key below is read with getString, which throws
                                        // JSONException if it is missing; that catch then shows
                                        // the exception message in the error panel instead of a
                                        // partial list.
                                        JSONArray resultarray = json.getJSONArray("result");
                                        for (int i = 0; i < resultarray.length(); i++) {
                                            JSONObject obj = resultarray.getJSONObject(i);
                                            // Converted by getConvertedDate to the dd-MMM-yyyy
                                            // display form.
                                            String contDt = getConvertedDate(obj.getString("Date"));
                                            String startTime = obj.getString("StartTime");
                                            String endTime = obj.getString("EndTime");
                                            // Replaces literal "u0026" and "u0027" text left in
                                            // the strings with "&" and "'".
                                            String dealerName = obj.getString("DealerName").replace("u0026", "&").replace("u0027", "'");
                                            String dealerCategory = obj.getString("DealerCategory").replace("u0026", "&").replace("u0027", "'");
                                            String FromPlace = obj.getString("FromPlace").replace("u0026", "&").replace("u0027", "'");
                                            String ToPlace = obj.getString("ToPlace").replace("u0026", "&").replace("u0027", "'");
                                            String Area = obj.getString("Area").replace("u0026", "&").replace("u0027", "'");
                                            String name = obj.getString("Name").replace("u0026", "&").replace("u0027", "'");
                                            String Mobileno = obj.getString("MobileNo");
                                            String remarks = obj.getString("Remarks").replace("u0026", "&").replace("u0027", "'");

                                            DailytourdetailslistModel dailytourdetailslistModel = new DailytourdetailslistModel(contDt, startTime, endTime, dealerName, dealerCategory, FromPlace, ToPlace, Area, name, Mobileno, remarks);
                                            dailytourdetailslistModelArrayList.add(dailytourdetailslistModel);
                                        }
                                        // A new adapter is attached on each successful fetch over
                                        // the same reused list.
                                        detailsAdapter = new DailyTourDetailsAdapter(context, dailytourdetailslistModelArrayList);
                                        recyclerView.setAdapter(detailsAdapter);
                                        detailsAdapter.notifyDataSetChanged();
                                        linearProgress.setVisibility(View.GONE);
                                        linearErrorMsg.setVisibility(View.GONE);
                                        recyclerView.setVisibility(View.VISIBLE);

                                        break;

                                    // "209" and every other status are handled the same way,
                                    // showing the server's "message" text.
                                    case "209":
                                        linearProgress.setVisibility(View.GONE);
                                        linearErrorMsg.setVisibility(View.VISIBLE);
                                        lblErrorMessage.setText(json.getString("message"));
                                        recyclerView.setVisibility(View.GONE);
                                        break;

                                    default:
                                        linearProgress.setVisibility(View.GONE);
                                        linearErrorMsg.setVisibility(View.VISIBLE);
                                        lblErrorMessage.setText(json.getString("message"));
                                        recyclerView.setVisibility(View.GONE);
                                }
                            } catch (IOException e) {
                                // Reached if reading the body fails; the exception message is
                                // shown in the panel.
                                linearProgress.setVisibility(View.GONE);
                                linearErrorMsg.setVisibility(View.VISIBLE);
                                lblErrorMessage.setText(e.getMessage());
                                recyclerView.setVisibility(View.GONE);
                                e.printStackTrace();
                            } catch (JSONException e) {
                                linearProgress.setVisibility(View.GONE);
                                linearErrorMsg.setVisibility(View.VISIBLE);
                                lblErrorMessage.setText(e.getMessage());
                                recyclerView.setVisibility(View.GONE);
                                e.printStackTrace();
                            }
                        }
                    } catch (Exception e) {
                        // Catches anything else in the handler, for example a null body, and falls
                        // back to the generic error.
                        e.printStackTrace();
                        showError();
                    }
                }

                @Override
                public void onFailure(Call<ResponseBody> call, Throwable t) {
                    // Network failures and unreadable responses end here.
                    showError();
                }
            });

        } catch (Exception e) {
            // Covers failures before the request is sent, such as building the service or the
            // parts.
            e.printStackTrace();
            linearProgress.setVisibility(View.GONE);
            linearErrorMsg.setVisibility(View.VISIBLE);
            lblErrorMessage.setText("Server is not in connection Please Try Again Latter.");
            recyclerView.setVisibility(View.GONE);
            Log.d(TAG, "Exption is " + e.getMessage());
        }
    }

    /**
     * Hides the list and shows a fixed message both in the error panel and as a toast; used for
     * HTTP errors, network failures and unexpected exceptions.
     */
    public void showError() {
        linearProgress.setVisibility(View.GONE);
        linearErrorMsg.setVisibility(View.VISIBLE);
        lblErrorMessage.setText("Server is not in connection Please Try Again Latter.");
        recyclerView.setVisibility(View.GONE);
        Toast.makeText(this, "Server is not in connection Please Try Again Latter.", Toast.LENGTH_SHORT).show();
    }

    @SuppressLint("SimpleDateFormat")
    private String getConvertedDate(String date) {
        SimpleDateFormat inputSdf = null;
        if (date.contains("/")) {
            inputSdf = new SimpleDateFormat("MM/dd/yyyy hh:mm:ss a");
        } else {
            inputSdf = new SimpleDateFormat("dd-MM-yyyy hh:mm:ss");
        }
        SimpleDateFormat outputSdf = new SimpleDateFormat("dd-MMM-yyyy");
        Date testDate = null;
        try {
            testDate = inputSdf.parse(date);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return outputSdf.format(testDate);
    }

    @Override
    protected void onResume() {
        super.onResume();
        try {
            if (new ConnectionDetector(context).isConnectingToInternet()) {
                getDailyTourDetailsList();
            } else {
                Toast.makeText(context, "No internet connection. Please check your internet connection.", Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
