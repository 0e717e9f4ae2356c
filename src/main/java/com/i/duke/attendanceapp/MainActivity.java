/*
 * Hosts the main screen: a navigation drawer whose entries swap fragments in the container or
 * start other activities. On create it may force a re-login through a logout call. When online, it
 * sends three asynchronous facet requests to the client URL, and each callback's Reqd flags show
 * or hide drawer items after onCreate has set navigationView. Logout posts the mobile number and a
 * device id; on status 200 or 209 it clears state, cancels the alarm and restarts at the login
 * page. Back presses close the drawer, pop fragments, or need a second press to exit.
 */
package com.i.duke.attendanceapp;

import android.annotation.SuppressLint;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;
import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.google.android.material.navigation.NavigationView;
import com.i.duke.attendanceapp.Database.DatabaseHelper;
import com.i.duke.attendanceapp.responses.FacetsObject;
import com.i.duke.attendanceapp.responses.FacetsResponse;
import com.i.duke.attendanceapp.util.ApiClient;
import com.i.duke.attendanceapp.util.ApiInterface;
import com.i.duke.attendanceapp.util.CommonICRMUses;
import com.i.duke.attendanceapp.util.CommonUses;
import com.i.duke.attendanceapp.util.ConnectionDetector;
import com.i.duke.attendanceapp.util.FileUploadService;
import com.i.duke.attendanceapp.util.NetworkUtils;
import com.i.duke.attendanceapp.util.PreferenceHelper;
import com.i.duke.attendanceapp.util.PrefsManger;

import java.util.HashMap;
import java.util.Objects;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Response;

/**
 * Registered as the drawer's item listener in onCreate, so onNavigationItemSelected receives every
 * drawer tap.
 */
public class MainActivity extends AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener {

    /**
     * Preferences store named AttendanceAPP; it supplies the base URLs for both the facet requests
     * and the logout request.
     */
    private PreferenceHelper sharedpreference;
    /**
     * Base URL for the three facet requests, loaded once in onCreate before they are sent.
     */
    private String client;
    private DatabaseHelper databaseHelper;
    private Context context;
    private TextView actionbarTitle;
    private com.google.android.material.navigation.NavigationView navigationView;
    private Toolbar toolbar;
    /**
     * Its isFirstTime flag gates the forced re-login dialog; a successful logout calls
     * setFirsTime(true) on it.
     */
    private PrefsManger prefsManager;
    /**
     * Request code for the location permission request; onRequestPermissionsResult acts only on
     * this code.
     */
    private static final int PERMISSION_REQUEST_CODE = 200;
    private boolean onceclicked = false;
    /**
     * Reqd value of the last object in the MENU_DealerEntry facet response; null until that
     * response arrives.
     */
    private String Reqd;

    @SuppressLint("WrongConstant")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        prefsManager = new PrefsManger(this);

        // When isFirstTime is false, a non-cancellable dialog is shown whose only button runs the
        // logout call; offline, the button only shows a toast and the dialog closes. The rest of
        // onCreate still runs while the dialog is up.
        if(prefsManager.isFirstTime()){
            Log.d("Login", "onCreate: ");
        }else {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setMessage("We have updated app for better experience, please login again to use app.");
            builder.setCancelable(false);
            builder.setPositiveButton("Okay",(dialog,which)->{
                ConnectionDetector connectionDetector = new ConnectionDetector(this);
                if (connectionDetector.isConnectingToInternet()) {
                    getAPI_LogoutWithFCMId();
                } else {
                    Toast.makeText(this, "Please Check Your Internet Connection !", Toast.LENGTH_SHORT).show();
                }
            });
            AlertDialog alertDialog = builder.create();
            alertDialog.setCancelable(false);
            alertDialog.show();
        }

        // Preferences must be ready before client is read, because the facet calls below use it as
        // their base URL.
        sharedpreference = new PreferenceHelper(this, "AttendanceAPP");
        toolbar = findViewById(R.id.toolbar);
        actionbarTitle = toolbar.findViewById(R.id.actionbarTitle);
        setSupportActionBar(toolbar);
        Objects.requireNonNull(getSupportActionBar()).setDisplayHomeAsUpEnabled(true);
        context = MainActivity.this;
        sharedpreference.initPref();
        client = sharedpreference.LoadStringPref("", "");
        Log.d("tag", "Client IP -> " + client);

