/*
 * Takes a km reading and a camera photo and posts them as one multipart check-in or check-out,
 * along with the time, the location from preferences and the GPS state. The VISIBLE extra sets the
 * mode once in onCreate. That mode then decides the title, which time part is filled, the Status
 * text and whether the stored AutoId is sent. Submitting requires both inputs and a connection. On
 * a 200 status reply the returned rows are written to preferences and the screen finishes;
 * otherwise a message shows and the screen stays open.
 */
package com.i.duke.attendanceapp;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

import com.i.duke.attendanceapp.responses.CheckPhotoObject;
import com.i.duke.attendanceapp.responses.CheckPhotoResponse;
import com.i.duke.attendanceapp.util.ApiClient;
import com.i.duke.attendanceapp.util.ApiInterface;
import com.i.duke.attendanceapp.util.AppConfig;
import com.i.duke.attendanceapp.util.CommonICRMUses;
import com.i.duke.attendanceapp.util.CommonUses;
import com.i.duke.attendanceapp.util.ConnectionDetector;
import com.i.duke.attendanceapp.util.NetworkUtils;
import com.i.duke.attendanceapp.util.PreferenceHelper;

import java.io.File;
import java.util.HashMap;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Check-in or check-out with a photo and the km reading, started by HomePageFragment when the
 * ForShowStartStopKM facet and the tour right are both "True". Extra VISIBLE is "CHECKIN_STATUS"
 * or "CHECKOUT_STATUS". It posts API_AttendanceInOutWithRouteKM and keeps the returned FromKM and
 * AutoId under AppConfig.START_KM and AppConfig.AUTO_ID; the check-out sends that AutoId back.
 */
public class CheckInWithPhotoActivity extends AppCompatActivity {

    /**
     * Matches the camera result in onActivityResult.
     */
    private static final int CAMERA_CAPTURE_IMAGE_REQUEST_CODE = 100;

