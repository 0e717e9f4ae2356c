/*
 * Runs a form screen that records one day's tour and posts it to a server as multipart text
 * fields. The form covers the date, start and end times, places, dealer category and name,
 * district, city and discussion notes. On creation it fetches dealer categories and districts into
 * in-memory lists that back searchable pick dialogs. Picking a category may fetch dealer names,
 * picking a district fetches cities, and picking a date starts a server check that can open an
 * error dialog. The static DATE_TIME_TAG must be set before a picker opens so that the one shared
 * onDateSet/onTimeSet callback knows which field to fill. Submit runs checkValidation before
 * saveDailyTourDetatils.
 */
package com.i.duke.attendanceapp;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.i.duke.attendanceapp.Interface.DistrictListener;
import com.i.duke.attendanceapp.dto.SampleSearchModel;
import com.i.duke.attendanceapp.fragments.AddDistrictDialogFragment;
import com.i.duke.attendanceapp.fragments.ErrorMesageFragment;
import com.i.duke.attendanceapp.util.ApiClient;
import com.i.duke.attendanceapp.util.CommonICRMUses;
import com.i.duke.attendanceapp.util.CommonUses;
import com.i.duke.attendanceapp.util.ConnectionDetector;
import com.i.duke.attendanceapp.util.FileUploadService;
import com.i.duke.attendanceapp.util.NetworkUtils;
import com.i.duke.attendanceapp.util.PreferenceHelper;
import com.i.duke.attendanceapp.util.PrefsManger;
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog;
import com.wdullaer.materialdatetimepicker.time.TimePickerDialog;

import ir.mirrajabi.searchdialog.SimpleSearchDialogCompat;
import ir.mirrajabi.searchdialog.core.BaseSearchDialogCompat;
import ir.mirrajabi.searchdialog.core.SearchResultListener;

import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The activity is the listener for both picker dialogs, so every chosen date or time arrives in
 * onDateSet or onTimeSet whichever field opened the picker; those callbacks tell the fields apart
 * only through DATE_TIME_TAG.
 */
public class Dailyworkdetails extends AppCompatActivity implements DatePickerDialog.OnDateSetListener, TimePickerDialog.OnTimeSetListener  {
    /**
     * Holds "date", "starttime" or "endtime" for the field whose picker opened last. Because it is
     * static, every instance of this screen shares it. While it is still empty, the picker
     * callbacks leave all fields unchanged.
     */
    private static String DATE_TIME_TAG = "";

    /**
     * Log tag taken from the runtime class name.
     */
    private String TAG = getClass().getName();
    /**
     * Date, StartTime and CloseTime are filled by pickers from their click listeners.
     * Dealercategory, DealerNameDW, District and City open search dialogs when tapped. The rest
     * are posted as typed.
     */
    private EditText Date, StartTime, CloseTime, FromPlace, ToPlace, DealerName, City, Purpose, PersonName, MobileNumber, Pointdiscussion, Conclusions, Followup, Dealercategory,DealerNameDW,District;
    private EditText Area, Businesscentermenu;
    private ImageView imgAddCity,imgAddDist;
    /**
     * Two alternative dealer-name rows: DealerNamedwLN holds the pick-list field DealerNameDW and
     * dealerNameLN holds the free-text DealerName. The chosen category decides which row is
     * visible, and that in turn decides which field is validated and sent.
     */
    private LinearLayout DealerNamedwLN,dealerNameLN;
    private Button submit;
    private PreferenceHelper sharedpreference;
    /**
     * Name and server id of the picked dealer category. The name selects the dealer-name field in
     * three places, and the id is posted as TypeTextListId.
     */
    private String selectedDealerCategoryName= "";
    private String selectedDealerCategoryID= "";

    /**
     * District picked from the list. Its id is always "" because getDistrictNameList builds every
     * district item with an empty id.
     */
    private String selectedDistrictName= "";
    private String selectedDistrictID= "";

    /**
     * City picked from the list, with its id taken from TextListId. Saving posts the City field
     * text, not these values.
     */
    private String selectedCityName= "";
    private String selectedCityID= "";
    /**
     * Source of the mobile number used by Check_PJCEntrys.
     */
    private PrefsManger preference;
    /**
     * Next number for the numbered-list behaviour in Pointdiscussion. The "1)" and "1." styles
     * share it, and it is recomputed from the text on each Enter.
     */
    private int enterCount=1;

    /**
     * Backing lists for the four search dialogs. Each is cleared when its request starts, so a
     * dialog opened before the response arrives shows fewer items or none.
     */
    ArrayList<SampleSearchModel>dealercategorylist = new ArrayList<>();
    ArrayList<SampleSearchModel>dealerNamelist = new ArrayList<>();
    ArrayList<SampleSearchModel>citylist = new ArrayList<>();
    ArrayList<SampleSearchModel>districtlist = new ArrayList<>();


