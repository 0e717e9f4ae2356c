/*
 * Lets the user choose an attendance status and add remarks, then records the check-in on the
 * server or, without a connection, in preferences for a later sync. The spinner starts with a
 * prompt and fillStatusList refills it from either the server's text list or a stored JSON copy.
 * Both sources must therefore be arrays of objects with a Text key. Submitting requires a real
 * status and then branches on connectivity at that moment. Both branches end in saveCheckInPrefs
 * and finish; the online one gets there only after a 200 status reply.
 */
package com.i.duke.attendanceapp;

import android.app.ProgressDialog;
import android.content.Context;
import android.location.LocationManager;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;

import androidx.appcompat.app.AppCompatActivity;

import com.i.duke.attendanceapp.util.ApiClient;
import com.i.duke.attendanceapp.util.AppConfig;
import com.i.duke.attendanceapp.util.CommonICRMUses;
import com.i.duke.attendanceapp.util.CommonUses;
import com.i.duke.attendanceapp.util.ConnectionDetector;
import com.i.duke.attendanceapp.util.FileUploadService;
import com.i.duke.attendanceapp.util.NetworkUtils;
import com.i.duke.attendanceapp.util.PreferenceHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Check-in screen started by HomePageFragment's check-in button. The user picks a status from the
 * "AttendanceStatus" text list and may add remarks. Online the check-in is posted to
 * API_AttendanceInOut; offline it is kept under the _in keys (AppConfig.OFFLINE_CHEKIN_*) that
 * HomePageFragment.onResume sends when the network is back. Both ways it stores CHECKIN_TIME
 * (dd-MM-yyyy), CHECKIN_STATUS (the status text) and IS_ONLINE_CHECKIN_TORF, which home reads.
 */
public class Check_In_Activity extends AppCompatActivity {