    private Context context;
    private PreferenceHelper sharedpreference;
    private ImageView photoImageView;
    private EditText kmET;
    private Button takePhotoButton, submitButton;
    /**
     * Only CHECKOUT_STATUS selects check-out; any other value counts as check-in.
     */
    private String visible = "";
    /**
     * The JPEG written from the camera's thumbnail; null until a photo is taken.
     */
    private File photoFile;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_check_in_with_photo);
        context = this;

        visible = getIntent().getStringExtra("VISIBLE");
        // A missing extra means check-in, so the later equals calls never see null.
        if (visible == null) {
            visible = "CHECKIN_STATUS";
        }

        if (getSupportActionBar() != null) {
            getSupportActionBar().setTitle(visible.equals("CHECKOUT_STATUS") ? "Check Out" : "Check In");
            getSupportActionBar().setHomeButtonEnabled(true);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }

        // The preference file shared with the other screens, which read the START_KM, AUTO_ID and
        // check-in keys this screen writes on success.
        sharedpreference = new PreferenceHelper(this, AppConfig.SHAREDPREFERENCE_STRING);
        sharedpreference.initPref();

        photoImageView = (ImageView) findViewById(R.id.checkPhotoImage);
        kmET = (EditText) findViewById(R.id.checkPhotoKm);
        takePhotoButton = (Button) findViewById(R.id.checkPhotoTake);
        submitButton = (Button) findViewById(R.id.checkPhotoSubmit);

        takePhotoButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Without an output Uri, only a thumbnail comes back in the result extras.
                startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), CAMERA_CAPTURE_IMAGE_REQUEST_CODE);
            }
        });

        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (checkValidation()) {
                    if (new ConnectionDetector(context).isConnectingToInternet()) {
                        getCheckWithPhoto();
                    } else {
                        CommonUses.showToast(context, AppConfig.INTERNETFAILED_MESSAGE);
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

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == CAMERA_CAPTURE_IMAGE_REQUEST_CODE && resultCode == RESULT_OK && data != null && data.getExtras() != null) {
            Bitmap bitmap = (Bitmap) data.getExtras().get("data");
            if (bitmap != null) {
                // The preview is shown before saving. If saveJpeg throws, the image is visible but
                // photoFile stays as it was, and validation still asks for a photo when it is
                // null.
                photoImageView.setImageBitmap(bitmap);
                try {
                    photoFile = CommonUses.saveJpeg(this, bitmap, "check_photo.jpg");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Km is checked before the photo; the text is only trimmed, not parsed, so any non-empty entry
     * passes.
     */
    private boolean checkValidation() {
        if (kmET.getText().toString().trim().isEmpty()) {
            kmET.setError("Please enter km.");
            kmET.requestFocus();
            CommonUses.showToast(CheckInWithPhotoActivity.this, "Please enter km.");
            return false;
        } else if (photoFile == null) {
            CommonUses.showToast(CheckInWithPhotoActivity.this, "Please take photo.");
            return false;
        }
        return true;
    }

    private void getCheckWithPhoto() {
        try {
            // Every difference between the modes follows from this flag. For example, a check-out
            // sends an empty InTime, OutTime set to now, Status CheckOut and the AutoId saved by
            // the earlier check-in.
            final boolean isCheckIn = !visible.equals("CHECKOUT_STATUS");
            String MobileNo = "";
            try {
                // A missing login object or MobileNo key leaves MobileNo empty, and the request
                // still goes out.
                JSONObject entity = CommonICRMUses.getLoginObj(this);
                MobileNo = entity.getString("MobileNo");
            } catch (Exception e) {
                e.printStackTrace();
            }
            String dt = CommonUses.getCurrentTimestamp("yyyy-MM-dd HH:mm:ss");
            final String status = isCheckIn ? "CheckIn" : "CheckOut";
            LocationManager locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
            // This tells whether the GPS provider is switched on, not whether a fix exists; it is
            // sent as the text true or false.
            boolean GpsStatus = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);

            final ProgressDialog progress = new ProgressDialog(context);
            progress.setMessage("Loading...");
            progress.setCancelable(false);
            progress.show();
            HashMap<String, RequestBody> map = new HashMap<>();
            map.put("MobileNo", NetworkUtils.createPartFromString(MobileNo));
            map.put("InTime", NetworkUtils.createPartFromString(isCheckIn ? dt : ""));
            map.put("OutTime", NetworkUtils.createPartFromString(isCheckIn ? "" : dt));
            map.put("Status", NetworkUtils.createPartFromString(status));
            map.put("KM", NetworkUtils.createPartFromString(kmET.getText().toString().trim()));
            // The last location saved under LATITUDE/LONGITUDE, or empty if none was stored.
            map.put("Lat", NetworkUtils.createPartFromString(sharedpreference.LoadStringPref("LATITUDE", "")));
            map.put("Long", NetworkUtils.createPartFromString(sharedpreference.LoadStringPref("LONGITUDE", "")));
            map.put("GPSStatus", NetworkUtils.createPartFromString(String.valueOf(GpsStatus)));
            // Sent as true because submit proceeds only after the connection check.
            map.put("NetStatus", NetworkUtils.createPartFromString("true"));
            map.put("AutoId", NetworkUtils.createPartFromString(isCheckIn ? "" : sharedpreference.LoadStringPref(AppConfig.AUTO_ID, "")));
            // photoFile is non-null here because checkValidation rejects a missing photo.
            MultipartBody.Part photo = NetworkUtils.prepareFilePart("Photo", Uri.fromFile(photoFile));

            Call<CheckPhotoResponse> call = ApiClient.getClientwithURL(sharedpreference.LoadStringPref("CLIENT_IP_BASEURL", "CLIENT_IP_BASEURL")).create(ApiInterface.class).getCheckWithPhoto(map, photo);
            call.enqueue(new Callback<CheckPhotoResponse>() {
                @Override
                public void onResponse(Call<CheckPhotoResponse> call, Response<CheckPhotoResponse> response) {
                    progress.cancel();
                    if (response.code() == 200) {
                        try {
                            CheckPhotoResponse resp = response.body();
                            // Success needs the body status to be 200, compared ignoring case.
                            if (resp.getStatus().equalsIgnoreCase("200")) {
                                sharedpreference.initPref();
                                // With several rows, each overwrites the same two keys, so the
                                // last row's FromKM and AutoId win; an empty result leaves the old
                                // values.
                                for (CheckPhotoObject object : resp.getResult()) {
                                    sharedpreference.SaveStringPref(AppConfig.START_KM, object.getFromKM());
                                    sharedpreference.SaveStringPref(AppConfig.AUTO_ID, object.getAutoId());
                                }
                                // A check-out writes only the km and id keys; the check-in time,
                                // status and online flag stay as the check-in left them.
                                if (isCheckIn) {
                                    sharedpreference.SaveStringPref(AppConfig.CHECKIN_TIME, CommonUses.getCurrentTimestamp("dd-MM-yyyy"));
                                    sharedpreference.SaveStringPref(AppConfig.CHECKIN_STATUS, status);
                                    sharedpreference.SaveStringPref(AppConfig.IS_ONLINE_CHECKIN, "true");
                                }
                                // All saves are applied together before the screen closes.
                                sharedpreference.ApplyPref();
                                finish();
                            } else {
                                CommonUses.showToastwithDuration(2500, resp.getMessage(), context);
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
                public void onFailure(Call<CheckPhotoResponse> call, Throwable t) {
                    progress.cancel();
                    CommonUses.showToast(context, "Unable To Connect Server.");
                }
            });
        } catch (Exception e) {
            // Exceptions raised while building the request are only logged, and no toast is shown.
            Log.d("tag", "Check With Photo Error -> " + e.getMessage());
        }
    }
}
