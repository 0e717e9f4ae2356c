/*
 * Serves the login screen of the attendance app: the user enters a mobile number and a server
 * host, and the screen exchanges them for a login token. onCreate fills the fields from
 * PrefsManger, shows the auto-start prompt, asks for runtime permissions and checks the location
 * mode. If no location is saved yet, it shows a progress dialog that the EventBus GetLocation
 * handler closes. onResume checks the app version against the stored base URL, clears prefs after
 * a logout, jumps to MainActivity when LOGGEDIN is "True", and fills the device-id field. Login
 * runs two chained Retrofit calls, a user check by mobile number and then a login with mobile,
 * device id and FCM token. Both calls read the enterserverip field and write their results into
 * the sharedpreference store.
 */
package com.i.duke.attendanceapp;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.SystemClock;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.ShareActionProvider;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.google.firebase.iid.FirebaseInstanceId;
import com.google.gson.Gson;
import com.i.duke.attendanceapp.Event.GetLocation;
import com.i.duke.attendanceapp.util.ApiClient;
import com.i.duke.attendanceapp.util.CommonUses;
import com.i.duke.attendanceapp.util.FileUploadService;
import com.i.duke.attendanceapp.util.LocationTrack;
import com.i.duke.attendanceapp.util.NetworkUtils;
import com.i.duke.attendanceapp.util.PreferenceHelper;
import com.i.duke.attendanceapp.util.PrefsManger;
import com.judemanutd.autostarter.AutoStartPermissionHelper;
import com.karumi.dexter.Dexter;
import com.karumi.dexter.PermissionToken;
import com.karumi.dexter.listener.PermissionDeniedResponse;
import com.karumi.dexter.listener.PermissionGrantedResponse;
import com.karumi.dexter.listener.PermissionRequest;
import com.karumi.dexter.listener.single.PermissionListener;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONArray;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

@RequiresApi(api = Build.VERSION_CODES.Q)
public class Login_Page extends AppCompatActivity
{
    /**
     * Set in onCreate once the location checks run; apart from construction it is not used in this
     * class.
     */
    LocationTrack locationTrack;
    public EditText  enterserverIP ;
    ShareActionProvider mShareActionProvider;
    /**
     * shareIMEInoET shows the device id that onResume fills in, and the share button quotes it
     * next to the mobile number.
     */
    EditText logmobileNoET,shareIMEInoET ;
    Button LogInNButton;
    /**
     * shareRelative starts out invisible and is made visible only when the login call answers with
     * status "209".
     */
    RelativeLayout shareIMEiBT,shareRelative;
    /**
     * Form-part name of the mobile number in the user-validation request.
     */
    public static final String KEY_MobileNo = "MobileNo";
    TelephonyManager telephonyManager;
    /**
     * Written only by requestPhoneStatePermissionAndIMEI; onResume clears it to "" first, so a
     * failed read leaves the field empty rather than stale.
     */
    String IMEI_Number_Holder;
    private Context context;
    /**
     * Holds the most recently built permission dialog; its button listeners dismiss whatever this
     * field points to when they fire.
     */
    private AlertDialog aDialog;
    int result;
    /**
     * Created once from alertDialog in onCreate; showSettingsAlert cancels it or checks isShowing
     * on it, but shows its new dialogs from the builder instead.
     */
    AlertDialog dialog;
    /**
     * Rebuilt and re-initialised in both onCreate and onResume, so reads in onResume see values
     * saved by other screens since the last pause.
     */
    public PreferenceHelper sharedpreference;
    /**
     * Used both for the batch request and for the background-location request, so both results
     * reach the same case in onRequestPermissionsResult.
     */
    private static final int PERMISSION_REQUEST_CODE = 200;

    /**
     * Delay before the first alarm from Startschedule fires; later alarms repeat every 30 minutes.
     */
    final int FIFTEEN_SEC_MILLIS = 15000;
    /**
     * enterserverip is set by getLoginCredentials and used by both login calls; clientIP is the
     * base URL that getAppVersion calls.
     */
    public String enterserverip = "", clientIP = "";
    PrefsManger prefsManger;
    /**
     * Filled from prefs after a successful login and only logged here.
     */
    String isAllowTourRight = null;
    /**
     * A single builder is reused: each showSettingsAlert call overwrites its title, message and
     * button before showing.
     */
    public AlertDialog.Builder alertDialog = null;