    private Context context;
    private PreferenceHelper sharedpreference;
    private Spinner statusSpinner;
    private EditText remarksET;
    private Button checkInSubmit;
    /**
     * Position 0 is the "Select Status" prompt; the texts of the list follow it.
     */
    private List<String> statusList = new ArrayList<>();
    /**
     * The adapter holds statusList by reference, so fillStatusList edits that list and calls
     * notifyDataSetChanged instead of building a new adapter.
     */
    private ArrayAdapter<String> statusAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_check_in);
        context = this;

        if (getSupportActionBar() != null) {
            getSupportActionBar().setTitle("Check In");
            getSupportActionBar().setHomeButtonEnabled(true);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }

        sharedpreference = new PreferenceHelper(this, AppConfig.SHAREDPREFERENCE_STRING);
        sharedpreference.initPref();

        statusSpinner = (Spinner) findViewById(R.id.checkInStatusSpinner);
        remarksET = (EditText) findViewById(R.id.checkInRemarks);
        checkInSubmit = (Button) findViewById(R.id.checkInSubmit);

        // The prompt is added before any load so the spinner shows it at once; fillStatusList adds
        // it again after clearing.
        statusList.add(getString(R.string.checkin_select_status));
        statusAdapter = new ArrayAdapter<>(this, android.R.layout.simple_spinner_item, statusList);
        statusAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        statusSpinner.setAdapter(statusAdapter);

        // Online the list comes from the server, as HomePageFragment loads it; offline from the
        // copy HomePageFragment stored under statusofattendance the last time it was online.
        if (new ConnectionDetector(context).isConnectingToInternet()) {
            getStatusAPI();
        } else {
            fillStatusList(sharedpreference.LoadStringPref("statusofattendance", "[]"));
        }

        checkInSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (checkValidation()) {
                    // Validation guarantees a position above 0, so this is a real status text
                    // rather than the prompt.
                    String status = statusSpinner.getSelectedItem().toString();
                    String remarks = remarksET.getText().toString().trim();
                    // Connectivity is checked again at submit time, so a screen opened offline can
                    // still post online.
                    if (new ConnectionDetector(context).isConnectingToInternet()) {
                        getAPIAPI_AttendanceIn(status, remarks);
                    } else {
                        saveOfflineCheckIn(status, remarks);
                    }
                }
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    private boolean checkValidation() {
        // Position 0 (the prompt) fails, and so does -1 (nothing selected).
        if (statusSpinner.getSelectedItemPosition() <= 0) {
            statusSpinner.requestFocus();
            CommonUses.showToast(Check_In_Activity.this, "Please select status.");
            return false;
        }
        return true;
    }

    /**
     * Fills the spinner from a JSON array of {TextListId, Text} objects; text that is not such an
     * array leaves only the prompt.
     */
    private void fillStatusList(String resultArray) {
        // Clearing and re-adding the prompt keeps position 0 reserved. For example,
        // [{"Text":"Present"},{"Text":"Leave"}] gives the prompt, Present, Leave.
        statusList.clear();
        statusList.add(getString(R.string.checkin_select_status));
        try {
            JSONArray jsonArray = new JSONArray(resultArray);
            for (int i = 0; i < jsonArray.length(); i++) {
                // Only Text is read and TextListId is ignored, so the status sent later is the
                // text itself. An element without Text ends the loop, keeping the entries before
                // it.
                statusList.add(jsonArray.getJSONObject(i).getString("Text"));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // This runs even after a parse error, so the spinner shows at least the prompt.
        statusAdapter.notifyDataSetChanged();
    }

    private void getStatusAPI() {
        try {
            final ProgressDialog progress = new ProgressDialog(context);
            progress.setMessage("Loading...");
            progress.setCancelable(false);
            progress.show();
            HashMap<String, RequestBody> map = new HashMap<>();
            map.put("Type", NetworkUtils.createPartFromString("AttendanceStatus"));

            // The map holds only Type=AttendanceStatus, and null is passed as the second argument.
            Call<ResponseBody> call = ApiClient.getClientwithURL(sharedpreference.LoadStringPref("CLIENT_IP_BASEURL", "CLIENT_IP_BASEURL")).create(FileUploadService.class).apiTextlistoffline(map, null);
            call.enqueue(new Callback<ResponseBody>() {
                @Override
                public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                    if (response.code() == 200) {
                        try {
                            JSONObject jsonObject = new JSONObject(response.body().string());
                            if (jsonObject.getString("status").equals("200")) {
                                // The result array is turned back into text so that the online and
                                // offline paths share fillStatusList.
                                fillStatusList(jsonObject.getJSONArray("result").toString());
                            } else {
                                // optString gives an empty string when message is absent, so no
                                // exception is thrown here.
                                CommonUses.showToastwithDuration(2500, jsonObject.optString("message"), context);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else if (response.code() == 500 || response.code() == 501 || response.code() == 502 || response.code() == 503) {
                        CommonUses.showToast(context, AppConfig.SERVER_ERROR_MESSAGE);
                    } else {
                        CommonUses.showToast(context, AppConfig.ERROR_MESSAGE);
                    }
                    // The dialog is cancelled after the reply is handled, including when parsing
                    // failed.
                    progress.cancel();
                }

                @Override
                public void onFailure(Call<ResponseBody> call, Throwable t) {
                    progress.cancel();
                    CommonUses.showToast(context, "Unable To Connect Server.");
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns an empty string when the login object cannot be read or lacks MobileNo; callers send
     * that empty value as it is.
     */
    private String getMobileNo() {
        String MobileNo = "";
        try {
            JSONObject entity = CommonICRMUses.getLoginObj(this);
            MobileNo = entity.getString("MobileNo");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return MobileNo;
    }

    private String getGpsStatus() {
        // Reports whether the provider is switched on, not whether a fix exists, as the text true
        // or false.
        LocationManager locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        return String.valueOf(locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER));
    }

    /**
     * What home reads back after a check-in, online or offline.
     */
    private void saveCheckInPrefs(String status, String onlineTorF) {
        // IS_ONLINE_CHECKIN gets true from the online path and false from the offline one; all
        // three keys are applied in one batch.
        sharedpreference.initPref();
        sharedpreference.SaveStringPref(AppConfig.CHECKIN_TIME, CommonUses.getCurrentTimestamp("dd-MM-yyyy"));
        sharedpreference.SaveStringPref(AppConfig.CHECKIN_STATUS, status);
        sharedpreference.SaveStringPref(AppConfig.IS_ONLINE_CHECKIN, onlineTorF);
        sharedpreference.ApplyPref();
    }

    /**
     * Posts the check-in with the same parts as home's check-out, InTime now and OutTime empty,
     * and the location LocationTrack keeps in LATITUDE/LONGITUDE.
     */
    private void getAPIAPI_AttendanceIn(final String status, String remarks) {
        try {
            // The timestamp is taken when the request is built, not when the server answers.
            String dt = CommonUses.getCurrentTimestamp("yyyy-MM-dd HH:mm:ss");
            final ProgressDialog progress = new ProgressDialog(context);
            progress.setMessage("Loading...");
            progress.setCancelable(false);
            progress.show();
            HashMap<String, RequestBody> map = new HashMap<>();
            map.put("MobileNo", NetworkUtils.createPartFromString(getMobileNo()));
            map.put("InTime", NetworkUtils.createPartFromString(dt));
            map.put("OutTime", NetworkUtils.createPartFromString(""));
            map.put("Status", NetworkUtils.createPartFromString(status));
            map.put("Remarks", NetworkUtils.createPartFromString(remarks));
            map.put("Lat", NetworkUtils.createPartFromString(sharedpreference.LoadStringPref("LATITUDE", "")));
            map.put("Long", NetworkUtils.createPartFromString(sharedpreference.LoadStringPref("LONGITUDE", "")));
            map.put("GPSStatus", NetworkUtils.createPartFromString(getGpsStatus()));
            // NetStatus is fixed to true here, while the offline copy stores false.
            map.put("NetStatus", NetworkUtils.createPartFromString("true"));

            Call<ResponseBody> call = ApiClient.getClientwithURL(sharedpreference.LoadStringPref("CLIENT_IP_BASEURL", "CLIENT_IP_BASEURL")).create(FileUploadService.class).getAttendanceinOUtAPI(map, null);
            call.enqueue(new Callback<ResponseBody>() {
                @Override
                public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                    progress.cancel();
                    if (response.code() == 200) {
                        try {
                            JSONObject jsonObject = new JSONObject(response.body().string());
                            // Only a body status of 200 saves the keys and closes the screen; any
                            // other status shows the message and leaves the screen open for
                            // another try.
                            if (jsonObject.getString("status").equalsIgnoreCase("200")) {
                                saveCheckInPrefs(status, "true");
                                finish();
                            } else {
                                CommonUses.showToastwithDuration(2500, jsonObject.getString("message"), context);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else if (response.code() == 500 || response.code() == 501 || response.code() == 502 || response.code() == 503) {
                        CommonUses.showToast(context, AppConfig.SERVER_ERROR_MESSAGE);
                    } else {
                        CommonUses.showToast(context, "Unable To Connect Server.");
                    }
                }

                @Override
                public void onFailure(Call<ResponseBody> call, Throwable t) {
                    progress.cancel();
                    CommonUses.showToast(context, "Unable To Connect Server.");
                }
            });
        } catch (Exception e) {
            // Exceptions raised while building the request are only logged.
            Log.d("tag", "Check In Error -> " + e.getMessage());
        }
    }

    /**
     * Keeps the check-in under the _in keys, in the forms HomePageFragment's offline rebuild and
     * its onResume sync read (InTime_in as yyyy-MM-dd HH:mm:ss).
     */
    private void saveOfflineCheckIn(String status, String remarks) {
        // A second offline check-in overwrites the first, since the same keys are reused.
        sharedpreference.initPref();
        sharedpreference.SaveStringPref(AppConfig.OFFLINE_CHEKIN_MOBILE, getMobileNo());
        sharedpreference.SaveStringPref(AppConfig.OFFLINE_CHEKIN_INTIME, CommonUses.getCurrentTimestamp("yyyy-MM-dd HH:mm:ss"));
        // OutTime is stored empty, matching the online request.
        sharedpreference.SaveStringPref(AppConfig.OFFLINE_CHEKIN__OUTTIME, "");
        sharedpreference.SaveStringPref(AppConfig.OFFLINE_CHEKIN_STATUS, status);
        sharedpreference.SaveStringPref(AppConfig.OFFLINE_CHEKIN_REMARKS, remarks);
        // The location is copied now, so the stored values are those at check-in time rather than
        // at sync time.
        sharedpreference.SaveStringPref(AppConfig.OFFLINE_CHEKIN_LAT, sharedpreference.LoadStringPref("LATITUDE", ""));
        sharedpreference.SaveStringPref(AppConfig.OFFLINE_CHEKIN_LONG, sharedpreference.LoadStringPref("LONGITUDE", ""));
        sharedpreference.SaveStringPref(AppConfig.OFFLINE_CHEKIN_GPSSTATUS, getGpsStatus());
        sharedpreference.SaveStringPref(AppConfig.OFFLINE_CHEKIN__NETSTATUS, "false");
        sharedpreference.ApplyPref();
        // saveCheckInPrefs runs its own initPref and ApplyPref after this batch, marking the
        // check-in as offline for home.
        saveCheckInPrefs(status, "false");
        CommonUses.showToast(context, AppConfig.DATASAVED_LOCALLY);
        finish();
    }
}