        // Asks the helper for a writable database at startup; the returned handle is not kept.
        databaseHelper = new DatabaseHelper(this);
        databaseHelper.getWritableDatabase();

        // The facet requests are sent only when online and are asynchronous, each with its own
        // progress dialog; an exception while building them is logged and startup continues.
        try {
            ConnectionDetector connectionDetector = new ConnectionDetector(context);
            if (connectionDetector.isConnectingToInternet()) {
                getFacets();
                getTeamFacets();
                getActivityFacets();
            }
        } catch (Exception e) {
            e.printStackTrace();
            Log.d("tag", "Facets Error -> " + e.getMessage());
        }

        // HomePageFragment becomes the first back-stack entry, so a count of 1 means only the home
        // screen is showing, which onBackPressed relies on.
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        replaceFragment(fragmentTransaction, new HomePageFragment(), "Duke iAttendance");

        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(this, drawer, toolbar,
                R.string.navigation_drawer_open,
                R.string.navigation_drawer_close);
        // The toggle links the drawer to the toolbar's home button; syncState draws the indicator
        // for the drawer's current state.
        drawer.setDrawerListener(toggle);
        toggle.syncState();

        navigationView = findViewById(R.id.nav_view);
        navigationView.setNavigationItemSelectedListener(this);

        // Offline, six online-only entries are hidden. Online, only team attendance is shown here,
        // and the facet callbacks decide the others and can later override this.
        if (!new ConnectionDetector(context).isConnectingToInternet()) {
            navigationView.getMenu().findItem(R.id.nav_visitEntry).setVisible(false);
            navigationView.getMenu().findItem(R.id.nav_myCustomer).setVisible(false);
            navigationView.getMenu().findItem(R.id.nav_myActivity).setVisible(false);
            navigationView.getMenu().findItem(R.id.nav_listActivity).setVisible(false);
            navigationView.getMenu().findItem(R.id.nav_aboutus).setVisible(false);
            navigationView.getMenu().findItem(R.id.nav_teamAttendance).setVisible(false);
        }else {
            navigationView.getMenu().findItem(R.id.nav_teamAttendance).setVisible(true);
        }