    /**
     * Prefills the start time with the current time, then loads dealer categories and districts
     * only when online. Offline, both lists stay empty for the life of this screen, because
     * nothing else reloads them.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_dailyworkdetails);
        try {
            sharedpreference = new PreferenceHelper(this, "AttendanceAPP");
            // Prepared before init() and the requests below, which read the base URL and the
            // employee mobile number through it.
            sharedpreference.initPref();
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setTitle("Daily tour details");
            // init() must run before StartTime is written below, since it binds that field.
            init();
            CommonUses.getCurrentTimestamp("dd-MMM-yyyy");
            // Uses the same hh:mm a pattern that checkValidation uses to compare times, e.g.
            // "09:05 AM".
            String currentTime = CommonUses.getCurrentTimestamp("hh:mm a");
            StartTime.setText(currentTime);
            // Both requests are started together and finish in any order, because each fills only
            // its own list.
            if (new ConnectionDetector(Dailyworkdetails.this).isConnectingToInternet()) {
                getDealerCategory();
                getDistrictNameList("","");
            } else {
                Toast.makeText(this, "No internet connection. Please check your internet connection.", Toast.LENGTH_SHORT).show();
            }

        }catch (Exception e){
            e.printStackTrace();

        }
    }

    /**
     * Binds every view, reads empId and attaches all listeners. Any exception here is logged and
     * the remaining listeners are left unattached.
     */
    private void init() {
        try {
            preference = new PrefsManger(this);

            Date = (EditText) findViewById(R.id.date);
            StartTime = (EditText) findViewById(R.id.startTime);
            CloseTime = (EditText) findViewById(R.id.closeTime);
            FromPlace = (EditText) findViewById(R.id.fromPlace);
            ToPlace = (EditText) findViewById(R.id.toPlace);
            Dealercategory = (EditText) findViewById(R.id.dealercategory);
            DealerName = (EditText) findViewById(R.id.dealerName);
            District = (EditText) findViewById(R.id.district);
            City = (EditText) findViewById(R.id.city);
            Purpose = (EditText) findViewById(R.id.purpose);
            PersonName = (EditText) findViewById(R.id.personname);
            MobileNumber = (EditText) findViewById(R.id.mobileno);
            Pointdiscussion = (EditText) findViewById(R.id.pointdiscussion);
            Conclusions = (EditText) findViewById(R.id.concluson);
            Followup = (EditText) findViewById(R.id.followup);

            imgAddCity=(ImageView) findViewById(R.id.imgAddCity);
            DealerNamedwLN = (LinearLayout) findViewById(R.id.dealerNamedwLN);
            DealerNameDW = (EditText) findViewById(R.id.dealerNameDW);
            dealerNameLN = (LinearLayout) findViewById(R.id.dealerNameLN);

            submit = (Button) findViewById(R.id.submit);
            Area = (EditText) findViewById(R.id.area);
            Businesscentermenu = (EditText) findViewById(R.id.businesscentermenu);
            imgAddDist=(ImageView) findViewById(R.id.imgAddDistrict);

            // Each picker click stores its tag before showing the dialog; if the order were
            // swapped, the callback would read the previous tag.
            Date.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    DATE_TIME_TAG = "date";
                    showDatePicker("Date");
                }
            });
            StartTime.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    DATE_TIME_TAG = "starttime";
                    showToTimePicker("Start Time");
                }
            });
            CloseTime.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    DATE_TIME_TAG = "endtime";
                    showToTimePicker("End Time");
                }
            });

            // If the login object has no EmpId or cannot be read, empId stays "" and getDealerName
            // sends an empty EmpId.
            try {
                empId = CommonICRMUses.getLoginObj(this).getString("EmpId");
            } catch (Exception e) {
                e.printStackTrace();
            }

            // The title strings passed here are matched exactly in onSelected, so a title changed
            // here must also change there.
            Dealercategory.setOnClickListener(v -> openSerchableDialog(dealercategorylist, "Dealer category", Dealercategory));

            DealerNameDW.setOnClickListener(v -> openSerchableDialog(dealerNamelist, "Dealer name", DealerNameDW));
            District.setOnClickListener(v -> openSerchableDialog(districtlist, "District", District));
            City.setOnClickListener(v -> openSerchableDialog(citylist, "City", City));
            // Validation runs before the connectivity check, so field errors appear even when
            // offline.
            submit.setOnClickListener(v -> {
                if (checkValidation()) {
                    if (new ConnectionDetector(Dailyworkdetails.this).isConnectingToInternet()) {
                        saveDailyTourDetatils();
                    } else {
                        Toast.makeText(this, "No internet connection. Please check your internet connection.", Toast.LENGTH_SHORT).show();
                    }
                }
            });
            // Builds a fresh dialog on each tap, for typing a city that is missing from the list.
            imgAddCity.setOnClickListener(v -> {
                View viewDia = LayoutInflater.from(Dailyworkdetails.this).inflate(R.layout.dialod_add_city, null);
                AlertDialog.Builder builder = new AlertDialog.Builder(Dailyworkdetails.this);
                builder.setCancelable(true);
                builder.setView(viewDia);
                TextView lblSubmitCity = (TextView) viewDia.findViewById(R.id.lblSubmitCity);
                EditText txtAddCity = (EditText) viewDia.findViewById(R.id.txtAddCity);
                // Capitalises each word as the city is typed.
                txtAddCity.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_WORDS);
                AlertDialog alertDialog = builder.create();
                lblSubmitCity.setOnClickListener(v1 -> {
                    // The trimmed text must be non-empty and must not be the literal word "null"
                    // in any letter case. The last two tests repeat the emptiness check.
                    if (!TextUtils.isEmpty(txtAddCity.getText().toString().trim()) && !txtAddCity.getText().toString().trim().equalsIgnoreCase("null") && !txtAddCity.getText().toString().trim().equalsIgnoreCase("") && !txtAddCity.getText().toString().trim().isEmpty()) {
                        alertDialog.dismiss();
                        // The new city joins citylist with an empty id, but selectedCityName and
                        // selectedCityID keep their old values. Because saving posts the City
                        // field text, the typed name is what gets sent.
                        citylist.add(new SampleSearchModel(txtAddCity.getText().toString().trim(), ""));
                        City.setText(txtAddCity.getText().toString().trim());
                    } else {
                        txtAddCity.setError("Please add city name.");
                        txtAddCity.requestFocus();
                    }
                });
                alertDialog.show();
            });

            // On Enter, continue a numbered list ("1)" or "1.") with the next number
            Pointdiscussion.setOnKeyListener((v, keyCode, event) -> {
                // Handles only the Enter key-down. Returning true consumes the key, so the
                // EditText adds no newline of its own while the text is rebuilt with " \n" and the
                // next marker.
                if ((event.getAction() == KeyEvent.ACTION_DOWN) && keyCode == KeyEvent.KEYCODE_ENTER) {
                    // "1)" is tested first, so the ")" style wins when the text holds both "1)"
                    // and "1.".
                    if (Pointdiscussion.getText().toString().contains("1)")) {
                        // Rescans markers 1 to enterCount and drops the counter to one below the
                        // first missing marker, which renumbers after a deletion. Example:
                        // enterCount is 3 and the text has "1)" and "3)" but no "2)". The loop
                        // stops at i=2 and sets the counter to 1, the increment makes it 2, and
                        // "2) " is appended. Because contains matches anywhere, "11)" also counts
                        // as "1)".
                        for (int i = 1; i <= enterCount; i++) {
                            String places = String.valueOf(i).concat(")");
                            if (!Pointdiscussion.getText().toString().contains(places)) {
                                enterCount = (i - 1);
                                break;
                            }


                        }
                        // When every marker is present, the loop leaves the counter unchanged and
                        // this gives the next number. Example: "1) a" with enterCount 1 becomes
                        // "1) a \n2) ".
                        enterCount = enterCount + 1;
                        if (Pointdiscussion.getText().toString().contains("1)")) {
                            // Trimming first drops trailing spaces and newlines, so pressing Enter
                            // repeatedly does not stack blank lines before the marker.
                            String concatdata = Pointdiscussion.getText().toString().trim();
                            Pointdiscussion.getText().clear();
                            Pointdiscussion.getText().toString().replace(" ", "");
                            concatdata = concatdata.concat(" \n").concat(String.valueOf(enterCount)).concat(") ");
                            Pointdiscussion.setText(concatdata);
                            // Moves the caret to the end so typing continues after the new marker.
                            Pointdiscussion.setSelection(Pointdiscussion.getText().toString().length());

                            return true;
                        } else {
                            return false;
                        }
                    } else if (Pointdiscussion.getText().toString().contains("1.")) {
                        // Same rescan for the "." style. Example: "1. x" with enterCount 1 becomes
                        // "1. x \n2. ".
                        for (int i = 1; i <= enterCount; i++) {
                            String places = String.valueOf(i).concat(".");
                            if (!Pointdiscussion.getText().toString().contains(places)) {
                                enterCount = (i - 1);
                                break;
                            }


                        }
                        enterCount = enterCount + 1;
                        String concatdata = Pointdiscussion.getText().toString().trim();
                        Pointdiscussion.getText().clear();
                        Pointdiscussion.getText().toString().replace(" ", "");

                        concatdata = concatdata.concat(" \n").concat(String.valueOf(enterCount)).concat(". ");
                        Pointdiscussion.setText(concatdata);
                        Pointdiscussion.setSelection(Pointdiscussion.getText().toString().length());

                        return true;
                    }

                } else if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.KEYCODE_ENTER) {
                    if (Pointdiscussion.getText().toString().contains("1)")) {
                        for (int i = 1; i <= enterCount; i++) {
                            String places = String.valueOf(i).concat(")");
                            if (!Pointdiscussion.getText().toString().contains(places)) {
                                enterCount = (i - 1);
                                break;
                            }


                        }
                        enterCount = enterCount + 1;
                        if (Pointdiscussion.getText().toString().contains("1)")) {
                            String concatdata = Pointdiscussion.getText().toString().trim();
                            Pointdiscussion.getText().clear();
                            Pointdiscussion.getText().toString().replace(" ", "");
                            concatdata = concatdata.concat(" \n").concat(String.valueOf(enterCount)).concat(") ");
                            Pointdiscussion.setText(concatdata);
                            Pointdiscussion.setSelection(Pointdiscussion.getText().toString().length());

                            return true;
                        } else {
                            return false;
                        }
                    } else if (Pointdiscussion.getText().toString().contains("1.")) {
                        for (int i = 1; i <= enterCount; i++) {
                            String places = String.valueOf(i).concat(".");
                            if (!Pointdiscussion.getText().toString().contains(places)) {
                                enterCount = (i - 1);
                                break;
                            }


                        }
                        enterCount = enterCount + 1;
                        String concatdata = Pointdiscussion.getText().toString().trim();
                        Pointdiscussion.getText().clear();
                        Pointdiscussion.getText().toString().replace(" ", "");

                        concatdata = concatdata.concat(" \n").concat(String.valueOf(enterCount)).concat(". ");
                        Pointdiscussion.setText(concatdata);
                        Pointdiscussion.setSelection(Pointdiscussion.getText().toString().length());

                        return true;
                    }
                }
                // Other keys, and Enter when the text has neither "1)" nor "1.", return false so
                // the EditText handles them normally.
                return false;
            });


            // The district listener is a field defined further down and is assigned before
            // onCreate runs, so it is already set here.
            imgAddDist.setOnClickListener(listenerAddDist);
        }catch (Exception e){
            e.printStackTrace();
            Log.d(TAG,"Exeption is "+e.getMessage());
        }
    }
    /**
     * Shown when Check_PJCEntrys gets status "209" for the chosen date. Answering "YES" opens
     * CreateEventActivity. Any other answer clears Date, so checkValidation rejects the form until
     * another date is picked.
     */
    private void openErrorDialogBox(){
        try {
            String errorTitle = getResources().getString(R.string.error_message);
            String errorMsg = getResources().getString(R.string.pjc_enrty);
            ErrorMesageFragment errorMesageFragment = new ErrorMesageFragment(errorTitle, errorMsg, answerChoice -> {
                if (answerChoice.equals("YES")) {
                    startActivity(new Intent( Dailyworkdetails.this,CreateEventActivity.class));
                } else {
                    Date.setText("");
                }

            });
            // Not cancelable, so the sheet closes only through one of its answers.
            errorMesageFragment.setCancelable(false);
            errorMesageFragment.show(getSupportFragmentManager(), "bottom_sheet");
        }catch (Exception e){
            e.printStackTrace();
            Log.d("tag","exeption is "+e.getMessage());
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The action-bar up arrow acts like the back button. Other items go to the superclass.
        switch(item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                return true;
        }

        return(super.onOptionsItemSelected(item));
    }

    /**
     * Opens on today and caps the selection at today, so future dates cannot be picked.
     * dismissOnPause closes the picker if the screen pauses, and the result arrives in onDateSet.
     */
    private void showDatePicker(String dateTitel) {
        try {
            Calendar now = Calendar.getInstance();
            now.add(Calendar.DATE, 0);
            com.wdullaer.materialdatetimepicker.date.DatePickerDialog dpd = com.wdullaer.materialdatetimepicker.date.DatePickerDialog.newInstance(this, now.get(Calendar.YEAR), now.get(Calendar.MONTH), now.get(Calendar.DAY_OF_MONTH));
            dpd.setThemeDark(true);
            dpd.vibrate(false);
            dpd.dismissOnPause(true);
            dpd.showYearPickerFirst(false);
            dpd.setAccentColor(Color.parseColor("#F44336"));
            dpd.setTitle(dateTitel);
            dpd.setMaxDate(now);
            dpd.setOnDateSetListener(this);
            dpd.show(getFragmentManager(), "Datepickerdialog");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void showToTimePicker(String timeTitel) {
        try {
            Calendar now = Calendar.getInstance();
            // The false argument selects 12-hour mode. The picker starts at the current hour and
            // minute.
            com.wdullaer.materialdatetimepicker.time.TimePickerDialog tpd = com.wdullaer.materialdatetimepicker.time.TimePickerDialog.newInstance(this, now.get(Calendar.HOUR_OF_DAY), now.get(Calendar.MINUTE), false);
            tpd.setThemeDark(true);
            tpd.vibrate(false);
            tpd.dismissOnPause(true);
            // Minutes are pickable and seconds are not, so onTimeSet always gets a second value it
            // ignores.
            tpd.enableSeconds(false);
            tpd.enableMinutes(true);
            tpd.setAccentColor(Color.parseColor("#F44336"));
            // The title is the only thing that differs between the start and end pickers;
            // DATE_TIME_TAG is what tells them apart.
            tpd.setTitle(timeTitel);

            // Cancelling leaves the field and DATE_TIME_TAG unchanged.
            tpd.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialogInterface) {


                }


            });
            // The picker sets no upper time limit; a close time later than now is caught by
            // checkValidation instead.
            tpd.setOnTimeSetListener(this);

            tpd.show(getFragmentManager(), "Timepickerdialog");
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Acts only when DATE_TIME_TAG is "date". It fills the field, clears any earlier error, then
     * runs the PJC check when online.
     */
    @Override
    public void onDateSet(com.wdullaer.materialdatetimepicker.date.DatePickerDialog view, int year, int monthOfYear, int dayOfMonth) {
        try {
            // The picker's month is zero-based. Example: monthOfYear 2 and day 5 give "05/03/"
            // plus the year, which is then converted to the dd-MMM-yyyy text that checkValidation
            // parses.
            int month = monthOfYear + 1;
            String formattedMonth = (month < 10) ? "0" + month : month + "";
            String formattedDay = (dayOfMonth < 10) ? "0" + dayOfMonth : dayOfMonth + "";

            String date = formattedDay + "/" + formattedMonth + "/" + year;

            if (DATE_TIME_TAG.equalsIgnoreCase("date")) {
                Date.setError(null);
                String convertedDate = CommonUses.convertDateFormat(date, "dd/MM/yyyy", "dd-MMM-yyyy");
                Date.setText(convertedDate);
                if (new ConnectionDetector(Dailyworkdetails.this).isConnectingToInternet()) {
                    // Check_PJCEntrys posts the Date field text, so the field must be filled
                    // before this call.
                    Check_PJCEntrys();
                } else {
                    Toast.makeText(this, "No internet connection. Please check your internet connection.", Toast.LENGTH_SHORT).show();
                }
            }
        } catch (Exception e) {

            try {
                e.printStackTrace();
            } catch (Exception exception) {
                exception.printStackTrace();
                Log.d(TAG,"Exption is "+exception.getMessage());

            }
        }
    }


    /**
     * Pads the hour and minute to HH:mm and writes them as h:mm a into the field named by
     * DATE_TIME_TAG. Example: 14 and 5 give "14:05", which the patterns ask to show as "2:05 PM".
     */
    @Override
    @SuppressLint("SimpleDateFormat")
    public void onTimeSet(com.wdullaer.materialdatetimepicker.time.RadialPickerLayout radialPickerLayout, int hourOfDay, int minute, int second) {
        try {
            String hr = hourOfDay < 10 ? "0" + hourOfDay : "" + hourOfDay;
            String min = minute < 10 ? "0" + minute : "" + minute;
            String stime = hr + ":" + min;
            SimpleDateFormat parseFormat = new SimpleDateFormat("H:mm");
            SimpleDateFormat displayFormat = new SimpleDateFormat("K:mm a");
            Date date = null;
            try {
                date = parseFormat.parse(stime);
                System.out.println(date);
                System.out.println(displayFormat.format(date));
                displayFormat.format(date);
            } catch (ParseException e) {
                e.printStackTrace();
            }


            // DATE_TIME_TAG holds one value at a time, so at most one of the two fields changes
            // per callback.
            if (DATE_TIME_TAG.equalsIgnoreCase("starttime")) {
                StartTime.setError(null);
                StartTime.setText(CommonUses.convertTimeFormat(stime, "HH:mm", "h:mm a"));
            }
            if (DATE_TIME_TAG.equalsIgnoreCase("endtime")) {
                CloseTime.setError(null);
                CloseTime.setText(CommonUses.convertTimeFormat(stime, "HH:mm", "h:mm a"));
            }

        } catch (Exception e) {
            try {

                e.printStackTrace();
            } catch (Exception exception) {
                exception.printStackTrace();
                Log.d(TAG,"Exeption is "+exception.getMessage());

            }
        }

    }

    //------- Serchable adapter (open serchable alert dialog)
    public void openSerchableDialog( ArrayList<SampleSearchModel>arrayList, final String dialogTitel, final EditText editText) {
        // Hides the keyboard before the search dialog appears.
        try {
            hideKeybord();
            // Receives the list itself, so the dialog shows whatever has loaded into that list at
            // the moment it opens.
            SimpleSearchDialogCompat searchDilog = new SimpleSearchDialogCompat(Dailyworkdetails.this, dialogTitel, "Search For " + dialogTitel + "...", null, arrayList,

                    new SearchResultListener<SampleSearchModel>() {
                        @Override
                        public void onSelected(BaseSearchDialogCompat dialog, SampleSearchModel item, int position) {
                            // Every selection writes the item title into the field that opened the
                            // dialog. For "Dealer name" that is the only effect, because no branch
                            // below matches that title.
                            editText.setText(item.getTitle());
                            dialog.dismiss();

                            String titel = item.getTitle();
                            String id = item.getmId();
                            if (dialogTitel.equals("Dealer category")) {
                                Dealercategory.setError(null);
                                selectedDealerCategoryName = titel;
                                selectedDealerCategoryID = id;
                                // Only these two category names switch to the pick-list dealer
                                // field and load names from the server. Any other category shows
                                // the free-text field. checkValidation and saveDailyTourDetatils
                                // test the same two names.
                                if (selectedDealerCategoryName.equals("Company Dealer")||selectedDealerCategoryName.equals("Distributor")) {
                                    dealerNameLN.setVisibility(View.GONE);
                                    DealerNamedwLN.setVisibility(View.VISIBLE);
                                    if (new ConnectionDetector(Dailyworkdetails.this).isConnectingToInternet()) {
                                        getDealerName(selectedDealerCategoryName);
                                    } else {
                                        Toast.makeText(Dailyworkdetails.this, "No internet connection. Please check your internet connection.", Toast.LENGTH_SHORT).show();
                                    }
                                }else {
                                    dealerNameLN.setVisibility(View.VISIBLE);
                                    DealerNamedwLN.setVisibility(View.GONE);
                                }

                            }else if (dialogTitel.equals("District")) {
                                District.setError(null);
                                selectedDistrictName = titel;
                                selectedDistrictID = id;
                                // Picking a district from the list clears any district typed in
                                // the add-district dialog, so DistrictNew is then sent empty.
                                districtNew = "";
                                // District items carry no id, so the name is sent as DistrictId.
                                getCityList(selectedDistrictName, "");

                            }else if (dialogTitel.equals("City")) {
                                // Only records the pick; nothing else depends on the city
                                // selection.
                                City.setError(null);
                                selectedCityName = titel;
                                selectedCityID = id;

                            }




                        }
                    });
            searchDilog.show();
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Does nothing when no view has focus, unlike the static hideKeyboard below.
     */
    private void hideKeybord() {
        View view = this.getCurrentFocus();
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /**
     * Refills districtlist from the getDistrict endpoint without a progress dialog. Literal
     * "u0026" and "u0027" text in names is turned into "&" and "'".
     */
    private void getDistrictNameList(String stateID, String buDid) {
        try {
            districtlist.clear();
            FileUploadService service = ApiClient.getClientwithURL(sharedpreference.LoadStringPref("CLIENT_IP_BASEURL", "CLIENT_IP_BASEURL")).create(FileUploadService.class);
            Map<String, RequestBody> map = new HashMap<>();
            map.put("StateId", NetworkUtils.createPartFromString(stateID));
            Call<ResponseBody> call = service.getDistrict();
            call.enqueue(new Callback<ResponseBody>() {
                @Override
                public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                    Log.d(TAG, "onResponse: " + response.code());
                    int statusCode = response.code();
                    // The HTTP status and the JSON "status" string are checked separately, and the
                    // list is filled only when both are 200.
                    if (statusCode != 200) {
                        Toast.makeText(Dailyworkdetails.this, "Server is not in connection Please Try Again Latter.", Toast.LENGTH_SHORT).show();
                    } else {
                        String s = null;
                        try {
                            s = response.body().string();
                            JSONObject jsonObj = new JSONObject(s);
                            String status = jsonObj.getString("status");
                            switch (status) {
                                case "200":
                                    JSONArray jsonArray = jsonObj.getJSONArray("result");
                                    for (int i = 0; i < jsonArray.length(); i++) {
                                        JSONObject obj = jsonArray.getJSONObject(i);
                                        String District = obj.getString("District");
                                        String Districtid = "";
                                        District = District.replace("u0026", "&");
                                        District = District.replace("u0027", "'");
                                        districtlist.add(new SampleSearchModel(District, Districtid));
                                    }
                                    break;
                                default:
                                    // Any JSON status other than "200" shows the server's message
                                    // and leaves the list empty.
                                    Toast.makeText(Dailyworkdetails.this, jsonObj.getString("message"), Toast.LENGTH_SHORT).show();
                                    break;
                            }

                        } catch (IOException e) {
                            e.printStackTrace();
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                }


                @Override
                public void onFailure(Call<ResponseBody> call, Throwable t) {
                    Toast.makeText(Dailyworkdetails.this, "Server is not in connection Please Try Again Latter.", Toast.LENGTH_SHORT).show();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * Posts districtID as DistrictId and refills citylist with Text as the title and TextListId as
     * the id. Status "209" shows a no-cities toast and leaves the list empty. Each branch and
     * catch dismisses the progress dialog.
     */
    private void getCityList(String districtID, String buDid) {
        try {
            // Cleared before the request so that cities from a previously picked district cannot
            // be chosen while the new list loads.
            citylist.clear();
            final ProgressDialog progressDialog = new ProgressDialog(Dailyworkdetails.this);
            progressDialog.setMessage("Getting Cities...");
            progressDialog.show();

            FileUploadService service = ApiClient.getClientwithURL(sharedpreference.LoadStringPref("CLIENT_IP_BASEURL", "CLIENT_IP_BASEURL")).create(FileUploadService.class);
            Map<String, RequestBody> map = new HashMap<>();
            map.put("DistrictId", NetworkUtils.createPartFromString(districtID));

            Call<ResponseBody> call = service.getCity(map);
            call.enqueue(new Callback<ResponseBody>() {
                @Override
                public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                    Log.d(TAG, "onResponse: " + response.code());
                    int statusCode = response.code();
                    if (statusCode != 200) {
                        progressDialog.dismiss();
                        Toast.makeText(Dailyworkdetails.this, "Server is not in connection Please Try Again Latter.", Toast.LENGTH_SHORT).show();
                    } else {
                        String s = null;
                        try {
                            s = response.body().string();
                            JSONObject jsonObj = new JSONObject(s);
                            String status = jsonObj.getString("status");
                            switch (status) {
                                case "200":
                                    JSONArray jsonArray = jsonObj.getJSONArray("result");
                                    for (int i = 0; i < jsonArray.length(); i++) {
                                        JSONObject obj = jsonArray.getJSONObject(i);
                                        String name = obj.getString("Text");
                                        String paramid = obj.getString("TextListId");
                                        citylist.add(new SampleSearchModel(name, paramid));
                                    }
                                    progressDialog.dismiss();
                                    break;
                                case "209":
                                   progressDialog.dismiss();
                                     Toast.makeText(Dailyworkdetails.this, "No Cities Found For "                , Toast.LENGTH_SHORT).show();
                                    break;
                                default:
                                    progressDialog.dismiss();
                                    Toast.makeText(Dailyworkdetails.this, jsonObj.getString("message"), Toast.LENGTH_SHORT).show();
                                    break;
                            }

                        } catch (IOException e) {
                            progressDialog.dismiss();
                            e.printStackTrace();
                        } catch (JSONException e) {
                            progressDialog.dismiss();
                            e.printStackTrace();
                        }
                    }

                }


                @Override
                public void onFailure(Call<ResponseBody> call, Throwable t) {
                    progressDialog.dismiss();
                    Toast.makeText(Dailyworkdetails.this, "Server is not in connection Please Try Again Latter.", Toast.LENGTH_SHORT).show();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Checks required fields in screen order and stops at the first problem, marking the field,
     * focusing it and showing a toast. Then, if the start and end texts differ,
     * CommonUses.datecomparision must accept them. For a date not before today,
     * CommonUses.datecomparision1 must also accept the close time against the current time.
     * Returns true only when nothing fails.
     */
    private Boolean checkValidation() {
        if (Date.getText().toString().trim().isEmpty()) {
            Date.setError("Please select date.");
            Date.requestFocus();
            CommonUses.showToast(Dailyworkdetails.this, "Please select date.");
            return false;
        } else if (StartTime.getText().toString().trim().isEmpty()) {
            StartTime.setError("Please select start-time.");
            StartTime.requestFocus();
            CommonUses.showToast(Dailyworkdetails.this, "Please select start-time.");
            return false;
        } else if (CloseTime.getText().toString().trim().isEmpty()) {
            CloseTime.setError("Please select end-time.");
            CloseTime.requestFocus();
            CommonUses.showToast(Dailyworkdetails.this, "Please select end-time.");
            return false;
        } else if (FromPlace.getText().toString().trim().isEmpty()) {
            FromPlace.setError("Please enter from place.");
            FromPlace.requestFocus();
            CommonUses.showToast(Dailyworkdetails.this, "Please enter from place.");
            return false;
        } else if (ToPlace.getText().toString().trim().isEmpty()) {
            ToPlace.setError("Please enter to place.");
            ToPlace.requestFocus();
            CommonUses.showToast(Dailyworkdetails.this, "Please enter to place.");
            return false;
        } else if (Dealercategory.getText().toString().trim().isEmpty()) {
            Dealercategory.setError("Please select dealer category.");
            Dealercategory.requestFocus();
            CommonUses.showToast(Dailyworkdetails.this, "Please select dealer category.");
            return false;
        }else if (selectedDealerCategoryName.equals("Company Dealer")||selectedDealerCategoryName.equals("Distributor")) {
            if (DealerNameDW.getText().toString().trim().isEmpty()) {
                DealerNameDW.setError("Please select dealer name.");
                DealerNameDW.requestFocus();
                CommonUses.showToast(Dailyworkdetails.this, "Please select dealer name.");
                return false;
            }
        }else {
            if (DealerName.getText().toString().trim().isEmpty()) {
                DealerName.setError("Please select dealer name.");
                DealerName.requestFocus();
                CommonUses.showToast(Dailyworkdetails.this, "Please select dealer name.");
                return false;
            }
        }

        // District is the last required field; city, area, purpose, contact and note fields may be
        // empty.
        if (District.getText().toString().trim().isEmpty()) {
            District.setError("Please select district.");
            District.requestFocus();
            CommonUses.showToast(Dailyworkdetails.this, "Please select district.");
            return false;
        }
        else if (!StartTime.getText().toString().trim().equalsIgnoreCase(CloseTime.getText().toString().trim())){
            // A false result is reported as the close time not being after the start time.
            boolean flag = CommonUses.datecomparision(StartTime.getText().toString(), CloseTime.getText().toString().trim(), "hh:mm a");
                if (!flag) {
                    CloseTime.setError("Close time should be greater than start time");
                    CloseTime.requestFocus();
                    CommonUses.showToast(Dailyworkdetails.this, "Close time should be greater than start time");
                    return false;
                } else {
                    // Both dates use dd-MMM-yyyy in the default locale, matching the text
                    // onDateSet writes. Formatting today and parsing it back drops the time of
                    // day, so before() compares whole days.
                    SimpleDateFormat format = new SimpleDateFormat("dd-MMM-yyyy", Locale.getDefault());
                    Date currentDate = null, selectedDate = null;
                    String curDate = format.format(Calendar.getInstance().getTime());
                    try {
                        currentDate = format.parse(curDate);
                    } catch (ParseException e) {
                        e.printStackTrace();
                        Log.d("tag","exeption is "+e.getMessage());
                    }

                    try {
                        selectedDate = format.parse(Date.getText().toString().trim());
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }


                    // Since the picker caps dates at today, this branch in practice means the
                    // chosen date is today. Earlier dates skip the current-time check.
                    if (!selectedDate.before(currentDate)) {
                        // An exact text match between the close time and the current time passes
                        // without calling the comparison.
                        if (!CloseTime.getText().toString().equalsIgnoreCase(getConvertedDate(String.valueOf(Calendar.getInstance().getTime())))) {
                            flag = CommonUses.datecomparision1(CloseTime.getText().toString(), getConvertedDate(String.valueOf(Calendar.getInstance().getTime())), "hh:mm a");
                            if (!flag) {
                                CloseTime.setError("Close time should not be greater than Current time");
                                CloseTime.requestFocus();
                                CommonUses.showToast(Dailyworkdetails.this, "Close time should not be greater than Current time");
                                return false;
                            }
                        }
                    }
                }
        }

        return true;
    }
    /**
     * Parses the String.valueOf form of a Date with the matching pattern and returns only the time
     * as hh:mm a. Example: a current time of 14:07 gives "02:07 PM". The output format uses the
     * default locale for the AM/PM marker.
     */
    @SuppressLint("SimpleDateFormat")
    private String getConvertedDate(String oldDate) {
        Date date = null;
        // Date.toString() always uses English day and month names
        SimpleDateFormat sdf = new SimpleDateFormat("EEE MMM dd HH:mm:ss zzz yyyy", Locale.ENGLISH);
        try {
            date = sdf.parse(oldDate);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        SimpleDateFormat sdf2 = new SimpleDateFormat("hh:mm a");

        return sdf2.format(date);

    }
    /**
     * Posts Type "Weekly" with an empty DeptId and fills dealercategorylist with Text as the title
     * and TextListId as the id. Literal "u0026" text becomes "&". The outer catch in onResponse
     * also dismisses the dialog and shows the exception message.
     */
    private void getDealerCategory() {
        try {
            dealercategorylist.clear();
            final ProgressDialog progressDialog = new ProgressDialog(Dailyworkdetails.this);
            progressDialog.setMessage("Getting category...");
            progressDialog.show();

            FileUploadService service = ApiClient.getClientwithURL(sharedpreference.LoadStringPref("CLIENT_IP_BASEURL", "CLIENT_IP_BASEURL")).create(FileUploadService.class);
            Map<String, RequestBody> map = new HashMap<>();
            map.put("Type", NetworkUtils.createPartFromString("Weekly"));
            map.put("DeptId", NetworkUtils.createPartFromString(""));

            Call<ResponseBody> call = service.getDealercategory(map);
            call.enqueue(new Callback<ResponseBody>() {
                @Override
                public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                    try {
                        Log.d(TAG, "onResponse: " + response.code());
                        int statusCode = response.code();
                        // A non-200 HTTP code leaves the category list empty, so the category
                        // dialog opens with no items.
                        if (statusCode != 200) {
                            progressDialog.dismiss();
                            Toast.makeText(Dailyworkdetails.this, "Server is not in connection Please Try Again Latter.", Toast.LENGTH_SHORT).show();
                        } else {
                            String s = null;
                            try {
                                s = response.body().string();
                                JSONObject jsonObj = new JSONObject(s);
                                String status = jsonObj.getString("status");
                                switch (status) {
                                    case "200":
                                        JSONArray jsonArray = jsonObj.getJSONArray("result");
                                        for (int i = 0; i < jsonArray.length(); i++) {
                                            JSONObject obj = jsonArray.getJSONObject(i);
                                            String paramid = obj.getString("TextListId");
                                            String paramname = obj.getString("Text");
                                            paramname = paramname.replace("u0026", "&");
                                            dealercategorylist.add(new SampleSearchModel(paramname, paramid));
                                        }
                                        progressDialog.dismiss();
                                        break;
                                    default:
                                        progressDialog.dismiss();
                                        Toast.makeText(Dailyworkdetails.this, jsonObj.getString("message"), Toast.LENGTH_SHORT).show();
                                        break;
                                }

                            } catch (IOException e) {
                                progressDialog.dismiss();
                                e.printStackTrace();
                            } catch (JSONException e) {
                                progressDialog.dismiss();
                                e.printStackTrace();
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        progressDialog.dismiss();
                        Toast.makeText(Dailyworkdetails.this, e.getMessage(), Toast.LENGTH_SHORT).show();
                    }


                }


                @Override
                public void onFailure(Call<ResponseBody> call, Throwable t) {
                    progressDialog.dismiss();
                    Toast.makeText(Dailyworkdetails.this, "Server is not in connection Please Try Again Latter.", Toast.LENGTH_SHORT).show();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * Posts the category name as DealerType together with empId, then fills dealerNamelist from
     * each Name with empty ids, decoding "u0026" and "u0027" as for districts. It runs on each
     * qualifying category pick and clears the previous names first.
     */
    private void getDealerName(String dealerType) {
        try {
            dealerNamelist.clear();
            final ProgressDialog progressDialog = new ProgressDialog(Dailyworkdetails.this);
            progressDialog.setMessage("Getting category...");
            progressDialog.show();

            FileUploadService service = ApiClient.getClientwithURL(sharedpreference.LoadStringPref("CLIENT_IP_BASEURL", "CLIENT_IP_BASEURL")).create(FileUploadService.class);
            Map<String, RequestBody> map = new HashMap<>();
            map.put("DealerType", NetworkUtils.createPartFromString(dealerType));
            map.put("EmpId", NetworkUtils.createPartFromString(empId));

            Call<ResponseBody> call = service.getDealerNames(map);
            call.enqueue(new Callback<ResponseBody>() {
                @Override
                public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                    try {
                        Log.d(TAG, "onResponse: " + response.code());
                        int statusCode = response.code();
                        if (statusCode != 200) {
                            progressDialog.dismiss();
                            Toast.makeText(Dailyworkdetails.this, "Server is not in connection Please Try Again Latter.", Toast.LENGTH_SHORT).show();
                        } else {
                            String s = null;
                            try {
                                s = response.body().string();
                                JSONObject jsonObj = new JSONObject(s);
                                String status = jsonObj.getString("status");
                                switch (status) {
                                    case "200":
                                        JSONArray jsonArray = jsonObj.getJSONArray("result");
                                        for (int i = 0; i < jsonArray.length(); i++) {
                                            JSONObject obj = jsonArray.getJSONObject(i);
                                            String paramname = obj.getString("Name");
                                            paramname = paramname.replace("u0026", "&");
                                            paramname = paramname.replace("u0027", "'");
                                            // The id is empty because only the name is sent on
                                            // save.
                                            dealerNamelist.add(new SampleSearchModel(paramname, ""));
                                        }
                                        progressDialog.dismiss();
                                        break;
                                    default:
                                        progressDialog.dismiss();
                                        Toast.makeText(Dailyworkdetails.this, jsonObj.getString("message"), Toast.LENGTH_SHORT).show();
                                        break;
                                }

                            } catch (IOException e) {
                                progressDialog.dismiss();
                                e.printStackTrace();
                            } catch (JSONException e) {
                                progressDialog.dismiss();
                                e.printStackTrace();
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        progressDialog.dismiss();
                        Toast.makeText(Dailyworkdetails.this, e.getMessage(), Toast.LENGTH_SHORT).show();
                    }


                }


                @Override
                public void onFailure(Call<ResponseBody> call, Throwable t) {
                    progressDialog.dismiss();
                    Toast.makeText(Dailyworkdetails.this, "Server is not in connection Please Try Again Latter.", Toast.LENGTH_SHORT).show();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Posts every form field as a text part, with empty optional fields sent as "". TypeTextListId
     * carries the category id, while District and City are sent as the text shown. JSON status
     * "200" shows the server message and closes the screen. Any other outcome keeps the form so it
     * can be submitted again.
     */
    private void saveDailyTourDetatils() {
        try {
            // The employee mobile number comes from the preference key MOBILENO. It is separate
            // from the MobileNo contact number typed on the form.
            String mobileNo = sharedpreference.LoadStringPref("MOBILENO", "MOBILENO");

            final ProgressDialog progressDialog = new ProgressDialog(Dailyworkdetails.this);
            progressDialog.setMessage("Saving details...");
            progressDialog.show();

            FileUploadService service = ApiClient.getClientwithURL(sharedpreference.LoadStringPref("CLIENT_IP_BASEURL", "CLIENT_IP_BASEURL")).create(FileUploadService.class);
            Map<String, RequestBody> map = new HashMap<>();
            map.put("Date", NetworkUtils.createPartFromString(Date.getText().toString().trim()));
            map.put("StartTime", NetworkUtils.createPartFromString(StartTime.getText().toString().trim()));
            map.put("EndTime", NetworkUtils.createPartFromString(CloseTime.getText().toString().trim()));
            map.put("FromPlace", NetworkUtils.createPartFromString(FromPlace.getText().toString().trim()));
            map.put("ToPlace", NetworkUtils.createPartFromString(ToPlace.getText().toString().trim()));
            map.put("TypeTextListId", NetworkUtils.createPartFromString(selectedDealerCategoryID));
            // The dealer name is read from whichever field the category made visible, the same
            // choice checkValidation made.
            if (selectedDealerCategoryName.equals("Company Dealer")||selectedDealerCategoryName.equals("Distributor")) {
                map.put("DealerName", NetworkUtils.createPartFromString(DealerNameDW.getText().toString().trim()));
            }else {
                map.put("DealerName", NetworkUtils.createPartFromString(DealerName.getText().toString().trim()));
            }
            map.put("District", NetworkUtils.createPartFromString(District.getText().toString().trim()));
            map.put("Area", NetworkUtils.createPartFromString(Area.getText().toString().trim()));
            map.put("BusinessCenter", NetworkUtils.createPartFromString(Businesscentermenu.getText().toString().trim()));
            map.put("MobileNo", NetworkUtils.createPartFromString(MobileNumber.getText().toString().trim()));
            map.put("PersonName", NetworkUtils.createPartFromString(PersonName.getText().toString().trim()));
            map.put("PointDiscussion", NetworkUtils.createPartFromString(Pointdiscussion.getText().toString().trim()));
            map.put("City", NetworkUtils.createPartFromString(City.getText().toString().trim()));
            map.put("Purpose", NetworkUtils.createPartFromString(Purpose.getText().toString().trim()));
            map.put("Conclusions", NetworkUtils.createPartFromString(Conclusions.getText().toString().trim()));
            map.put("FollowUp", NetworkUtils.createPartFromString(Followup.getText().toString().trim()));
            map.put("EmpMobileNo", NetworkUtils.createPartFromString(mobileNo));
            // districtNew is "" unless the district shown was entered through the add-district dialog.
            map.put("DistrictNew", NetworkUtils.createPartFromString(districtNew));

            // Runs asynchronously; until a response or failure arrives, the progress dialog covers
            // the form.
            Call<ResponseBody> call = service.insertDailyTourdetails(map);
            call.enqueue(new Callback<ResponseBody>() {
                @Override
                public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                    try {
                        Log.d(TAG, "onResponse: " + response.code());
                        int statusCode = response.code();
                        if (statusCode != 200) {
                            progressDialog.dismiss();
                            Toast.makeText(Dailyworkdetails.this, "Server is not in connection Please Try Again Latter.", Toast.LENGTH_SHORT).show();
                        } else {
                            String s = null;
                            try {
                                s = response.body().string();
                                JSONObject jsonObj = new JSONObject(s);
                                String status = jsonObj.getString("status");
                                switch (status) {
                                    case "200":
                                        Toast.makeText(Dailyworkdetails.this, jsonObj.getString("message"), Toast.LENGTH_SHORT).show();
                                        progressDialog.dismiss();
                                        // finish() runs only on JSON status "200", so a rejected
                                        // save leaves all entered data in place.
                                        finish();
                                        break;
                                    default:
                                        progressDialog.dismiss();
                                        Toast.makeText(Dailyworkdetails.this, jsonObj.getString("message"), Toast.LENGTH_SHORT).show();
                                        break;
                                }

                            } catch (IOException e) {
                                progressDialog.dismiss();
                                e.printStackTrace();
                            } catch (JSONException e) {
                                progressDialog.dismiss();
                                e.printStackTrace();
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        progressDialog.dismiss();
                        Toast.makeText(Dailyworkdetails.this, e.getMessage(), Toast.LENGTH_SHORT).show();
                    }


                }


                @Override
                public void onFailure(Call<ResponseBody> call, Throwable t) {
                    progressDialog.dismiss();
                    Toast.makeText(Dailyworkdetails.this, "Server is not in connection Please Try Again Latter.", Toast.LENGTH_SHORT).show();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends Type "CHECK_PJC" with the chosen date text and the mobile number from PrefsManger.
     * Only status "209" has a visible effect, opening the error dialog. "200" and any other status
     * just close the progress dialog, as do parse errors. The progress dialog cannot be cancelled,
     * so the user waits for a response or failure.
     */
    public void Check_PJCEntrys() {
        try {
            final ProgressDialog dialog = new ProgressDialog(Dailyworkdetails.this);
            dialog.setMessage("Please wait...");
            dialog.setCancelable(false);
            dialog.setTitle("Check PJC entries...");
            dialog.show();
            FileUploadService service = ApiClient.getClientwithURL(sharedpreference.LoadStringPref("CLIENT_IP_BASEURL", "CLIENT_IP_BASEURL")).create(FileUploadService.class);
            Map<String, RequestBody> map = new HashMap<>();
            // Uses PrefsManger for the mobile number, while saveDailyTourDetatils reads it from
            // PreferenceHelper.
            map.put("MobileNo", NetworkUtils.createPartFromString(preference.getMobile()));
            map.put("Date", NetworkUtils.createPartFromString(Date.getText().toString().trim()));
            map.put("Type", NetworkUtils.createPartFromString("CHECK_PJC"));
            Call<ResponseBody> call = service.checkPJCandDTD(map);
            call.enqueue(new Callback<ResponseBody>() {
                @Override
                public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                    try {
                        if (response.code() != 200) {
                            dialog.dismiss();
                            Toast.makeText(Dailyworkdetails.this, "Server is not in connection Please Try Again Latter.", Toast.LENGTH_SHORT).show();
                        } else {
                            String s = null;
                            try {
                                s = response.body().string();
                                JSONObject jsonObj = new JSONObject(s);
                                String status = jsonObj.getString("status");
                                switch (status) {
                                    case "200": {
                                        dialog.dismiss();
                                        break;
                                    }
                                    case "209": {
                                        dialog.dismiss();
                                        openErrorDialogBox();
                                        break;
                                    }
                                    default:
                                        dialog.dismiss();
                                        break;
                                }
                            } catch (IOException e) {
                                dialog.dismiss();
                                e.printStackTrace();
                            } catch (JSONException e) {
                                dialog.dismiss();
                                e.printStackTrace();
                            }

                        }

                    } catch (Exception e) {
                        dialog.dismiss();
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFailure(Call<ResponseBody> call, Throwable t) {
                    dialog.dismiss();
                    Toast.makeText(Dailyworkdetails.this, "Server is not in connection Please Try Again Latter.", Toast.LENGTH_SHORT).show();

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
    /**
     * Forces the soft keyboard open using the window token of the given view. listenerAddDist
     * calls it right after showing the add-district dialog.
     */
    public void openKeyBoard(View view){
        InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.toggleSoftInputFromWindow(
                view.getApplicationWindowToken(),
                InputMethodManager.SHOW_FORCED, 0);
    }
    /**
     * Last district typed into the add-district dialog, cleared when a district is picked from the
     * list; sent as DistrictNew on save.
     */
    private String districtNew ="";
    /**
     * Opens the add-district dialog. An added district fills the District field and districtNew;
     * cancelling only hides the keyboard and leaves both as they were. Adding a district this way
     * does not reload citylist, which keeps the cities of the last district picked from the list.
     */
    private View.OnClickListener listenerAddDist = v ->{

        AddDistrictDialogFragment districtFRG = new AddDistrictDialogFragment(new DistrictListener() {
            @Override
            public void onDistAdded(String district) {
                hideKeyboard(Dailyworkdetails.this);
                District.setText(district);
                districtNew = district;

            }

            @Override
            public void onCancel() {
                hideKeyboard(Dailyworkdetails.this);
            }
        });
        districtFRG.show(getSupportFragmentManager(), "DialogFragment");
        openKeyBoard(District);

    };
    /**
     * Filled in init from the login object and posted by getDealerName.
     */
    String empId ="";

    /**
     * Static and given the activity explicitly, so the DistrictListener callbacks can call it with
     * this screen.
     */
    public static void hideKeyboard(Activity activity) {
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Activity.INPUT_METHOD_SERVICE);
        //Find the currently focused view, so we can grab the correct window token from it.
        View view = activity.getCurrentFocus();
        //If no view currently has focus, create a new one, just so we can grab a window token from it
        if (view == null) {
            view = new View(activity);
        }
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }
}
