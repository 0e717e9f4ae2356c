/*
 * The mode is fixed in onCreate by whether portfolioId is null, and every later step branches on
 * it. Submit checks connectivity, then the company name, and then sends formParts with an optional
 * photo part. The update adds PortfolioId to the same map. A camera thumbnail is written to a JPEG
 * file held in photoFile, and whichever request is sent next attaches it. On either request, a
 * body status of "200" finishes the activity; any other status shows the server's message and
 * leaves the form open for another try.
 */
package com.i.duke.attendanceapp;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Log;
import android.view.MenuItem;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

import com.i.duke.attendanceapp.responses.SelectPortfolioResponse;
import com.i.duke.attendanceapp.responses.UpdatePortFolioResponse;
import com.i.duke.attendanceapp.responses.ViewPortFolioObject;
import com.i.duke.attendanceapp.util.ApiClient;
import com.i.duke.attendanceapp.util.ApiInterface;
import com.i.duke.attendanceapp.util.AppConfig;
import com.i.duke.attendanceapp.util.CommonUses;
import com.i.duke.attendanceapp.util.ConnectionDetector;
import com.i.duke.attendanceapp.util.NetworkUtils;
import com.i.duke.attendanceapp.util.PreferenceHelper;

import java.io.File;
import java.util.HashMap;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Visit entry: a portfolio's company, city, contact person, contact number and coordinates, with
 * an optional photo. Opened from the drawer (no extra) it saves a new visit through
 * API_InsertPortfolio, prefilled with the last stored location. Opened from a customer row (extra
 * "PORTFOLIOID") it loads that portfolio and saves it through API_UpdatePortfolio.
 */
public class VisitEntryActivity extends AppCompatActivity {
    /**
     * The same constant is matched in onActivityResult to recognise the camera result.
     */
    private static final int REQUEST_IMAGE_CAPTURE = 1;

    private EditText et_companyName, et_city, et_contactPersonName, et_contactPersonMobileNo, et_lat, et_long;
    private ImageView img_photo;
    private Button btn_photo, btn_submit;

