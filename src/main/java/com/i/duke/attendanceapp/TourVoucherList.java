/*
 * Shows a user's tour vouchers for a chosen date range and opens the tour report links for that
 * range. Two date fields both start as today's date in dd-MMM-yyyy text, and that text is sent
 * with every request. The date picker writes into whichever field DATE_TIME_TAG names, and an
 * accepted pick reloads the list. getTourVoucherList posts the mobile number and the range, turns
 * each result entry into a TourVoucherListModel and hands the list to a fresh adapter.
 * getFilterDateWiseReport posts the same fields and opens each returned report link in a viewer.
 * The list also reloads on every onResume, so it refreshes after coming back from the voucher
 * entry screen.
 */
package com.i.duke.attendanceapp;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.i.duke.attendanceapp.adapter.TourVocuherAdapter;
import com.i.duke.attendanceapp.responses.TourVoucherListModel;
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
import java.util.Locale;
import java.util.Objects;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The activity is itself the picker's date-set listener, so both date fields share onDateSet and
 * are told apart only by DATE_TIME_TAG.
 */
public class TourVoucherList extends AppCompatActivity implements DatePickerDialog.OnDateSetListener {

    private TextView filter,lblErrorMessage;

    /**
     * filtervisiblegoneLN is the filter panel that filterviewbutton shows and hides. For each
     * load, linearProgress and linearErrorMsg are swapped against recyclerView to show the
     * outcome.
     */
    private LinearLayout filterviewbutton,filtervisiblegoneLN,linearProgress,linearErrorMsg,lnFromToDateReport;

    /**
     * Both fields hold dates as dd-MMM-yyyy text, and that text is sent to the server, only
     * trimmed, as FromDt and ToDt.
     */
    private EditText Fromdate,Todate;

    private RecyclerView recyclerView;

    private TourVocuherAdapter tourVocuherAdapter;

    private FloatingActionButton Opennewpage;
    /**
     * This list is reused across loads. It is cleared and refilled on each successful list
     * response, then passed to a new adapter.
     */
    private ArrayList<TourVoucherListModel> TourVoucherModelArrayList = new ArrayList<TourVoucherListModel>();

    private Context context;

    private RecyclerView.LayoutManager layoutManager;

    /**
     * Tracks whether the filter panel is visible. Only filterviewbutton sets it true, and both
     * buttons set it false when they hide the panel.
     */
    private boolean filtervisibleornot = false;

    private PrefsManger prefsManger;

    /**
     * Static, so one value is shared by every instance of this activity in the process. Each date
     * field's click sets it just before opening the picker, which tells onDateSet which field to
     * fill. While it is still empty, onDateSet fills neither field.
     */
    private static String DATE_TIME_TAG = "";
    /**
     * TAG is the runtime class name and is used as the log tag for the messages below.
     */
    private String TAG = getClass().getName(), client = "";

    /**
     * Opened under the name AttendanceAPP in onCreate. Both requests read the server base URL from
     * it under the key CLIENT_IP_BASEURL.
     */
    private PreferenceHelper sharedpreference;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            setContentView(R.layout.activity_tour_voucher_list);
            sharedpreference = new PreferenceHelper(this, "AttendanceAPP");
            sharedpreference.initPref();
            // requireNonNull throws when the activity has no action bar; the catch below only
            // prints it, and init is then not reached. The up arrow enabled here is handled in
            // onOptionsItemSelected.
            Objects.requireNonNull(getSupportActionBar()).setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setTitle("Tour voucher");

            // layoutManager must exist before init, because init installs it on the RecyclerView.
            // prefsManger supplies the mobile number sent with every request.
            layoutManager = new LinearLayoutManager(this); prefsManger =new PrefsManger(this);

