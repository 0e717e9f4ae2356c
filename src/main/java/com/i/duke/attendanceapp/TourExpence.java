/*
 * Collects one tour voucher (trip dates, places, start and end times, night halt flag, travel mode
 * and expense amounts) and posts it to the server whose base URL is stored under
 * CLIENT_IP_BASEURL. onCreate binds the views through init, loads two pick lists for the search
 * dialogs, and attaches one text watcher per amount field that re-sums all five amounts into the
 * total label. The date and time pickers report back to this activity, which uses the static
 * DATE_TIME_TAG to know which field to fill. Once both dates are set, Check_PJCEntrys asks the
 * server which days lack daily tour details and can offer to open Dailyworkdetails. Submit runs
 * checkValidation and then saveTourvoucherdetails, which closes the screen only when the server
 * answers status 200.
 */
package com.i.duke.attendanceapp;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.i.duke.attendanceapp.dto.SampleSearchModel;
import com.i.duke.attendanceapp.fragments.ErrorMesageFragment;
import com.i.duke.attendanceapp.util.ApiClient;
import com.i.duke.attendanceapp.util.CommonUses;
import com.i.duke.attendanceapp.util.ConnectionDetector;
import com.i.duke.attendanceapp.util.FileUploadService;
import com.i.duke.attendanceapp.util.NetworkUtils;
import com.i.duke.attendanceapp.util.PreferenceHelper;
import com.i.duke.attendanceapp.util.PrefsManger;
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog;
import com.wdullaer.materialdatetimepicker.time.RadialPickerLayout;
import com.wdullaer.materialdatetimepicker.time.TimePickerDialog;

import ir.mirrajabi.searchdialog.SimpleSearchDialogCompat;

import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The activity is itself the listener for both pickers, so every chosen date arrives in onDateSet
 * and every chosen time in onTimeSet, where DATE_TIME_TAG routes the value to the right field.
 */
public class TourExpence extends AppCompatActivity  implements DatePickerDialog.OnDateSetListener,TimePickerDialog.OnTimeSetListener {
    /**
     * Holds the runtime class name, so log lines carry the fully qualified name of this activity.
     */
    private String TAG = this.getClass().getName();

    /**
     * Assigned in init. Travalingby and Extraexpensedetails are filled from the search dialogs,
     * the date and time fields from the pickers, and the five amount fields feed the running
     * total.
     */
    private EditText Fromdate,Todate,FromPlace,ToPlace,StartTime,CloseTime,Travalingby,Fareamount,Autocharge,Autochargedetails,Lodging,Dailyallowance,Otherexpence,Extraexpensedetails;
    /**
     * NightHoldYes and NightHoldNo behave as a two-way toggle that sets isNightHold. TotalExpense
     * shows the rounded sum written by the amount watchers, and its text is what goes to the
     * server as TotalExpenses.
     */
    private TextView NightHoldYes,NightHoldNo,TotalExpense;
    /**
     * Static, so one value is shared by every instance of this activity. Each click that opens a
     * picker sets it first, and onDateSet and onTimeSet compare it case-insensitively. Its
     * starting empty value matches none of the four tags.
     */
    private static String DATE_TIME_TAG = "";
    /**
     * Set to this activity at the top of init. The Submit listener, the search dialog and
     * Check_PJCEntrys all rely on it, so init has to run before any of them can be used.
     */
    private Context context;
    private Button Submite;
    /**
     * Used only by Check_PJCEntrys for the mobile number, while saveTourvoucherdetails reads its
     * mobile number from sharedpreference under MOBILENO.
     */
    private PrefsManger preference;
    /**
     * Written by openSerchableDialog when a travel mode is picked. saveTourvoucherdetails sends
     * the Travalingby field text, not these values.
     */
    private String selectedTravalingbyName = "",selectedTravalingbyID = "";
    /**
     * Written by openSerchableDialog when an extra expense item is picked, keeping both the chosen
     * title and its id.
     */
    private String selectedExtraexpenseName = "",selectedExtraexpenseID = "";
    /**
     * Opened in onCreate before any request starts. getTextList, saveTourvoucherdetails and
     * Check_PJCEntrys all read the base URL from it, and the save also reads MOBILENO.
     */
    private PreferenceHelper sharedpreference;
    /**
     * Set back to true at the start of each successful check and set false when any result row has
     * an empty EmpId. A false value after the scan opens the not-filed dialog.
     */
    private boolean tourvoucherallow = true;
    /**
     * Comma-separated list of the days the check reports as unfiled, rebuilt on each successful
     * check. Two unfiled rows with converted dates A and B give "A, B". The text is shown by
     * openErrorDialogBox.
     */
    private String notFiledDate = "";

    /**
     * Last parsed value of each amount field, refreshed as a group by every watcher. An empty
     * field counts as 0, and finaltotalamount is their plain sum.
     */
    private double fareamount = 0.00,autocharge = 0.00,lodging = 0.00,dailyallowance = 0.00,otherexpence = 0.00,finaltotalamount = 0.00;
    /**
     * Starts false, so NightHault is sent as "false" unless Yes was tapped. String.valueOf turns
     * the flag into "true" or "false".
     */
    private boolean isNightHold = false;