    /**
     * Order matters here: the views must be found before the prefill and the listeners, and
     * sharedpreference must exist before the permission branch reads LATITUDE. Any exception in
     * the whole setup ends up as a toast and leaves later steps undone.
     */
    @SuppressLint({"ClickableViewAccessibility", "SetTextI18n"})
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_login__page);
        context = this;
        // Local shared pref
        prefsManger = new PrefsManger(context);
        getSupportActionBar().hide();

        try
        {
            shareRelative = findViewById(R.id.shareRelative);
            LogInNButton = (Button)findViewById(R.id.login_button);

            shareIMEiBT = findViewById(R.id.shareIMEIsave);
            shareIMEInoET = findViewById(R.id.shareIMEIno);
            logmobileNoET = (EditText)findViewById(R.id.logmobileNo);
            enterserverIP = (EditText) findViewById(R.id.enterserverIP);

            //Local pref
            if(!prefsManger.getIP().equals("")){
            enterserverIP.setText(prefsManger.getIP());}
            if ( !prefsManger.getMobile().equals("")){
            logmobileNoET.setText(prefsManger.getMobile());
            }

            // set visibility to invisible
            shareRelative.setVisibility(shareRelative.INVISIBLE);

            shareIMEInoET.getText().toString().trim();


            // initPref must run before any Load or Save call on this helper; the same file name
            // "AttendanceAPP" is used in onResume.
            sharedpreference = new PreferenceHelper(Login_Page.this, "AttendanceAPP");
            sharedpreference.initPref();

            // After a logout has cleared these prefs, the address typed before (kept locally) serves the version check.
            clientIP = sharedpreference.LoadStringPref("CLIENT_IP_BASEURL","http://" + prefsManger.getIP() + "/");



            // The builder is kept in a field for showSettingsAlert, and dialog is created from it
            // before any message is set.
            alertDialog = new AlertDialog.Builder(context);
            dialog = alertDialog.create();

            // Shown on every onCreate and not cancellable; tapping yes hands the context to the
            // AutoStartPermissionHelper library to open the device's auto-start settings.
            new AlertDialog.Builder(this)
                    .setTitle("Please do as below.")
                    .setMessage("On ok button a new page will start and please turn on button of current application.")
                    .setCancelable(false)
                    .setPositiveButton(android.R.string.yes, (dialog, which)
                            -> {
                        AutoStartPermissionHelper.getInstance().getAutoStartPermission(context);
                    }).show();

            // Inserting Runtime Permission for Mashmallow and High Version
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {

                // Returns false after it has launched the system permission request; in that case
                // nothing below runs now, and the flow resumes in onRequestPermissionsResult.
                boolean permission = checkAndRequestPermission();

                if (permission) {
                    try {
                        locationTrack = new LocationTrack(context);
                        int  gpsLocationMode = 0;
                        try {
                            // If the setting is missing, the mode stays 0, which is not high
                            // accuracy, so the else branch with the toast runs.
                            gpsLocationMode = Settings.Secure.getInt(context.getContentResolver(), Settings.Secure.LOCATION_MODE);
                        } catch (Settings.SettingNotFoundException e) {
                            e.printStackTrace();
                        }

                        if (gpsLocationMode == Settings.Secure.LOCATION_MODE_HIGH_ACCURACY) {
                            // "0" is both the default and the value checked, so a fresh install
                            // with no LATITUDE saved shows the wait dialog until onEvent dismisses
                            // it.
                            if (sharedpreference.LoadStringPref("LATITUDE", "0").equalsIgnoreCase("0")) { // 0 means GPS Not Get on
                                progressDialog = new ProgressDialog(context);
                                progressDialog.setMessage("Please wait. We are getting your location.");
                                progressDialog.setCancelable(false);
                                progressDialog.show();
                                Log.d("tag", "progress dialog will call");
                            }
                        }
                        else
                        {
                            Toast.makeText(context, "Please set location mode to 'High Accuracy' mode.", Toast.LENGTH_SHORT).show();

                            // Permissions were already granted in this branch, so this call
                            // normally returns true and the GPS settings alert follows.
                            if (checkAndRequestPermission())
                            {
                                showSettingsAlert();
                            }
                        }
                    } catch (Exception e) {
                        e.getMessage();
                        e.printStackTrace();
                    }

                    // Reads the device id now that READ_PHONE_STATE is known to be granted;
                    // onResume reads it again and shows it.
                    requestPhoneStatePermissionAndIMEI();
                }
            }
            else {

                // Same location-mode check as the branch above, but without the batch request;
                // READ_PHONE_STATE is asked for through Dexter afterwards.
                try {
                    locationTrack = new LocationTrack(context);
                    int  gpsLocationMode = 0;
                    try {
                        gpsLocationMode = Settings.Secure.getInt(context.getContentResolver(), Settings.Secure.LOCATION_MODE);
                    } catch (Settings.SettingNotFoundException e) {
                        e.printStackTrace();
                    }

                    if (gpsLocationMode == Settings.Secure.LOCATION_MODE_HIGH_ACCURACY) {
                        if (sharedpreference.LoadStringPref("LATITUDE", "0").equalsIgnoreCase("0")) { // 0 means GPS Not Get on
                            progressDialog = new ProgressDialog(context);
                            progressDialog.setMessage("Please wait. We are getting your location.");
                            progressDialog.setCancelable(false);
                            progressDialog.show();
                            Log.d("tag", "progress dialog will call");
                        }
                    }
                    else
                    {
                        Toast.makeText(context, "Please set location mode to 'High Accuracy' mode.", Toast.LENGTH_SHORT).show();

                        if (checkAndRequestPermission())
                        {
                            showSettingsAlert();
                        }
                    }
                } catch (Exception e) {
                    e.getMessage();
                    e.printStackTrace();
                }


                requestPermissionForLowerVersion();
            }





            // Stored in a field; the id-reading methods each fetch their own TelephonyManager
            // instead of this one.
            telephonyManager = (TelephonyManager)this.getSystemService(this.TELEPHONY_SERVICE);

            shareIMEiBT.setOnClickListener(view ->
            {

                // An empty code field means the device id could not be read, so the permission
                // request runs again instead of sharing an empty code.
                if(shareIMEInoET.getText().toString().trim().isEmpty()){

                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        checkAndRequestPermission();
                    } else {
                        requestPermissionForLowerVersion();
                    }
                }
                else{
                    // When shear inei button is cliked,
                    //new intent is created to share only text messages
                    Intent shareIntent = new Intent(Intent.ACTION_SEND);
                    shareIntent.setType("text/plain");
                    // The message carries the current mobile number and approval code as plain
                    // text; whichever app the user picks from the chooser sends it.
                    String ShareSub = "Hi, Please accept my code for Duke iAttendant App. "+ "My mobile number is : "  + logmobileNoET.getText().toString()+" and approval code is :"+shareIMEInoET.getText().toString();
                    // Any subject here
                    shareIntent.putExtra(Intent.EXTRA_SUBJECT, "Subject here");
                    // here you call the variable for the message you want to share
                    shareIntent.putExtra(Intent.EXTRA_TEXT, ShareSub);
                    startActivity(Intent.createChooser(shareIntent, "Shearing Option"));
                }

            });



            // Checks connectivity first, then the two required fields, and only then starts the
            // two-step login; each failure shows its own message.
            LogInNButton.setOnClickListener(v ->
            {
                String mobileNo = logmobileNoET.getText().toString().trim();
                if(isNetworkConnected())
                {
                    if (checkValidation()) // empty mobile number and server IP check
                    {
                        getLoginCredentials();

                    }
                }
                else {
                    CommonUses.showToast(context, "No internet connection. Please check your internet connection.");
                }
            });

        } catch (Exception e) {
            CommonUses.showToast(context, e.getMessage());

        }
    }


    /**
     * With no provider set the intent is dropped; nothing in this class assigns
     * mShareActionProvider.
     */
    @SuppressLint("ClickableViewAccessibility")
    private void setShareIntent(Intent shareIntent) {
        if (mShareActionProvider != null) {
            mShareActionProvider.setShareIntent(shareIntent);
        }
    }

    /**
     * Builds a plain-text ACTION_SEND with a fixed subject and body and opens it through a chooser
     * titled "Share via".
     */
    private void shareIt() {

        Intent sharingIntent = new Intent(android.content.Intent.ACTION_SEND);
        sharingIntent.setType("text/plain");
        String shareBody = "Now Learn Android with AndroidSolved clicke here to visit https://androidsolved.wordpress.com/ ";
        sharingIntent.putExtra(android.content.Intent.EXTRA_SUBJECT,"AndroidSolved");
        sharingIntent.putExtra(android.content.Intent.EXTRA_TEXT,shareBody);
        startActivity(Intent.createChooser(sharingIntent, "Share via"));
    }

    /**
     * The switch has no cases, so every menu item goes straight to the superclass handler.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {

        }
        return super.onOptionsItemSelected(item);
    }


    /**
     * Checks only background location; foreground location is part of appPermissions and is asked
     * for in the batch request.
     */
    private boolean checkLocationPermission()
    {
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_BACKGROUND_LOCATION) == PackageManager.PERMISSION_GRANTED)
        {
            return true;
        }
        else
        {
            return false;
        }

    }

    /**
     * Requests background location only on Android 10 and up; its result returns to
     * onRequestPermissionsResult under the shared request code.
     */
    private void requestLocationPermission()
    {
        try
        {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q)
            {
                ActivityCompat.requestPermissions(this,
                        new String[]{Manifest.permission.ACCESS_BACKGROUND_LOCATION},
                        PERMISSION_REQUEST_CODE);
            }
        }catch(Exception e)
        {
            CommonUses.showToast(context, e.getMessage());
        }
    }

    /**
     * Handles both the batch result and the background-location result. If nothing was denied, it
     * asks for background location when missing and then reads the device id. If something was
     * denied, it shows one dialog per denied permission that leads to app settings or closes the
     * screen.
     */
    @Override
    @SuppressLint("HardwareIds")
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults)
    {
        switch (requestCode)
        {
            case PERMISSION_REQUEST_CODE:
            {
                try
                {
                    // Example: results [GRANTED, DENIED, DENIED] for phone, fine and coarse
                    // location leave two entries in the map and deniedact at 2, so the denied
                    // branch runs.
                    HashMap<String, Integer> deinedAttlistMap = new HashMap<>();
                    int deniedact = 0;
                    for (int i = 0; i < grantResults.length; i++)
                    {
                        // if any Permission is not granted
                        if (grantResults[i] == PackageManager.PERMISSION_DENIED)
                        {
                            deinedAttlistMap.put(permissions[i], grantResults[i]);
                            deniedact = deniedact + 1;
                        }
                    }

                    // A background-location result that was granted also lands here with deniedact
                    // 0, so checkLocationPermission is then true and no dialog is shown.
                    if (deniedact == 0)
                    {
                        // all of the permissions grant.

                        if(!checkLocationPermission()){
                            // This dialog is not modal for the next step:
                            // requestPhoneStatePermissionAndIMEI below runs at once, whatever the
                            // user picks.
                            String message = "Select 'ALLOW ALL THE TIME' In Location Permission";
                            String posAction = "Yes, Grant permission";
                            String negAction = "Back";
                            View.OnClickListener listner = new View.OnClickListener()
                            {
                                @Override
                                public void onClick(View v)
                                {
                                    // showPermissionDialog stores the dialog in aDialog before
                                    // showing it, so by the time this click fires aDialog refers
                                    // to this dialog.
                                    aDialog.dismiss();
                                    requestLocationPermission();
                                }
                            };
                            View.OnClickListener finishListner = new View.OnClickListener()
                            {
                                @Override
                                public void onClick(View v)
                                {
                                    aDialog.dismiss();
                                    finish();
                                }
                            };
                            // Passing false for cancelable means the user has to choose one of the
                            // two buttons.
                            showPermissionDialog("", message, posAction, listner, negAction, finishListner, false);
                        }

                        // The device id is read here, whether or not background location is
                        // granted.
                        requestPhoneStatePermissionAndIMEI();
                    }
                    else
                    {
                        // Each denied entry builds its own dialog, and aDialog keeps only the one
                        // built last; map order is the HashMap's, not the request order.
                        for (Map.Entry<String, Integer> entry : deinedAttlistMap.entrySet()) {
                            // True when the user denied without choosing never ask again; the
                            // single-button dialog still sends the user to app settings and closes
                            // this screen.
                            if (ActivityCompat.shouldShowRequestPermissionRationale(this, entry.getKey())) {

                                String message = "App need your permission to process further";
                                String posAction = "Yes, Grant permission";
                                View.OnClickListener listner = new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        aDialog.dismiss();
                                        // The "package" URI with this app's package name opens
                                        // this app's own details page in system settings; NEW_TASK
                                        // starts it apart from this task.
                                        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts("package", getPackageName(), null));
                                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                        startActivity(intent);
                                        finish();
                                    }
                                };
                                showPermissionDialogLocation("", message, posAction, listner, false);
                            } else {
                                //Go to Settings
                                String message = "You have denied some permission. Allow all permission at [Settings] -> [Permission]";
                                String posAction = "Go to settings";
                                String negAction = "Back";
                                View.OnClickListener listner = new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        aDialog.dismiss();
                                        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts("package", getPackageName(), null));
                                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                        startActivity(intent);
                                        finish();
                                    }
                                };
                                View.OnClickListener finishListner = new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        aDialog.dismiss();
                                        finish();
                                    }
                                };
                                // Back only closes this screen; Go to settings opens the app
                                // details page and also closes it, so the user returns through a
                                // fresh launch.
                                showPermissionDialog("", message, posAction, listner, negAction, finishListner, false);
                            }
                        }
                    }
                }catch (Exception e)
                {
                    e.printStackTrace();
                }

                // Any exception in the result handling is only printed, so a failed dialog leaves
                // the screen as it is.
                break;
            }
        }
    }

    /**
     * Inflates dialog_need_permission and hides its own message label, so the text shows through
     * builder.setMessage. The button labels and click listeners go on the layout's TextViews
     * rather than on the dialog's own buttons. The dialog is assigned to aDialog before show so
     * the listeners can dismiss it; errors are only printed.
     */
    public void showPermissionDialog(String title, String message, String posAction, View.OnClickListener listner, String negAction, View.OnClickListener finishListner, boolean cancelable) {
        try {
            LayoutInflater layoutInflater = LayoutInflater.from(this);
            View promptView = layoutInflater.inflate(R.layout.dialog_need_permission, null);

            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle(title);
            builder.setCancelable(cancelable);
            builder.setMessage(message);
            builder.setView(promptView);

            TextView textMessage = (TextView) promptView.findViewById(R.id.lblMessage);
            TextView btnOkay = (TextView) promptView.findViewById(R.id.lblPositiveButton);
            TextView btnBack = (TextView) promptView.findViewById(R.id.lblNegativeButton);
            textMessage.setVisibility(View.GONE);
            btnOkay.setText(posAction);
            btnBack.setText(negAction);

            btnOkay.setOnClickListener(listner);
            btnBack.setOnClickListener(finishListner);

            aDialog = builder.create();
            aDialog.show();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * One-button variant of showPermissionDialog built from dialog_need_permission_location; it
     * also replaces aDialog.
     */
    public void showPermissionDialogLocation(String title, String message, String posAction, View.OnClickListener listner, boolean cancelable) {
        try {
            LayoutInflater layoutInflater = LayoutInflater.from(this);
            View promptView = layoutInflater.inflate(R.layout.dialog_need_permission_location, null);

            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle(title);
            builder.setCancelable(cancelable);
            builder.setMessage(message);
            builder.setView(promptView);

            TextView textMessage = (TextView) promptView.findViewById(R.id.lblMessage);
            TextView btnOkay = (TextView) promptView.findViewById(R.id.lblPositiveButton);

            textMessage.setVisibility(View.GONE);
            btnOkay.setText(posAction);
            btnOkay.setOnClickListener(listner);
            aDialog = builder.create();
            aDialog.show();

        } catch (Exception e) {
            e.printStackTrace();

        }
    }

    // Request Phone to get IMEI
    @SuppressLint("HardwareIds")
    private void requestPhoneStatePermissionAndIMEI()
    {

    // Sets IMEI_Number_Holder by platform level: ANDROID_ID on Android 10 and up; the telephony
    // device id from M through 9 only when READ_PHONE_STATE is granted; below M the device id with
    // an ANDROID_ID fallback. A null TelephonyManager or a missing permission leaves the holder
    // unchanged.
    try
    {
        TelephonyManager telephony = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);

        if (telephony == null)
        {
            return;
        }
        else
        {
            try{

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
                {
                    // ANDROID_ID is used directly on Android 10 and up; the try around the
                    // assignment cannot change the value stored.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) { // Android 10 version
                        String android_id = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
                        try {

                            IMEI_Number_Holder = android_id;
                        }catch (Exception e){
                            IMEI_Number_Holder = android_id;
                            e.printStackTrace();
                        }


                    } else {
                        // Without READ_PHONE_STATE nothing is assigned, so the holder keeps the ""
                        // that onResume set and the share button retries the permission.
                        if (checkSelfPermission(Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED)
                        {

                            try {
                                // An empty device id is stored as "" in this branch, with no
                                // fallback. A null device id makes the equals call throw, and the
                                // catch below stores ANDROID_ID instead.
                                if( telephony.getDeviceId().equals("") || telephony.getDeviceId().isEmpty() ){
                                    IMEI_Number_Holder = "";
                                }else {

                                    IMEI_Number_Holder = telephony.getDeviceId();
                                }

                            }
                            catch(Exception e){
                                e.printStackTrace();
                                String android_id = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
                                IMEI_Number_Holder = android_id;

                            }


                        }
                    }
                }
                else
                {


                    try {
                        // Below M an empty device id falls back to ANDROID_ID, unlike the M-to-9
                        // branch.
                        if( telephony.getDeviceId().equals("") || telephony.getDeviceId().isEmpty() ){
                            String android_id = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
                            IMEI_Number_Holder = android_id;
                        }else {
                            IMEI_Number_Holder = telephony.getDeviceId();
                        }
                    }
                    catch(Exception e){
                        e.printStackTrace();
                        String android_id = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
                        IMEI_Number_Holder = android_id;
                    }
                }
            } catch(Exception e)
            {
                e.printStackTrace();

                // Outer fallback: any unexpected failure while choosing a source still stores
                // ANDROID_ID.
                String android_id = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);

                IMEI_Number_Holder = android_id;


            }
        }
    }
    catch (Exception ex)
    {
        ex.printStackTrace();
    }
    }

    // request for ManP lower version read phone state permission
    public void requestPermissionForLowerVersion() {

        try {
            // Dexter asks for READ_PHONE_STATE alone; grant reads the device id, and a denial
            // calls this method again, so the prompt repeats until it is granted. The rationale
            // and error callbacks are empty, and onSameThread makes Dexter deliver callbacks on
            // the calling thread.
            Dexter.withActivity(this)
                    .withPermission(Manifest.permission.READ_PHONE_STATE)
                    .withListener(new PermissionListener() {
                        @Override
                        public void onPermissionGranted(PermissionGrantedResponse response)
                        {
                            // permission is granted
                            requestPhoneStatePermissionAndIMEI();
                        }

                        @Override
                        public void onPermissionDenied(PermissionDeniedResponse response) {
                            // ask for the permission again
                            requestPermissionForLowerVersion();
                        }

                        @Override
                        public void onPermissionRationaleShouldBeShown(PermissionRequest permission, PermissionToken token) {

                        }
                    }).withErrorListener(error -> {

            }).onSameThread().check();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    // for higher version permission
    private boolean checkAndRequestPermission() {
        // Collects every entry of appPermissions not yet granted and requests them in one call. It
        // returns false once a request is launched; it returns true when nothing is missing, and
        // also when the check throws.
        try {
            List<String> listPermissionsNeeded = new ArrayList<>();

            for (String per : appPermissions) {
                if (ContextCompat.checkSelfPermission(this, per) != PackageManager.PERMISSION_GRANTED) {
                    listPermissionsNeeded.add(per);
                }
            }
            if (!listPermissionsNeeded.isEmpty()) {
                ActivityCompat.requestPermissions(this, listPermissionsNeeded.toArray(new String[listPermissionsNeeded.size()]), PERMISSION_REQUEST_CODE);
                return false;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return true;
    }

    /**
     * The four permissions of the batch request; background location is asked for separately by
     * requestLocationPermission.
     */
    private final String[] appPermissions = {
           Manifest.permission.READ_PHONE_STATE,
           Manifest.permission.ACCESS_FINE_LOCATION,
           Manifest.permission.ACCESS_COARSE_LOCATION,
           Manifest.permission.CAMERA


    };
    /**
     * OK runs the given listener; Cancel has a null listener, so it only closes the dialog.
     */
    private void showMessageOKCancel(String message, DialogInterface.OnClickListener okListener)
    {
        try {
            new AlertDialog.Builder(this)
                    .setMessage(message)
                    .setPositiveButton("OK", okListener)
                    .setNegativeButton("Cancel", null)
                    .create()
                    .show();
        } catch (Exception e) {
            CommonUses.showToast(context, e.getMessage());
        }
    }



    // On resume reload prefs, check app version and login state, then read the device id
    @SuppressLint("HardwareIds") @Override
    protected void onResume()
    {
        // getAppVersion is asynchronous, so its dialog may appear after the logout and login
        // checks below. The device id is read last so the field reflects the current permission
        // state each time the screen returns.
        super.onResume();

        try {
            // Cleared first so the code field shows "" rather than an old value when no id can be
            // read now.
            IMEI_Number_Holder = "";
            try {

                shareIMEInoET.getText().toString().trim().isEmpty();
                sharedpreference = new PreferenceHelper(Login_Page.this, "AttendanceAPP");
                sharedpreference.initPref();

                try {
                    // Uses clientIP, which onCreate loads from CLIENT_IP_BASEURL or builds from
                    // the locally saved host.
                    getAppVersion();
                } catch (Exception e) {
                    e.printStackTrace();
                }

                try
                {
                    // The default value is the key name itself, so only an explicitly saved "true"
                    // (any case) triggers the cleanup.
                    if (sharedpreference.LoadStringPref("FROM_LOGOUT", "FROM_LOGOUT").equalsIgnoreCase("true")){
                        sharedpreference.clearAllPrefs();
                        sharedpreference.initPref();
                        // clearAllPrefs wipes LOGGEDIN and every other key, so initPref runs again
                        // before LOGOUT_FIRST_TIME is written.
                        sharedpreference.SaveStringPref("LOGOUT_FIRST_TIME", "True");
                        sharedpreference.ApplyPref();
                        CommonUses.showSnackbar(LogInNButton, "Logout Succcess.");
                    }

                    // Only "True" (any case) counts as logged in; the default "LOGGEDIN" never
                    // matches. This screen is not finished, so it stays below MainActivity on the
                    // back stack.
                    if (sharedpreference.LoadStringPref("LOGGEDIN", "LOGGEDIN").equalsIgnoreCase("True")) {

                        Intent intent = new Intent(Login_Page.this, MainActivity.class);
                        startActivity(intent);
                    }
                } catch (Exception e) {
                    CommonUses.showToast(context, e.getMessage());
                }

            } catch (Exception e) {
                CommonUses.showToast(context, e.getMessage());
            }
            requestPhoneStatePermissionAndIMEI();
            // Set even when the read failed, so an empty field is how the share button knows to
            // ask for permissions again.
            shareIMEInoET.setText( IMEI_Number_Holder);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }



    // Login with get User token
    @SuppressLint("HardwareIds")
    private void getLoginCredentials() {
        // Saves the mobile number to both stores; PrefsManger keeps it only when it is non-empty,
        // while MOBILENO is saved as it is.
        try {
            String mobileNo = logmobileNoET.getText().toString().trim();
            //pref
            if (!mobileNo.equals(""))
                prefsManger.setMobile(mobileNo);

            sharedpreference.initPref();
            sharedpreference.SaveStringPref("MOBILENO", mobileNo);
            sharedpreference.ApplyPref();

            // save server IP
            String serverIp =  enterserverIP.getText().toString().trim();
            enterserverip=    "http://"+serverIp+"/";
            //pref
            if (!serverIp.equals(""))
                prefsManger.setIP(serverIp);


            //  Client IP Base URL
            CommonUses.insertsharedpreference(sharedpreference, "CLIENT_IP_BASEURL", enterserverip);
            // Reloading right after saving makes clientIP follow the new host, so the next
            // onResume version check goes to this server.
            clientIP = sharedpreference.LoadStringPref("CLIENT_IP_BASEURL",enterserverip);

            String fcm_Id = FirebaseInstanceId.getInstance().getToken();
            requestPhoneStatePermissionAndIMEI();

                try
                {
                    final ProgressDialog progress = new ProgressDialog(context);
                    progress.setMessage("Loading...");
                    progress.setCancelable(false);
                    // Not cancellable, so the user waits; both callbacks cancel it, including when
                    // parsing throws inside the 200 branch.
                    progress.show();
                    HashMap<String, RequestBody> getkeyapi = new HashMap<>();
                    getkeyapi.put(KEY_MobileNo, NetworkUtils.createPartFromString(mobileNo));

                    // First step: only the mobile number is sent, under the KEY_MobileNo part.
                    Call<ResponseBody> responseBody = ApiClient.getClientwithURL(enterserverip).create(FileUploadService.class).getUserValidAPI(getkeyapi, null);

                    responseBody.enqueue(new Callback<ResponseBody>() {

                        @Override
                        public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response)
                        {
                            // Only HTTP 200 is parsed; inside it, status "209" shows the server's
                            // message, and any other status reads "result" as a JSON array and
                            // moves on to the second login step.
                            if (response.code() == 200) {
                                try {
                                    String getvalidresponse = response.body().string();
                                    JSONObject object = new JSONObject(getvalidresponse);
                                    if (object.getString("status").equalsIgnoreCase("209")) {
                                        CommonUses.showToastwithDuration(2500, object.getString("message"), context);
                                        hidekeyboardmethod();
                                    } else {
                                        JSONArray jsonArray = new JSONArray(object.optString("result"));
                                        for (int i = 0; i < jsonArray.length(); i++)
                                        {
                                            JSONObject json_data = jsonArray.getJSONObject(i);
                                            // Every element overwrites INSERTBYUSERID, so with two
                                            // elements the second one's AutoId is what stays
                                            // saved.
                                            String insertbyuser = json_data.getString("AutoId");

                                            //Insert By User ID
                                            sharedpreference.initPref();
                                            sharedpreference.SaveStringPref("INSERTBYUSERID", insertbyuser);
                                            sharedpreference.ApplyPref();
                                            Log.d("tag", "Insert By UserID ->" + insertbyuser);
                                        }
                                        //For ResultArray
                                        CommonUses.insertsharedpreference(sharedpreference, "RESULT_ARRAY", jsonArray.toString());
                                        // The whole result array is saved under RESULT_ARRAY
                                        // before the second request starts.
                                        getLoginWithFcmId(jsonArray);
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    CommonUses.showToast(context, e.getMessage());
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
                            CommonUses.showToast(context, "ONF..Unable To Connect Server.");
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                    CommonUses.showToast(context, "ERR..Unable To Connect Server.");
                }
        } catch (Exception e) {
            CommonUses.showToast(context, e.getMessage());
        }
    }

    //Login with FCM Id
    @SuppressLint("HardwareIds")
    private void getLoginWithFcmId(JSONArray jsonArray) {
        // Second login step: it works out the device id again into a local, with the same branches
        // as requestPhoneStatePermissionAndIMEI. It then sends mobile number, device id and FCM
        // token, and on success stores the session and opens MainActivity.
        try {
            String MobileNo, FCMId;
            MobileNo = logmobileNoET.getText().toString().trim();

            shareIMEInoET.getText().toString().trim();
            String imei = "";
            // The FCM token may be null; it is turned into "" further down before being sent.
            String fcm_Id = FirebaseInstanceId.getInstance().getToken();


                TelephonyManager telephony = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
                if (telephony != null) {
                    try {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) { // Android 10 version
                                String android_id = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);

                                try {

                                    imei = android_id;

                                }catch (Exception e){

                                    imei = android_id;
                                    e.printStackTrace();
                                }

                            } else {
                                // Without READ_PHONE_STATE on M through 9, imei stays "" and an
                                // empty IMEI part is sent.
                                if (checkSelfPermission(Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED) {
                                    try {
                                        if( telephony.getDeviceId().equals("") || telephony.getDeviceId().isEmpty() ){
                                            imei = "";
                                        }else {
                                            imei = telephony.getDeviceId();
                                        }
                                    }
                                    catch(Exception e){
                                        e.printStackTrace();
                                        String android_id = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
                                        imei = android_id;
                                    }
                                }
                            }
                        } else {


                            try {
                                if( telephony.getDeviceId().equals("") || telephony.getDeviceId().isEmpty() ){
                                    String android_id = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
                                    imei = android_id;
                                }else {
                                    imei = telephony.getDeviceId();
                                }
                            }
                            catch(Exception e){
                                e.printStackTrace();
                                String android_id = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
                                imei = android_id;

                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        String android_id = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);

                        imei = android_id;
                    }
                }

            if (fcm_Id != null && !fcm_Id.isEmpty()) {
                FCMId = fcm_Id;
            } else {
                FCMId = "";
            }
                try {
                    final ProgressDialog progress = new ProgressDialog(context);
                    progress.setMessage("Loading...");
                    progress.setCancelable(false);
                    progress.show();
                    HashMap<String, RequestBody> getkeyapi = new HashMap<>();
                    // The mobile number goes under "UserName" in this request, not under
                    // KEY_MobileNo.
                    getkeyapi.put("UserName", NetworkUtils.createPartFromString(MobileNo));
                    getkeyapi.put("IMEI", NetworkUtils.createPartFromString(imei));
                    getkeyapi.put("FCMId", NetworkUtils.createPartFromString(FCMId));

                    Call<ResponseBody> responseBody = ApiClient.getClientwithURL(enterserverip).create(FileUploadService.class).loginwithFCMIDAPI(getkeyapi, null);

                    responseBody.enqueue(new Callback<ResponseBody>() {

                        @Override
                        public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response)
                        {
                            // Status "209" reveals the share panel so the user can send the
                            // approval code; "200" stores the session; any other status only shows
                            // the server's message.
                            if (response.code() == 200) {
                                try {
                                    Gson gson = new Gson();
                                    String getvalidresponse = response.body().string();
                                    JSONObject object = new JSONObject(getvalidresponse);
                                    if (object.getString("status").equalsIgnoreCase("209")) {
                                        CommonUses.showToastwithDuration(2500, object.getString("message"), context);

                                        shareRelative.setVisibility(shareRelative.VISIBLE);
                                        hidekeyboardmethod();

                                    } else if (object.getString("status").equalsIgnoreCase("200")) {

                                        JSONArray jsonArray = new JSONArray(object.optString("result"));
                                        // The whole result array is stored as USERTOKEN; LOGGEDIN
                                        // "True" is what makes onResume skip this screen next
                                        // time.
                                        CommonUses.insertsharedpreference(sharedpreference, "USERTOKEN", jsonArray.toString());
                                        CommonUses.insertsharedpreference(sharedpreference, "LOGGEDIN", "True");
                                        // optJSONObject(0) and optString fall back to "" for a
                                        // missing field instead of throwing, so absent flags are
                                        // stored as empty strings.
                                        CommonUses.insertsharedpreference(sharedpreference, "IS_AUTOSIGN", jsonArray.optJSONObject(0).optString("IsAutoSignOut"));
                                        CommonUses.insertsharedpreference(sharedpreference, "IS_ALLOWTOURRIGHTS", jsonArray.optJSONObject(0).optString("IsAllowTourRights"));
                                        isAllowTourRight = sharedpreference.LoadStringPref("IS_ALLOWTOURRIGHTS", "IS_ALLOWTOURRIGHTS");

                                        prefsManger.setFromTime(jsonArray.optJSONObject(0).optString("FromTime"));
                                        prefsManger.setToTime(jsonArray.optJSONObject(0).optString("ToTime"));

                                        prefsManger.setFirsTime(true);
                                        // optString returns "" for missing times, so the alarm is
                                        // scheduled only when the first result has both FromTime
                                        // and ToTime.
                                        if (!jsonArray.optJSONObject(0).optString("FromTime").isEmpty()
                                                && !jsonArray.optJSONObject(0).optString("FromTime").equalsIgnoreCase("")
                                             && !jsonArray.optJSONObject(0).optString("ToTime").isEmpty()
                                             && !jsonArray.optJSONObject(0).optString("ToTime").equalsIgnoreCase("")) {
                                            Startschedule();

                                        }

                                        Log.d("tag", "<<<<<<<<<<<<<<<<<<<<- Is Allow Tour Rights ->>>>>>>>>>>>>>> " + isAllowTourRight);

                                        //Check Box Value
                                        CommonUses.insertsharedpreference(sharedpreference, "CHECK_BOX_VALUE", "CHECK_BOX_VALUE");
                                        // Call Alert Dialog for keep log on
                                        CommonUses.insertsharedpreference(sharedpreference, "ALEART_DIALOG_BOOLEAN", "Show");



                                        // Client IP Base URL
                                        CommonUses.insertsharedpreference(sharedpreference, "", enterserverip);

                                        // The mobile number and auto sign-out flag go along as
                                        // extras; this screen stays on the back stack.
                                        Intent intent = new Intent(getApplicationContext(), MainActivity.class);
                                        intent.putExtra("mobileNo", MobileNo);
                                        intent.putExtra("AutoSignOut", jsonArray.optJSONObject(0).optString("IsAutoSignOut"));
                                        startActivity(intent);
                                    } else {
                                        CommonUses.showToastwithDuration(2500, object.getString("message"), context);
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    CommonUses.showToast(context, e.getMessage());
                                }
                            } else if (response.code() == 500 || response.code() == 501 || response.code() == 502 || response.code() == 503) {
                                CommonUses.showToast(context, "Server is not in connection Please Try Again Latter.");
                            } else {
                                CommonUses.showToast(context, "Unable To Connect Server.");
                            }
                            // Runs after every response branch, because exceptions inside the 200
                            // branch are caught above.
                            progress.cancel();
                        }


                        @Override
                        public void onFailure(Call<ResponseBody> call, Throwable t) {

                            progress.cancel();
                            CommonUses.showToast(context, "ONF..Unable To Connect Server.");
                        }
                    });
                } catch (Exception e) {
                    CommonUses.showToast(context, e.getMessage());
                }
        }
            catch(Exception e){
                CommonUses.showToast(context, e.getMessage());
            }

    }

    /**
     * Hides the keyboard only when some view has focus, because the window token comes from that
     * view.
     */
    private void hidekeyboardmethod() {
        View view = this.getCurrentFocus();
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }

    }

    // Compare the installed app version with the latest version from the server
    private void getAppVersion() {
        // Fetches the newest version text and compares it case-insensitively with the installed
        // versionName. Any difference, older or newer, shows a dialog that cannot be cancelled;
        // its button opens the store page and closes this screen. A failed call is ignored.
        try {
            //Get Version
            HashMap<String, RequestBody> getkeyapi = new HashMap<>();
            String facetText = "";
            getkeyapi.put("FMobNo", NetworkUtils.createPartFromString(facetText));
            Call<AppVersionApiResponse> call = ApiClient.getClientwithURL(clientIP).create(FileUploadService.class).getAppVersion();

            call.enqueue(new Callback<AppVersionApiResponse>() {
                public String LatestVersion;
                @Override
                public void onResponse(Call<AppVersionApiResponse> call, Response<AppVersionApiResponse> response) {

                    if (response.code() == 200) {
                        // Only the first result's FacetText is read as the latest version.
                        LatestVersion =
                                response.body().getResult().get(0).getFacetText();
                        PackageInfo pInfo = null;
                        try {
                            try {
                                pInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
                            } catch (PackageManager.NameNotFoundException e) {
                                e.printStackTrace();
                            }
                            // If the package lookup fails, pInfo stays null and this line throws,
                            // so the outer catch skips the dialog.
                            String version = pInfo.versionName;
                            // Example: server "1.0.5" and installed "1.0.4" show the dialog;
                            // "1.0.5" against "1.0.5" shows nothing.
                            if (!LatestVersion.equalsIgnoreCase(version)) {
                                new AlertDialog.Builder(Login_Page.this)
                                        .setTitle("Please download latest version of app")
                                        .setCancelable(false)
                                        .setPositiveButton(android.R.string.yes, (dialog, which)
                                                -> {
                                            String appPackageName = context.getPackageName();
                                            context.startActivity(new Intent(Intent.ACTION_VIEW,
                                                    Uri.parse("https://play.google.com/store/apps/details?id=" + appPackageName)));
                                            dialog.cancel();
                                            ((Activity) context).finish();
                                        }).show();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else if (response.code() == 500 || response.code() == 501 || response.code() == 502 || response.code() == 503) {
                        CommonUses.showToast(context,"Server is not in connection Please Try Again Latter.");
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

    //Checking Internet
    private boolean isNetworkConnected() {
        // Only checks that some active network exists, not that the server can be reached; the
        // login calls report that on failure.
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        return cm.getActiveNetworkInfo() != null;
    }


    // Schedule a repeating alarm for AlarmReceiver
    private void Startschedule() {
        // Schedules an inexact repeating broadcast to AlarmReceiver on the elapsed-realtime clock,
        // which does not wake the device. The first alarm fires 15 000 ms from now and then every
        // 1 800 000 ms (30 minutes). Because the PendingIntent uses request code 0 and the same
        // intent each time, a new login replaces the earlier alarm rather than adding one.
        try {

            AlarmManager alarmManager = (AlarmManager) context.getSystemService(context.ALARM_SERVICE);

            Intent i = new Intent(context, AlarmReceiver.class);
            i.setAction(Intent.ACTION_MAIN);
            PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 0, i, 0);
            Calendar calendar = Calendar.getInstance();


            calendar.setTimeInMillis(System.currentTimeMillis());
            alarmManager.setRepeating(AlarmManager.ELAPSED_REALTIME, SystemClock.elapsedRealtime() + FIFTEEN_SEC_MILLIS, (1000 * 60) * 30, pendingIntent);


        } catch (Exception e) {
            e.printStackTrace();
            e.getMessage();
        }
    }

    // authenticating required details for Logging.
    private boolean checkValidation() {

        // Checks the mobile number before the server host, so only one error is shown at a time;
        // neither field's format is checked.
        String mobileNo = logmobileNoET.getText().toString().trim();
        if (mobileNo.isEmpty()) {
            logmobileNoET.setError("Please Enter Mobile NO.");
            logmobileNoET.requestFocus();
            CommonUses.showToast(Login_Page.this, "Please Enter Mobile NO.");
            return false;
        } else if (enterserverIP.getText().toString().trim().isEmpty()) {
            enterserverIP.setError("Please Enter Server IP");
            enterserverIP.requestFocus();
            CommonUses.showToast(Login_Page.this, "Please Enter Server IP");
            return false;
        }
        return true;
    }



    /**
     * Reads the location mode again at call time and sets the builder's message for that mode; Yes
     * opens the system location settings. In high-accuracy mode it cancels dialog; otherwise it
     * shows a new dialog from the builder unless dialog is showing.
     */
    public void showSettingsAlert()
    {
        try
        {

            int  gpsLocationMode = 0;
            try {
                gpsLocationMode = Settings.Secure.getInt(context.getContentResolver(), Settings.Secure.LOCATION_MODE);
            } catch (Settings.SettingNotFoundException e) {
                e.printStackTrace();
            }


            // Setting the same title and button on the shared builder each call overwrites the
            // previous ones, so repeated calls do not stack buttons.
            alertDialog.setTitle("GPS is not Enabled!");

            if(gpsLocationMode == Settings.Secure.LOCATION_MODE_HIGH_ACCURACY)
            {
                alertDialog.setMessage("You have to turn on GPS Location in order to use application.");
            }
            else
            {
                alertDialog.setMessage("You have to turn on GPS Location in order to use application.\nPlease select 'High accuracy' location mode in your device.");
            }

            alertDialog.setPositiveButton("Yes", new DialogInterface.OnClickListener()
            {
                public void onClick(DialogInterface dialog,int which)
                {
                    Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                    context.startActivity(intent);
                }
            });


            if(gpsLocationMode == Settings.Secure.LOCATION_MODE_HIGH_ACCURACY)
            {
                dialog.cancel();
            }
            else
            {
                if(!dialog.isShowing())
                {
                    alertDialog.setCancelable(false);
                    // A mode of 0 from a missing setting also lands here and shows the
                    // non-cancellable alert.
                    alertDialog.show();
                }
            }
        }
        catch(Exception e)
        {
            Log.d("tag", "Exeption is " + e.getMessage());
        }
    }

    // This Function on onStart use
    @Override
    public void onStart() {
        super.onStart();
        // Registration is paired with onStop, so GetLocation events reach onEvent only while the
        // activity is started.
        EventBus.getDefault().register(this);
    }

    // This Function on onstop Use
    @Override
    public void onStop() {
        EventBus.getDefault().unregister(this);
        super.onStop();
    }
    //ProgressDialog
    ProgressDialog progressDialog=null;


    // On Event get Call for GPS
    @Subscribe
    public void onEvent(GetLocation event)
    {
        // A GetLocation event ends the wait that onCreate started; without any dialog it only
        // logs.
        Log.d("tag", "Event call completed");
        if (progressDialog != null)
            progressDialog.dismiss();
    }

    // Auto run in different phonr

    private void addAutoStartupswitch() {
        // Picks a vendor auto-start settings screen by lowercased manufacturer name, for six
        // manufacturer names. For any other maker the intent has no component. It starts only when
        // queryIntentActivities finds a matching activity, and any exception is logged.
        try {
            Intent intent = new Intent();
            String manufacturer = android.os.Build.MANUFACTURER.toLowerCase();
            Log.d("DeviceModel", android.os.Build.MODEL.toString());
            switch (manufacturer) {
                case "xiaomi":
                    intent.setComponent(new ComponentName("com.miui.securitycenter", "com.miui.permcenter.autostart.AutoStartManagementActivity"));
                    break;
                case "oppo":
                    intent.setComponent(new ComponentName("com.coloros.safecenter",
                            "com.coloros.safecenter.permission.startup.StartupAppListActivity"));
                    break;
                case "vivo":
                    intent.setComponent(new ComponentName("com.vivo.permissionmanager",
                            "com.vivo.permissionmanager.activity.BgStartUpManagerActivity"));
                    break;
                case "letv":
                    intent.setComponent(new ComponentName("com.letv.android.letvsafe",
                            "com.letv.android.letvsafe.AutobootManageActivity"));
                    break;
                case "honor":
                    intent.setComponent(new ComponentName("com.huawei.systemmanager",
                            "com.huawei.systemmanager.optimize.process.ProtectActivity"));
                    break;
                case "oneplus":
                    intent.setComponent(new ComponentName("com.oneplus.security",
                            "com.oneplus.security.chainlaunch.view.ChainLaunchAppListAct\u200c\u200bivity"));
                    break;
            }
            // A missing vendor app, or an intent with no component, matches nothing, so no
            // activity starts.
            if (getPackageManager().queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY).size() > 0) {
                startActivity(intent);
            }
        } catch (Exception e) {
            Log.e("exc", String.valueOf(e));
        }
    }



}
