/*
 * Lets the user record a PJC entry (a date, a station and a visit agenda) and sends it to a server
 * as a map of request parts, along with the stored mobile number and a month-year label. onCreate
 * calls init to bind the views, then fills the date field with today and sets monthYear. When a
 * new day is picked, the date listener updates txtDate and monthYear together. The create listener
 * checks connectivity and the three fields before posting the request. The Retrofit callback
 * closes the screen only when the JSON reply carries status "200"; in every other case it shows a
 * toast.
 */
package com.i.duke.attendanceapp;

import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.material.textfield.TextInputEditText;
import com.i.duke.attendanceapp.util.ApiClient;
import com.i.duke.attendanceapp.util.ApiInterface;
import com.i.duke.attendanceapp.util.CommonUses;
import com.i.duke.attendanceapp.util.ConnectionDetector;
import com.i.duke.attendanceapp.util.NetworkUtils;
import com.i.duke.attendanceapp.util.PreferenceHelper;
import com.i.duke.attendanceapp.util.PrefsManger;

import java.io.IOException;
import java.util.Calendar;
import java.util.HashMap;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;

public class CreateEventActivity extends AppCompatActivity {
    /**
     * Server root handed to ApiClient on each submission; it is read from the preference store in
     * init, before any click can reach the create listener.
     */
    private String BASE_URL = "";

    private PrefsManger prefsManager;
    /**
     * Month and year label sent as MonthYear; it is set to the current month in onCreate and
     * replaced whenever a date is picked, so it follows the picked day's month.
     */
    private String monthYear = "";
    
    private TextInputEditText txtDate, txtAgenda, txtStation;
    private TextView lblCreate;