            init();
        }catch (Exception e){
            e.printStackTrace();
        }
    }
    /**
     * Binds the views and wires every click listener. It runs once from onCreate, after
     * layoutManager and prefsManger are set.
     */
    private void init(){
        try {
            context = this;
            Fromdate = findViewById(R.id.fromdate);
            Todate = findViewById(R.id.todate);
            filter = findViewById(R.id.filter);
            filtervisiblegoneLN = findViewById(R.id.filtervisiblegoneLN);
            filterviewbutton = findViewById(R.id.filterviewbutton);
            linearProgress = findViewById(R.id.linearProgressGroupSiteList);
            recyclerView = findViewById(R.id.tourvoucherRV);
            linearErrorMsg = findViewById(R.id.linearErrorMessage);
            lblErrorMessage = findViewById(R.id.lblErrorMessage);
            Opennewpage = findViewById(R.id.opennewpage);
            lnFromToDateReport = findViewById(R.id.lnFromToDateReport);

            recyclerView.setLayoutManager(layoutManager);
            // Both fields start from the same dd-MMM-yyyy pattern that onDateSet writes. The first
            // load, made by onResume right after creation, therefore asks for today only.
            String geteCuurnetDDMMyyyy = CommonUses.getCurrentTimestamp("dd-MMM-yyyy");
            Fromdate.setText(geteCuurnetDDMMyyyy);
            Todate.setText(geteCuurnetDDMMyyyy);
            // DATE_TIME_TAG must be set before showDatePicker, because that is what routes the
            // picked date into this field. The title only labels the dialog.
            Fromdate.setOnClickListener(view -> {
                DATE_TIME_TAG = "fromdate";
                showDatePicker("From Date");
            });
            Todate.setOnClickListener(view -> {
                DATE_TIME_TAG = "todate";
                showDatePicker("To Date");
            });

            // filter only hides the panel and resets the flag. It starts no request, since reloads
            // come from date picks and onResume.
            filter.setOnClickListener(view -> {
                filtervisibleornot = false;
                filtervisiblegoneLN.setVisibility(View.GONE);
            });
            // Toggles the panel. Keeping filtervisibleornot in step with the visibility is what
            // makes the next tap do the opposite.
            filterviewbutton.setOnClickListener(view -> {
                try {
                    if (!filtervisibleornot) {
                        filtervisibleornot = true;
                        filtervisiblegoneLN.setVisibility(View.VISIBLE);
                    } else {
                        filtervisibleornot = false;
                        filtervisiblegoneLN.setVisibility(View.GONE);
                    }
                }catch (Exception e){
                    e.printStackTrace();
                    Log.d(TAG, "Exetion is "+e.getMessage());
                }
            });
            // Returning from TourExpence resumes this activity, and onResume then reloads the
            // list.
            Opennewpage.setOnClickListener(view -> startActivity(new Intent(TourVoucherList.this, TourExpence.class)));
            lnFromToDateReport.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Connectivity is checked first: with no network only a toast is shown, and no
                    // dialog or call is made.
                    if (new ConnectionDetector(context).isConnectingToInternet()) {
                        getFilterDateWiseReport();
                    }else {
                        Toast.makeText(TourVoucherList.this, "No internet connection. Please check your internet connection.", Toast.LENGTH_SHORT).show();
                    }
                }
            });
        }catch (Exception e){
            e.printStackTrace();
            Log.d(TAG,"Exetion is "+e.getMessage());
        }
    }
    /**
     * Asks the server for the report links of the range in the two date fields and opens each one
     * with ACTION_VIEW. The progress dialog cannot be cancelled by the user. Every path through
     * onResponse and onFailure dismisses it.
     */
    private void getFilterDateWiseReport(){
        ProgressDialog progressDialog  = null;
        try {
            progressDialog = new ProgressDialog(context);
            progressDialog.setMessage("Getting Data Please Wait...");
            progressDialog.setCancelable(false);
            progressDialog.show();
            client = sharedpreference.LoadStringPref("","");

            // The service is created for each request from the base URL read at that moment, so a
            // changed stored URL is used by the next request.
            FileUploadService fileUploadService = ApiClient.getClientwithURL(sharedpreference.LoadStringPref("CLIENT_IP_BASEURL", "CLIENT_IP_BASEURL")).create(FileUploadService.class);
            HashMap<String, RequestBody> map = new HashMap<>();
            // Three text parts are sent, each built by createPartFromString: MobileNo from
            // prefsManger, and FromDt and ToDt exactly as the fields show them, trimmed.
            map.put("MobileNo", NetworkUtils.createPartFromString(prefsManger.getMobile()));
            map.put("FromDt", NetworkUtils.createPartFromString(Fromdate.getText().toString().trim()));
            map.put("ToDt", NetworkUtils.createPartFromString(Todate.getText().toString().trim()));
            // The anonymous callback can capture only an effectively final variable, and
            // progressDialog is assigned twice above, so the callback uses this copy.
            ProgressDialog finalProgressDialog = progressDialog;
            fileUploadService.apiTourVoucherReportFromToDate(map).enqueue(new Callback<ResponseBody>() {
                @Override
                public void onResponse(@NonNull Call<ResponseBody> call, @NonNull Response<ResponseBody> response) {
                    try {
                        Log.d(TAG, "onResponse: " + response.code());
                        // Any HTTP code other than 200 counts as a failure, and the body is not
                        // read.
                        if (response.code() != 200){
                            if (finalProgressDialog.isShowing()){
                                finalProgressDialog.dismiss();
                            }
                            Toast.makeText(TourVoucherList.this, "Server is not in connection Please Try Again Latter.", Toast.LENGTH_SHORT).show();
                        }else {
                            try {
                                // The body text is read once here. requireNonNull turns a missing
                                // body into a NullPointerException; the inner catches do not take
                                // it, so it reaches the outer catch, which dismisses the dialog
                                // and shows the server toast.
                                String rs = Objects.requireNonNull(response.body()).string();
                                JSONObject jsonObject = new JSONObject(rs);
                                // status is compared as text: only "200" counts as success. Any
                                // other value shows the response's message field instead.
                                switch (jsonObject.getString("status")){
                                    case "200":
                                        JSONArray jsonArray = jsonObject.getJSONArray("result");
                                        // Every entry's link is opened in turn, so a result with
                                        // three entries starts three viewer activities. An empty
                                        // result array opens nothing and just closes the dialog.
                                        for(int c=0;c<jsonArray.length();c++){
                                            JSONObject jsonObject1 = jsonArray.getJSONObject(c);
                                            String TourReport = jsonObject1.getString("TourReport");
                                            try {
                                                // The literal text u0026 in the link is replaced
                                                // with an ampersand before parsing. A failure for
                                                // one entry, such as no app to handle the link, is
                                                // caught here, so the later entries still open.
                                                Uri uri = Uri.parse(TourReport.replace("u0026","&"));
                                                Intent intent = new Intent(Intent.ACTION_VIEW, uri);  // Start intent with action as view
                                                // setFlags replaces any flags already on the intent.
                                                // NO_HISTORY keeps the viewer out of the back stack
                                                // once the user leaves it.
                                                intent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
                                                context.startActivity(intent); // Start activity
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                        }
                                        if (finalProgressDialog.isShowing()){
                                            finalProgressDialog.dismiss();
                                        }
                                        break;
                                    // Any other status closes the dialog and toasts the server's
                                    // message; no link is opened.
                                    default:
                                        if (finalProgressDialog.isShowing()){
                                            finalProgressDialog.dismiss();
                                        }
                                        Toast.makeText(TourVoucherList.this, jsonObject.getString("message"), Toast.LENGTH_SHORT).show();
                                }
                            }catch (IOException e){
                                e.printStackTrace();
                                if (finalProgressDialog.isShowing()){
                                    finalProgressDialog.dismiss();
                                }
                            }catch (JSONException e){
                                e.printStackTrace();
                                if (finalProgressDialog.isShowing()){
                                    finalProgressDialog.dismiss();
                                }
                            }
                        }
                    }catch (Exception e){
                        e.printStackTrace();
                        if (finalProgressDialog.isShowing()){
                            finalProgressDialog.dismiss();
                        }
                        Toast.makeText(TourVoucherList.this, "Server is not in connection Please Try Again Latter.", Toast.LENGTH_SHORT).show();
                    }
                }

                @Override
                public void onFailure(@NonNull Call<ResponseBody> call, @NonNull Throwable t) {
                    // Transport failures, such as an unreachable host or a timeout, end here with
                    // the same toast as a non-200 code.
                    if (finalProgressDialog.isShowing()){
                        finalProgressDialog.dismiss();
                    }
                    Toast.makeText(TourVoucherList.this, "Server is not in connection Please Try Again Latter.", Toast.LENGTH_SHORT).show();
                }
            });
        }catch (Exception e){
            e.printStackTrace();
            if (progressDialog.isShowing()){
                progressDialog.dismiss();
            }
            // A failure while building or queueing the request shows the exception's own message
            // rather than the server text.
            Toast.makeText(this, e.getLocalizedMessage(), Toast.LENGTH_SHORT).show();
        }

    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // The home id belongs to the up arrow enabled in onCreate, so the arrow behaves like the
        // back key.
        if (id == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
    /**
     * Opens the date picker preset to today. setMaxDate blocks later days, so neither field can be
     * set past today. The picked date comes back through onDateSet on this activity, where
     * DATE_TIME_TAG, set by the caller, decides which field it fills.
     */
    private void showDatePicker(String Title) {
        try {
            Calendar now = Calendar.getInstance();
            now.add(Calendar.DATE, 0);
            DatePickerDialog dpd = DatePickerDialog.newInstance(
                    this,
                    now.get(Calendar.YEAR),
                    now.get(Calendar.MONTH),
                    now.get(Calendar.DAY_OF_MONTH)
            );
            dpd.setThemeDark(true);
            dpd.vibrate(false);
            // dismissOnPause closes the dialog when the activity pauses, so a pick is not
            // delivered after the screen has gone to the background.
            dpd.dismissOnPause(true);
            dpd.showYearPickerFirst(false);
            // The accent colour is parsed from a hex string. parseColor throws on a malformed
            // value, and the catch below would log that.
            dpd.setAccentColor(Color.parseColor("#F44336"));
            dpd.setTitle(Title);
            dpd.setMaxDate(now);
            dpd.setOnDateSetListener(this);
            dpd.show(getFragmentManager(), "Datepickerdialog");
        } catch (Exception e) {
            e.printStackTrace();
            Log.d(TAG, "Exetion is "+e.getMessage());
        }

    }
    /**
     * Formats the picked date as dd/MM/yyyy and converts it to dd-MMM-yyyy for the field named by
     * DATE_TIME_TAG. It reloads the list only when the resulting range is accepted.
     */
    @Override
    public void onDateSet(DatePickerDialog view, int year, int monthOfYear, int dayOfMonth) {
        try {
            String mm = "", dd = "";
            // The picker's month is zero-based, hence the +1. With zero padding, month index 2 and
            // day 7 become "07/03/" followed by the year.
            monthOfYear = monthOfYear + 1;
            if (monthOfYear < 10) {
                mm = "0" + String.valueOf(monthOfYear);
            } else {
                mm = String.valueOf(monthOfYear);
            }
            if (dayOfMonth < 10) {
                dd = "0" + String.valueOf(dayOfMonth);
            } else {
                dd = String.valueOf(dayOfMonth);
            }
            String selecteddate =  dd + "/" + mm + "/" + year;
            // A new From date reloads at once with whatever To date is set. The order of the two
            // dates is checked only when the To date is picked.
            if (DATE_TIME_TAG.equalsIgnoreCase("fromdate")) {
                Fromdate.setError(null);
                Fromdate.setText(CommonUses.convertDateFormat(selecteddate, "dd/MM/yyyy", "dd-MMM-yyyy"));
                if (new ConnectionDetector(this).isConnectingToInternet()) {
                    getTourVoucherList();
                } else {
                    Toast.makeText(this, "No internet connection. Please check your internet connection.", Toast.LENGTH_SHORT).show();
                }
            }
            if (DATE_TIME_TAG.equalsIgnoreCase("todate")) {
                Todate.setError(null);
                Todate.setText(CommonUses.convertDateFormat(selecteddate, "dd/MM/yyyy", "dd-MMM-yyyy"));
                // Equal text means a one-day range, which loads without calling datecomparision.
                if (Fromdate.getText().toString().trim().equalsIgnoreCase(Todate.getText().toString().trim())) {
                    if (new ConnectionDetector(this).isConnectingToInternet()) {
                        getTourVoucherList();
                    } else {
                        Toast.makeText(this, "No internet connection. Please check your internet connection.", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    // The range loads only when datecomparision returns true for the From and To
                    // text. Otherwise the To field keeps the new date but shows an error, takes
                    // focus, and no request is made.
                    if (CommonUses.datecomparision(Fromdate.getText().toString(), Todate.getText().toString().trim(), "dd-MMM-yyyy")) {
                        if (new ConnectionDetector(this).isConnectingToInternet()) {
                            getTourVoucherList();
                        } else {
                            Toast.makeText(this, "No internet connection. Please check your internet connection.", Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        Todate.setError("To date should be greater than From date");
                        Todate.requestFocus();
                        CommonUses.showToast(this, "To date should be greater than From date");
                    }
                }
            }
        } catch (Exception e) {
            try {
                e.printStackTrace();
            }catch (Exception ex){
                ex.printStackTrace();
                Log.d(TAG, "Exption is "+ex.getMessage());
            }
        }
    }
    /**
     * Loads the voucher rows for the current range and shows either the list or the error panel.
     * Each outcome hides linearProgress and swaps linearErrorMsg against the list: success shows
     * the list, and every failure shows the error text with the list hidden. linearProgress is
     * only ever hidden here.
     */
    private void getTourVoucherList(){

        try {
            // removeAllViews clears only the row views on screen. The adapter and its list stay in
            // place until a successful load replaces them.
            recyclerView.removeAllViews();
            client = sharedpreference.LoadStringPref("","");

            FileUploadService fileUploadService = ApiClient.getClientwithURL(sharedpreference.LoadStringPref("CLIENT_IP_BASEURL", "CLIENT_IP_BASEURL")).create(FileUploadService.class);
            HashMap<String, RequestBody> map = new HashMap<>();
            map.put("MobileNo", NetworkUtils.createPartFromString(prefsManger.getMobile()));
            map.put("FromDt", NetworkUtils.createPartFromString(Fromdate.getText().toString().trim()));
            map.put("ToDt", NetworkUtils.createPartFromString(Todate.getText().toString().trim()));
            fileUploadService.tourVoucherlist(map).enqueue(new Callback<ResponseBody>() {
                @Override
                public void onResponse(@NonNull Call<ResponseBody> call, @NonNull Response<ResponseBody> response) {
                    try {
                        Log.d(TAG, "onResponse: " + response.code());
                        // A non-200 HTTP code shows the error panel and a toast. The old rows stay
                        // in the list behind the hidden RecyclerView.
                        if (response.code() != 200){
                            linearProgress.setVisibility(View.GONE);
                            linearErrorMsg.setVisibility(View.VISIBLE);
                            lblErrorMessage.setText("Server is not in connection Please Try Again Latter.");
                            recyclerView.setVisibility(View.GONE);
                            Toast.makeText(TourVoucherList.this, "Server is not in connection Please Try Again Latter.", Toast.LENGTH_SHORT).show();
                        }else {
                            try {
                                String rs = Objects.requireNonNull(response.body()).string();
                                JSONObject jsonObject = new JSONObject(rs);
                                switch (jsonObject.getString("status")){
                                    case "200":
                                        // The old rows are dropped when the answer arrives, just
                                        // before the new adapter takes the list, so rows from a
                                        // previous range or an overlapping load never mix with
                                        // this result.
                                        TourVoucherModelArrayList.clear();
                                        JSONArray jsonArray = jsonObject.getJSONArray("result");
                                        for(int c=0;c<jsonArray.length();c++){
                                            JSONObject jsonObject1 = jsonArray.getJSONObject(c);
                                            // Travel dates go through getConvertedDate, so text
                                            // that neither of its layouts reads is shown exactly
                                            // as received.
                                            String TravelDt = getConvertedDate(jsonObject1.getString("TravelDt"));
                                            String TravelToDt = getConvertedDate(jsonObject1.getString("TravelToDt"));
                                            // Only these three free-text fields have the literal
                                            // text u0026 and u0027 replaced with an ampersand and
                                            // an apostrophe. The other strings are kept as
                                            // received.
                                            String TravellingBy = jsonObject1.getString("TravellingBy").replace("u0026","&").replace("u0027","'");
                                            String FromPlace = jsonObject1.getString("FromPlace").replace("u0026","&").replace("u0027","'");
                                            String ToPlace = jsonObject1.getString("ToPlace").replace("u0026","&").replace("u0027","'");
                                            String StartTime = jsonObject1.getString("StartTime");
                                            String EndTime = jsonObject1.getString("EndTime");
                                            String NighHault = jsonObject1.getString("NighHault");
                                            String FareAmount = jsonObject1.getString("FareAmount");
                                            String AutoCharges = jsonObject1.getString("AutoCharges");
                                            String Lodging = jsonObject1.getString("Lodging");
                                            String DailyAllowance = jsonObject1.getString("DailyAllowance");
                                            String TourReport = jsonObject1.getString("TourReport");

                                            String OtherExpenses = jsonObject1.getString("OtherExpenses");
                                            String TotalExpenses = jsonObject1.getString("TotalExpenses");
                                            String expence = "";

                                            // An empty amount becomes "0". Anything else is parsed
                                            // as a double and printed with no decimals, rounding
                                            // half up in the default locale, so "1234.5" becomes
                                            // "1235". Non-numeric text throws
                                            // NumberFormatException, which passes the inner
                                            // catches and reaches the outer one, so the whole list
                                            // shows the server error.
                                            if (!OtherExpenses.equals("")) {
                                                expence = String.format("%.0f", Double.parseDouble(jsonObject1.getString("OtherExpenses")));
                                            }else{
                                                expence = "0";
                                            }
                                            String  totalexp = "";
                                            if (!TotalExpenses.equals("")) {
                                                totalexp = String.format("%.0f", Double.parseDouble(jsonObject1.getString("TotalExpenses")));
                                            }else{
                                                totalexp = "0";
                                            }

                                            // The two formatted amounts come after DailyAllowance
                                            // and before TourReport. The argument order must match
                                            // the model's constructor.
                                            TourVoucherListModel tourVoucherListModel = new TourVoucherListModel(TravelDt,TravelToDt ,TravellingBy ,FromPlace,ToPlace,StartTime,EndTime,NighHault,FareAmount,AutoCharges,Lodging,DailyAllowance,expence,totalexp,TourReport);

                                            TourVoucherModelArrayList.add(tourVoucherListModel);
                                        }
                                        // A new adapter is built on every successful load and is
                                        // given the refilled list.
                                        tourVocuherAdapter = new TourVocuherAdapter(TourVoucherList.this, TourVoucherModelArrayList);
                                        recyclerView.setAdapter(tourVocuherAdapter);
                                        tourVocuherAdapter.notifyDataSetChanged();
                                        linearProgress.setVisibility(View.GONE);
                                        linearErrorMsg.setVisibility(View.GONE);
                                        recyclerView.setVisibility(View.VISIBLE);
                                        break;
                                    default:
                                        // Any status other than "200" shows the server's message
                                        // field in the error panel, with no toast.
                                        linearProgress.setVisibility(View.GONE);
                                        linearErrorMsg.setVisibility(View.VISIBLE);
                                        lblErrorMessage.setText(jsonObject.getString("message"));
                                        recyclerView.setVisibility(View.GONE);
                                }
                            }catch (IOException e){
                                // IO and JSON errors put the exception's own message in the error
                                // panel, without a toast.
                                linearProgress.setVisibility(View.GONE);
                                linearErrorMsg.setVisibility(View.VISIBLE);
                                lblErrorMessage.setText(e.getMessage());
                                recyclerView.setVisibility(View.GONE);
                                e.printStackTrace();
                            }catch (JSONException e){
                                linearProgress.setVisibility(View.GONE);
                                linearErrorMsg.setVisibility(View.VISIBLE);
                                lblErrorMessage.setText(e.getMessage());
                                recyclerView.setVisibility(View.GONE);
                                e.printStackTrace();
                            }
                        }
                    }catch (Exception e){
                        e.printStackTrace();
                        linearProgress.setVisibility(View.GONE);
                        linearErrorMsg.setVisibility(View.VISIBLE);
                        lblErrorMessage.setText("Server is not in connection Please Try Again Latter.");
                        recyclerView.setVisibility(View.GONE);
                        Toast.makeText(TourVoucherList.this, "Server is not in connection Please Try Again Latter.", Toast.LENGTH_SHORT).show();
                    }
                }

                @Override
                public void onFailure(@NonNull Call<ResponseBody> call, @NonNull Throwable t) {
                    // Transport failures show the same panel text and toast as a non-200 code.
                    linearProgress.setVisibility(View.GONE);
                    linearErrorMsg.setVisibility(View.VISIBLE);
                    lblErrorMessage.setText("Server is not in connection Please Try Again Latter.");
                    recyclerView.setVisibility(View.GONE);
                    Toast.makeText(TourVoucherList.this, "Server is not in connection Please Try Again Latter.", Toast.LENGTH_SHORT).show();
                }
            });
        }catch (Exception e){
            // Errors while building or queueing the request show the same panel text but log the
            // message instead of showing a toast.
            e.printStackTrace(); linearProgress.setVisibility(View.GONE); linearErrorMsg.setVisibility(View.VISIBLE);
            lblErrorMessage.setText("Server is not in connection Please Try Again Latter.");
            recyclerView.setVisibility(View.GONE);
            Log.d(TAG, "Exption is "+e.getMessage());
        }
    }
    /**
     * Turns a server timestamp into dd-MMM-yyyy. Text with a slash is read month first, with a
     * 12-hour time and AM/PM marker; anything else is read day first with dashes. The server's
     * text is read in English; the month name written follows the device locale. Text that
     * neither layout reads is returned as it is.
     */
    @SuppressLint("SimpleDateFormat")
    private String getConvertedDate(String date){
        String inputPattern = "";
        String outputPattern = "dd-MMM-yyyy";
        SimpleDateFormat inputFormat = null;
        // Any slash in the text picks the month-first layout, which requires an AM/PM marker. Text
        // with a slash but no marker fails to parse and is returned unchanged.
        if (date.contains("/")) {
            inputPattern = "MM/dd/yyyy hh:mm:ss a";
            inputFormat = new SimpleDateFormat(inputPattern, Locale.ENGLISH);
        }else{
            // The dash layout reads hh with no marker. Only the date part reaches the output, so
            // the hour does not change the result.
            inputPattern = "dd-MM-yyyy hh:mm:ss";
            inputFormat = new SimpleDateFormat(inputPattern, Locale.ENGLISH);
        }
        SimpleDateFormat outputFormat = new SimpleDateFormat(outputPattern);
        Date d = null;
        try {
            // Parsing is lenient by default, so an out-of-range day or month rolls over into the
            // next month or year instead of failing. Text after the matched pattern is ignored.
            d = inputFormat.parse(date);
        } catch (ParseException e) {
            e.printStackTrace();
            return date;
        }
        return outputFormat.format(d);
    }
    /**
     * Reads the same two input layouts as getConvertedDate but returns only the time, as 12-hour
     * hh:mm with an AM/PM marker in the default locale. Text that neither layout reads is returned
     * unchanged.
     */
    @SuppressLint("SimpleDateFormat")
    private String getConvertedTime(String date){
        String inputPattern = "";
        String outputPattern = "hh:mm a";
        SimpleDateFormat inputFormat = null;
        if (date.contains("/")) {
            inputPattern = "MM/dd/yyyy hh:mm:ss a";
            inputFormat = new SimpleDateFormat(inputPattern, Locale.ENGLISH);
        }else{
            inputPattern = "dd-MM-yyyy hh:mm:ss";
            inputFormat = new SimpleDateFormat(inputPattern, Locale.ENGLISH);
        }
        SimpleDateFormat outputFormat = new SimpleDateFormat(outputPattern);
        Date d = null;
        try {
            d = inputFormat.parse(date);
        } catch (ParseException e) {
            e.printStackTrace();
            return date;
        }
        return outputFormat.format(d);
    }
    /**
     * This runs on the first start after onCreate and on every return to this screen, so the list
     * reloads each time. With no network it only shows a toast, and whatever is already on screen
     * stays.
     */
    @Override protected void onResume() {
        super.onResume();
        try {
            if (new ConnectionDetector(this).isConnectingToInternet()) {
                getTourVoucherList();
            } else {
                Toast.makeText(this, "No internet connection. Please check your internet connection.", Toast.LENGTH_SHORT).show();
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }
}