    /**
     * Filled in place by getTextList once the server replies. Until then, and for the whole
     * session if there was no connection at start, the "Travelling by" dialog has nothing to show.
     */
    ArrayList<SampleSearchModel> travalingbyList = new ArrayList<>();
    /**
     * Backs the "Extra expense details" search dialog and is filled the same way from the
     * ExtraExpenseDetails type.
     */
    ArrayList<SampleSearchModel> extraexpensedetailsList = new ArrayList<>();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tour_expence);
        try {
            // Created before anything else because getTextList, called a few steps later, reads
            // the base URL from these preferences.
            sharedpreference = new PreferenceHelper(this, "AttendanceAPP");
            sharedpreference.initPref();
            if (getSupportActionBar() != null) {
                getSupportActionBar().setDisplayHomeAsUpEnabled(true);
                getSupportActionBar().setTitle("Tour voucher");
            }
            // Must run before the watchers and the Submit listener below, because it assigns every
            // view they use and also sets context.
            init();
            // The "Travelling by" and "Extra expense details" dialogs show these server text lists.
            if (new ConnectionDetector(this).isConnectingToInternet()) {
                // Both requests are sent at once, and each shows its own progress dialog, which
                // its own callback dismisses.
                getTextList("TravellingBy", travalingbyList);
                getTextList("ExtraExpenseDetails", extraexpensedetailsList);
            } else {
                // Nothing else in this activity reloads the lists, so after this message both
                // search dialogs stay empty until the screen is opened again.
                Toast.makeText(this, "No internet connection. Please check your internet connection.", Toast.LENGTH_SHORT).show();
            }

            // Prefills the start time in "hh:mm a" form, so 2:05 PM reads "02:05 PM". A time
            // chosen in the picker is written as "h:mm a", which gives "2:05 PM".
            String time = CommonUses.getCurrentTimestamp("hh:mm a");
            StartTime.setText(time);

            // Each of the five watchers recomputes from all five fields, not only the one being
            // edited, so the total is right whichever field changed. The work happens in
            // onTextChanged, after the new text is already in the field.
            Fareamount.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {


                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    try{
                        // Cleared first. If a parse below throws, this stays 0 while the label
                        // keeps its previous text.
                        finaltotalamount = 0.00;
                        if(!Fareamount.getText().toString().trim().isEmpty()){
                            // Double.valueOf accepts forms such as "1e3" (1000). A lone "." throws
                            // NumberFormatException, which the catch below absorbs.
                            fareamount = Double.valueOf(Fareamount.getText().toString().trim());
                        }else {
                            fareamount = 0.00;
                        }

                        if(!Autocharge.getText().toString().trim().isEmpty()){
                            autocharge = Double.valueOf(Autocharge.getText().toString().trim());
                        }else {
                            autocharge = 0.00;
                        }

                        if(!Lodging.getText().toString().trim().isEmpty()){
                            lodging = Double.valueOf(Lodging.getText().toString().trim());
                        }else {
                            lodging = 0.00;
                        }

                        if(!Dailyallowance.getText().toString().trim().isEmpty()){
                            dailyallowance = Double.valueOf(Dailyallowance.getText().toString().trim());
                        }else {
                            dailyallowance = 0.0;
                        }
                        if(!Dailyallowance.getText().toString().trim().isEmpty()){
                            dailyallowance = Double.valueOf(Dailyallowance.getText().toString().trim());
                        }else {
                            dailyallowance = 0.00;
                        }

                        if(!Otherexpence.getText().toString().trim().isEmpty()){
                            otherexpence = Double.valueOf(Otherexpence.getText().toString().trim());
                        }else {
                            otherexpence = 0.00;
                        }

                        // With fare "120.5", auto charge "30" and the other three empty, the sum
                        // is 150.5.
                        finaltotalamount = fareamount+autocharge+lodging+dailyallowance+otherexpence;

                        // "%.0f" rounds half up to a whole number, so 150.5 shows "151" and 150.4
                        // shows "150". The server receives this rounded text as TotalExpenses,
                        // while each amount goes as typed.
                        TotalExpense.setText(String.format("%.0f",finaltotalamount));
                    }catch (Exception ex){
                        ex.getMessage();
                    }
                }

                @Override
                public void afterTextChanged(Editable editable) {


                }
            });

            // Same recalculation as the fare watcher, triggered by edits to the auto charge field.
            Autocharge.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {


                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    try{
                        finaltotalamount = 0.00;
                        if(!Fareamount.getText().toString().trim().isEmpty()){
                            fareamount = Double.valueOf(Fareamount.getText().toString().trim());
                        }else {
                            fareamount = 0.00;
                        }

                        if(!Autocharge.getText().toString().trim().isEmpty()){
                            autocharge = Double.valueOf(Autocharge.getText().toString().trim());
                        }else {
                            autocharge = 0.00;
                        }

                        if(!Lodging.getText().toString().trim().isEmpty()){
                            lodging = Double.valueOf(Lodging.getText().toString().trim());
                        }else {
                            lodging = 0.00;
                        }

                        if(!Dailyallowance.getText().toString().trim().isEmpty()){
                            dailyallowance = Double.valueOf(Dailyallowance.getText().toString().trim());
                        }else {
                            dailyallowance = 0.0;
                        }
                        if(!Dailyallowance.getText().toString().trim().isEmpty()){
                            dailyallowance = Double.valueOf(Dailyallowance.getText().toString().trim());
                        }else {
                            dailyallowance = 0.00;
                        }

                        if(!Otherexpence.getText().toString().trim().isEmpty()){
                            otherexpence = Double.valueOf(Otherexpence.getText().toString().trim());
                        }else {
                            otherexpence = 0.00;
                        }

                        finaltotalamount = fareamount+autocharge+lodging+dailyallowance+otherexpence;

                        TotalExpense.setText(String.format("%.0f",finaltotalamount));
                    }catch (Exception ex){
                        ex.getMessage();
                    }
                }

                @Override
                public void afterTextChanged(Editable editable) {


                }
            });

            // Same recalculation, triggered by edits to the lodging field.
            Lodging.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {


                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    try{
                        finaltotalamount = 0.00;
                        if(!Fareamount.getText().toString().trim().isEmpty()){
                            fareamount = Double.valueOf(Fareamount.getText().toString().trim());
                        }else {
                            fareamount = 0.00;
                        }

                        if(!Autocharge.getText().toString().trim().isEmpty()){
                            autocharge = Double.valueOf(Autocharge.getText().toString().trim());
                        }else {
                            autocharge = 0.00;
                        }

                        if(!Lodging.getText().toString().trim().isEmpty()){
                            lodging = Double.valueOf(Lodging.getText().toString().trim());
                        }else {
                            lodging = 0.00;
                        }

                        if(!Dailyallowance.getText().toString().trim().isEmpty()){
                            dailyallowance = Double.valueOf(Dailyallowance.getText().toString().trim());
                        }else {
                            dailyallowance = 0.0;
                        }
                        if(!Dailyallowance.getText().toString().trim().isEmpty()){
                            dailyallowance = Double.valueOf(Dailyallowance.getText().toString().trim());
                        }else {
                            dailyallowance = 0.00;
                        }

                        if(!Otherexpence.getText().toString().trim().isEmpty()){
                            otherexpence = Double.valueOf(Otherexpence.getText().toString().trim());
                        }else {
                            otherexpence = 0.00;
                        }

                        finaltotalamount = fareamount+autocharge+lodging+dailyallowance+otherexpence;

                        TotalExpense.setText(String.format("%.0f",finaltotalamount));
                    }catch (Exception ex){
                        ex.getMessage();
                    }
                }

                @Override
                public void afterTextChanged(Editable editable) {


                }
            });

            // Same recalculation, triggered by edits to the daily allowance field.
            Dailyallowance.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {


                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    try{
                        finaltotalamount = 0.00;
                        if(!Fareamount.getText().toString().trim().isEmpty()){
                            fareamount = Double.valueOf(Fareamount.getText().toString().trim());
                        }else {
                            fareamount = 0.00;
                        }

                        if(!Autocharge.getText().toString().trim().isEmpty()){
                            autocharge = Double.valueOf(Autocharge.getText().toString().trim());
                        }else {
                            autocharge = 0.00;
                        }

                        if(!Lodging.getText().toString().trim().isEmpty()){
                            lodging = Double.valueOf(Lodging.getText().toString().trim());
                        }else {
                            lodging = 0.00;
                        }

                        if(!Dailyallowance.getText().toString().trim().isEmpty()){
                            dailyallowance = Double.valueOf(Dailyallowance.getText().toString().trim());
                        }else {
                            dailyallowance = 0.0;
                        }
                        if(!Dailyallowance.getText().toString().trim().isEmpty()){
                            dailyallowance = Double.valueOf(Dailyallowance.getText().toString().trim());
                        }else {
                            dailyallowance = 0.00;
                        }

                        if(!Otherexpence.getText().toString().trim().isEmpty()){
                            otherexpence = Double.valueOf(Otherexpence.getText().toString().trim());
                        }else {
                            otherexpence = 0.00;
                        }

                        finaltotalamount = fareamount+autocharge+lodging+dailyallowance+otherexpence;

                        TotalExpense.setText(String.format("%.0f",finaltotalamount));
                    }catch (Exception ex){
                        ex.getMessage();
                    }
                }

                @Override
                public void afterTextChanged(Editable editable) {


                }
            });

            // Same recalculation, triggered by edits to the other expense field.
            Otherexpence.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {


                }

                @SuppressLint("DefaultLocale")
                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    try{
                        finaltotalamount = 0.00;
                        if(!Fareamount.getText().toString().trim().isEmpty()){
                            fareamount = Double.valueOf(Fareamount.getText().toString().trim());
                        }else {
                            fareamount = 0.00;
                        }

                        if(!Autocharge.getText().toString().trim().isEmpty()){
                            autocharge = Double.valueOf(Autocharge.getText().toString().trim());
                        }else {
                            autocharge = 0.00;
                        }

                        if(!Lodging.getText().toString().trim().isEmpty()){
                            lodging = Double.valueOf(Lodging.getText().toString().trim());
                        }else {
                            lodging = 0.00;
                        }

                        if(!Dailyallowance.getText().toString().trim().isEmpty()){
                            dailyallowance = Double.valueOf(Dailyallowance.getText().toString().trim());
                        }else {
                            dailyallowance = 0.0;
                        }
                        if(!Dailyallowance.getText().toString().trim().isEmpty()){
                            dailyallowance = Double.valueOf(Dailyallowance.getText().toString().trim());
                        }else {
                            dailyallowance = 0.00;
                        }

                        if(!Otherexpence.getText().toString().trim().isEmpty()){
                            otherexpence = Double.valueOf(Otherexpence.getText().toString().trim());
                        }else {
                            otherexpence = 0.00;
                        }

                        finaltotalamount = fareamount+autocharge+lodging+dailyallowance+otherexpence;

                        TotalExpense.setText(String.format("%.0f",finaltotalamount));
                    }catch (Exception ex){
                        ex.getMessage();
                    }
                }

                @Override
                public void afterTextChanged(Editable editable) {


                }
            });


            // Checks connectivity first, then validates, and only a fully valid form reaches
            // saveTourvoucherdetails. A failed check shows a message and leaves the form as it is.
            Submite.setOnClickListener(v -> {
                if (new ConnectionDetector(context).isConnectingToInternet()) {

                    if(checkValidation()){
                        saveTourvoucherdetails();
                    }
                } else {
                    Toast.makeText(context, "No internet connection. Please check your internet connection.", Toast.LENGTH_SHORT).show();
                }
            });

        } catch (Exception e) {
            // Any exception during setup is only printed. The activity stays open with whatever
            // had been set up before the failure.
            e.printStackTrace();
        }
    }

    /**
     * Loads the text list of the given Type into a search dialog's list, as Dailyworkdetails loads
     * dealer categories: TextListId becomes the item id, Text its title.
     */
    private void getTextList(String type, final ArrayList<SampleSearchModel> list) {
        try {
            // Cleared before the request so that a repeat call replaces the list instead of
            // appending to it.
            list.clear();
            final ProgressDialog progressDialog = new ProgressDialog(TourExpence.this);
            progressDialog.setMessage("Getting list...");
            progressDialog.show();
            FileUploadService service = ApiClient.getClientwithURL(sharedpreference.LoadStringPref("CLIENT_IP_BASEURL", "CLIENT_IP_BASEURL")).create(FileUploadService.class);
            HashMap<String, RequestBody> map = new HashMap<String, RequestBody>();
            map.put("Type", NetworkUtils.createPartFromString(type));
            map.put("DeptId", NetworkUtils.createPartFromString(""));
            // The reply is handled on the main thread by Retrofit's callback, so the list and the
            // toasts can be changed directly here.
            service.getDealercategory(map).enqueue(new Callback<ResponseBody>() {
                @Override
                public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                    progressDialog.dismiss();
                    try {
                        // Retrofit gives a null body for a non-2xx reply. The resulting exception
                        // falls into the catch below, which shows the server toast.
                        JSONObject jsonObj = new JSONObject(response.body().string());
                        // Android's JSONObject.getString turns a numeric status into text, so a
                        // JSON 200 and a JSON "200" both match.
                        if (jsonObj.getString("status").equals("200")) {
                            JSONArray jsonArray = jsonObj.getJSONArray("result");
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject obj = jsonArray.getJSONObject(i);
                                // Replaces the literal text "u0026" with "&", so "Bus u0026 Train"
                                // becomes "Bus & Train".
                                list.add(new SampleSearchModel(obj.getString("Text").replace("u0026", "&"), obj.getString("TextListId")));
                            }
                        } else {
                            // Any other status shows the server's message, and the list stays
                            // empty.
                            Toast.makeText(TourExpence.this, jsonObj.getString("message"), Toast.LENGTH_SHORT).show();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        Toast.makeText(TourExpence.this, "Server is not in connection Please Try Again Latter.", Toast.LENGTH_SHORT).show();
                    }
                }

                @Override
                public void onFailure(Call<ResponseBody> call, Throwable t) {
                    progressDialog.dismiss();
                    Toast.makeText(TourExpence.this, "Server is not in connection Please Try Again Latter.", Toast.LENGTH_SHORT).show();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Shows a bottom sheet that cannot be dismissed without a choice. YES opens Dailyworkdetails
     * on top of this screen; any other answer clears the from date, so the check runs again once a
     * new from date is picked. After status 209 it shows whatever notFiledDate holds from an
     * earlier check, which is empty on the first one.
     */
    private void openErrorDialogBox() {
        try{
            String messageData = "You had not filed daily tour details for this dates : "+notFiledDate;
            String buttonType = getResources().getString(R.string.tour_voucher_page_open);
            ErrorMesageFragment fragment = new ErrorMesageFragment(messageData,buttonType,answerChoice -> {
                if(answerChoice.equals("YES"))
                {
                    startActivity(new Intent(TourExpence.this,Dailyworkdetails.class));
                }
                else
                {
                    Fromdate.setText("");
                }
            });
            fragment.setCancelable(false);
            fragment.show(getSupportFragmentManager(), "bottom_sheet");
        }catch (Exception ex){
            ex.printStackTrace();
            Log.d("tag","exeption is "+ex.getMessage());
        }
    }

    /**
     * Sends every form field as a multipart text part. Only checkValidation's success leads here,
     * so the dates, places, start and end times and travel mode are non-empty.
     */
    private void saveTourvoucherdetails() {
        try {
            // The mobile number is taken from the PreferenceHelper store rather than from
            // PrefsManger, which Check_PJCEntrys uses.
            String userMoblee = sharedpreference.LoadStringPref("MOBILENO", "MOBILENO");
            final ProgressDialog progressDialog = new ProgressDialog(TourExpence.this);
            progressDialog.setMessage("Saving details...");
            progressDialog.show();

            FileUploadService service = ApiClient.getClientwithURL(sharedpreference.LoadStringPref("CLIENT_IP_BASEURL", "CLIENT_IP_BASEURL")).create(FileUploadService.class);
            HashMap<String, RequestBody> map = new HashMap<String, RequestBody>();
            map.put("EmpMobileNo", NetworkUtils.createPartFromString(userMoblee));
            map.put("FromDate",NetworkUtils.createPartFromString(Fromdate.getText().toString().trim()));
            map.put("ToDate",NetworkUtils.createPartFromString(Todate.getText().toString().trim()));
            map.put("FromPlace",NetworkUtils.createPartFromString(FromPlace.getText().toString().trim()));
            map.put("ToPlace",NetworkUtils.createPartFromString(ToPlace.getText().toString().trim()));
            // The server key is EndTime while the field is CloseTime. checkValidation requires it
            // on every path that returns true.
            map.put("EndTime",NetworkUtils.createPartFromString(CloseTime.getText().toString().trim()));
            map.put("StartTime",NetworkUtils.createPartFromString(StartTime.getText().toString().trim()));
            map.put("NightHault",NetworkUtils.createPartFromString(String.valueOf(isNightHold)));
            // Sends the chosen title text shown in the field, not selectedTravalingbyID.
            map.put("TravellingBy",NetworkUtils.createPartFromString(Travalingby.getText().toString().trim()));
            // Amounts go as typed, so an empty field is sent as an empty string, not as zero.
            map.put("FareAmt",NetworkUtils.createPartFromString(Fareamount.getText().toString().trim()));
            map.put("AutoCharges",NetworkUtils.createPartFromString(Autocharge.getText().toString().trim()));
            map.put("AutoChargesDetail",NetworkUtils.createPartFromString(Autochargedetails.getText().toString().trim()));
            map.put("Lodging",NetworkUtils.createPartFromString(Lodging.getText().toString().trim()));
            map.put("DailyAllowance",NetworkUtils.createPartFromString(Dailyallowance.getText().toString().trim()));
            map.put("OtherExpenses",NetworkUtils.createPartFromString(Otherexpence.getText().toString().trim()));
            map.put("OtherChargesDetails",NetworkUtils.createPartFromString(Extraexpensedetails.getText().toString().trim()));
            // Sends the rounded label text written by the watchers rather than finaltotalamount.
            map.put("TotalExpenses",NetworkUtils.createPartFromString(TotalExpense.getText().toString().trim()));

            service.insertTourVoucher(map).enqueue(new Callback<ResponseBody>() {
                @Override
                public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                    try {
                        Log.d(TAG, "onResponse: " + response.code());
                        // The HTTP code decides first: only 200 has its body read. Every other
                        // code, and every failure, closes the progress dialog and shows the same
                        // server toast.
                        switch (response.code()) {
                            case 200:
                                try {
                                    String responseBody = response.body().string();
                                    JSONObject jsonObject = new JSONObject(responseBody);
                                    String status = jsonObject.getString("status");
                                    // Inside an HTTP 200, only body status "200" finishes the
                                    // activity. Status "209" and every other status show the
                                    // server's message and keep the form open for another try.
                                    switch (status) {
                                        case "200":
                                            Toast.makeText(TourExpence.this, jsonObject.getString("message"), Toast.LENGTH_SHORT).show();
                                            progressDialog.dismiss();
                                            // Closes this screen and returns to the one below it
                                            // in the back stack.
                                            finish();
                                            break;
                                        case "209":
                                            progressDialog.dismiss();
                                            Toast.makeText(TourExpence.this, jsonObject.getString("message"), Toast.LENGTH_SHORT).show();
                                            break;
                                        default:
                                            progressDialog.dismiss();
                                            Toast.makeText(TourExpence.this, jsonObject.getString("message"), Toast.LENGTH_SHORT).show();
                                            break;
                                    }
                                } catch (IOException e) {
                                    progressDialog.dismiss();
                                    e.printStackTrace();
                                } catch (JSONException e) {
                                    progressDialog.dismiss();
                                    e.printStackTrace();
                                }
                                break;

                            case 400:
                                progressDialog.dismiss();
                                Toast.makeText(TourExpence.this, "Server is not in connection Please Try Again Latter.", Toast.LENGTH_SHORT).show();
                                break;

                            case 404:
                                progressDialog.dismiss();
                                Toast.makeText(TourExpence.this, "Server is not in connection Please Try Again Latter.", Toast.LENGTH_SHORT).show();
                                break;

                            case 500:
                                progressDialog.dismiss();
                                Toast.makeText(TourExpence.this, "Server is not in connection Please Try Again Latter.", Toast.LENGTH_SHORT).show();
                                break;

                            default:
                                progressDialog.dismiss();
                                Toast.makeText(TourExpence.this, "Server is not in connection Please Try Again Latter.", Toast.LENGTH_SHORT).show();
                                break;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        progressDialog.dismiss();
                        Toast.makeText(TourExpence.this, e.getMessage(), Toast.LENGTH_SHORT).show();
                    }
                }

                @Override
                public void onFailure(Call<ResponseBody> call, Throwable t) {
                    progressDialog.dismiss();
                    Toast.makeText(TourExpence.this, "Server is not in connection Please Try Again Latter.", Toast.LENGTH_SHORT).show();
                }
            });

        } catch (Exception ex) {
            try {
                ex.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
                Log.d(TAG, "Exeption is " + e.getMessage());
            }
        }
    }

    /**
     * Binds every view and wires the click listeners. context is assigned first because later
     * listeners pass it on.
     */
    private void init() {
        try {
            context = this;
            preference = new PrefsManger(context);

            Fromdate = findViewById(R.id.fromdate);
            Todate = findViewById(R.id.todate);
            FromPlace = findViewById(R.id.fromPlace);
            ToPlace = findViewById(R.id.toPlace);
            StartTime = findViewById(R.id.startTime);
            CloseTime = findViewById(R.id.closeTime);
            NightHoldYes = findViewById(R.id.yes);
            NightHoldNo = findViewById(R.id.no);
            Travalingby = findViewById(R.id.travalingby);
            Fareamount = findViewById(R.id.fareamount);
            Autocharge = findViewById(R.id.autocharge);
            Autochargedetails = findViewById(R.id.autochargedetails);
            Lodging = findViewById(R.id.lodging);
            Dailyallowance = findViewById(R.id.dailyaalowance);
            Otherexpence = findViewById(R.id.otherexpence);
            Extraexpensedetails = findViewById(R.id.extraexpensedetails);
            TotalExpense = findViewById(R.id.totalExpense);

            Submite = findViewById(R.id.btn_submit);


            // Each picker click sets DATE_TIME_TAG before opening the dialog, so the shared
            // callback knows which field to fill.
            Fromdate.setOnClickListener(v -> {
                DATE_TIME_TAG = "fromdate";
                showDatePicker("From Date");
            });

            Todate.setOnClickListener(v -> {
                DATE_TIME_TAG = "todate";
                showDatePicker("To Date");
            });

            StartTime.setOnClickListener(v -> {
                DATE_TIME_TAG = "starttime";
                showToTimePicker("Start Time");
            });

            CloseTime.setOnClickListener(v -> {
                DATE_TIME_TAG = "endtime";
                showToTimePicker("End Time");
            });


            // Selecting Yes gives it the primary background with white text and resets No to the
            // plain background with black text. Before either is tapped, the look comes from the
            // layout and isNightHold is false.
            NightHoldYes.setOnClickListener(v -> {
                isNightHold = true;
                NightHoldYes.setBackgroundResource(R.drawable.roundcornerbgprimary);
                NightHoldYes.setTextColor(getResources().getColor(R.color.white));
                NightHoldNo.setBackgroundResource(R.drawable.roundcornerbg);
                NightHoldNo.setTextColor(getResources().getColor(R.color.black));
            });

            NightHoldNo.setOnClickListener(v -> {
                isNightHold = false;
                NightHoldNo.setBackgroundResource(R.drawable.roundcornerbgprimary);
                NightHoldNo.setTextColor(getResources().getColor(R.color.white));
                NightHoldYes.setBackgroundResource(R.drawable.roundcornerbg);
                NightHoldYes.setTextColor(getResources().getColor(R.color.black));
            });


            // The dialog title passed here must read exactly "Travelling by", because
            // openSerchableDialog matches on that text to decide which selection to store.
            Travalingby.setOnClickListener(v -> {
                openSerchableDialog(travalingbyList,"Travelling by",Travalingby);
            });


            // The title must read exactly "Extra expense details" for openSerchableDialog to store
            // the pick in the extra-expense fields.
            Extraexpensedetails.setOnClickListener(v -> {
                openSerchableDialog(extraexpensedetailsList,"Extra expense details",Extraexpensedetails);
            });




        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's up arrow acts like the back button. Other menu items go to the superclass.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed(); // close this activity and return to preview activity (if there is any)
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Opens on today's date and allows no later day, so a trip cannot be dated in the future.
     */
    private void showDatePicker(String Title) {
        try {
            Calendar hideCal = Calendar.getInstance();
            // Adding zero days leaves the calendar at now, so it is both the initial selection and
            // the upper limit.
            hideCal.add(Calendar.DATE, 0);
            DatePickerDialog datePickerDialog = com.wdullaer.materialdatetimepicker.date.DatePickerDialog.newInstance(this, hideCal.get(Calendar.YEAR), hideCal.get(Calendar.MONTH), hideCal.get(Calendar.DAY_OF_MONTH));
            datePickerDialog.setThemeDark(true);
            datePickerDialog.vibrate(false);
            datePickerDialog.dismissOnPause(true);
            datePickerDialog.showYearPickerFirst(false);
            datePickerDialog.setAccentColor(Color.parseColor("#F44336"));
            datePickerDialog.setTitle(Title);
            // Today becomes the last selectable day, and earlier days remain open.
            datePickerDialog.setMaxDate(hideCal);
            datePickerDialog.setOnDateSetListener(this);
            datePickerDialog.show(getFragmentManager(), "Datepickerdialog");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Opens a 12-hour picker (the false flag) at the current hour and minute, with seconds off.
     * Cancelling changes no field.
     */
    private void showToTimePicker(String Title) {
        try {
            final Calendar calendar = Calendar.getInstance();
            TimePickerDialog timePickerDialog = TimePickerDialog.newInstance(this, calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE), false);
            timePickerDialog.setThemeDark(true);
            timePickerDialog.vibrate(false);
            timePickerDialog.dismissOnPause(true);
            timePickerDialog.enableSeconds(false);
            timePickerDialog.enableMinutes(true);
            timePickerDialog.setAccentColor(Color.parseColor("#F44336"));

            timePickerDialog.setTitle(Title);
            timePickerDialog.setOnCancelListener(dialogInterface -> {

            });
            timePickerDialog.setOnTimeSetListener(this);
            timePickerDialog.show(getFragmentManager(), "Timepickerdialog");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }



    @Override
    public void onDateSet(DatePickerDialog datePickerDialog, int year, int month, int dayOfMonth) {
        try {
            // The picker's month is zero-based, so January arrives as 0 and becomes 1.
            month = month + 1;
            String currentMonth = "";
            if (month < 10) {
                currentMonth = "0" + String.valueOf(month);
            } else
                currentMonth = String.valueOf(month);

            String currentDate = "";
            if (dayOfMonth < 10)
                currentDate = "0" + String.valueOf(dayOfMonth);
            else
                currentDate = String.valueOf(dayOfMonth);

            // Day 5 of month index 2 produces "05/03/" followed by the year. That text is passed
            // to convertDateFormat with the patterns dd/MM/yyyy and dd-MMM-yyyy.
            String date = currentDate + "/" + currentMonth + "/" + year;

            // Clearing the error removes any message left by checkValidation once a value is
            // picked.
            if (DATE_TIME_TAG.equalsIgnoreCase("fromdate")) {
                Fromdate.setError(null);
                Fromdate.setText(CommonUses.convertDateFormat(date, "dd/MM/yyyy", "dd-MMM-yyyy"));
            }

            if (DATE_TIME_TAG.equalsIgnoreCase("todate")) {
                Todate.setError(null);
                Todate.setText(CommonUses.convertDateFormat(date, "dd/MM/yyyy", "dd-MMM-yyyy"));
            }

            // Runs the server check each time a date is picked while both dates are filled,
            // including when either date is changed again later.
            if(Fromdate.getText().toString().trim().length() > 0 && Todate.getText().toString().trim().length() > 0){
                Check_PJCEntrys();
            }

        } catch (Exception e) {
            try {
                e.printStackTrace();
            } catch (Exception ex) {
                ex.printStackTrace();
                Log.d(TAG, "Exption is " + ex.getMessage());
            }
        }
    }

    @Override
    public void onTimeSet(RadialPickerLayout radialPickerLayout, int hourOfDay, int minute, int second) {
        try {
            String hour = "";
            String min = "";
            String _24HourTime = "";
            if (hourOfDay < 10) {
                hour = "0" + hourOfDay;
            }else hour = "" + hourOfDay;
            if (minute < 10)
                min = "0" + minute;
            else
                min = "" + minute;
            // Hour 14 and minute 5 give "14:05", which is handed to convertTimeFormat with the
            // patterns HH:mm and h:mm a.
            _24HourTime = hour + ":" + min;
            SimpleDateFormat parseFormat = new SimpleDateFormat("H:mm");
            Date date = null;
            try {
                date = parseFormat.parse(_24HourTime);
                System.out.println(date);
                System.out.println(new SimpleDateFormat("K:mm a").format(date));
                String _12HourTime = new SimpleDateFormat("K:mm a").format(date);
            } catch (ParseException e) {
                e.printStackTrace();
            }
            // Only the field matching the tag is updated. An empty or date tag leaves both time
            // fields as they were.
            if (DATE_TIME_TAG.equalsIgnoreCase("starttime")) {
                StartTime.setError(null);
                StartTime.setText(CommonUses.convertTimeFormat(_24HourTime, "HH:mm", "h:mm a"));
            }

            if (DATE_TIME_TAG.equalsIgnoreCase("endtime")) {
                CloseTime.setError(null);
                CloseTime.setText(CommonUses.convertTimeFormat(_24HourTime, "HH:mm", "h:mm a"));
            }
        } catch (Exception e) {
            try {
                e.printStackTrace();
            } catch (Exception ex) {
                ex.printStackTrace();
                Log.d(TAG, "Exeption is " + ex.getMessage());
            }
        }
    }

    /**
     * Hides the keyboard, then shows a searchable list built from items. The picked title goes
     * into tv, and ttle decides which pair of selected name and id fields is updated. A title
     * matching neither case only fills tv.
     */
    public void openSerchableDialog(ArrayList<SampleSearchModel> items, final String ttle, final EditText tv) {
        try {
            hideKeybord();
            String Title = "Search For " + ttle + "...";
            new SimpleSearchDialogCompat<>(context, ttle, Title, null, items,
                    (baseSearchDialogCompat, item, position) -> {
                        tv.setText(item.getTitle());
                        baseSearchDialogCompat.dismiss();
                        String selectedPojoName = item.getTitle();
                        String selectedPojoID = item.getmId();

                        if (ttle.equals("Travelling by")) {
                            Travalingby.setError(null);
                            selectedTravalingbyName = selectedPojoName;
                            selectedTravalingbyID = selectedPojoID;
                        } else if (ttle.equals("Extra expense details")) {
                            Extraexpensedetails.setError(null);
                            selectedExtraexpenseName = selectedPojoName;
                            selectedExtraexpenseID = selectedPojoID;
                        }
                    }).show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Takes the window token from the focused view. With no view in focus there is nothing to
     * hide, and the call is skipped.
     */
    private void hideKeybord() {
        View view = this.getCurrentFocus();
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }


    /**
     * Checks the fields in a fixed order and stops at the first problem, setting an error on that
     * field, focusing it and showing a toast, so the user sees one message at a time.
     */
    private boolean checkValidation() {
        if (Fromdate.getText().toString().trim().isEmpty()) {
            Fromdate.setError("Please select from date.");
            Fromdate.requestFocus();
            CommonUses.showToast(TourExpence.this, "Please select from date.");
            return false;
        }

        if (Todate.getText().toString().trim().isEmpty()) {
            Todate.setError("Please select to date.");
            Todate.requestFocus();
            CommonUses.showToast(TourExpence.this, "Please select to date.");
            return false;
        }

        if (FromPlace.getText().toString().trim().isEmpty()) {
            FromPlace.setError("Please enter from place.");
            FromPlace.requestFocus();
            CommonUses.showToast(TourExpence.this, "Please enter from place.");
            return false;
        }
        if (ToPlace.getText().toString().trim().isEmpty()) {
            ToPlace.setError("Please enter to place.");
            ToPlace.requestFocus();
            CommonUses.showToast(TourExpence.this, "Please enter to place.");
            return false;
        }
        if (StartTime.getText().toString().trim().isEmpty()) {
            StartTime.setError("Please select start time.");
            StartTime.requestFocus();
            CommonUses.showToast(TourExpence.this, "Please select start time.");
            return false;
        }

        // Getting past this point needs either identical date text or a true result from
        // datecomparision for the from and to dates. Any other pair is rejected with the
        // close-date message in the else branch.
        if (Fromdate.getText().toString().trim().equalsIgnoreCase(Todate.getText().toString().trim()) || CommonUses.datecomparision(Fromdate.getText().toString(), Todate.getText().toString().trim(), "dd-MMM-yyyy")) {
            // On every path that can succeed, an end time is required.
            if (CloseTime.getText().toString().trim().isEmpty()) {
                CloseTime.setError("Please select end time.");
                CloseTime.requestFocus();
                CommonUses.showToast(TourExpence.this, "Please select end time.");
                return false;
            }

            // Same-day trip: the time checks below apply only when that day is today. Same-day
            // trips on earlier days skip them.
            if(Fromdate.getText().toString().trim().equalsIgnoreCase(Todate.getText().toString().trim())){
                Log.d("TAG", "Current date is -------------------------------->>>>> " + Todate.getText().toString().trim());
                // Today is formatted with the same dd-MMM-yyyy pattern the date fields use, so it
                // can be compared with the from date as text.
                String currentDate = new SimpleDateFormat("dd-MMM-yyyy").format(Calendar.getInstance().getTime());
                Log.d("TAG", "Current date is -------------------------------->>>>> " + currentDate);

                if(Fromdate.getText().toString().trim().equalsIgnoreCase(currentDate)){
                    // When start and close text are identical, both time checks are skipped.
                    if(!StartTime.getText().toString().trim().equalsIgnoreCase(CloseTime.getText().toString().trim())){
                        // Requires datecomparision to return true for the start time and the close
                        // time in "hh:mm a" form.
                        if(!CommonUses.datecomparision(StartTime.getText().toString(),CloseTime.getText().toString().trim(),"hh:mm a")){
                            CloseTime.setError("Close time should be greater than start time");
                            CloseTime.requestFocus();
                            CommonUses.showToast(TourExpence.this,"Close time should be greater than start time");
                            return false;
                        }
                        // The current time comes from getConvertedDate as "hh:mm a", for example
                        // "02:05 PM". The bound check runs only when the close time text differs
                        // from it.
                        if(!CloseTime.getText().toString().equalsIgnoreCase(getConvertedDate(String.valueOf(Calendar.getInstance().getTime())))){
                            if(!CommonUses.datecomparision1(CloseTime.getText().toString(),getConvertedDate(String.valueOf(Calendar.getInstance().getTime())),"hh:mm a")){
                                CloseTime.setError("Close time should not be greater than Current time");
                                CloseTime.requestFocus();
                                CommonUses.showToast(TourExpence.this,"Close time should not be greater than Current time");
                                return false;
                            }
                        }
                    }
                }
            }
            else {
                // Reached when the dates differ, which on this branch means datecomparision
                // already returned true for them at the outer check.
                if (!CommonUses.datecomparision(Fromdate.getText().toString(), Todate.getText().toString().trim(), "dd-MMM-yyyy")) {
                    Todate.setError("End date should be greater than start date");
                    Todate.requestFocus();
                    CommonUses.showToast(TourExpence.this, "End date should be greater than start date");
                    return false;
                }
            }
        }else {
            Todate.setError("Close date should be greater than start date");
            Todate.requestFocus();
            CommonUses.showToast(TourExpence.this, "Close date should be greater than start date");
            return false;
        }

        // Travel mode is required and can only come from the search dialog.
        if (Travalingby.getText().toString().trim().isEmpty()) {
            Travalingby.setError("Please select travelling by.");
            Travalingby.requestFocus();
            CommonUses.showToast(TourExpence.this, "Please select travelling by.");
            return false;
        }

        // Any text in the auto charge field, "0" included, makes its details field required.
        if (!Autocharge.getText().toString().trim().isEmpty()) {
            if (Autochargedetails.getText().toString().trim().isEmpty()) {
                Autochargedetails.setError("Please enter auto charge details.");
                Autochargedetails.requestFocus();
                CommonUses.showToast(TourExpence.this, "Please enter auto charge details.");
                return false;
            }
        }

        // Any text in the other expense field makes the extra expense details required.
        if (!Otherexpence.getText().toString().trim().isEmpty()) {
            if (Extraexpensedetails.getText().toString().trim().isEmpty()) {
                Extraexpensedetails.setError("Please enter other expense details.");
                Extraexpensedetails.requestFocus();
                CommonUses.showToast(TourExpence.this, "Please enter other expense details.");
                return false;
            }
        }


        return true;
    }

    /**
     * Parses the text produced by Date.toString, in English, then reformats it as "hh:mm a". A
     * time of 14:05:09 gives "02:05 PM".
     */
    @SuppressLint("SimpleDateFormat")
    private String getConvertedDate(String stringFromDate) {
        String convertedDate = "";
        SimpleDateFormat dateFormat = new SimpleDateFormat("EEE MMM dd HH:mm:ss zzz yyyy", Locale.ENGLISH);
        Date date = null;
        try {
            date = dateFormat.parse(stringFromDate);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        dateFormat = new SimpleDateFormat("hh:mm a");
        convertedDate = dateFormat.format(date);
        return convertedDate;
    }

    /**
     * Asks the server which days between the from and to dates lack daily tour details, sending
     * the mobile number, both dates and the type CHECK_DAILY_TOUR_DETAILS. The progress dialog
     * cannot be cancelled, so the screen is blocked until a reply or failure arrives.
     */
    public void Check_PJCEntrys() {

        try {
            ProgressDialog progressDialog = new ProgressDialog(context);
            progressDialog.setMessage("Please wait...");
            progressDialog.setCancelable(false);
            progressDialog.setTitle("Check PJC entries...");
            progressDialog.show();
            FileUploadService service = ApiClient.getClientwithURL(sharedpreference.LoadStringPref("CLIENT_IP_BASEURL", "CLIENT_IP_BASEURL")).create(FileUploadService.class);
            HashMap<String, RequestBody> map = new HashMap<String, RequestBody>();
            // The mobile number here comes from PrefsManger, not from the PreferenceHelper store
            // used by the save.
            map.put("MobileNo", NetworkUtils.createPartFromString(preference.getMobile()));
            // The from date is sent both as Date and as FromDate.
            map.put("Date", NetworkUtils.createPartFromString(Fromdate.getText().toString().trim()));
            map.put("Type", NetworkUtils.createPartFromString("CHECK_DAILY_TOUR_DETAILS"));
            map.put("FromDate",NetworkUtils.createPartFromString(Fromdate.getText().toString().trim()));
            map.put("ToDate",NetworkUtils.createPartFromString(Todate.getText().toString().trim()));

            service.checkPJCandDTD(map).enqueue(new Callback<ResponseBody>() {
                @Override
                public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                    try {
                        switch (response.code()) {
                            case 200:
                                try {
                                    String responseBody = response.body().string();
                                    JSONObject jsonObject = new JSONObject(responseBody);
                                    String status = jsonObject.getString("status");
                                    switch (status) {
                                        case "200":
                                            try {
                                                // Cleared before scanning so that days from an
                                                // earlier check do not carry over.
                                                notFiledDate = "";
                                                tourvoucherallow = true;
                                                String dateFormat = "";
                                                JSONArray jsonArray = jsonObject.getJSONArray("result");
                                                for (int i = 0; i < jsonArray.length(); i++) {
                                                    JSONObject objdata = jsonArray.getJSONObject(i);
                                                    // An empty CalendarDate adds an empty entry. Rows A,
                                                    // blank and B, all with empty EmpId, give "A, , B".
                                                    if (!objdata.getString("CalendarDate").equals("")) {
                                                        dateFormat = getConvertedDate1(objdata.getString("CalendarDate"));
                                                    }else dateFormat = "";
                                                    // A row with an empty EmpId marks its day as not
                                                    // filed. Rows with any EmpId add nothing.
                                                    if (objdata.getString("EmpId").equals("")) {
                                                        tourvoucherallow = false;
                                                        if (notFiledDate.equals("")) {
                                                            notFiledDate = dateFormat;
                                                        } else
                                                            notFiledDate = notFiledDate + ", " + dateFormat;
                                                    }
                                                }
                                                // An empty result array leaves the flag true, so no
                                                // dialog appears and the user may go on.
                                                if (!tourvoucherallow) {
                                                    openErrorDialogBox();
                                                }
                                            } catch (Exception ex) {
                                                ex.printStackTrace();
                                                Log.d(TAG, "Exeption is " + ex.getMessage());
                                            }
                                            progressDialog.dismiss();
                                            break;
                                        // Status 209 opens the dialog without rebuilding
                                        // notFiledDate, so it lists what the last successful check
                                        // left.
                                        case "209":
                                            progressDialog.dismiss();
                                            openErrorDialogBox();
                                            break;
                                        // Any other status closes the dialog and shows nothing.
                                        default:
                                            progressDialog.dismiss();
                                            break;
                                    }
                                } catch (IOException e) {
                                    progressDialog.dismiss();
                                    e.printStackTrace();
                                } catch (JSONException e) {
                                    progressDialog.dismiss();
                                    e.printStackTrace();
                                }
                                break;

                            // Any HTTP code other than 200 closes the dialog and shows the server
                            // toast, leaving both dates as picked.
                            default:
                                progressDialog.dismiss();
                                Toast.makeText(TourExpence.this, "Server is not in connection Please Try Again Latter.", Toast.LENGTH_SHORT).show();
                                break;
                        }
                    } catch (Exception ex) {
                        progressDialog.dismiss();
                        ex.printStackTrace();
                    }
                }

                @Override
                public void onFailure(Call<ResponseBody> call, Throwable t) {
                    progressDialog.dismiss();
                    Toast.makeText(TourExpence.this, "Server is not in connection Please Try Again Latter.", Toast.LENGTH_SHORT).show();
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @SuppressLint("SimpleDateFormat")
    private String getConvertedDate1(String stringFromDate) {
        String convertedDate = "";
        SimpleDateFormat dateFormat;
        // "03/05/yyyy 12:00:00 AM" reads as the fifth of March, while "05-03-yyyy 10:00:00" reads
        // as the fifth of March too.
        if (stringFromDate.contains("/"))
            dateFormat = new SimpleDateFormat("MM/dd/yyyy hh:mm:ss a", Locale.ENGLISH);
        else
            dateFormat = new SimpleDateFormat("dd-MM-yyyy hh:mm:ss", Locale.ENGLISH);
        Date date = null;
        try {
            date = dateFormat.parse(stringFromDate);
        } catch (ParseException e) {
            e.printStackTrace();
            // A text neither format reads is listed as the server sent it.
            return stringFromDate;
        }

        // Month names come from the device's default locale, because this formatter is created
        // without one.
        dateFormat = new SimpleDateFormat("dd-MMM-yyyy");
        convertedDate = dateFormat.format(date);
        return convertedDate;
    }

}
