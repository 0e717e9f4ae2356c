/*
 * Runs the attendance home screen and decides which check-in and check-out cards and buttons to
 * show. Online, that comes from the server's status record; offline, it comes from a check-in or
 * check-out queued under the _in and _out keys of the AttendanceAPP preferences. onCreateView
 * binds the views and preferences, starts the location setup, loads details, facets and the status
 * list, and uploads stored location rows. onResume reloads the day's state, checks the app version
 * and the location mode, and uploads any queued check-in or check-out. Location comes from a
 * client connected in onStart and disconnected in onStop, and the latest fix is what a check-out
 * sends or stores.
 */
package com.i.duke.attendanceapp;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.IntentSender;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.sqlite.SQLiteDatabase;
import android.hardware.SensorManager;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.BatteryManager;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.SystemClock;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.cardview.widget.CardView;
import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.location.LocationListener;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.LocationSettingsRequest;
import com.google.android.gms.location.LocationSettingsResult;
import com.google.android.gms.location.LocationSettingsStatusCodes;
import com.google.firebase.iid.FirebaseInstanceId;
import com.i.duke.attendanceapp.Database.DatabaseHelper;
import com.i.duke.attendanceapp.Database.OfflineLatLong;
import com.i.duke.attendanceapp.Database.OfflineSaveLatLongHelper;
import com.i.duke.attendanceapp.dto.Employee;
import com.i.duke.attendanceapp.responses.FacetsObject;
import com.i.duke.attendanceapp.responses.FacetsResponse;
import com.i.duke.attendanceapp.util.ApiClient;
import com.i.duke.attendanceapp.util.ApiInterface;
import com.i.duke.attendanceapp.util.CommonICRMUses;
import com.i.duke.attendanceapp.util.CommonUses;
import com.i.duke.attendanceapp.util.ConnectionDetector;
import com.i.duke.attendanceapp.util.FileUploadService;
import com.i.duke.attendanceapp.util.LocationTrack;
import com.i.duke.attendanceapp.util.NetworkUtils;
import com.i.duke.attendanceapp.util.PreferenceHelper;
import com.i.duke.attendanceapp.util.PrefsManger;

import java.io.IOException;
import java.lang.reflect.Method;
import java.sql.SQLException;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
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

import uk.co.deanwild.materialshowcaseview.MaterialShowcaseView;

/**
 * The fragment implements the connection callbacks, the location listener and the settings result
 * callback itself, so buildGoogleApiClient, goAndDetectLocation and checkLocationSettings all pass
 * this as the receiver.
 */