    private PreferenceHelper sharedPreference;
    /**
     * client falls back to the key text "CLIENT_IP_BASEURL" when no base URL was stored.
     */
    private String MobileNo, client;
    /**
     * Null for a new visit.
     */
    private String portfolioId;
    /**
     * The captured thumbnail as a JPEG in the cache folder; null until a photo is taken.
     */
    private File photoFile;
    private Context context;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_visit_entry);

        context = this;
        sharedPreference = new PreferenceHelper(this, AppConfig.SHAREDPREFERENCE_STRING);
        sharedPreference.initPref();
        MobileNo = sharedPreference.LoadStringPref(AppConfig.MOBILE_NO, "");
        client = sharedPreference.LoadStringPref("CLIENT_IP_BASEURL", "CLIENT_IP_BASEURL");

        et_companyName = findViewById(R.id.et_companyName);
        et_city = findViewById(R.id.et_city);
        et_contactPersonName = findViewById(R.id.et_contactPersonName);
        et_contactPersonMobileNo = findViewById(R.id.et_contactPersonMobileNo);
        et_lat = findViewById(R.id.et_lat);
        et_long = findViewById(R.id.et_long);
        img_photo = findViewById(R.id.img_photo);
        btn_photo = findViewById(R.id.btn_photo);
        btn_submit = findViewById(R.id.btn_submit);

        // getStringExtra returns null when the extra is absent, and that null selects new-visit
        // mode here and in the submit handler.
        portfolioId = getIntent().getStringExtra("PORTFOLIOID");

        getSupportActionBar().setTitle(portfolioId == null ? "Visit Entry" : "Edit Portfolio");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        btn_photo.setOnClickListener(v -> {
            try {
                // Throws ActivityNotFoundException when no app handles the capture intent; the
                // catch only prints it, so the tap does nothing.
                startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), REQUEST_IMAGE_CAPTURE);
            } catch (Exception e) {
                e.printStackTrace();
            }
        });

        btn_submit.setOnClickListener(v -> {
            // Connectivity is checked first, so an offline tap shows a toast and skips validation.
            if (new ConnectionDetector(context).isConnectingToInternet()) {
                // Only the company name is required; every other field may be blank and is then
                // sent as an empty part.
                if (checkValidation()) {
                    if (portfolioId == null) {
                        insertVisit();
                    } else {
                        updatePortfolio();
                    }
                }
            } else {
                CommonUses.showToast(context, AppConfig.INTERNETFAILED_MESSAGE);
            }
        });

        if (portfolioId == null) {
            // A new visit starts at the last location the app stored.
            et_lat.setText(sharedPreference.LoadStringPref("LATITUDE", ""));
            et_long.setText(sharedPreference.LoadStringPref("LONGITUDE", ""));
        } else {
            // Loads asynchronously. The non-cancelable dialog blocks editing until the fields are
            // filled or the call fails.
            getSelectPortfolio();
        }
    }

    private boolean checkValidation() {
        // Trimmed first, so a name of only spaces such as "  " also fails.
        if (et_companyName.getText().toString().trim().isEmpty()) {
            et_companyName.setError("Please enter company name.");
            // Focus moves to the field so its error message is shown.
            et_companyName.requestFocus();
            CommonUses.showToast(context, "Please enter company name.");
            return false;
        }
        return true;
    }

    /**
     * The form's values as parts named like the portfolio's JSON keys, plus the user's MobileNo.
     */
    private HashMap<String, RequestBody> formParts() {
        HashMap<String, RequestBody> map = new HashMap<>();
        // Every value is trimmed and always included; an empty field becomes an empty part rather
        // than being left out.
        map.put("MobileNo", NetworkUtils.createPartFromString(MobileNo));
        map.put("CompanyName", NetworkUtils.createPartFromString(et_companyName.getText().toString().trim()));
        map.put("City", NetworkUtils.createPartFromString(et_city.getText().toString().trim()));
        map.put("ContactPersonName", NetworkUtils.createPartFromString(et_contactPersonName.getText().toString().trim()));
        map.put("ContactPersonMobileNo", NetworkUtils.createPartFromString(et_contactPersonMobileNo.getText().toString().trim()));
        // Lat and Long go as typed text, with no parsing or range check.
        map.put("Lat", NetworkUtils.createPartFromString(et_lat.getText().toString().trim()));
        map.put("Long", NetworkUtils.createPartFromString(et_long.getText().toString().trim()));
        return map;
    }

    /**
     * Null when no photo was taken; Retrofit then leaves the part out.
     */
    private MultipartBody.Part photoPart() {
        // Uri.fromFile gives a file URI for the cached JPEG written in onActivityResult.
        return photoFile == null ? null : NetworkUtils.prepareFilePart("Photo", Uri.fromFile(photoFile));
    }

    private void insertVisit() {
        ProgressDialog progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("Please wait...");
        progressDialog.setCancelable(false);
        progressDialog.show();

        ApiInterface apiService = ApiClient.getClientwithURL(client).create(ApiInterface.class);
        // formParts builds a new map on each call, so it reads the fields as they are at submit
        // time.
        Call<ResponseBody> call = apiService.getInsertVisit(formParts(), photoPart());
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                // Dismissed first, so the dialog closes even if parsing below throws.
                progressDialog.dismiss();
                if (response.code() == 200) {
                    try {
                        // A null body or text that is not JSON throws into the catch, which shows
                        // no toast.
                        JSONObject jsonObject = new JSONObject(response.body().string());
                        // Shown for both outcomes, so the user sees the server's reason when the
                        // status is not "200".
                        CommonUses.showToast(context, jsonObject.getString("message"));
                        // Matched case-insensitively against the body's status string; any other
                        // value keeps the form open.
                        if (jsonObject.getString("status").equalsIgnoreCase("200")) {
                            finish();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    // Any HTTP code other than 200 gets the generic error toast, and the body is
                    // not read.
                    CommonUses.showToast(context, AppConfig.SERVER_ERROR_MESSAGE);
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                progressDialog.dismiss();
                Log.d("tag", "Insert Visit Error -> " + t.getMessage());
                CommonUses.showToast(context, AppConfig.SERVER_ERROR_MESSAGE);
            }
        });
    }

    private void getSelectPortfolio() {
        ProgressDialog progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("Please wait...");
        progressDialog.setCancelable(false);
        progressDialog.show();

        HashMap<String, RequestBody> map = new HashMap<>();
        // Only the id is sent; MobileNo is not part of this request.
        map.put("PortfolioId", NetworkUtils.createPartFromString(portfolioId));

        ApiInterface apiService = ApiClient.getClientwithURL(client).create(ApiInterface.class);
        Call<SelectPortfolioResponse> call = apiService.getSelectPortFolio(map);
        call.enqueue(new Callback<SelectPortfolioResponse>() {
            @Override
            public void onResponse(Call<SelectPortfolioResponse> call, Response<SelectPortfolioResponse> response) {
                progressDialog.dismiss();
                try {
                    if (response.code() == 200) {
                        SelectPortfolioResponse responseobject = response.body();
                        // Needs status "200" and at least one row. Only the first row fills the
                        // form, and any extra rows are ignored.
                        if (responseobject.getStatus().equalsIgnoreCase("200") && responseobject.getResult().size() > 0) {
                            ViewPortFolioObject portfolio = responseobject.getResult().get(0);
                            et_companyName.setText(portfolio.getCompanyName());
                            et_city.setText(portfolio.getCity());
                            et_contactPersonName.setText(portfolio.getContactPersonName());
                            et_contactPersonMobileNo.setText(portfolio.getContactPersonMobileNo());
                            et_lat.setText(portfolio.getLat());
                            et_long.setText(portfolio.getLong());
                        } else {
                            // Also reached when the status is "200" but the result list is empty;
                            // the server's message is shown either way.
                            CommonUses.showToast(context, responseobject.getMessage());
                        }
                    } else {
                        CommonUses.showToast(context, AppConfig.SERVER_ERROR_MESSAGE);
                    }
                } catch (Exception e) {
                    // A null body or null status lands here, leaving the fields as they were with
                    // no toast.
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<SelectPortfolioResponse> call, Throwable t) {
                progressDialog.dismiss();
                Log.d("tag", "Select PortFolio Error -> " + t.getMessage());
                CommonUses.showToast(context, AppConfig.SERVER_ERROR_MESSAGE);
            }
        });
    }

    private void updatePortfolio() {
        ProgressDialog progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("Please wait...");
        progressDialog.setCancelable(false);
        progressDialog.show();

        // Starting from formParts keeps both endpoints on the same field names; PortfolioId is
        // added on top.
        HashMap<String, RequestBody> map = formParts();
        map.put("PortfolioId", NetworkUtils.createPartFromString(portfolioId));

        ApiInterface apiService = ApiClient.getClientwithURL(client).create(ApiInterface.class);
        // Attaches the latest capture from this session, or no photo part if none was taken; the
        // stored photo is not reloaded.
        Call<UpdatePortFolioResponse> call = apiService.getUpdatePortFolio(map, photoPart());
        call.enqueue(new Callback<UpdatePortFolioResponse>() {
            @Override
            public void onResponse(Call<UpdatePortFolioResponse> call, Response<UpdatePortFolioResponse> response) {
                progressDialog.dismiss();
                try {
                    if (response.code() == 200) {
                        UpdatePortFolioResponse responseobject = response.body();
                        CommonUses.showToast(context, responseobject.getMessage());
                        // Only this status closes the screen; otherwise the form stays open so the
                        // edit can be resubmitted.
                        if (responseobject.getStatus().equalsIgnoreCase("200")) {
                            finish();
                        }
                    } else {
                        CommonUses.showToast(context, AppConfig.SERVER_ERROR_MESSAGE);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<UpdatePortFolioResponse> call, Throwable t) {
                progressDialog.dismiss();
                Log.d("tag", "Update PortFolio Error -> " + t.getMessage());
                CommonUses.showToast(context, AppConfig.SERVER_ERROR_MESSAGE);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled capture or a missing extras bundle skips everything, so any earlier
        // photoFile and preview are kept.
        if (requestCode == REQUEST_IMAGE_CAPTURE && resultCode == RESULT_OK && data != null && data.getExtras() != null) {
            // Without EXTRA_OUTPUT the camera returns only a thumbnail, under "data".
            Bitmap bitmap = (Bitmap) data.getExtras().get("data");
            if (bitmap != null) {
                try {
                    // The same file name is reused, so a retake overwrites the earlier file. If
                    // saving throws, the preview is not updated and photoFile keeps its old value.
                    photoFile = CommonUses.saveJpeg(this, bitmap, "visit_photo.jpg");
                    img_photo.setImageBitmap(bitmap);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The up arrow enabled in onCreate simply finishes the activity, and unsaved form input is
        // discarded.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