    /**
     * Initial selection for the date picker, taken once in init from the device calendar (month is
     * zero-based); they are not updated after a pick, so the dialog reopens on today.
     */
    private int mYear, mMonth, mDay;
    private PreferenceHelper sharedPreference;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_create_event);

        if (getSupportActionBar() != null) {
            getSupportActionBar().setTitle("PJC entry");
            getSupportActionBar().setHomeButtonEnabled(true);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }

        prefsManager = new PrefsManger(this);

        // init must run before the date is written, because it is what assigns txtDate.
        init();

        //default to today's date
        String date = CommonUses.getCurrentTimestamp("dd-MMM-yyyy");
        txtDate.setText(date);

        monthYear = CommonUses.getCurrentTimestamp ( "MMM yyyy" );
    }

    private void init() {
        txtDate = findViewById(R.id.txtDateCreateEvent);
        txtAgenda = findViewById(R.id.txtVisitAgendaCreateEvent);
        txtStation = findViewById(R.id.txtStationCreateEvent);
        lblCreate = findViewById(R.id.lblCreateEvent);

        final Calendar c = Calendar.getInstance();
        mYear = c.get(Calendar.YEAR);
        mMonth = c.get(Calendar.MONTH);
        mDay = c.get(Calendar.DAY_OF_MONTH);

        sharedPreference = new PreferenceHelper(this, "AttendanceAPP");
        sharedPreference.initPref();
        BASE_URL = sharedPreference.LoadStringPref("", "");


        txtDate.setOnClickListener(listnerTxtDate);
        lblCreate.setOnClickListener(listenerCreate);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // The up arrow enabled in onCreate closes this screen, the same as back.
            case android.R.id.home:
                finish();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    private View.OnClickListener listnerTxtDate = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // The picker's month is zero-based, hence month+1: picking the third month passes "3"
            // to getMonthName, and day 5 yields 5, a dash, that month name, a dash and the year,
            // with no zero padding, unlike the dd-MMM-yyyy default.
            DatePickerDialog datePickerDialog = new DatePickerDialog(CreateEventActivity.this, (dp, year, month, dayOfMonth) -> {
                String date = String.valueOf(dayOfMonth)+"-"+CommonUses.getMonthName ( String.valueOf(month+1) )+"-"+String.valueOf(year);
                // monthYear is rebuilt from the same month name, so the request's MonthYear part
                // agrees with the date shown.
                monthYear = CommonUses.getMonthName ( String.valueOf(month+1) )+" "+String.valueOf(year);
                txtDate.setText(date);
            }, mYear, mMonth, mDay);
            datePickerDialog.show();
        }
    };

    private View.OnClickListener listenerCreate = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            //check for internet connection.
            ConnectionDetector cd = new ConnectionDetector(CreateEventActivity.this);
            // Connectivity is checked first; an offline tap only shows a toast and never runs
            // validation.
            if (cd.isConnectingToInternet()) {
                if (checkValidation()) {
                    Handler handler = new Handler();
                    // A Handler created on the click thread posts to that thread's looper, so the
                    // request starts on a later pass of the UI thread; the field values are read
                    // and trimmed at that moment.
                    handler.post(() -> {
                        initWsToInsertPJC ( txtDate.getText().toString().trim(), txtStation.getText().toString().trim(), txtAgenda.getText().toString().trim() );
                    } );
                }
            } else {
                Toast.makeText(CreateEventActivity.this, "No Internet Connection !!", Toast.LENGTH_SHORT).show();
            }
        }
    };

    //Checking few validation.
    private boolean checkValidation() {
        // Fields are checked in the order station, agenda, date; the first empty one takes focus
        // and shows its error, and the fields after it are not examined.
        if (!TextUtils.isEmpty(txtStation.getText().toString()) && !txtStation.getText().toString().equalsIgnoreCase("") && !txtStation.getText().toString().isEmpty()) {
            if (!TextUtils.isEmpty(txtAgenda.getText().toString()) && !txtAgenda.getText().toString().equalsIgnoreCase("") && !txtAgenda.getText().toString().isEmpty()) {
                if (!TextUtils.isEmpty(txtDate.getText().toString()) && !txtDate.getText().toString().equalsIgnoreCase("") && !txtDate.getText().toString().isEmpty()) {
                    return true;
                } else {
                    txtDate.requestFocus();
                    txtDate.setError("Please, select date.");
                    return false;
                }
            } else {
                txtAgenda.requestFocus();
                txtAgenda.setError("Please, enter visit agenda.");
                return false;
            }
        } else {
            txtStation.requestFocus();
            txtStation.setError("Please, enter station.");
            return false;
        }
    }

    private void initWsToInsertPJC(String date, String place, String notes) {
        //progressDialog for waiting till the PJC is added.
        ProgressDialog progressDialog = new ProgressDialog(CreateEventActivity.this);
        progressDialog.setMessage("Adding PJC....");
        progressDialog.setCancelable(false);
        // Not cancelable, so the dialog stays up until a callback branch dismisses it; every
        // branch in onResponse and onFailure does so.
        progressDialog.show();

        // A new service is built from BASE_URL on every submission.
        ApiInterface apiService =
                ApiClient.getClientwithURL(BASE_URL).create ( ApiInterface.class);

        // Each form value is wrapped as a RequestBody part; MobileNo comes from the stored
        // profile, not from this screen.
        HashMap<String, RequestBody> map = new HashMap<> ();
        map.put("Date", NetworkUtils.createPartFromString(date));
        map.put("Place", NetworkUtils.createPartFromString(place));
        map.put("Notes", NetworkUtils.createPartFromString(notes));
        map.put("MobileNo", NetworkUtils.createPartFromString(prefsManager.getMobile()));
        map.put("MonthYear", NetworkUtils.createPartFromString(monthYear));


        Call<ResponseBody> call = apiService.insertPJC(map);
        // enqueue runs the call off the UI thread, and on Android Retrofit delivers these
        // callbacks on the main thread, so they can dismiss the dialog and show toasts.
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, retrofit2.Response<ResponseBody> response) {
                int statusCode = response.code();
                switch (statusCode) {
                    case 200:
                        // HTTP 200 alone is not success: the body must also parse as JSON whose
                        // status string is "200".
                        if (response.body() != null) {
                            try {
                                // string() consumes the body stream, so it is read once and kept
                                // in jsonData.
                                String jsonData = response.body().string();
                                JSONObject object = new JSONObject(jsonData);

                                String status = object.getString("status");
                                switch (status) {
                                    case "200":
                                        progressDialog.dismiss();
                                        // Success closes the screen without a confirmation toast.
                                        finish();
                                        break;
                                    case "209":
                                        progressDialog.dismiss();
                                        // If message is absent, getString throws JSONException
                                        // after the dismiss, and the catch below shows Server
                                        // Error instead.
                                        Toast.makeText(CreateEventActivity.this, object.getString("message"), Toast.LENGTH_SHORT).show();
                                        break;
                                    default:
                                        progressDialog.dismiss();
                                        Toast.makeText(CreateEventActivity.this, object.getString("message"), Toast.LENGTH_SHORT).show();
                                        break;

                                }
                            } catch (IOException  | JSONException e ) {
                                e.printStackTrace();
                                progressDialog.dismiss();
                                Toast.makeText(CreateEventActivity.this, "Server Error", Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            progressDialog.dismiss();
                            Toast.makeText(CreateEventActivity.this, "Server Error", Toast.LENGTH_SHORT).show();
                        }
                        break;
                    // Every non-200 HTTP code, whether listed here or handled by default, gets the
                    // same toast made of the code and a suffix; for example, 404 shows "404 -
                    // Server Error".
                    case 401:
                    case 402:
                    case 403:
                    case 404:
                    case 405:
                    case 406:
                    case 407:
                    case 408:
                    case 409:
                    case 410:
                        progressDialog.dismiss();
                        Toast.makeText(CreateEventActivity.this, String.valueOf(response.code()) + " - Server Error", Toast.LENGTH_SHORT).show();
                        break;
                    case 501:
                    case 502:
                    case 503:
                    case 504:
                    case 505:
                    case 506:
                    case 507:
                    case 508:
                    case 509:
                    case 510:
                        progressDialog.dismiss();
                        Toast.makeText(CreateEventActivity.this, String.valueOf(response.code()) + " - Server Error", Toast.LENGTH_SHORT).show();
                        break;
                    default:
                        progressDialog.dismiss();
                        Toast.makeText(CreateEventActivity.this, String.valueOf(response.code()) + " - Server Error", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                progressDialog.dismiss();
                Toast.makeText(CreateEventActivity.this, "Server Error", Toast.LENGTH_SHORT).show();
            }
        });
    }
}