        // Location is requested on every create until both coarse and fine permissions are
        // granted.
        if (!checkPermission()) {
            requestPermission();
        }
    }

    /**
     * Fetches the MENU_DealerEntry facet and uses its Reqd flags to show or hide the visit entry
     * and my customer items. The request is asynchronous, and every callback path dismisses the
     * progress dialog.
     */
    private void getFacets() {
        ProgressDialog pd = null;
        try {
            pd = new ProgressDialog(context);
            pd.setMessage("Getting Data Please Wait...");
            pd.setCancelable(false);
            pd.show();

            ApiInterface apiService = ApiClient.getClientwithURL(client).create(ApiInterface.class);
            HashMap<String, RequestBody> map = new HashMap<>();
            map.put("Parameter", NetworkUtils.createPartFromString("MENU_DealerEntry"));

            ProgressDialog finalPd = pd;
            apiService.getFacets(map).enqueue(new retrofit2.Callback<FacetsResponse>() {
                @Override
                public void onResponse(Call<FacetsResponse> call, Response<FacetsResponse> response) {
                    try {
                        if (response.code() == 200) {
                            // Each object in the result is applied in turn, so the last one
                            // decides. For flags [True, False] the items are shown, then hidden,
                            // and Reqd ends as False. Only the exact string True shows them.
                            for (FacetsObject facetsObject : response.body().getResult()) {
                                Reqd = facetsObject.getReqd();
                                Log.d("tag", "Reqd -> " + Reqd);
                                if(Reqd.equals("True")) {
                                    navigationView.getMenu().findItem(R.id.nav_visitEntry).setVisible(true);
                                    navigationView.getMenu().findItem(R.id.nav_myCustomer).setVisible(true);
                                }else {
                                    navigationView.getMenu().findItem(R.id.nav_visitEntry).setVisible(false);
                                    navigationView.getMenu().findItem(R.id.nav_myCustomer).setVisible(false);
                                }
                            }
                        }
                        // A non-200 code skips the loop and leaves the items as they were, only
                        // dismissing the dialog.
                        finalPd.dismiss();
                    } catch (Exception e) {
                        // A null body, result list or Reqd throws inside the try; the dialog is
                        // still dismissed and the menu stays as the loop left it.
                        finalPd.dismiss();
                        Log.d("tag", "Facet Exception -> " + e.getMessage());
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFailure(Call<FacetsResponse> call, Throwable t) {
                    // A network failure hides both items, the same as a False flag.
                    Log.d("tag", "Facet Error -> " + t.getMessage());
                    finalPd.dismiss();
                    navigationView.getMenu().findItem(R.id.nav_visitEntry).setVisible(false);
                    navigationView.getMenu().findItem(R.id.nav_myCustomer).setVisible(false);
                }
            });
        } catch (Exception e) {
            // If setting up the request throws, no request is sent and the dialog is dismissed if
            // it was created.
            if (pd != null)
                pd.dismiss();
            e.getMessage();
        }
    }

    /**
     * Same flow as getFacets for the ActivityMenuWithAddList facet, driving the my activity and
     * list activity items; the Reqd value stays local.
     */
    private void getActivityFacets() {
        ProgressDialog pd = null;
        try {
            pd = new ProgressDialog(context);
            pd.setMessage("Getting Data Please Wait...");
            pd.setCancelable(false);
            pd.show();

            ApiInterface apiService = ApiClient.getClientwithURL(client).create(ApiInterface.class);
            HashMap<String, RequestBody> map = new HashMap<>();
            map.put("Parameter", NetworkUtils.createPartFromString("ActivityMenuWithAddList"));

            ProgressDialog finalPd = pd;
            apiService.getFacets(map).enqueue(new retrofit2.Callback<FacetsResponse>() {
                @Override
                public void onResponse(Call<FacetsResponse> call, Response<FacetsResponse> response) {
                    try {
                        if (response.code() == 200) {
                            // The last object's Reqd decides, and anything but the exact string
                            // True hides both items.
                            for (FacetsObject facetsObject : response.body().getResult()) {
                                String ReqdActivity = facetsObject.getReqd();
                                Log.d("tag", "ReqdActivity -> " + ReqdActivity);
                                if(ReqdActivity.equals("True")) {
                                    navigationView.getMenu().findItem(R.id.nav_myActivity).setVisible(true);
                                    navigationView.getMenu().findItem(R.id.nav_listActivity).setVisible(true);
                                }else {
                                    navigationView.getMenu().findItem(R.id.nav_myActivity).setVisible(false);
                                    navigationView.getMenu().findItem(R.id.nav_listActivity).setVisible(false);
                                }
                            }
                        }
                        finalPd.dismiss();
                    } catch (Exception e) {
                        finalPd.dismiss();
                        Log.d("tag", "Facet Exception -> " + e.getMessage());
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFailure(Call<FacetsResponse> call, Throwable t) {
                    Log.d("tag", "Facet Error -> " + t.getMessage());
                    // On failure both activity items are hidden before the dialog is dismissed.
                    navigationView.getMenu().findItem(R.id.nav_myActivity).setVisible(false);
                    navigationView.getMenu().findItem(R.id.nav_listActivity).setVisible(false);
                    finalPd.dismiss();
                }
            });
        } catch (Exception e) {
            e.getMessage();
            if (pd != null)
                pd.dismiss();
        }
    }

    /**
     * Same flow for the Menu_TeamAttendance facet, which drives only the team attendance item; a
     * False flag hides the item that onCreate showed while online.
     */
    private void getTeamFacets() {
        ProgressDialog pd = null;
        try {
            pd = new ProgressDialog(context);
            pd.setMessage("Getting Data Please Wait...");
            pd.setCancelable(false);
            pd.show();

            ApiInterface apiService = ApiClient.getClientwithURL(client).create(ApiInterface.class);
            HashMap<String, RequestBody> map = new HashMap<>();
            map.put("Parameter", NetworkUtils.createPartFromString("Menu_TeamAttendance"));

            ProgressDialog finalPd = pd;
            apiService.getFacets(map).enqueue(new retrofit2.Callback<FacetsResponse>() {
                @Override
                public void onResponse(Call<FacetsResponse> call, Response<FacetsResponse> response) {
                    try {
                        if (response.code() == 200) {
                            for (FacetsObject facetsObject : response.body().getResult()) {
                                String ReqdTeam = facetsObject.getReqd();
                                Log.d("tag", "ReqdTeam -> " + ReqdTeam);
                                if(ReqdTeam.equals("True"))
                                    navigationView.getMenu().findItem(R.id.nav_teamAttendance).setVisible(true);
                                else
                                    navigationView.getMenu().findItem(R.id.nav_teamAttendance).setVisible(false);
                            }
                        }
                        finalPd.dismiss();
                    } catch (Exception e) {
                        finalPd.dismiss();
                        Log.d("tag", "Facet Exception -> " + e.getMessage());
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFailure(Call<FacetsResponse> call, Throwable t) {
                    Log.d("tag", "Facet Error -> " + t.getMessage());
                    finalPd.dismiss();
                    // Failure also hides team attendance, undoing the visible state set in
                    // onCreate.
                    navigationView.getMenu().findItem(R.id.nav_teamAttendance).setVisible(false);
                }
            });
        } catch (Exception e) {
            if (pd != null)
                pd.dismiss();
            e.getMessage();
        }
    }

    /**
     * Inflates the toolbar's search item menu; returning true makes it display.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.searchitem_view, menu);
        return true;
    }

    /**
     * The toolbar home button is routed to onBackPressed, so it follows the same drawer,
     * back-stack and double-press rules.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Two entries swap fragments in the container; the rest start activities, restart this one, or
     * open the logout dialog. The drawer is closed afterwards in every case, and returning true
     * marks the item as selected.
     */
    @SuppressLint({"WrongConstant", "NonConstantResourceId"})
    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        // Handle navigation view item clicks here.
        int id = item.getItemId();

        // A transaction is begun on every tap, but only the two fragment branches commit it.
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();

        if (id == R.id.nav_home) {
            // Home restarts this activity with its own intent, so onCreate runs again and fetches
            // the facets again.
            startActivity(getIntent());
            finish();
        } else if (id == R.id.nav_logout) {
            logoutDialogProcess();
        } else if (id == R.id.nav_aboutus) {
            startActivity(new Intent(getApplicationContext(), AboutusPage.class));
        } else if(id == R.id.nav_teamAttendance){
            try {
                // A failure to read MobileNo is only logged; TeamActivity opens either way.
                JSONObject ob = CommonICRMUses.getLoginObj(this);
                ob.getString("MobileNo");
            } catch (Exception e) {
                e.printStackTrace();
            }
            startActivity(new Intent(getApplicationContext(), TeamActivity.class));
        }
        else if(id==R.id.nav_visitEntry){
            startActivity(new Intent(this, VisitEntryActivity.class));
        }else if(id==R.id.nav_myCustomer){
            startActivity(new Intent(this, MyCustomerActivity.class));
        }else if(id==R.id.nav_myActivity){
            // Both fragments receive this activity in their constructor and are pushed onto the
            // back stack, so back returns to the previous screen.
            ActivityFragment activityFragment = new ActivityFragment(MainActivity.this);
            replaceFragment(fragmentTransaction, activityFragment, "Activity");
        }else if(id==R.id.nav_listActivity){
            ListActivityFragment activityFragment = new ListActivityFragment(MainActivity.this);
            replaceFragment(fragmentTransaction, activityFragment, "List Activity");
        }else if(id == R.id.nav_projectJourneyCycle){
            startActivity(new Intent(this, CalendarActivity.class));
        }else if(id == R.id.nav_expense_entry){
            startActivity(new Intent(this, TourVoucherList.class));
        }else if(id == R.id.nav_daily_working_detail){
            startActivity(new Intent(this, DailyTourDetailsList.class));
        }else if(id == R.id.nav_help){
            startActivity(new Intent(this, HelpCenter.class));
        }
        DrawerLayout drawerLayout = findViewById(R.id.drawer_layout);
        drawerLayout.closeDrawer(Gravity.START);
        return true;

    }

    /**
     * Logs the user out on the server. The user name is MobileNo from the login object, or empty
     * if it can't be read. The device id is ANDROID_ID on Android 10 and later, otherwise the
     * telephony device id. Without READ_PHONE_STATE the method returns before any dialog or
     * request.
     */
    @RequiresApi(api = Build.VERSION_CODES.GINGERBREAD)
    @SuppressLint({"HardwareIds"})
    private void getAPI_LogoutWithFCMId() {
        String imeiNumber = "";
        String mobile = "";
        try {
            JSONObject ob = CommonICRMUses.getLoginObj(this);
            mobile = ob.getString("MobileNo");
        } catch (Exception e) {
            e.printStackTrace();
        }
        final TelephonyManager tm = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
        if (ActivityCompat.checkSelfPermission(this, android.Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
            return;
        }
        try {
            // If reading the id throws, imeiNumber stays empty and the request is still sent.
            if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.Q) {
                imeiNumber = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
                Log.d("tag", "unique device id is : " + imeiNumber);
            } else
                imeiNumber = tm.getDeviceId();
        } catch(Exception e){
            e.printStackTrace();
            Log.d("tag", "Exeption is " + e.getMessage());
        }

        ProgressDialog pd = new ProgressDialog(context);
        pd.setMessage("Loading...");
        pd.setCancelable(false);
        pd.show();

        HashMap<String, RequestBody> map = new HashMap<>();
        map.put("UserName", NetworkUtils.createPartFromString(mobile));
        map.put("IMEI", NetworkUtils.createPartFromString(imeiNumber));

        // Logout uses the CLIENT_IP_BASEURL preference as its base URL, not the client field used
        // by the facet calls.
        FileUploadService apiService = ApiClient.getClientwithURL(sharedpreference.LoadStringPref("CLIENT_IP_BASEURL", "CLIENT_IP_BASEURL")).create(FileUploadService.class);
        apiService.logoutwithFCMIdAPI(map, null).enqueue(new retrofit2.Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                if (response.code() == 200) {
                    try {
                        String responseString = response.body().string();
                        JSONObject jObj = new JSONObject(responseString);
                        // Status 200 or 209 in the JSON body counts as success; any other status
                        // shows the server's message for 2500 ms.
                        if (jObj.getString("status").equalsIgnoreCase("209") || jObj.getString("status").equalsIgnoreCase("200")) {
                            // On success the code records FROM_LOGOUT, resets the first-time flag,
                            // cancels the alarm and opens the login page in a fresh task.
                            sharedpreference.initPref();
                            sharedpreference.SaveStringPref("FROM_LOGOUT", "True");
                            sharedpreference.ApplyPref();
                            prefsManager.setFirsTime(true);
                            Intent alarmIntent = new Intent(context, AlarmReceiver.class);
                            alarmIntent.setAction(Intent.ACTION_MAIN);
                            // The cancel only takes effect if this PendingIntent matches the
                            // scheduled one: the same receiver component, action and request code 0.
                            PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 0, alarmIntent, 0);
                            AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
                            am.cancel(pendingIntent);
                            Intent i = new Intent(MainActivity.this, Login_Page.class);
                            // NEW_TASK with CLEAR_TASK clears the existing task, so back from the
                            // login page does not return here.
                            i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                                    | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                            startActivity(i);
                            finish();
                        } else {
                            String message = jObj.getString("message");
                            CommonUses.showToastwithDuration(2500, message, context);
                        }
                    } catch (Exception e) {
                        // A body that is not JSON, or that lacks status or message, is only
                        // logged; the dialog is still cancelled below and the user stays here.
                        e.printStackTrace();
                    }

                } else {
                    CommonUses.showToast(context, "Unable To Connect Server.");
                }
                // Runs after either branch, including after finish() on success.
                if (pd != null)
                    pd.cancel();
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                // Transport failures cancel the dialog and show the same toast as a non-200 code.
                if (pd != null)
                    pd.cancel();
                CommonUses.showToast(context, "Unable To Connect Server.");
            }
        });
    }

    /**
     * Replaces the container's fragment, pushes the change onto the back stack and sets the
     * toolbar title. The transaction passed in must not have been committed yet, since it is
     * committed here.
     */
    private void replaceFragment(FragmentTransaction fragmentTransaction, Fragment fragment, String screenName) {
        fragmentTransaction.replace(R.id.container, fragment).addToBackStack("");
        fragmentTransaction.commit();
        Objects.requireNonNull(getSupportActionBar()).setTitle(screenName);
    }

    /**
     * Set by a back press on the home screen and cleared 2000 ms later; a press while it is true
     * exits to the launcher.
     */
    boolean doubleBackToExitPressedOnce = false;

    @Override
    public void onBackPressed() {
        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        if (drawer.isDrawerOpen(Gravity.START)) {
            drawer.closeDrawer(Gravity.START);
        } else {
            // With at most the home fragment on the stack, back needs a double press; deeper
            // stacks pop normally. Example: a press at 0 ms sets the flag and shows a snackbar,
            // and a further press at 1500 ms goes home.
            if (getSupportFragmentManager().getBackStackEntryCount() < 2) {
                if(onceclicked){
                    Log.d("Login", "onBackPressed: ");
                }else {
                    if (doubleBackToExitPressedOnce) {
                        // Second press within the delay: go to the home screen
                        Intent a = new Intent(Intent.ACTION_MAIN);
                        a.addCategory(Intent.CATEGORY_HOME);
                        a.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(a);
                        finish();
                    }
                    // This also runs after the exit branch, so every press in this path sets the
                    // flag and shows the snackbar.
                    this.doubleBackToExitPressedOnce = true;
                    CommonUses.showSnackbar(toolbar, "Please click back again to exit");
                    // The reset runs on the main thread's looper 2000 ms after this press.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            doubleBackToExitPressedOnce = false;
                        }
                    }, 2000);
                }
            } else {
                super.onBackPressed();
            }
        }
    }

    /**
     * Asks for confirmation: only Yes runs the server logout, and Cancel just closes the dialog.
     */
    private void logoutDialogProcess() {
        new AlertDialog.Builder(this)
                .setTitle("Logout")
                .setMessage("Would you like to logout?")
                .setPositiveButton(android.R.string.yes, (dialog, which) -> getAPI_LogoutWithFCMId())
                .setNegativeButton(android.R.string.cancel, (dialog, which) -> {
                })
                .show();
    }

    /**
     * True only when both coarse and fine location are granted.
     */
    private boolean checkPermission() {
        int result = ContextCompat.checkSelfPermission(this, android.Manifest.permission.ACCESS_COARSE_LOCATION);
        int result1 = ContextCompat.checkSelfPermission(this, android.Manifest.permission.ACCESS_FINE_LOCATION);
        return result == PackageManager.PERMISSION_GRANTED && result1 == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Requests both location permissions together; the answer arrives in
     * onRequestPermissionsResult with PERMISSION_REQUEST_CODE.
     */
    private void requestPermission() {
        ActivityCompat.requestPermissions(this, new String[]{android.Manifest.permission.ACCESS_COARSE_LOCATION, android.Manifest.permission.ACCESS_FINE_LOCATION}, PERMISSION_REQUEST_CODE);
    }

    /**
     * Only grantResults[0], the coarse-location answer, decides the outcome; an empty array, as
     * from a cancelled request, does nothing.
     */
    @SuppressLint("WrongConstant")
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        switch (requestCode) {
            case PERMISSION_REQUEST_CODE:
                if (grantResults.length > 0) {
                    boolean locationAccepted = grantResults[0] == PackageManager.PERMISSION_GRANTED;

                    if (locationAccepted)
                        Toast.makeText(this, "Permission Granted", Toast.LENGTH_SHORT).show();
                    else {
                        // On Android 6 and later, if a rationale should be shown, an OK dialog
                        // requests both permissions again; otherwise nothing more happens.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                            if (shouldShowRequestPermissionRationale(android.Manifest.permission.ACCESS_COARSE_LOCATION)) {
                                showMessageOKCancel("You need to allow access to the permissions",
                                        (dialog, which) -> {
                                            requestPermissions(new String[]{android.Manifest.permission.ACCESS_COARSE_LOCATION, android.Manifest.permission.ACCESS_FINE_LOCATION},
                                                    PERMISSION_REQUEST_CODE);
                                        });
                            } else
                                return;
                        }
                    }
                }
                break;
        }
    }

    /**
     * Shows the message with an OK button that runs okListener and a Cancel button that only
     * closes the dialog.
     */
    private void showMessageOKCancel(String message, DialogInterface.OnClickListener okListener) {
        new AlertDialog.Builder(this)
                .setMessage(message)
                .setPositiveButton("OK", okListener)
                .setNegativeButton("Cancel", null)
                .create()
                .show();
    }

    /**
     * Only calls the superclass, so drawer items keep whatever visibility onCreate and the facet
     * callbacks last set.
     */
    @Override
    protected void onResume() {
        super.onResume();
    }

}
