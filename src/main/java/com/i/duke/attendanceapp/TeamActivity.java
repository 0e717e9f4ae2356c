/*
 * Shows the team screen with an up arrow and reads the stored mobile number. It posts that number
 * once to the team endpoint and parses the raw response body as JSON by hand. Success is checked
 * twice: first the HTTP code, then the body's own "status" string. Only when both are "200" is the
 * "result" array handed straight to TeamAdapter as a JSONArray.
 */
package com.i.duke.attendanceapp;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.i.duke.attendanceapp.util.ApiClient;
import com.i.duke.attendanceapp.util.AppConfig;
import com.i.duke.attendanceapp.util.CommonUses;
import com.i.duke.attendanceapp.util.FileUploadService;
import com.i.duke.attendanceapp.util.NetworkUtils;
import com.i.duke.attendanceapp.util.PreferenceHelper;

import java.util.HashMap;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Team attendance: lists the members of the logged-in user's team (mobile number and name), as
 * API_GetTeam returns them for the stored mobile number.
 */
public class TeamActivity extends AppCompatActivity {
    private RecyclerView recyclerView;
    private PreferenceHelper sharedPreference;
    private String MobileNo;
    private TeamAdapter teamAdapter;
    private Context context;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_team);

        context = this;
        sharedPreference = new PreferenceHelper(this, AppConfig.SHAREDPREFERENCE_STRING);
        sharedPreference.initPref();
        MobileNo = sharedPreference.LoadStringPref(AppConfig.MOBILE_NO, "");

        // Requires a theme that supplies an action bar; getSupportActionBar returns null
        // otherwise, and these calls would throw.
        getSupportActionBar().setTitle("Team Attendance");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        recyclerView = findViewById(R.id.rv_team);
        recyclerView.setLayoutManager(new LinearLayoutManager(context, RecyclerView.VERTICAL, false));

        // The list stays without an adapter until the callback below sets one.
        getTeam(MobileNo);
    }

    private void getTeam(String MobileNo) {
        ProgressDialog progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("Please wait...");
        progressDialog.setCancelable(false);
        // Not cancelable; every path of both callbacks dismisses it.
        progressDialog.show();

        HashMap<String, RequestBody> map = new HashMap<>();
        map.put("MobileNo", NetworkUtils.createPartFromString(MobileNo));

        // The base URL is read at call time; with nothing saved, the fallback is the key text
        // itself.
        FileUploadService service = ApiClient.getClientwithURL(sharedPreference.LoadStringPref("CLIENT_IP_BASEURL", "CLIENT_IP_BASEURL")).create(FileUploadService.class);
        Call<ResponseBody> call = service.apiGetTeam(map, null);
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                if (response.code() == 200) {
                    try {
                        // string() reads the body stream once. A null body or text that is not
                        // JSON throws into the catch below, which leaves the list empty and shows
                        // no toast.
                        JSONObject jsonObject = new JSONObject(response.body().string());
                        // The body's own "status" decides: "200" carries the members under
                        // "result" (each with "MobileNo" and "UsersName"); anything else carries
                        // a "message" to show.
                        if (jsonObject.getString("status").equalsIgnoreCase("200")) {
                            // Throws a JSONException if "result" is missing or not an array; that
                            // is caught below, the same as a parse error.
                            JSONArray jsonArray = jsonObject.getJSONArray("result");
                            teamAdapter = new TeamAdapter(context, jsonArray);
                            recyclerView.setAdapter(teamAdapter);
                        } else {
                            // getString throws if "message" is absent, and then no toast appears.
                            CommonUses.showToast(context, jsonObject.getString("message"));
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    // Any HTTP code other than 200 gets the generic server-error toast, and the
                    // body is not read.
                    CommonUses.showToast(context, AppConfig.SERVER_ERROR_MESSAGE);
                }
                // Placed after the if/else, so it runs on every onResponse path, including after a
                // caught exception.
                progressDialog.dismiss();
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                progressDialog.dismiss();
                Log.d("tag", "Get Team Error -> " + t.getMessage());
                CommonUses.showToast(context, AppConfig.SERVER_ERROR_MESSAGE);
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // android.R.id.home is the up arrow enabled in onCreate; it finishes the activity instead
        // of navigating to a parent.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