public class HomePageFragment extends Fragment implements
        GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener,
        LocationListener, ResultCallback<LocationSettingsResult> {

    /**
     * Updates are asked for every 10,000 ms. The fastest interval below is half of that, 5,000 ms,
     * which caps how often fixes are handled.
     */
    public static final long UPDATE_INTERVAL_IN_MILLISECONDS = 10000;
    public static final long FASTEST_UPDATE_INTERVAL_IN_MILLISECONDS = UPDATE_INTERVAL_IN_MILLISECONDS / 2;
    protected static final String TAG = "HomeFragment";
    /**
     * Request code passed to startResolutionForResult; onActivityResult matches it and starts
     * updates once the user accepts the settings change.
     */
    protected static final int REQUEST_CHECK_SETTINGS = 1;
    /**
     * Request code for the fine-location permission prompt; onRequestPermissionsResult reacts only
     * to this code.
     */
    public static final int REQUEST_PERMISSION_LOCATION = 10;
    protected TextView tv_city;
    /**
     * Tappable rows for the two actions. Their visibility and clickability, together with the two
     * cards, show the day's state as the status and queue branches set it.
     */
    public LinearLayout checkinButton, checkOutButton;
    protected TextView checkOutText;
    /**
     * Cards holding the check-in and check-out messages; the branches show, hide or collapse them
     * together with the buttons.
     */
    protected CardView cardcheck, cardcheckout;
    protected TextView cheInStatus, checkTime, cheOutStatus, checkOutTime, checkInBold;
    protected TextView tv_pincode;
    protected TextView compareDate;
    /**
     * Shown offline when both a check-in and a check-out are queued; tapping it tries to switch
     * mobile data on.
     */
    protected LinearLayout turnoninternet;
    protected GoogleApiClient mGoogleApiClient;
    protected LocationRequest mLocationRequest;
    protected LocationSettingsRequest mLocationSettingsRequest;
    public boolean checkFor;
    /**
     * Latest fix. It comes first from getLastLocation in onConnected and then from
     * onLocationChanged. It is null until a fix arrives, and the offline check-out paths test for
     * that before storing anything.
     */
    protected Location mCurrentLocation;
    /**
     * Boxed flag, false from onCreateView until a requestLocationUpdates result arrives;
     * onConnected and onResume use it to request updates again.
     */
    protected Boolean mRequestingLocationUpdates;
    protected TextView meesageafterofflineCICO, empNameHome;
    protected String mLastUpdateTime;
    protected String mLatitudeLabel;
    protected String mLongitudeLabel;
    protected String mLastUpdateTimeLabel;
    /**
     * Whether the GPS provider was enabled at the last CheckGpsStatus call, or at onCreateView;
     * sent or stored as GPSStatus with check-outs.
     */
    public boolean GpsStatus;
    public CheckBox checkBoxfor;
    /**
     * Set by isConnectingToInternetForOffline: true on Wi-Fi, false on mobile data, unchanged for
     * anything else; deferred location rows store it.
     */
    public boolean netStatus;
    /**
     * Remarks box inside the inputOTPDialog view. It is null until that dialog has been built, and
     * it is read only on the autosign paths.
     */
    public EditText logoutRemarks;
    /**
     * Created in onResume only when the location mode is high accuracy.
     */
    LocationTrack locationTrack;
    Calendar calander;
    SimpleDateFormat simpleDateFormat;
    /**
     * checkOUT holds the hh:mm a clock time shown after an online check-out succeeds.
     */
    String checkOUT, time, currentDateTimeString, client;
    LocationManager locationManager;
    /**
     * Stored location rows read in onCreateView and, while online, uploaded one call per row.
     */
    List<OfflineLatLong> list_data = new ArrayList<>();
    public SQLiteDatabase mDatabase;
    AlertDialog dialog;
    /**
     * Holds the alarm window's from and to times and the last log time, which the alarm cancel and
     * restart logic reads.
     */
    PrefsManger prefsManger;
    /**
     * Preference wrapper for AttendanceAPP. Saves and removes in this class sit between initPref
     * and ApplyPref, and several methods replace it with a new instance before they read.
     */
    public PreferenceHelper sharedpreference;
    /**
     * Milliseconds left on the offlineLatLongSave countdown, refreshed once a second by onTick.
     */
    long timerMilliSeconds;
    /**
     * Last EXTRA_LEVEL value the battery receiver saw, as text; null until that receiver first
     * fires.
     */
    public String BetryLevel;
    /**
     * Opened in onCreateView to read stored location rows; InsertStudentAttendance writes deferred
     * rows through it.
     */
    public DatabaseHelper databaseHelper;
    /**
     * Text taken from logoutRemarks on the autosign path; sent as Remarks online or stored as
     * Remarks_out offline.
     */
    public String logoutremrksString;
    private Context context;
    private LinearLayout linearforrecord;
    private TextView todaydate;
    private String loggedInUserName = "";
    /**
     * Base URL read from CLIENT_IP_BASEURL in onCreateView. getAppVersion builds its client from
     * this field, while most other requests read the preference again when they are made.
     */
    public String clientIP = "";
    /**
     * offlineLatLongSave starts a countdown only while this is false; the countdown's onFinish
     * sets it back to false.
     */
    private boolean limitedClicks = false;
    private List<String> statusList = new ArrayList<>();
    private List<String> statusIdList = new ArrayList<>();
    public String statusClick;
    public List<Employee> employeeList;
    public ListView listViewEmployees;
    /**
     * Last UsersName found in RESULT_ARRAY by get_Detaials; every record row shows it as the name.
     */
    public String user;
    /**
     * Delay between restarting the alarm in isInTimeInterval1 and its first firing.
     */
    final int FIFTEEN_SEC_MILLIS = 15000;
    /**
     * Request code for the Play services error dialog shown from onStart.
     */
    int RQS_GooglePlayServices = 0;
    public String checkboxvalue = "";
    /**
     * IS_AUTOSIGN preference text. The value 'true', in any case, sends check-out through the
     * remarks dialog and puts the remarks into the requests.
     */
    public String isAutosignValue = "";
    /**
     * ForShowStartStopKM facet value from getFacets. It stays empty until that answer arrives, so
     * until then taps take the plain check-in path.
     */
    String Reqd = "";
    /**
     * IS_ALLOWTOURRIGHTS preference text. Only the exact value 'True' counts, because the checks
     * use case-sensitive equals.
     */
    public String isAllowTourRight = "";
    /**
     * Key that singleUse records, so the check-in showcase appears only the first time for this
     * id.
     */
    private static final String SHOWCASE_ID = "simple example";
    public AlertDialog.Builder alertDialog = null;
    public Login_Page login_page;
    /**
     * Records from the last successful get_Detaials answer.
     */
    JSONArray resultArray;
    /**
     * AskStatusForCheckOutAlso facet value. onCreateView loads it from preferences and
     * getFacetsForStatus overwrites it with the server's value.
     */
    public String askStatusForCheckOutAlso = " ";
    public static final String DATABASE_NAME = "myattendance";
    /**
     * versionName read in sendLocationDetails and sent as AppVersion.
     */
    String version = "";

    /**
     * Builds the view and restores the day's state. Online, the card state is left to calls that
     * answer later; offline, it is set at once from the queued keys. Stored location rows are then
     * uploaded, the name header is filled and the click handlers are attached.
     */
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.home_fragment, null);
        // init sets context from getActivity, so it must run before every line below that uses
        // context.
        init(view);
        prefsManger = new PrefsManger(getActivity());
        mRequestingLocationUpdates = false;
        sharedpreference = new PreferenceHelper(getActivity(), "AttendanceAPP");
        sharedpreference.initPref();

        // The second argument is the fallback text, so a missing IS_AUTOSIGN reads as
        // 'IS_AUTOSIGN', which never equals 'true'.
        isAutosignValue = sharedpreference.LoadStringPref("IS_AUTOSIGN", "IS_AUTOSIGN");

        askStatusForCheckOutAlso = sharedpreference.LoadStringPref("ASKSTATUSFORCHECKOUTALSO", "ASKSTATUSFORCHECKOUTALSO");

        // Kept for getAppVersion; the other requests read CLIENT_IP_BASEURL again when they are
        // made.
        clientIP = sharedpreference.LoadStringPref("CLIENT_IP_BASEURL", "CLIENT_IP_BASEURL");
        sharedpreference.initPref();
        client = sharedpreference.LoadStringPref("", "");
        Log.d("tag", "Home Client IP -> " + client);
        statusClick = sharedpreference.LoadStringPref("STATUS", "");
        Log.d("tag", "OnCreate StatusClick -> " + statusClick);
        // GPS provider state at creation; CheckGpsStatus refreshes it before each send.
        locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        Calendar localCalendar = Calendar.getInstance();
        System.out.println("Current time =&gt; " + localCalendar.getTime());
        GpsStatus = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
        // dialog is built from this builder and is the instance showSettingsAlert inspects with
        // isShowing(); showSettingsAlert replaces it with each prompt it shows. showSettingsAlert
        // also reuses this same builder for its own title and message.
        alertDialog = new AlertDialog.Builder(context);
        dialog = alertDialog.create();
        // The order matters. The settings request wraps mLocationRequest, so createLocationRequest
        // must run before buildLocationSettingsRequest, and the settings check uses the client
        // built first.
        buildGoogleApiClient();
        createLocationRequest();
        buildLocationSettingsRequest();
        checkLocationSettings();
        // Check-out starts hidden; the status answer or the queue branch below reveals it.
        checkOutButton.setVisibility(View.INVISIBLE);
        cardcheckout.setVisibility(View.INVISIBLE);

        // The startup notice keeps appearing until its Ok button stores 'Don't show.' under
        // ALEART_DIALOG_BOOLEAN; the comparison ignores case.
        if (!sharedpreference.LoadStringPref("ALEART_DIALOG_BOOLEAN", "").equalsIgnoreCase("Don't show.")) {
            ShowAleartDialog();
        }
        // Online, these calls load the details, both facets and the status list, and restart the
        // alarm if logging lapsed. The cards are set later by checkincheckoutstatus from onResume.
        if (new ConnectionDetector(context).isConnectingToInternet()) {
            get_Detaials();
            getFacets();
            getFacetsForStatus();
            getStatusAPI();
            isInTimeInterval1();
        } else {
            // Offline, the cards are rebuilt from the queued check-in (_in keys) and check-out
            // (_out keys) instead of from the server.
            isAllowTourRight = sharedpreference.LoadStringPref("IS_ALLOWTOURRIGHTS", "IS_ALLOWTOURRIGHTS");

            // Nothing is queued for check-in, so only the check-in button is offered.
            if (sharedpreference.LoadStringPref("InTime_in", "").isEmpty()) {
                checkOutButton.setVisibility(View.GONE);
                checkinButton.setVisibility(View.VISIBLE);

            } else if (!sharedpreference.LoadStringPref("InTime_in", "").isEmpty()
                    && sharedpreference.LoadStringPref("OutTime_out", "").isEmpty()) {
                sharedpreference = new PreferenceHelper(getActivity(), "AttendanceAPP");
                sharedpreference.initPref();

                String inTime = sharedpreference.LoadStringPref("InTime_in", "InTime_in");
                // getConvertedDate2 parses the text as yyyy-MM-dd HH:mm:ss and returns dd-MM-yyyy,
                // the same form as TODAY_DATE, so the two compare as strings.
                String inTimeDate = getConvertedDate2(inTime);
                String TODAY_DATE = "";
                SimpleDateFormat formatter = new SimpleDateFormat("dd-MM-yyyy");
                Date todayyy = new Date();
                formatter = new SimpleDateFormat("dd-MM-yyyy");
                TODAY_DATE = formatter.format(todayyy);
                // res is 0 only when both dd-MM-yyyy strings are identical, meaning the queued
                // check-in is from today. Other values come from String.compareTo, which orders by
                // the day digits first.
                int res = 0;
                try {
                    res = TODAY_DATE.compareTo(inTimeDate);
                } catch (Exception e) {
                    res = 0;
                }
                // With tour rights ('True' exactly), nothing is restored offline and only a toast
                // appears.
                if (isAllowTourRight.equals("True")) {
                    CommonUses.showToast(context,"No internet connection. Please check your internet connection.");
                } else {
                    // Autosign users get the queued state only for a check-in made today. A
                    // negative res offers check-in again, and a positive res leaves the screen as
                    // laid out.
                    if (isAutosignValue.equalsIgnoreCase("true")) {
                        if (res == 0) {
                            sharedpreference = new PreferenceHelper(getActivity(), "AttendanceAPP");
                            sharedpreference.initPref();
                            // A Status_in of A-Absent, in any case, shows the absent card, makes
                            // check-out unclickable and drops CHECKIN_STATUS.
                            if (sharedpreference.LoadStringPref("Status_in", "Status_in").equalsIgnoreCase("A-Absent")) {
                                cardcheck.setVisibility(View.GONE);
                                cardcheckout.setVisibility(View.VISIBLE);
                                checkinButton.setVisibility(View.GONE);
                                checkOutButton.setVisibility(View.VISIBLE);
                                cheOutStatus.setText("Good bye.");
                                checkOutTime.setText("your are Absent today");
                                checkOutButton.setClickable(false);
                                checkOutText.setText("Check Out");
                                sharedpreference.initPref();
                                sharedpreference.removestring("CHECKIN_STATUS");
                                sharedpreference.ApplyPref();
                            } else {
                                // Checked in: both buttons are visible but check-in is no longer
                                // clickable, so only check-out reacts.
                                cheInStatus.setText("Thank you for Check in : 'Have a good day!'");
                                checkTime.setText("your in time is : " + sharedpreference.LoadStringPref("InTime_in", ""));

                                checkInBold.setText("Check In");
                                cardcheckout.setVisibility(View.VISIBLE);
                                checkOutButton.setVisibility(View.VISIBLE);
                                checkinButton.setVisibility(View.VISIBLE);
                                checkinButton.setClickable(false);
                            }
                        } else if (res < 0) {
                            checkOutButton.setVisibility(View.GONE);
                            checkinButton.setVisibility(View.VISIBLE);
                        }
                    } else {
                        // Without autosign, the queued check-in is shown whatever day it was made.
                        if (sharedpreference.LoadStringPref("Status_in", "Status_in").equalsIgnoreCase("A-Absent")) {
                            cardcheck.setVisibility(View.GONE);
                            cardcheckout.setVisibility(View.VISIBLE);
                            checkinButton.setVisibility(View.GONE);
                            checkOutButton.setVisibility(View.VISIBLE);
                            cheOutStatus.setText("Good bye.");
                            checkOutTime.setText("your are Absent today");
                            checkOutButton.setClickable(false);
                            checkOutText.setText("Check Out");
                            sharedpreference.initPref();
                            sharedpreference.removestring("CHECKIN_STATUS");
                            sharedpreference.ApplyPref();
                        } else {
                            cheInStatus.setText("Thank you for Check in : 'Have a good day!'");
                            checkTime.setText("your in time is : " + sharedpreference.LoadStringPref("InTime_in", ""));
                            checkInBold.setText("Check In");
                            cardcheckout.setVisibility(View.VISIBLE);
                            checkOutButton.setVisibility(View.VISIBLE);
                            checkinButton.setVisibility(View.VISIBLE);
                            checkinButton.setClickable(false);
                        }
                    }
                }
            }else {
                cardcheckout.setVisibility(View.INVISIBLE);
                cardcheck.setVisibility(View.GONE);
                meesageafterofflineCICO.setVisibility(View.VISIBLE);
                turnoninternet.setVisibility(View.VISIBLE);
            }
        }

        // databaseHelper must exist before the upload loop; sendLocationDetails callbacks replace
        // it with a new instance on each success.
        databaseHelper = new DatabaseHelper(context);

        try {
            // Each stored row is sent while online. A success deletes only that row by id, so rows
            // whose upload fails remain for the next start.
            list_data = databaseHelper.getAllLatLong();
            Log.d("tag", "List Data -> " + list_data.size());

            if (new ConnectionDetector(context).isConnectingToInternet()) {

                for (int i = 0; i < list_data.size(); i++) {

                    // Calls are enqueued in row order, but answers arrive in any order; deletion
                    // keys on the id captured per call, not on list position.
                    sendLocationDetails(list_data.get(i).getId(),
                            list_data.get(i).getBatteryLevel(),
                            list_data.get(i).getGPSStatus(),
                            list_data.get(i).getInsertedOn(),
                            list_data.get(i).getLat(),
                            list_data.get(i).getLong(),
                            list_data.get(i).getMobileNo());
                }
            } else {
                Toast.makeText(context, "No internet connection. Please check your internet connection.", Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }


        // Today's date as dd-MM-yyyy for the header.
        String curDate = CommonUses.getCurrentTimestamp("dd-MM-yyyy");
        todaydate.setText(curDate);
        // The fallback text is not a JSON array, so with nothing stored the parse throws and the
        // name header keeps its layout text.
        String serverapi_Get_Details = sharedpreference.LoadStringPref("RESULT_ARRAY", "RESULT_ARRAY");
        JSONArray jsonArray = null;

        try {
            jsonArray = new JSONArray(serverapi_Get_Details);

            // Each element overwrites the header, so the last UsersName is the one shown.
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject deatails = jsonArray.getJSONObject(i);
                String userName = deatails.getString("UsersName");
                empNameHome.setText(userName);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // singleUse keys on SHOWCASE_ID, so this highlight of the check-in button shows once and
        // not on later views.
        MaterialShowcaseView sequence = new MaterialShowcaseView.Builder(getActivity())
                .setTarget(checkinButton)
                .withRectangleShape()
                .setDismissText("GOT IT")
                .setContentText("Welcome to 'Example Attendance.")
                .singleUse(SHOWCASE_ID)
                .show();

        // Each tap reloads IS_ALLOWTOURRIGHTS instead of relying on the value loaded in
        // onCreateView.
        checkinButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                isAllowTourRight = sharedpreference.LoadStringPref("IS_ALLOWTOURRIGHTS", "IS_ALLOWTOURRIGHTS");

                if (new ConnectionDetector(context).isConnectingToInternet()) {
                    try {
                        // Photo check-in needs both the facet and tour rights to be exactly
                        // 'True'; VISIBLE carries CHECKIN_STATUS to that activity.
                        if (Reqd.equals("True") && isAllowTourRight.equals("True")) {
                            Intent intent = new Intent(getActivity(), CheckInWithPhotoActivity.class);
                            intent.putExtra("mobileNo", "");
                            intent.putExtra("VISIBLE", "CHECKIN_STATUS");
                            if (new ConnectionDetector(context).isConnectingToInternet()) {
                                startActivity(intent);
                            } else {
                                CommonUses.showToast(context, "No internet connection. Please check your internet connection.");
                            }
                        } else {
                            Intent intent = new Intent(getActivity(), Check_In_Activity.class);
                            intent.putExtra("mobileNo", "");

                            if (new ConnectionDetector(context).isConnectingToInternet()) {
                                startActivity(intent);
                            } else {
                                CommonUses.showToast(context, "No internet connection. Please check your internet connection.");
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else if (!sharedpreference.LoadStringPref("REQD", "").equals("True") || !isAllowTourRight.equals("True")) {
                    Intent intent = new Intent(getActivity(), Check_In_Activity.class);
                    intent.putExtra("mobileNo", "");
                    startActivity(intent);
                }
            }
        });

        // Check-out tap. Online, it may reload the tour rights and send at once; offline, the
        // dialogs it opens store the check-out locally.
        checkOutButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (new ConnectionDetector(context).isConnectingToInternet()) {
                    isAllowTourRight = sharedpreference.LoadStringPref("IS_ALLOWTOURRIGHTS", "IS_ALLOWTOURRIGHTS");
                    // Online with both values 'True', check-out also goes through the photo
                    // activity, with VISIBLE set to CHECKOUT_STATUS.
                    if (Reqd.equals("True") && isAllowTourRight.equals("True")) {
                        Intent intent = new Intent(getActivity(), CheckInWithPhotoActivity.class);
                        intent.putExtra("mobileNo", "");
                        intent.putExtra("VISIBLE", "CHECKOUT_STATUS");
                        startActivity(intent);
                    } else {
                        // Otherwise autosign users confirm with remarks in inputOTPDialog and all
                        // others with the yes/cancel dialog; while online, both send at once.
                        if (isAutosignValue.equalsIgnoreCase("true")) {
                            inputOTPDialog();
                        } else {
                            logoutDialogProcess();
                        }
                    }
                } else {
                    // Offline, isAllowTourRight is the value last loaded, not read again here.
                    // With tour rights only a toast appears; otherwise the same dialogs queue the
                    // check-out.
                    if (isAllowTourRight.equals("True")) {
                        Toast.makeText(context, "No internet connection. Please check your internet connection.", Toast.LENGTH_SHORT).show();
                    } else {
                        if (isAutosignValue.equalsIgnoreCase("true")) {
                            inputOTPDialog();
                        } else {
                            logoutDialogProcess();
                        }
                    }
                }
            }
        });

        // setMobileDataState logs any failure instead of throwing, so the tap can end with no
        // visible effect.
        turnoninternet.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    setMobileDataState(true);
                } catch (Exception w) {
                    w.printStackTrace();
                }
            }
        });

        FirebaseInstanceId instanceID = FirebaseInstanceId.getInstance();
        String refreshedToken = instanceID.getToken();

        return view;
    }

    /**
     * Posts one stored location row with NetStatus fixed to "False". On HTTP 200 with JSON status
     * "200", that row (id) is deleted from the offline table. Any other JSON status shows the
     * server message and keeps the row. On transport failure nothing is deleted.
     */
    private void sendLocationDetails(final int id, String batteryLevel, String gPSStatus, String insertedOn, String lat, String log, String mobileNo) {
        try {

            String dt = CommonUses.getCurrentTimestamp("yyyy-MM-dd HH:mm:ss");

            sharedpreference = new PreferenceHelper(context, "AttendanceAPP");
            sharedpreference.initPref();

            // A failed package lookup ends in the outer catch, and nothing is sent for this row.
            version = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
            HashMap<String, RequestBody> map = new HashMap<>();
            map.put("MobileNo", NetworkUtils.createPartFromString(mobileNo));
            map.put("Lat", NetworkUtils.createPartFromString(lat));
            map.put("Long", NetworkUtils.createPartFromString(log));
            map.put("BattryStatus", NetworkUtils.createPartFromString(batteryLevel));
            map.put("GPSStatus", NetworkUtils.createPartFromString(gPSStatus));
            map.put("NetStatus", NetworkUtils.createPartFromString("False"));
            map.put("AppVersion", NetworkUtils.createPartFromString(version));
            map.put("InsertedOn", NetworkUtils.createPartFromString(insertedOn));
            // The base URL is read from CLIENT_IP_BASEURL at send time, so a changed server
            // address applies to the next upload.
            Call<ResponseBody> call = ApiClient.getClientwithURL(sharedpreference.LoadStringPref("CLIENT_IP_BASEURL", "CLIENT_IP_BASEURL")).create(FileUploadService.class).insertLatlongAPI(map, null);
            call.enqueue(new Callback<ResponseBody>() {
                @Override
                public void onResponse(@NonNull Call<ResponseBody> call, @NonNull Response<ResponseBody> response) {

                    // Any HTTP code other than 200 is ignored, and the row stays stored.
                    if (response.code() == 200) {
                        try {

                            String st = response.body().string();
                            JSONObject jsonObject = new JSONObject(st);
                            if (jsonObject.getString("status").equalsIgnoreCase("200")) {

                                Log.d("tag", "Success Response API");
                                databaseHelper = new DatabaseHelper(context);
                                databaseHelper.getOfflineLatLongIntegerRuntimeExceptionDao().deleteById(id);

                            } else {
                                String message = jsonObject.getString("message");
                                CommonUses.showToastwithDuration(2500, message, context);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }

                @Override
                public void onFailure(@NonNull Call<ResponseBody> call, @NonNull Throwable t) {
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Fetches the AttendanceStatus list and caches its result array, as JSON text, under
     * statusofattendance. The statusID and statusName choices are removed first. A non-cancelable
     * progress dialog blocks the screen until an answer or a failure arrives.
     */
    private void getStatusAPI() {
        try {
            sharedpreference.initPref();
            sharedpreference.removestring("statusID");
            sharedpreference.removestring("statusName");
            sharedpreference.ApplyPref();
            final ProgressDialog progress = new ProgressDialog(context);
            progress.setMessage("Loading...");
            progress.setCancelable(false);
            progress.show();
            HashMap<String, RequestBody> map = new HashMap<>();
            map.put("Type", NetworkUtils.createPartFromString("AttendanceStatus"));

            Call<ResponseBody> call = ApiClient.getClientwithURL(sharedpreference.LoadStringPref("CLIENT_IP_BASEURL", "CLIENT_IP_BASEURL")).create(FileUploadService.class).apiTextlistoffline(map, null);
            call.enqueue(new Callback<ResponseBody>() {
                @Override
                public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {

                    if (response.code() == 200) {
                        try {
                            String st = null;
                            try {
                                st = response.body().string();
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                            JSONObject jsonObject = new JSONObject(st);
                            // Only a JSON status of exactly '200' (case-sensitive here) replaces
                            // the cached list; any other status leaves the earlier list in place.
                            if (jsonObject.getString("status").equals("200")) {
                                String userslisy = jsonObject.getJSONArray("result").toString();

                                sharedpreference.initPref();
                                sharedpreference.SaveStringPref("statusofattendance", userslisy);
                                sharedpreference.ApplyPref();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }


                    } else if (response.code() == 500 || response.code() == 501 || response.code() == 502 || response.code() == 503) {
                        // Codes 500 to 503 get the server message; any other non-200 code gets the
                        // generic one.
                        CommonUses.showToast(context, "Server is not in connection Please Try Again Latter.");
                    } else {
                        CommonUses.showToast(context, "Something Wrong. Please Try Again.");
                    }
                    // Reached after every response branch, including JSON errors, because their
                    // catch sits above it.
                    progress.cancel();
                }

                @Override
                public void onFailure(Call<ResponseBody> call, Throwable t) {
                    // A transport failure only closes the progress dialog; the cached list stays.
                    progress.cancel();
                }
            });
        } catch (Exception e) {
            e.getMessage();
        }
    }

    /*****************************************
     * Facet API for checkOutButton
     *******/

    private void getFacetsForStatus() {
        // Asks the facets endpoint for AskStatusForCheckOutAlso without a progress dialog; the
        // answer updates both the field and the preference.
        sharedpreference.initPref();
        statusClick = sharedpreference.LoadStringPref("STATUS", " ");
        // Built on the client field, as getFacets is, rather than on CLIENT_IP_BASEURL.
        ApiInterface apiInterface = ApiClient.getClientwithURL(client).create(ApiInterface.class);
        HashMap<String, RequestBody> map = new HashMap<>();
        map.put("Parameter", NetworkUtils.createPartFromString("AskStatusForCheckOutAlso"));
        Call<FacetsResponse> callFacet = apiInterface.getFacets(map);

        callFacet.enqueue(new Callback<FacetsResponse>() {
            @Override
            public void onResponse(Call<FacetsResponse> call, Response<FacetsResponse> response) {
                try {
                    if (response.code() == 200) {

                        List<FacetsObject> facet = response.body().getResult();
                        // Each facet overwrites the value and is saved at once, so with two
                        // results the second one's Reqd is what stays stored; an empty result
                        // keeps the earlier value.
                        for (FacetsObject facetObj : facet) {
                            askStatusForCheckOutAlso = facetObj.getReqd();
                            sharedpreference.initPref();
                            sharedpreference.SaveStringPref("ASKSTATUSFORCHECKOUTALSO", askStatusForCheckOutAlso);

                            sharedpreference.ApplyPref();
                            Log.d("tag", "Check Facet for Status ->>>>>>>>>" + askStatusForCheckOutAlso);

                        }
                    }
                } catch (Exception e) {
                    Log.d("tag", "Home Facet Exception -> " + e.getMessage());
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<FacetsResponse> call, Throwable t) {
                Log.d("tag", "Facet Error -> " + t.getMessage());

            }
        });
    }

    // api for get facets
    private void getFacets() {
        // Loads the ForShowStartStopKM facet into Reqd and the REQD preference. The click handlers
        // read the field when online and the preference when offline.
        sharedpreference.initPref();
        statusClick = sharedpreference.LoadStringPref("STATUS", "");

        Log.d("tag", "Facet Status Click -> " + statusClick);

        ApiInterface apiInterface = ApiClient.getClientwithURL(client).create(ApiInterface.class);
        HashMap<String, RequestBody> map = new HashMap<>();
        map.put("Parameter", NetworkUtils.createPartFromString("ForShowStartStopKM"));
        Call<FacetsResponse> callFacet = apiInterface.getFacets(map);
        callFacet.enqueue(new Callback<FacetsResponse>() {
            @Override
            public void onResponse(Call<FacetsResponse> call, Response<FacetsResponse> response) {
                try {
                    if (response.code() == 200) {
                        List<FacetsObject> facet = response.body().getResult();
                        // The last result wins, as in getFacetsForStatus.
                        for (FacetsObject facetObj : facet) {
                            Reqd = facetObj.getReqd();
                            sharedpreference.initPref();
                            sharedpreference.SaveStringPref("REQD", Reqd);
                            sharedpreference.ApplyPref();
                            Log.d("tag", "Check Facet ->" + Reqd);
                        }
                    }
                } catch (Exception e) {
                    Log.d("tag", "Home Facet Exception -> " + e.getMessage());
                    e.printStackTrace();

                }
            }

            @Override
            public void onFailure(@NonNull Call<FacetsResponse> call, @NonNull Throwable t) {
                Log.d("tag", "Facet Error -> " + t.getMessage());

            }
        });
    }

    /**
     * Loads the attendance records for the logged-in mobile number and appends one row per record
     * to linearforrecord, behind a blocking progress dialog.
     */
    private void get_Detaials() {
        try {
            calander = Calendar.getInstance();
            String serverapi_Get_Details = sharedpreference.LoadStringPref("RESULT_ARRAY", "RESULT_ARRAY");
            JSONArray jsonArray = null;
            try {
                jsonArray = new JSONArray(serverapi_Get_Details);

                // user ends as the last element's UsersName and labels every row added below.
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject deatails = jsonArray.getJSONObject(i);

                    user = deatails.getString("UsersName");
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            String MobileNo = "";
            // A failed login lookup leaves MobileNo empty, and the request is still sent with it.
            try {
                JSONObject entity = CommonICRMUses.getLoginObj(getActivity());
                MobileNo = entity.getString("MobileNo");
            } catch (Exception e) {
                e.printStackTrace();
            }

            simpleDateFormat = new SimpleDateFormat("hh:mm a");

            checkOUT = simpleDateFormat.format(this.calander.getTime());
            FirebaseInstanceId instanceID = FirebaseInstanceId.getInstance();
            String refreshedToken = instanceID.getToken();
            SensorManager sensorManager = (SensorManager) getActivity().getSystemService(Context.SENSOR_SERVICE);

            final ProgressDialog progress = new ProgressDialog(context);
            progress.setMessage("Loading...");
            progress.setCancelable(false);
            progress.show();
            HashMap<String, RequestBody> map = new HashMap<>();
            map.put("MobileNo", NetworkUtils.createPartFromString(MobileNo));

            Call<ResponseBody> call = ApiClient.getClientwithURL(sharedpreference.LoadStringPref("CLIENT_IP_BASEURL", "CLIENT_IP_BASEURL")).create(FileUploadService.class).getRecord(map, null);
            call.enqueue(new Callback<ResponseBody>() {
                @SuppressLint("SimpleDateFormat")
                @Override
                public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                    if (response.code() == 200) {
                        try {
                            progress.cancel();
                            String st = response.body().string();
                            JSONObject jsonObject = new JSONObject(st);
                            if (jsonObject.getString("status").equalsIgnoreCase("200")) {
                                // result is read as text and parsed again. A missing key gives an
                                // empty string, the JSONArray constructor throws, and the catch
                                // shows the server toast.
                                resultArray = new JSONArray(jsonObject.optString("result"));
                                for (int i = 0; i < resultArray.length(); i++) {
                                    LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                                    View rowView = inflater.inflate(R.layout.list_layout_attendance, null);
                                    TextView date = (TextView) rowView.findViewById(R.id.date);
                                    TextView name = (TextView) rowView.findViewById(R.id.name);
                                    TextView status = (TextView) rowView.findViewById(R.id.status);
                                    TextView remarks = (TextView) rowView.findViewById(R.id.remarks);
                                    JSONObject record = resultArray.getJSONObject(i);
                                    // Columns are reused: the date column shows InTime and the
                                    // remarks column shows OutTime.
                                    date.setText(record.getString("InTime"));
                                    name.setText(user);
                                    status.setText(record.getString("Status"));
                                    remarks.setText(record.getString("OutTime"));

                                    // Rows are appended without clearing earlier ones.
                                    linearforrecord.addView(rowView);

                                }

                            } else {
                                String message = jsonObject.getString("message");
                                CommonUses.showToastwithDuration(2500, message, context);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            CommonUses.showToast(context, "Server is not in connection Please Try Again Later.");
                        }
                    } else if (response.code() == 500 || response.code() == 501 || response.code() == 502 || response.code() == 503) {
                        CommonUses.showToast(context, "Server is not in connection Please Try Again Latter.");
                    } else {
                        CommonUses.showToast(context, "Unable To Connect Server.");
                    }
                    // Runs on every response path; on the 200 path the dialog was already
                    // cancelled, and cancelling again has no effect.
                    progress.cancel();
                }

                @Override
                public void onFailure(Call<ResponseBody> call, Throwable t) {
                    progress.cancel();
                    CommonUses.showToast(context, "Unable To Connect Server.");
                }
            });
        } catch (Exception e) {
            e.getMessage();
        }
    }

    /**
     * Sends a check-out for now with the current fix and, on JSON status '200', shows the
     * closed-out card and may cancel the reminder alarm. With no fix, mCurrentLocation is null,
     * getLatitude throws, and the outer catch shows the location alert instead of sending.
     */
    private void getAPIAPI_AttendanceOut() {
        try {
            // Refreshes GpsStatus just before it is sent.
            CheckGpsStatus();
            String latString = String.valueOf(mCurrentLocation.getLatitude());
            String lagString = String.valueOf(mCurrentLocation.getLongitude());
            if (!latString.equals("") && !lagString.equals("")) {
                // Remarks come from the inputOTPDialog box only for autosign users; all others
                // send an empty Remarks.
                if (isAutosignValue.equalsIgnoreCase("true")
                ) {
                    logoutremrksString = logoutRemarks.getText().toString();
                }
                String MobileNo = "";
                try {
                    JSONObject entity = CommonICRMUses.getLoginObj(getActivity());
                    MobileNo = entity.getString("MobileNo");
                } catch (Exception e) {
                    e.printStackTrace();
                }
                String dt = CommonUses.getCurrentTimestamp("yyyy-MM-dd HH:mm:ss");

                simpleDateFormat = new SimpleDateFormat("hh:mm a");

                checkOUT = simpleDateFormat.format(Calendar.getInstance().getTime());
                FirebaseInstanceId instanceID = FirebaseInstanceId.getInstance();
                String refreshedToken = instanceID.getToken();
                SensorManager sensorManager = (SensorManager) getActivity().getSystemService(Context.SENSOR_SERVICE);

                final ProgressDialog progress = new ProgressDialog(context);
                progress.setMessage("Loading...");
                progress.setCancelable(false);
                progress.show();
                HashMap<String, RequestBody> map = new HashMap<>();
                map.put("MobileNo", NetworkUtils.createPartFromString(MobileNo));
                // InTime and Status are sent empty; the server gets only the out time, as
                // yyyy-MM-dd HH:mm:ss.
                map.put("InTime", NetworkUtils.createPartFromString(""));
                map.put("OutTime", NetworkUtils.createPartFromString(dt));
                map.put("Status", NetworkUtils.createPartFromString(""));
                if (isAutosignValue.equalsIgnoreCase("true")) {
                    map.put("Remarks", NetworkUtils.createPartFromString(logoutremrksString));
                } else {
                    map.put("Remarks", NetworkUtils.createPartFromString(""));
                }
                map.put("Lat", NetworkUtils.createPartFromString(String.valueOf(mCurrentLocation.getLatitude())));
                map.put("Long", NetworkUtils.createPartFromString(String.valueOf(mCurrentLocation.getLongitude())));
                map.put("GPSStatus", NetworkUtils.createPartFromString(String.valueOf(GpsStatus)));
                map.put("NetStatus", NetworkUtils.createPartFromString("true"));

                Call<ResponseBody> call = ApiClient.getClientwithURL(sharedpreference.LoadStringPref("CLIENT_IP_BASEURL", "CLIENT_IP_BASEURL")).create(FileUploadService.class).getAttendanceinOUtAPI(map, null);
                call.enqueue(new Callback<ResponseBody>() {
                    @Override
                    public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {

                        if (response.code() == 200) {
                            try {
                                progress.cancel();
                                String st = response.body().string();
                                JSONObject jsonObject = new JSONObject(st);
                                if (jsonObject.getString("status").equalsIgnoreCase("200")) {


                                    // requireNonNull throws if the fragment is no longer attached
                                    // when the answer arrives, and the catch logs it before
                                    // anything on screen changes.
                                    sharedpreference = new PreferenceHelper(Objects.requireNonNull(getActivity()), "AttendanceAPP");
                                    sharedpreference.initPref();

                                    // A CHECKIN_STATUS of A-Absent shows the absent card and
                                    // removes the key. Otherwise the out time shown is the local
                                    // hh:mm a time, not a server value.
                                    if (sharedpreference.LoadStringPref("CHECKIN_STATUS", "CHECKIN_STATUS").equalsIgnoreCase("A-Absent")) {

                                        cardcheck.setVisibility(View.GONE);
                                        cardcheckout.setVisibility(View.VISIBLE);
                                        checkinButton.setVisibility(View.GONE);
                                        checkOutButton.setVisibility(View.VISIBLE);
                                        cheOutStatus.setText("Good bye.");
                                        checkOutTime.setText("your are Absent today");
                                        checkOutButton.setClickable(false);
                                        checkOutText.setText("Check Out");
                                        sharedpreference.initPref();
                                        sharedpreference.removestring("CHECKIN_STATUS");
                                        sharedpreference.ApplyPref();
                                    } else {
                                        cardcheck.setVisibility(View.GONE);
                                        checkinButton.setVisibility(View.GONE);
                                        cheOutStatus.setText("Good bye.");
                                        checkOutTime.setText("your Out time is : " + checkOUT);
                                        checkOutButton.setClickable(false);
                                        checkOutText.setText("Check Out");
                                    }

                                    // If either end of the alarm window is blank, the reminder
                                    // alarm is cancelled. The PendingIntent repeats the
                                    // AlarmReceiver component, ACTION_MAIN and request code 0, so
                                    // AlarmManager matches the alarm set with those.
                                    if (prefsManger.getFromTime().equalsIgnoreCase("") || prefsManger.getToTime().equalsIgnoreCase("")) {
                                        Intent i = new Intent(getActivity(), AlarmReceiver.class);
                                        i.setAction(Intent.ACTION_MAIN);
                                        PendingIntent pi = PendingIntent.getBroadcast(getActivity(), 0, i, 0);
                                        AlarmManager alarmManager =
                                                (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
                                        alarmManager.cancel(pi);
                                    }

                                } else {

                                    String message = jsonObject.getString("message");
                                    CommonUses.showToastwithDuration(2500, message, context);
                                }

                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        } else if (response.code() == 500 || response.code() == 501 || response.code() == 502 || response.code() == 503) {
                            CommonUses.showToast(context, "Server is not in connection Please Try Again Latter.");
                        } else {
                            CommonUses.showToast(context, "Unable To Connect Server.");
                        }
                        progress.cancel();
                    }

                    @Override
                    public void onFailure(Call<ResponseBody> call, Throwable t) {
                        progress.cancel();
                        CommonUses.showToast(context, "Unable To Connect Server.");
                    }
                });

            } else {
                final AlertDialog alertDialog = new AlertDialog.Builder(getActivity()).create();
                // Setting Dialog Title
                alertDialog.setTitle("Alert");
                // Setting Dialog Message
                alertDialog.setMessage("Could Not Find Locations, Please Try Again !");

                // Setting Icon to Dialog
                alertDialog.setIcon(R.drawable.ic_alert);

                // Setting OK Button
                alertDialog.setButton("Okay", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {

                        alertDialog.dismiss();
                    }
                });
                // Showing Alert Message
                alertDialog.show();
            }


        } catch (Exception w) {
            // Any exception above, such as one from a null fix, ends here with the location alert
            // and no request.
            final AlertDialog alertDialog = new AlertDialog.Builder(getActivity()).create();
            // Setting Dialog Title
            alertDialog.setTitle("Alert");
            // Setting Dialog Message
            alertDialog.setMessage("Could Not Find Locations, Please Try Again !");

            // Setting Icon to Dialog
            alertDialog.setIcon(R.drawable.ic_alert);

            // Setting OK Button
            alertDialog.setButton("Okay", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {

                    alertDialog.dismiss();
                }
            });
            // Showing Alert Message
            alertDialog.show();

        }

    }

    /**
     * Asks the server for this user's record and sets the cards from the first result. Not today
     * offers check-in, an absent mark shows the absent card, and otherwise the in and out times
     * decide between checked in and checked out. onResume calls it while online.
     */
    private void checkincheckoutstatus() {


        try {

            String MobileNo = "";
            try {
                JSONObject entity = CommonICRMUses.getLoginObj(getActivity());
                MobileNo = entity.getString("MobileNo");
            } catch (Exception e) {
                e.printStackTrace();
            }


            currentDateTimeString = CommonUses.getCurrentTimestamp("yyyy-MM-dd HH:mm:ss");
            calander = Calendar.getInstance();
            simpleDateFormat = new SimpleDateFormat("hh:mm a");
            time = simpleDateFormat.format(this.calander.getTime());
            FirebaseInstanceId instanceID = FirebaseInstanceId.getInstance();
            String refreshedToken = instanceID.getToken();
            SensorManager sensorManager = (SensorManager) getActivity().getSystemService(Context.SENSOR_SERVICE);

            final ProgressDialog progress = new ProgressDialog(context);
            progress.setMessage("Loading...");
            progress.setCancelable(false);
            progress.show();
            HashMap<String, RequestBody> map = new HashMap<>();
            map.put("UserName", NetworkUtils.createPartFromString(MobileNo));
            sharedpreference = new PreferenceHelper(getActivity(), "AttendanceAPP");
            sharedpreference.initPref();

            Call<ResponseBody> call = ApiClient.getClientwithURL(sharedpreference.LoadStringPref("CLIENT_IP_BASEURL", "CLIENT_IP_BASEURL")).create(FileUploadService.class).checkincheckoutstatus(map, null);
            call.enqueue(new Callback<ResponseBody>() {
                @SuppressLint("SimpleDateFormat")
                @Override
                public void onResponse(@NonNull Call<ResponseBody> call, @NonNull Response<ResponseBody> response) {
                    if (response.code() == 200) {
                        try {
                            String st = response.body().string();

                            JSONObject jsonObject = new JSONObject(st);

                            if (jsonObject.getString("status").equalsIgnoreCase("200")) {

                                sharedpreference.initPref();
                                statusClick = sharedpreference.LoadStringPref("STATUS", "");


                                // Only the first record is read. An empty array makes
                                // getJSONObject(0) throw, and the outer catch logs it with the
                                // cards unchanged.
                                JSONArray jsonArray = new JSONArray(jsonObject.optString("result"));

                                JSONObject deatails = new JSONObject(jsonArray.getJSONObject(0).toString());

                                Log.d("tag", "In Time -> " + deatails.optString("InTime"));

                                // Today other than '1' offers check-in and hides the check-out
                                // card.
                                if (!deatails.optString("Today").equalsIgnoreCase("1")) {
                                    cardcheckout.setVisibility(View.INVISIBLE);
                                    checkOutButton.setVisibility(View.GONE);
                                    checkinButton.setVisibility(View.VISIBLE);
                                } else {
                                    // IsGetInOutTime 'False' marks the day absent: the absent card
                                    // shows and CHECKIN_STATUS is removed.
                                    if (deatails.optString("IsGetInOutTime").equalsIgnoreCase("False")) {

                                        cardcheck.setVisibility(View.GONE);
                                        cardcheckout.setVisibility(View.VISIBLE);
                                        checkinButton.setVisibility(View.GONE);
                                        checkOutButton.setVisibility(View.VISIBLE);
                                        cheOutStatus.setText("Good bye.");
                                        checkOutTime.setText("your are Absent today");
                                        checkOutButton.setClickable(false);
                                        checkOutText.setText("Check Out");
                                        sharedpreference.initPref();
                                        sharedpreference.removestring("CHECKIN_STATUS");
                                        sharedpreference.ApplyPref();
                                    }
                                    else {

                                        String inTimeText = "";
                                        String InTme = deatails.optString("InTime");
                                        SimpleDateFormat inTimeFormat;
                                        // A slash selects the MM/dd/yyyy hh:mm:ss a form; without
                                        // one, dd-MM-yyyy hh:mm:ss is tried.
                                        if (InTme.contains("/")) {
                                            inTimeFormat = new SimpleDateFormat("MM/dd/yyyy hh:mm:ss a");
                                        } else {
                                            inTimeFormat = new SimpleDateFormat("dd-MM-yyyy hh:mm:ss");
                                        }
                                        Date inDate;
                                        try{
                                            inDate = inTimeFormat.parse(InTme);
                                        }catch (Exception e){

                                            // fall back to the date part only
                                            String date10 = InTme.substring(0, 10);
                                            // Parsing only the date gives midnight, so the text
                                            // shown ends in 12:00 AM. Text shorter than ten
                                            // characters makes substring throw, and the outer
                                            // catch logs it with the cards unchanged.
                                            if (date10.contains("/")) {
                                                inTimeFormat = new SimpleDateFormat("MM/dd/yyyy");
                                            } else {
                                                inTimeFormat = new SimpleDateFormat("dd-MM-yyyy");
                                            }
                                            inDate = inTimeFormat.parse(date10);

                                        }

                                        // Both input forms end as dd-MM-yyyy hh:mm a, which drops
                                        // the seconds.
                                        SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy hh:mm a");
                                        inTimeText = sdf.format(inDate);

                                        try {
                                            if (deatails.optString("InTime").isEmpty()) {
                                                checkOutButton.setVisibility(View.GONE);
                                                checkinButton.setVisibility(View.VISIBLE);
                                            }

                                            // With no out time the user is checked in, and for
                                            // autosign users the locally stored CHECKIN_TIME date
                                            // decides whether that still counts.
                                            if (deatails.optString("OutTime").isEmpty()) {

                                                sharedpreference = new PreferenceHelper(getActivity(), "AttendanceAPP");
                                                sharedpreference.initPref();

                                                String checkdatestatus = sharedpreference.LoadStringPref("CHECKIN_TIME", "CHECKIN_TIME");
                                                SimpleDateFormat formatter = new SimpleDateFormat("dd-MM-yyyy");
                                                Date todayy = new Date();
                                                formatter = new SimpleDateFormat("dd-MM-yyyy");
                                                String date = formatter.format(todayy);
                                                int res = 0;
                                                try {
                                                    // res is 0 only when CHECKIN_TIME equals today's
                                                    // dd-MM-yyyy. If it was never saved, the fallback
                                                    // text 'CHECKIN_TIME' is compared instead; a digit
                                                    // sorts before 'C', so res is negative and check-in
                                                    // is offered again.
                                                    res = date.compareTo(checkdatestatus);
                                                } catch (Exception e) {
                                                    res = 0;
                                                }

                                                // Autosign users see the checked-in state only when
                                                // CHECKIN_TIME is today; a positive res changes
                                                // nothing.
                                                if (isAutosignValue.equalsIgnoreCase("true")) {


                                                    if (res == 0) {

                                                        sharedpreference = new PreferenceHelper(getActivity(), "AttendanceAPP");
                                                        sharedpreference.initPref();

                                                        if (sharedpreference.LoadStringPref("CHECKIN_STATUS", "CHECKIN_STATUS").equalsIgnoreCase("A-Absent")) {

                                                            cardcheck.setVisibility(View.GONE);
                                                            cardcheckout.setVisibility(View.VISIBLE);
                                                            checkinButton.setVisibility(View.GONE);
                                                            checkOutButton.setVisibility(View.VISIBLE);
                                                            cheOutStatus.setText("Good bye.");
                                                            checkOutTime.setText("your are Absent today");
                                                            checkOutButton.setClickable(false);
                                                            checkOutText.setText("Check Out");
                                                            sharedpreference.initPref();
                                                            sharedpreference.removestring("CHECKIN_STATUS");
                                                            sharedpreference.ApplyPref();

                                                        } else {
                                                            cheInStatus.setText("Thank you for Check in : 'Have a good day!'");
                                                            checkTime.setText("your in time is : " + inTimeText);

                                                            checkInBold.setText("Check In");
                                                            cardcheckout.setVisibility(View.VISIBLE);
                                                            checkOutButton.setVisibility(View.VISIBLE);
                                                            checkinButton.setVisibility(View.VISIBLE);
                                                            checkinButton.setClickable(false);
                                                        }
                                                    } else if (res < 0) {
                                                        checkOutButton.setVisibility(View.GONE);
                                                        checkinButton.setVisibility(View.VISIBLE);
                                                    }


                                                } else {


                                                    // Without autosign the date check is skipped, and
                                                    // only CHECKIN_STATUS decides between absent and
                                                    // checked in.
                                                    if (sharedpreference.LoadStringPref("CHECKIN_STATUS", "CHECKIN_STATUS").equalsIgnoreCase("A-Absent")) {
                                                        cardcheck.setVisibility(View.GONE);
                                                        cardcheckout.setVisibility(View.VISIBLE);
                                                        checkinButton.setVisibility(View.GONE);
                                                        checkOutButton.setVisibility(View.VISIBLE);
                                                        cheOutStatus.setText("Good bye.");
                                                        checkOutTime.setText("your are Absent today");
                                                        checkOutButton.setClickable(false);
                                                        checkOutText.setText("Check Out");
                                                        sharedpreference.initPref();
                                                        sharedpreference.removestring("CHECKIN_STATUS");
                                                        sharedpreference.ApplyPref();
                                                    } else {
                                                        cheInStatus.setText("Thank you for Check in : 'Have a good day!'");
                                                        checkTime.setText("your in time is : " + inTimeText);
                                                        checkInBold.setText("Check In");
                                                        cardcheckout.setVisibility(View.VISIBLE);
                                                        checkOutButton.setVisibility(View.VISIBLE);
                                                        checkinButton.setVisibility(View.VISIBLE);
                                                        checkinButton.setClickable(false);
                                                    }
                                                }


                                            } else {
                                                // An out time exists, so both cards show, with the
                                                // in and out times, and neither button is clickable.
                                                String routineout = deatails.optString("OutTime");
                                                SimpleDateFormat outTimeFormat;
                                                if (routineout.contains("/")) {
                                                    outTimeFormat = new SimpleDateFormat("MM/dd/yyyy hh:mm:ss a");
                                                } else {
                                                    outTimeFormat = new SimpleDateFormat("dd-MM-yyyy hh:mm:ss");
                                                }

                                                Date outDate;
                                                try{
                                                    outDate = outTimeFormat.parse(routineout);
                                                }catch (Exception e){

                                                    // The same date-only fallback as for InTime, with
                                                    // the same midnight result.
                                                    String date10 = routineout.substring(0, 10);
                                                    if (date10.contains("/")) {
                                                        outTimeFormat = new SimpleDateFormat("MM/dd/yyyy");
                                                    } else {
                                                        outTimeFormat = new SimpleDateFormat("dd-MM-yyyy");
                                                    }
                                                    outDate = outTimeFormat.parse(date10);
                                                }

                                                String outTimeText = "";
                                                SimpleDateFormat sdf2 = new SimpleDateFormat("dd-MM-yyyy hh:mm a");
                                                outTimeText = sdf2.format(outDate);


                                                cheInStatus.setText("Thank you for Check in : 'Have a good day!'");
                                                checkTime.setText("your in time is : " + inTimeText);
                                                checkInBold.setText("Check In");
                                                cardcheckout.setVisibility(View.VISIBLE);
                                                checkOutButton.setVisibility(View.VISIBLE);
                                                checkinButton.setVisibility(View.VISIBLE);
                                                checkinButton.setClickable(false);

                                                cheOutStatus.setText("Good bye.");
                                                checkOutTime.setText("your out time is : " + outTimeText);
                                                checkOutButton.setClickable(false);
                                                checkOutText.setText("Check Out");

                                            }

                                        } catch (Exception w) {
                                            w.printStackTrace();
                                            Log.d("tag", "Check Status Error -> " + w.getMessage());
                                        }

                                    }
                                }
                            } else {
                                // A JSON status other than '200' shows the server's message and
                                // leaves the cards as they were.
                                String message = jsonObject.getString("message");
                                CommonUses.showToastwithDuration(2500, message, context);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            Log.d("tag", "Exeption is " + e.getMessage());
                        }
                    } else if (response.code() == 500 || response.code() == 501 || response.code() == 502 || response.code() == 503) {
                        // Other HTTP codes are silent apart from closing the progress dialog.
                        CommonUses.showToast(context, "Server is not in connection Please Try Again Latter.");
                    }
                    progress.cancel();

                }

                @Override
                public void onFailure(@NonNull Call<ResponseBody> call, @NonNull Throwable t) {
                    progress.cancel();
                    Log.d("tag", "Check Error -> " + t.getMessage());
                    CommonUses.showToast(context, "Not able to connect server.");
                }
            });

        } catch (Exception e) {
            e.getMessage();
            Log.d("tag", "Exeption is " + e.getMessage());
        }
    }

    /**
     * Binds the views by id and sets context from getActivity. The rest of the fragment uses these
     * references, which is why onCreateView calls it first.
     */
    private void init(View view) {

        context = getActivity();
        checkinButton = (LinearLayout) view.findViewById(R.id.checkInButton);
        checkOutButton = (LinearLayout) view.findViewById(R.id.checkOutButton);
        todaydate = (TextView) view.findViewById(R.id.todaydate);

        cheInStatus = (TextView) view.findViewById(R.id.cheInStatus);
        checkTime = (TextView) view.findViewById(R.id.checkTime);
        meesageafterofflineCICO = (TextView) view.findViewById(R.id.meesageafterofflineCICO);


        cheOutStatus = (TextView) view.findViewById(R.id.cheOutStatus);
        checkOutTime = (TextView) view.findViewById(R.id.checkOutTime);
        checkInBold = (TextView) view.findViewById(R.id.checkInBold);
        checkOutText = (TextView) view.findViewById(R.id.checkOutText);

        turnoninternet = (LinearLayout) view.findViewById(R.id.turnoninternet);

        cardcheck = (CardView) view.findViewById(R.id.cardcheck);
        cardcheckout = (CardView) view.findViewById(R.id.cardcheckout);

        linearforrecord = (LinearLayout) view.findViewById(R.id.linearforRecord);
        empNameHome = (TextView) view.findViewById(R.id.empNameHome);
    }

    /**
     * Takes the last known fix only when none has arrived yet, so a reconnect does not replace a
     * newer onLocationChanged value. Without either location permission it returns before that and
     * before any restart of updates.
     */
    @Override
    public void onConnected(@Nullable Bundle bundle) {
        Log.i(TAG, "Connected to GoogleApiClient");
        if (mCurrentLocation == null) {
            if (ActivityCompat.checkSelfPermission(getActivity(), android.Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(getActivity(), android.Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                return;
            }
            // getLastLocation can give null, for example before any fix exists; mCurrentLocation
            // then stays null.
            mCurrentLocation = LocationServices.FusedLocationApi.getLastLocation(
                    mGoogleApiClient);
            mLastUpdateTime = DateFormat.getTimeInstance().format(new Date());
            updateLocationUI();
        }
        // After onStop disconnected the client, updates requested before are requested again.
        if (mRequestingLocationUpdates) {
            startLocationUpdates();
        }
    }

    @Override
    public void onConnectionSuspended(int i) {
        Log.i(TAG, "Connection suspended");
    }

    /**
     * Each new fix replaces mCurrentLocation, which the check-out paths read.
     */
    @Override
    public void onLocationChanged(Location location) {
        mCurrentLocation = location;
        mLastUpdateTime = DateFormat.getTimeInstance().format(new Date());
        updateLocationUI();
    }

    /**
     * Registers this fragment for connection and failure callbacks; the client connects in
     * onStart, not here.
     */
    protected synchronized void buildGoogleApiClient() {
        Log.i(TAG, "Building GoogleApiClient");
        mGoogleApiClient = new GoogleApiClient.Builder(getActivity()).addConnectionCallbacks(this).addOnConnectionFailedListener(this).addApi(LocationServices.API)
                .build();
    }

    @Override
    public void onConnectionFailed(@NonNull ConnectionResult connectionResult) {
        Log.i(TAG, "Connection failed: ConnectionResult.getErrorCode() = " + connectionResult.getErrorCode());
    }

    /**
     * High-accuracy updates every 10 s, accepted no faster than every 5 s.
     */
    protected void createLocationRequest() {
        mLocationRequest = new LocationRequest();
        mLocationRequest.setInterval(UPDATE_INTERVAL_IN_MILLISECONDS);
        mLocationRequest.setFastestInterval(FASTEST_UPDATE_INTERVAL_IN_MILLISECONDS);
        mLocationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
    }

    /**
     * Wraps mLocationRequest for the settings check, so createLocationRequest must have run.
     */
    protected void buildLocationSettingsRequest() {
        LocationSettingsRequest.Builder builder = new LocationSettingsRequest.Builder();
        builder.addLocationRequest(mLocationRequest);
        mLocationSettingsRequest = builder.build();
    }

    /**
     * The answer arrives in onResult on this fragment.
     */
    protected void checkLocationSettings() {
        PendingResult<LocationSettingsResult> result = LocationServices.SettingsApi.checkLocationSettings(mGoogleApiClient, mLocationSettingsRequest);
        result.setResultCallback(this);
    }

    /**
     * SUCCESS starts updates. RESOLUTION_REQUIRED opens the system dialog, whose outcome comes
     * back under REQUEST_CHECK_SETTINGS. When the settings cannot be changed here, only a log line
     * remains and no updates start.
     */
    @Override
    public void onResult(LocationSettingsResult locationSettingsResult) {
        final Status status = locationSettingsResult.getStatus();
        switch (status.getStatusCode()) {
            case LocationSettingsStatusCodes.SUCCESS:
                Log.i(TAG, "All location settings are satisfied.");
                startLocationUpdates();
                break;
            case LocationSettingsStatusCodes.RESOLUTION_REQUIRED:
                Log.i(TAG, "Location settings are not satisfied. Show the user a dialog to" + "upgrade location settings ");

                try {
                    Toast.makeText(getActivity(), "Location dialog will be open", Toast.LENGTH_SHORT).show();
                    status.startResolutionForResult(getActivity(), REQUEST_CHECK_SETTINGS);
                } catch (IntentSender.SendIntentException e) {
                    Log.i(TAG, "PendingIntent unable to execute request.");
                }
                break;
            case LocationSettingsStatusCodes.SETTINGS_CHANGE_UNAVAILABLE:
                Log.i(TAG, "Location settings are inadequate, and cannot be fixed here. Dialog not created.");
                break;
        }
    }

    /**
     * Without fine-location permission it asks for it and stops; onRequestPermissionsResult
     * continues with goAndDetectLocation if it is granted.
     */
    protected void startLocationUpdates() {
        if (ActivityCompat.checkSelfPermission(getActivity(), android.Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(getActivity(), new String[]{android.Manifest.permission.ACCESS_FINE_LOCATION}, REQUEST_PERMISSION_LOCATION);
        } else {
            goAndDetectLocation();
        }
    }

    /**
     * Either fine or coarse permission is enough here. The result callback sets
     * mRequestingLocationUpdates whatever Status it receives, and onConnected and onResume rely on
     * that flag to request again.
     */
    public void goAndDetectLocation() {
        if (ActivityCompat.checkSelfPermission(getActivity(), android.Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(getActivity(), android.Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            return;
        }
        LocationServices.FusedLocationApi.requestLocationUpdates(mGoogleApiClient, mLocationRequest, this).setResultCallback(new ResultCallback<Status>() {
            @Override
            public void onResult(@NonNull Status status) {
                mRequestingLocationUpdates = true;
            }
        });
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == REQUEST_PERMISSION_LOCATION) {
            // Only the first result is checked, since a single permission was requested.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                goAndDetectLocation();
            }
        }
    }

    protected void stopLocationUpdates() {
        // Remove location requests while the fragment is paused. mRequestingLocationUpdates stays
        // true, so onResume or onConnected requests them again.
        LocationServices.FusedLocationApi.removeLocationUpdates(mGoogleApiClient, this);
    }

    private void updateLocationUI() {
        Location currentLocation = mCurrentLocation;
    }

    private void updateCityAndPincode(double latitude, double longitude) {
        try {
            Geocoder geocoder = new Geocoder(getActivity(), Locale.getDefault());
            List<Address> addresses = geocoder.getFromLocation(latitude, longitude, 1);
            if (addresses.size() > 0) {
                tv_city.setText("City=" + (addresses.get(0).getLocality()));
                tv_pincode.setText("Pincode=" + (addresses.get(0).getPostalCode()));
            }
        } catch (Exception e) {
            Log.e(TAG, "exception:" + e.toString());
        }
    }

    /**
     * Connects only when Play services are usable. Otherwise the error dialog appears and the
     * client stays disconnected, so the isConnected checks in onResume and onPause skip their
     * update calls.
     */
    @Override
    public void onStart() {
        super.onStart();
        GoogleApiAvailability objGAPI = GoogleApiAvailability.getInstance();
        int resultCode = objGAPI.isGooglePlayServicesAvailable(getActivity());
        if (resultCode != ConnectionResult.SUCCESS) {
            objGAPI.showErrorDialogFragment(getActivity(), resultCode, RQS_GooglePlayServices);
        } else {
            mGoogleApiClient.connect();
        }
    }

    /**
     * While online, checks the app version and reloads the day's state. It then checks the
     * location mode, restarts updates that were running and uploads any queued check-in and
     * check-out.
     */
    @Override
    public void onResume() {
        super.onResume();

        try {
            if ((new ConnectionDetector(context)).isConnectingToInternet()) {
                getAppVersion();
                checkincheckoutstatus();
            }
            int locationMode = 0;
            try {
                locationMode = Settings.Secure.getInt(context.getContentResolver(), Settings.Secure.LOCATION_MODE);
            } catch (Settings.SettingNotFoundException e) {
                e.printStackTrace();
            }

            // Any mode other than high accuracy shows the prompt. If the setting cannot be read,
            // locationMode stays 0 and the prompt is shown as well.
            if (locationMode != Settings.Secure.LOCATION_MODE_HIGH_ACCURACY) {
                Toast.makeText(context, "Please set location mode to 'High Accuracy' mode.", Toast.LENGTH_SHORT).show();
                showSettingsAlert();
            } else {
                // LocationTrack is created only when the mode is already high accuracy.
                locationTrack = new LocationTrack(context);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Restarts updates only while the flag is true. The requestLocationUpdates result callback
        // sets it true, and pausing leaves it set. The Boolean is unboxed here, which is why
        // onCreateView sets it to false first.
        if (mGoogleApiClient.isConnected() && mRequestingLocationUpdates) {
            sharedpreference.LoadStringPref("CLIENT_IP_BASEURL", "CLIENT_IP_BASEURL");
            startLocationUpdates();
        }

        if ((new ConnectionDetector(context)).isConnectingToInternet()) {
            // A queued check-in is sent unless IS_ONLINE_CHECKIN_TORF is 'true'. Both uploads can
            // run on one resume, and each success starts MainActivity.
            if (!sharedpreference.LoadStringPref("InTime_in", "").isEmpty() && !sharedpreference.LoadStringPref("IS_ONLINE_CHECKIN_TORF", "").equals("true")) {
                API_FOR_SENDOFFLINE_CHECKIN_DATA();
            }

            // Any stored OutTime_out means an offline check-out is queued. A successful upload
            // clears the _out keys, and the _in keys only when they are no longer sent.
            if (!sharedpreference.LoadStringPref("OutTime_out", "").isEmpty()) {
                API_FOR_SENDOFFLINE_CHECKOUT_DATA();
            }
        }


    }

    @Override
    public void onPause() {
        super.onPause();
        // Stop location updates to save battery, but don't disconnect the GoogleApiClient object.
        if (mGoogleApiClient.isConnected()) {
            stopLocationUpdates();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        mGoogleApiClient.disconnect();
    }

    /**
     * Only REQUEST_CHECK_SETTINGS is handled. Accepting the change starts updates; cancelling
     * leaves them off.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case REQUEST_CHECK_SETTINGS:
                switch (resultCode) {
                    case Activity.RESULT_OK:
                        Log.i(TAG, "User agreed to make required location settings changes.");
                        startLocationUpdates();
                        break;
                    case Activity.RESULT_CANCELED:
                        Log.i(TAG, "User chose not to make required location settings changes.");
                        break;
                }
                break;
        }
    }

    /**
     * Refreshes GpsStatus from the GPS provider alone; network location does not count.
     */
    public void CheckGpsStatus() {
        locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        GpsStatus = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
    }

    /**
     * Yes/cancel check-out for users without autosign. Online, it sends at once. Offline with a
     * location fix, it stores the check-out under the _out keys, which onResume uploads when a
     * connection returns, and updates the cards locally.
     */
    private void logoutDialogProcess() {

        new AlertDialog.Builder(getActivity())
                .setTitle("Check out")
                .setMessage("Would you like to Check out?")
                .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        if ((new ConnectionDetector(context)).isConnectingToInternet()) {
                            getAPIAPI_AttendanceOut();
                        } else if (mCurrentLocation == null) {
                            new AlertDialog.Builder(getActivity()).setTitle("Alert").setMessage("Could Not Find Locations, Please Try Again !")
                                    .setIcon(R.drawable.ic_alert).setPositiveButton("Okay", null).show();
                        } else {
                            String dt = CommonUses.getCurrentTimestamp("yyyy-MM-dd HH:mm:ss");
                            if (isAutosignValue.equalsIgnoreCase("true")) {
                                logoutremrksString = logoutRemarks.getText().toString();
                            }
                            String MobileNo = "";
                            try {
                                JSONObject entity = CommonICRMUses.getLoginObj(getActivity());
                                MobileNo = entity.getString("MobileNo");
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            sharedpreference = new PreferenceHelper(getActivity(), "AttendanceAPP");
                            sharedpreference.initPref();
                            // The queued record follows the online request: an empty InTime, the
                            // out time as yyyy-MM-dd HH:mm:ss, and the status copied from the
                            // queued check-in's Status_in.
                            sharedpreference.SaveStringPref("MobileNo_out", MobileNo);
                            sharedpreference.SaveStringPref("InTime_out", "");
                            sharedpreference.SaveStringPref("OutTime_out", dt);
                            sharedpreference.SaveStringPref("Status_out", sharedpreference.LoadStringPref("Status_in", ""));
                            if (isAutosignValue.equalsIgnoreCase("true")) {
                                sharedpreference.SaveStringPref("Remarks_out", logoutremrksString);
                            } else {
                                sharedpreference.SaveStringPref("Remarks_out", logoutremrksString);
                            }
                            // Requires a location fix; without one the alert above is shown.
                            sharedpreference.SaveStringPref("Lat_out", String.valueOf(mCurrentLocation.getLatitude()));
                            sharedpreference.SaveStringPref("Long_out", String.valueOf(mCurrentLocation.getLongitude()));
                            sharedpreference.SaveStringPref("GPSStatus_out", String.valueOf(GpsStatus));
                            sharedpreference.SaveStringPref("NetStatus_out", ("false"));

                            // Applied before the cards change, so OutTime_out is already stored
                            // for the text below and for the upload check in onResume. The record
                            // is later sent with NetStatus 'false', where online check-outs send
                            // 'true'.
                            sharedpreference.ApplyPref();

                            if (sharedpreference.LoadStringPref("CHECKIN_STATUS", "CHECKIN_STATUS").equalsIgnoreCase("A-Absent")) {
                                cardcheck.setVisibility(View.GONE);
                                cardcheckout.setVisibility(View.VISIBLE);
                                checkinButton.setVisibility(View.GONE);
                                checkOutButton.setVisibility(View.VISIBLE);
                                cheOutStatus.setText("Good bye.");
                                checkOutTime.setText("your are Absent today");
                                checkOutButton.setClickable(false);
                                checkOutText.setText("Check Out");
                                sharedpreference.initPref();
                                sharedpreference.removestring("CHECKIN_STATUS");
                                sharedpreference.ApplyPref();
                            } else {
                                cardcheck.setVisibility(View.GONE);
                                checkinButton.setVisibility(View.GONE);
                                cheOutStatus.setText("Good bye.");
                                // Offline, the out time shown is the full stored timestamp, not
                                // the hh:mm a form used online.
                                checkOutTime.setText("your Out time is : " + sharedpreference.LoadStringPref("OutTime_out", ""));
                                checkOutButton.setClickable(false);
                                checkOutText.setText("Check Out");
                            }

                            // Here both ends of the alarm window must be blank to cancel the
                            // alarm, while the online path cancels when either end is blank.
                            if (prefsManger.getFromTime().equalsIgnoreCase("") && prefsManger.getToTime().equalsIgnoreCase("")) {
                                Intent i = new Intent(getActivity(), AlarmReceiver.class);
                                i.setAction(Intent.ACTION_MAIN);
                                PendingIntent pi = PendingIntent.getBroadcast(getActivity(), 0, i, 0);
                                AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
                                alarmManager.cancel(pi);
                            }
                        }
                    }
                })
                .setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) { // do nothing
                    }
                })
                .show();

    }


    /**
     * Shows the remarks dialog used by autosign users. Its EditText is stored in logoutRemarks,
     * which the confirm paths read. The dialog is not cancelable, so only Confirm or Later closes
     * it.
     */
    private void inputOTPDialog() {
        View mview = LayoutInflater.from(getActivity()).inflate(R.layout.otp_confirm_dlg, null);
        final AppCompatButton mConfirmBtn = (AppCompatButton) mview.findViewById(R.id.buttonConfirm);
        final AppCompatButton mLaterBtn = (AppCompatButton) mview.findViewById(R.id.buttonLater);
        logoutRemarks = (EditText) mview.findViewById(R.id.logoutremarks);
        AlertDialog.Builder mbuilder = new AlertDialog.Builder(getActivity());

        mbuilder.setView(mview);
        mbuilder.setTitle("Are you sure you want to check out ?");

        final AlertDialog ralertDialog = mbuilder.create();

        ralertDialog.show();
        ralertDialog.setCancelable(false);


        mConfirmBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Confirm has the same three outcomes as logoutDialogProcess: send now when
                // online, the location alert when there is no fix, or a check-out queued under the
                // _out keys.
                if ((new ConnectionDetector(context)).isConnectingToInternet()) {
                    getAPIAPI_AttendanceOut();
                } else if (mCurrentLocation == null) {
                    new AlertDialog.Builder(getActivity()).setTitle("Alert").setMessage("Could Not Find Locations, Please Try Again !")
                            .setIcon(R.drawable.ic_alert).setPositiveButton("Okay", null).show();
                } else {
                    String getDate = CommonUses.getCurrentTimestamp("yyyy-MM-dd HH:mm:ss");
                    if (isAutosignValue.equalsIgnoreCase("true")) {
                        logoutremrksString = logoutRemarks.getText().toString();
                    }

                    String mobileNo = "";
                    try {
                        JSONObject entity = CommonICRMUses.getLoginObj(getActivity());
                        mobileNo = entity.getString("MobileNo");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    sharedpreference.initPref();
                    sharedpreference.SaveStringPref("MobileNo_out", mobileNo);
                    sharedpreference.SaveStringPref("InTime_out", "");
                    sharedpreference.SaveStringPref("OutTime_out", getDate);
                    sharedpreference.SaveStringPref("Status_out", sharedpreference.LoadStringPref("Status_in", ""));
                    if (isAutosignValue.equalsIgnoreCase("true")) {
                        sharedpreference.SaveStringPref("Remarks_out", logoutremrksString);
                    } else {
                        sharedpreference.SaveStringPref("Remarks_out", logoutremrksString);
                    }
                    sharedpreference.SaveStringPref("Lat_out", String.valueOf(mCurrentLocation.getLatitude()));
                    sharedpreference.SaveStringPref("Long_out", String.valueOf(mCurrentLocation.getLongitude()));
                    sharedpreference.SaveStringPref("GPSStatus_out", String.valueOf(GpsStatus));
                    sharedpreference.SaveStringPref("NetStatus_out", ("false"));

                    sharedpreference.ApplyPref();

                    sharedpreference = new PreferenceHelper(getActivity(), "AttendanceAPP");
                    sharedpreference.initPref();

                    if (sharedpreference.LoadStringPref("CHECKIN_STATUS", "CHECKIN_STATUS").equalsIgnoreCase("A-Absent")) {
                        cardcheck.setVisibility(View.GONE);
                        cardcheckout.setVisibility(View.VISIBLE);
                        checkinButton.setVisibility(View.GONE);
                        checkOutButton.setVisibility(View.VISIBLE);
                        cheOutStatus.setText("Good bye.");
                        checkOutTime.setText("your are Absent today");
                        checkOutButton.setClickable(false);
                        checkOutText.setText("Check Out");
                        sharedpreference.initPref();
                        sharedpreference.removestring("CHECKIN_STATUS");
                        sharedpreference.ApplyPref();
                    } else {
                        cardcheck.setVisibility(View.GONE);
                        checkinButton.setVisibility(View.GONE);
                        cheOutStatus.setText("Good bye.");
                        checkOutTime.setText("your Out time is : " + sharedpreference.LoadStringPref("OutTime_out", ""));
                        checkOutButton.setClickable(false);
                        checkOutText.setText("Check Out");
                    }

                    if (prefsManger.getFromTime().equalsIgnoreCase("") && prefsManger.getToTime().equalsIgnoreCase("")) {
                        Intent i = new Intent(getActivity(), AlarmReceiver.class);
                        i.setAction(Intent.ACTION_MAIN);
                        PendingIntent pi = PendingIntent.getBroadcast(getActivity(), 0, i, 0);
                        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
                        alarmManager.cancel(pi);
                    }
                }

                // Closes after every branch, including the no-fix alert, so a retry starts again
                // from the check-out button.
                ralertDialog.dismiss();

            }
        });
        // Later only closes the dialog; nothing is sent or stored.
        mLaterBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                ralertDialog.dismiss();

            }
        });
    }

    private void getAPIAPI_AttendanceOut2() {

        CheckGpsStatus();
        String remarks = logoutRemarks.toString();
        String MobileNo = "";
        try {
            JSONObject entity = CommonICRMUses.getLoginObj(getActivity());
            MobileNo = entity.getString("MobileNo");
        } catch (Exception e) {
            e.printStackTrace();
        }
        String dt = CommonUses.getCurrentTimestamp("yyyy-MM-dd HH:mm:ss");

        simpleDateFormat = new SimpleDateFormat("hh:mm a");

        checkOUT = simpleDateFormat.format(this.calander.getTime());
        FirebaseInstanceId instanceID = FirebaseInstanceId.getInstance();
        String refreshedToken = instanceID.getToken();
        SensorManager sensorManager = (SensorManager) getActivity().getSystemService(Context.SENSOR_SERVICE);

        final ProgressDialog progress = new ProgressDialog(context);
        progress.setMessage("Loading...");
        progress.setCancelable(false);
        progress.show();
        HashMap<String, RequestBody> map = new HashMap<>();
        map.put("MobileNo", NetworkUtils.createPartFromString(MobileNo));
        map.put("InTime", NetworkUtils.createPartFromString(""));
        map.put("OutTime", NetworkUtils.createPartFromString(dt));
        map.put("Status", NetworkUtils.createPartFromString(""));
        map.put("Remarks", NetworkUtils.createPartFromString(remarks));
        map.put("Lat", NetworkUtils.createPartFromString(String.valueOf(mCurrentLocation.getLatitude())));
        map.put("Long", NetworkUtils.createPartFromString(String.valueOf(mCurrentLocation.getLongitude())));
        map.put("GPSStatus", NetworkUtils.createPartFromString(String.valueOf(GpsStatus)));
        map.put("NetStatus", NetworkUtils.createPartFromString("true"));

        Call<ResponseBody> call = ApiClient.getClientwithURL(sharedpreference.LoadStringPref("CLIENT_IP_BASEURL", "CLIENT_IP_BASEURL")).create(FileUploadService.class).getAttendanceinOUtAPI(map, null);
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {

                if (response.code() == 200) {
                    try {
                        progress.cancel();
                        String st = response.body().string();
                        JSONObject jsonObject = new JSONObject(st);
                        if (jsonObject.getString("status").equalsIgnoreCase("200")) {

                            sharedpreference = new PreferenceHelper(getActivity(), "AttendanceAPP");
                            sharedpreference.initPref();

                            if (sharedpreference.LoadStringPref("CHECKIN_STATUS", "CHECKIN_STATUS").equalsIgnoreCase("A-Absent")) {

                                cardcheck.setVisibility(View.GONE);
                                cardcheckout.setVisibility(View.VISIBLE);
                                checkinButton.setVisibility(View.GONE);
                                checkOutButton.setVisibility(View.VISIBLE);
                                cheOutStatus.setText("Good bye.");
                                checkOutTime.setText("your are Absent today");
                                checkOutButton.setClickable(false);
                                checkOutText.setText("Check Out");
                                sharedpreference.initPref();
                                sharedpreference.removestring("CHECKIN_STATUS");
                                sharedpreference.ApplyPref();
                            } else {
                                cardcheck.setVisibility(View.GONE);
                                checkinButton.setVisibility(View.GONE);
                                cheOutStatus.setText("Good bye.");
                                checkOutTime.setText("your Out time is : " + checkOUT);
                                checkOutButton.setClickable(false);
                                checkOutText.setText("Check Out");
                            }

                        } else {

                            String message = jsonObject.getString("message");
                            CommonUses.showToastwithDuration(2500, message, context);
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else if (response.code() == 500 || response.code() == 501 || response.code() == 502 || response.code() == 503) {
                    CommonUses.showToast(context, "Server is not in connection Please Try Again Latter.");
                } else {
                    CommonUses.showToast(context, "Unable To Connect Server.");
                }
                progress.cancel();
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                progress.cancel();
                CommonUses.showToast(context, "Unable To Connect Server.");
            }
        });
    }

    /**
     * Compares the server's latest version text with this app's versionName, ignoring case. Any
     * difference, older or newer, brings up a non-cancelable prompt; for example '1.2' and '1.10'
     * count as different. Its only button opens the store page for this package and finishes the
     * activity.
     */
    private void getAppVersion() {
        try {
            HashMap<String, RequestBody> param = new HashMap<>();
            param.put("FMobNo", NetworkUtils.createPartFromString(""));

            Call<AppVersionApiResponse> callAppVersionapi = ApiClient.getClientwithURL(clientIP).create(FileUploadService.class).getAppVersion();
            callAppVersionapi.enqueue(new Callback<AppVersionApiResponse>() {
                @Override
                public void onResponse(@NonNull Call<AppVersionApiResponse> call, @NonNull Response<AppVersionApiResponse> response) {
                    if (response.code() == 200) {
                        // Only the first result's FacetText is used as the latest version.
                        String LatestVersion = response.body().getResult().get(0).getFacetText();
                        PackageInfo pInfo = null;
                        try {
                            try {
                                pInfo = getActivity().getPackageManager().getPackageInfo(getActivity().getPackageName(), 0);
                            } catch (PackageManager.NameNotFoundException e) {
                                e.printStackTrace();
                            }
                            String versionName = pInfo.versionName;
                            if (!(LatestVersion.equalsIgnoreCase(versionName))) {
                                new AlertDialog.Builder(getActivity()).setTitle("Please download latest version of app").setCancelable(false)
                                        .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                                            public void onClick(DialogInterface dialog, int which) {
                                                String appPackageName = context.getPackageName();
                                                Intent i = new Intent(Intent.ACTION_VIEW);
                                                String urlPlay = "https://play.google.com/store/apps/details?id=" + appPackageName;
                                                Uri uri1 = Uri.parse(urlPlay);
                                                i.setData(uri1);
                                                ((Activity) context).startActivity(i);
                                                dialog.cancel();
                                                ((Activity) context).finish();
                                            }
                                        }).show();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else if (response.code() == 500 || response.code() == 501 || response.code() == 502 || response.code() == 503) {
                        CommonUses.showToast(context, "Server is not in connection Please Try Again Latter.");
                    }
                }

                @Override
                public void onFailure(Call<AppVersionApiResponse> call, Throwable t) {
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Schedules one deferred location row. The mobile number, fix, version and time are taken now,
     * and a null fix or failed login lookup throws before the timer starts. A 30-minute countdown
     * (1,800,000 ms in 1,000 ms ticks) then stores them with the last battery level seen and the
     * GPS and network flags as they are at that moment.
     */
    public void offlineLatLongSave() throws JSONException {

        String userNameStr = "", latitudeStr = "", longitudeStr = "";
        String versionName = "";

        BroadcastReceiver batteryReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // EXTRA_LEVEL is kept raw, not divided by EXTRA_SCALE, and reads 0 when the extra
                // is missing.
                int level = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, 0);
                BetryLevel = String.valueOf(level);
            }
        };

        // Called for its effect on netStatus, which onFinish reads when it stores the row.
        boolean isInternet = isConnectingToInternetForOffline();
        userNameStr = CommonICRMUses.getLoginObj(getActivity()).getString("MobileNo");
        latitudeStr = String.valueOf(mCurrentLocation.getLatitude());
        longitudeStr = String.valueOf(mCurrentLocation.getLongitude());


        PackageInfo pInfo = null;
        versionName = "";
        try {
            pInfo = getActivity().getPackageManager().getPackageInfo(getActivity().getPackageName(), 0);
            versionName = pInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        String currentDateTimeString = CommonUses.getCurrentTimestamp("yyyy-MM-dd HH:mm:ss");
        final String insertedOn = currentDateTimeString;

        if (!limitedClicks) {

            final String finalUserNameStr = userNameStr;
            final String finalLatitudeStr = latitudeStr;
            final String finalLongitudeStr = longitudeStr;
            final String finalVersionName = versionName;
            // Registered on the application context. The battery broadcast is sticky, so the
            // current level arrives right after registering.
            context.getApplicationContext().registerReceiver(batteryReceiver, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
            new CountDownTimer(1800000, 1000) {

                public void onTick(long millisUntilFinished) {
                    timerMilliSeconds = millisUntilFinished;
                }

                // onFinish unregisters the receiver and resets limitedClicks before the insert.
                public void onFinish() {
                    limitedClicks = false;
                    context.getApplicationContext().unregisterReceiver(batteryReceiver);

                    InsertStudentAttendance(finalUserNameStr, finalLatitudeStr, finalLongitudeStr, BetryLevel, GpsStatus, netStatus, finalVersionName, insertedOn);
                }
            }.start();
        }

    }

    /**
     * Copies the values into an OfflineSaveLatLongHelper and creates it through its DAO; an
     * SQLException is logged and that row is not stored.
     */
    private void InsertStudentAttendance(String mobileNo, String lat, String _long, String battryStatus, boolean gPSStatus, boolean netStatus, String appVersion, String insertedOn) {

        OfflineSaveLatLongHelper st = new OfflineSaveLatLongHelper();
        st.mobileNo = mobileNo;
        st.Lat = lat;
        st.Long = _long;
        st.battryStatus = battryStatus;
        st.gPSStatus = gPSStatus;
        st.netStatus = netStatus;
        st.appVersion = appVersion;
        st.insertedOn = insertedOn;

        try {
            databaseHelper.getOfflineDatasaveDao().create(st);
            Log.d("tag", "Row Inserted...");
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns true for Wi-Fi or mobile data and sets netStatus to tell them apart. Any other
     * network type, or no network, returns false and leaves netStatus as it was.
     */
    public boolean isConnectingToInternetForOffline() {
        ConnectivityManager connectivity = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = connectivity.getActiveNetworkInfo();
        if (activeNetwork != null) {
            if (activeNetwork.getType() == ConnectivityManager.TYPE_WIFI) {
                netStatus = true;
                return true;
            }
            if (activeNetwork.getType() == ConnectivityManager.TYPE_MOBILE) {
                netStatus = false;
                return true;
            }
        }
        return false;
    }


    /**
     * Uploads the check-in queued under the _in keys to the same endpoint as check-out. HTTP 200
     * with JSON status '200' clears those keys and starts MainActivity. Any other outcome keeps
     * them, and the next online onResume sends them again.
     */
    private void API_FOR_SENDOFFLINE_CHECKIN_DATA() {
        CheckGpsStatus();
        try {

            final ProgressDialog progress = new ProgressDialog(context);
            progress.setMessage("Loading...");
            progress.setCancelable(false);
            progress.show();
            HashMap<String, RequestBody> map = new HashMap<>();
            // Every field comes from the values stored at check-in time, including that moment's
            // GPS and network flags, not from the current state.
            map.put("MobileNo", NetworkUtils.createPartFromString(sharedpreference.LoadStringPref("MobileNo_in", "")));
            map.put("InTime", NetworkUtils.createPartFromString(sharedpreference.LoadStringPref("InTime_in", "")));
            map.put("OutTime", NetworkUtils.createPartFromString(sharedpreference.LoadStringPref("OutTime_in", "")));
            map.put("Status", NetworkUtils.createPartFromString(sharedpreference.LoadStringPref("Status_in", "")));
            map.put("Remarks", NetworkUtils.createPartFromString(sharedpreference.LoadStringPref("Remarks_in", "")));
            map.put("Lat", NetworkUtils.createPartFromString(sharedpreference.LoadStringPref("Lat_in", "")));
            map.put("Long", NetworkUtils.createPartFromString(sharedpreference.LoadStringPref("Long_in", "")));
            map.put("GPSStatus", NetworkUtils.createPartFromString(sharedpreference.LoadStringPref("GPSStatus_in", "")));
            map.put("NetStatus", NetworkUtils.createPartFromString(sharedpreference.LoadStringPref("NetStatus_in", "")));

            Call<ResponseBody> call = ApiClient.getClientwithURL(sharedpreference.LoadStringPref("CLIENT_IP_BASEURL", "CLIENT_IP_BASEURL")).create(FileUploadService.class).getAttendanceinOUtAPI(map, null);
            call.enqueue(new Callback<ResponseBody>() {
                @Override
                public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {

                    if (response.code() == 200) {
                        try {

                            String st = response.body().string();
                            JSONObject jsonObject = new JSONObject(st);
                            if (jsonObject.getString("status").equalsIgnoreCase("200")) {
                                // The removes sit between initPref and ApplyPref, so they are
                                // committed together.
                                sharedpreference.initPref();

                                removeQueuedCheckIn();
                                sharedpreference.ApplyPref();

                                Toast.makeText(context, "Your offline check in status is save to server.", Toast.LENGTH_SHORT).show();
                                Intent intent = new Intent(getActivity(), MainActivity.class);
                                startActivity(intent);

                            } else {

                                String message = jsonObject.getString("message");
                                CommonUses.showToastwithDuration(2500, message, context);
                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else if (response.code() == 500 || response.code() == 501 || response.code() == 502 || response.code() == 503) {
                        CommonUses.showToast(context, "Server is not in connection Please Try Again Latter.");
                    } else {
                        CommonUses.showToast(context, "Unable To Connect Server.");
                    }
                    progress.cancel();
                }

                @Override
                public void onFailure(Call<ResponseBody> call, Throwable t) {
                    progress.cancel();
                    CommonUses.showToast(context, "Unable To Connect Server.");

                }
            });
        } catch (Exception e) {
            e.getMessage();
        }

    }


    /**
     * Removes the queued offline check-in (the _in keys); the caller applies the change.
     */
    private void removeQueuedCheckIn() {
        sharedpreference.removestring("MobileNo_in");
        sharedpreference.removestring("InTime_in");
        sharedpreference.removestring("OutTime_in");
        sharedpreference.removestring("Status_in");
        sharedpreference.removestring("Remarks_in");
        sharedpreference.removestring("Lat_in");
        sharedpreference.removestring("Long_in");
        sharedpreference.removestring("GPSStatus_in");
        sharedpreference.removestring("NetStatus_in");
    }

    /**
     * Uploads the check-out queued under the _out keys. Only HTTP 200 with JSON status "200"
     * removes them, along with IS_ONLINE_CHECKIN_TORF and any _in keys onResume no longer sends,
     * and then restarts MainActivity. Any other outcome keeps the keys, and onResume tries again on
     * the next online resume.
     */
    private void API_FOR_SENDOFFLINE_CHECKOUT_DATA() {
        CheckGpsStatus();
        // Unlike the check-in upload, no progress dialog is shown here.
        try {
            HashMap<String, RequestBody> map = new HashMap<>();
            map.put("MobileNo", NetworkUtils.createPartFromString(sharedpreference.LoadStringPref("MobileNo_out", "")));
            map.put("InTime", NetworkUtils.createPartFromString(sharedpreference.LoadStringPref("InTime_out", "")));
            map.put("OutTime", NetworkUtils.createPartFromString(sharedpreference.LoadStringPref("OutTime_out", "")));
            map.put("Status", NetworkUtils.createPartFromString(sharedpreference.LoadStringPref("Status_out", "")));

            // Remarks_out is sent only for autosign users; all others send an empty Remarks even
            // when one was stored.
            if (isAutosignValue.equalsIgnoreCase("true")) {
                map.put("Remarks", NetworkUtils.createPartFromString(sharedpreference.LoadStringPref("Remarks_out", "")));
            } else {
                map.put("Remarks", NetworkUtils.createPartFromString(""));
            }
            map.put("Lat", NetworkUtils.createPartFromString(sharedpreference.LoadStringPref("Lat_out", "")));
            map.put("Long", NetworkUtils.createPartFromString(sharedpreference.LoadStringPref("Long_out", "")));
            map.put("GPSStatus", NetworkUtils.createPartFromString(sharedpreference.LoadStringPref("GPSStatus_out", "")));
            map.put("NetStatus", NetworkUtils.createPartFromString(sharedpreference.LoadStringPref("NetStatus_out", "")));

            Call<ResponseBody> call = ApiClient.getClientwithURL(sharedpreference.LoadStringPref("CLIENT_IP_BASEURL", "CLIENT_IP_BASEURL")).create(FileUploadService.class).getAttendanceinOUtAPI(map, null);
            call.enqueue(new Callback<ResponseBody>() {
                @Override
                public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {

                    if (response.code() == 200) {
                        try {

                            String st = response.body().string();
                            JSONObject jsonObject = new JSONObject(st);
                            if (jsonObject.getString("status").equalsIgnoreCase("200")) {


                                sharedpreference.initPref();
                                sharedpreference.removestring("MobileNo_out");
                                sharedpreference.removestring("InTime_out");
                                sharedpreference.removestring("OutTime_out");
                                sharedpreference.removestring("Status_out");
                                sharedpreference.removestring("Remarks_out");
                                sharedpreference.removestring("Lat_out");
                                sharedpreference.removestring("Long_out");
                                sharedpreference.removestring("GPSStatus_out");
                                sharedpreference.removestring("NetStatus_out");
                                sharedpreference.removestring("IS_ONLINE_CHECKIN_TORF");

                                // The _in keys are removed here only when onResume no longer
                                // sends them (IS_ONLINE_CHECKIN_TORF "true", still readable until
                                // the apply below). A queued check-in still to be sent keeps its
                                // keys until its own upload succeeds.
                                if (sharedpreference.LoadStringPref("IS_ONLINE_CHECKIN_TORF", "").equals("true")) {
                                    removeQueuedCheckIn();
                                }
                                sharedpreference.ApplyPref();

                                Toast.makeText(context, "Your offline check out status is save to server.", Toast.LENGTH_SHORT).show();

                                Intent intent = new Intent(getActivity(), MainActivity.class);
                                startActivity(intent);

                            } else {

                                String message = jsonObject.getString("message");
                                CommonUses.showToastwithDuration(2500, message, context);
                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else if (response.code() == 500 || response.code() == 501 || response.code() == 502 || response.code() == 503) {
                        CommonUses.showToast(context, "Server is not in connection Please Try Again Latter.");
                    } else {
                        CommonUses.showToast(context, "Unable To Connect Server.");
                    }
                }

                @Override
                public void onFailure(Call<ResponseBody> call, Throwable t) {
                    CommonUses.showToast(context, "Unable To Connect Server.");
                }
            });
        } catch (Exception e) {
            e.getMessage();
        }
    }

    /**
     * Looks up setDataEnabled on the TelephonyManager's class by reflection and calls it with the
     * given flag. A missing method or a refused call throws, and the catch only logs it, so
     * callers see no error.
     */
    public void setMobileDataState(boolean mobileDataEnabled) {
        try {
            TelephonyManager telephonyService = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            Method setDataEnabled = telephonyService.getClass().getDeclaredMethod("setDataEnabled", boolean.class);
            if (null != setDataEnabled) {
                setDataEnabled.invoke(telephonyService, mobileDataEnabled);
            }
        } catch (Exception ex) {
            Log.e(TAG, "Error setting mobile data state", ex);
        }
    }

    /**
     * Prompts the user to turn on GPS and use high accuracy mode. If the mode is already high
     * accuracy it only cancels the last prompt; otherwise it shows a new non-cancelable one unless
     * the last one is still up. Yes opens the location settings and closes the prompt, so
     * returning resumes the fragment and repeats the check.
     */
    public void showSettingsAlert() {
        int locationMode = 0;
        try {
            locationMode = Settings.Secure.getInt(context.getContentResolver(), Settings.Secure.LOCATION_MODE);
        } catch (Settings.SettingNotFoundException e) {
            e.printStackTrace();
        }

        alertDialog.setTitle("GPS is not Enabled!");

        // The message adds the high accuracy request only for other modes. A mode that cannot be
        // read stays 0, which is not high accuracy.
        if (locationMode == Settings.Secure.LOCATION_MODE_HIGH_ACCURACY) {
            alertDialog.setMessage("You have to turn on GPS Location in order to use application.");
        } else {
            alertDialog.setMessage("You have to turn on GPS Location in order to use application." +
                    "\nPlease select 'High accuracy' location mode in your device.");
        }
        alertDialog.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {

                Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                context.startActivity(intent);
            }
        });
        if (locationMode == Settings.Secure.LOCATION_MODE_HIGH_ACCURACY) {
            dialog.cancel();
        } else {
            // dialog is the prompt shown last, so a prompt still up is not shown again.
            if (!dialog.isShowing()) {
                alertDialog.setCancelable(false);
                dialog = alertDialog.show();
            }
        }


    }

    /**
     * Rewrites a yyyy-MM-dd HH:mm:ss timestamp as dd-MM-yyyy, dropping the time. The input must
     * parse, because a failed parse leaves convertedDate null and format then throws.
     */
    @SuppressLint("SimpleDateFormat")
    public static String getConvertedDate2(String dateString) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date convertedDate = null;
        try {
            convertedDate = sdf.parse(dateString);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        SimpleDateFormat sdfnewformat = new SimpleDateFormat("dd-MM-yyyy");
        return sdfnewformat.format(convertedDate);
    }

    /**
     * Restarts the AlarmReceiver alarm when the last logged time is too far behind now. It cancels
     * the matching PendingIntent, then sets a repeating alarm that first fires 15 s later. If
     * either time fails to parse, a date stays null, the subtraction throws and the outer catch
     * leaves the alarm unchanged.
     */
    public void isInTimeInterval1() {
        try {
            SimpleDateFormat serverDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
            Date startDate = null, endDate = null;
            try {
                String getcurrentTime = CommonUses.getCurrentTimestamp("yyyy-MM-dd HH:mm:ss");
                String ltime = prefsManger.getlastLogDateandTime();
                startDate = serverDateFormat.parse(ltime);
                endDate = serverDateFormat.parse(getcurrentTime);
            } catch (ParseException e) {
                e.printStackTrace();
            }
            // Difference in milliseconds. A last log 40 minutes ago gives 2,400,000 and restarts
            // the alarm; one 30 minutes ago gives 1,800,000 and leaves it.
            long different = endDate.getTime() - startDate.getTime();
            System.out.println("startDate : " + startDate);
            System.out.println("endDate : " + endDate);
            System.out.println("different : " + different);
            // restart the repeating alarm when the last log is older than 35 minutes
            if (different > 2100000) {
                try {
                    Intent i = new Intent(context, AlarmReceiver.class);
                    i.setAction(Intent.ACTION_MAIN);
                    // Same component, action and request code as the alarm set below, so cancel
                    // finds it.
                    PendingIntent pi = PendingIntent.getBroadcast(context, 0, i, 0);
                    AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
                    alarmManager.cancel(pi);
                    Log.d("tag", ("alaram close " + ""));
                } catch (Exception w) {
                    w.getMessage();
                }
                try {
                    AlarmManager alarmManager =
                            (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
                    Intent i = new Intent(context, AlarmReceiver.class);
                    i.setAction(Intent.ACTION_MAIN);
                    PendingIntent pi = PendingIntent.getBroadcast(context, 0, i, 0);
                    Calendar calendar = Calendar.getInstance();
                    calendar.setTimeInMillis(System.currentTimeMillis());

                    // ELAPSED_REALTIME counts from boot and does not wake the device;
                    // INTERVAL_HALF_HOUR repeats it every 30 minutes.
                    alarmManager.setRepeating(AlarmManager.ELAPSED_REALTIME,
                            SystemClock.elapsedRealtime() +
                                    FIFTEEN_SEC_MILLIS, AlarmManager.INTERVAL_HALF_HOUR, pi);

                    Log.d("tag", ("alaram start again..."));
                } catch (Exception w) {
                    w.getMessage();
                }
            }

        } catch (Exception w) {
            w.getMessage();
        }
    }

    /**
     * Shows the startup notice only on API 21 and later, where AlertDialog.Builder.setView takes a
     * layout id. Ok stores 'Don't show.' under ALEART_DIALOG_BOOLEAN, which onCreateView tests
     * before calling this again.
     */
    public void ShowAleartDialog() {
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(context);
                dialogBuilder.setView(R.layout.aleart_dialog).setCancelable(false)
                        .setPositiveButton(Html.fromHtml("<font color='#F44336'>Ok</font>"), new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int whichButton) {
                                String alertboolean = "Don't show.";
                                CommonUses.insertsharedpreference(sharedpreference, "ALEART_DIALOG_BOOLEAN", alertboolean);

                                dialog.cancel();
                            }
                        }).show();
            }
        } catch (Exception w) {
            w.printStackTrace();
        }
    }
}
