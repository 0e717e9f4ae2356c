/*
 * Shows the signed-in user's portfolio list. onCreate reads the saved mobile number and wires the
 * search view and the list, then getViewPortFolio posts that number to the server. On a non-empty
 * result it builds a CustomerAdapter and attaches it to the RecyclerView. The adapter field is
 * shared between that network callback and the search listeners, which filter it as the query text
 * changes. onResume repeats the request, so the list reloads whenever the screen comes back to the
 * foreground, and it also runs right after onCreate on first launch.
 */
package com.i.duke.attendanceapp;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.widget.SearchView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.i.duke.attendanceapp.adapter.CustomerAdapter;
import com.i.duke.attendanceapp.responses.ViewPortFolioObject;
import com.i.duke.attendanceapp.responses.ViewPortFolioResponse;
import com.i.duke.attendanceapp.util.ApiClient;
import com.i.duke.attendanceapp.util.ApiInterface;
import com.i.duke.attendanceapp.util.NetworkUtils;
import com.i.duke.attendanceapp.util.PreferenceHelper;

import java.util.HashMap;
import java.util.List;

import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Response;

/**
 * Registered as the search view's text listener in onCreate; it stays in charge until a click on
 * the search view swaps in the anonymous listener.
 */
public class MyCustomerActivity extends AppCompatActivity  implements SearchView.OnQueryTextListener{
    private RecyclerView recyclerView;
    private PreferenceHelper sharedPreference;
    /**
     * Both values are read once in onCreate and reused by every later getViewPortFolio call,
     * including the ones triggered from onResume.
     */
    private String MobileNo,client;
    private SearchView edittextsearch;
    /**
     * Null until the first non-empty server response arrives; both query listeners check for null,
     * so typing before then filters nothing.
     */
    CustomerAdapter customerAdapter;
    private Context context;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_customer);

        // Opens the "AttendanceAPP" preference file; initPref runs before any read, the same order
        // the services use on this file.
        sharedPreference = new PreferenceHelper(this, "AttendanceAPP");
        sharedPreference.initPref();
        MobileNo = sharedPreference.LoadStringPref("MOBILENO", "");
        Log.d("tag","View Customer MobileNo -> "+MobileNo);

        // Passed to ApiClient as the base URL for the portfolio request.
        client = sharedPreference.LoadStringPref("", "");
        Log.d("tag", "My Customer Client IP -> " + client);

        recyclerView = findViewById(R.id.rv_mycustomer);
        edittextsearch = findViewById(R.id.edittextsearch);
        edittextsearch.setQueryHint("Search Company Name");
        edittextsearch.setOnQueryTextListener(this);

        // Kept as a field because the Retrofit callback needs the activity context to build the
        // adapter.
        context = this;
        getSupportActionBar().setTitle("My Portfolio");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setElevation(0);

        // Vertical list in normal, non-reversed order.
        recyclerView.setLayoutManager(new LinearLayoutManager(context, RecyclerView.VERTICAL, false));

        //Search Query listener
        edittextsearch.setOnClickListener(view -> {
            //set edittextserch is not iconfied and add TextChanged
            edittextsearch.setIconified(false);
            // The activity already filters as the query listener set above; a click expands the view
            // and swaps in this listener, which filters the same way.
            edittextsearch.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
                @Override
                public boolean onQueryTextSubmit(String query) {
                    return false;
                }

                @Override
                public boolean onQueryTextChange(String newText) {
                    if (customerAdapter!=null){
                        customerAdapter.getFilter().filter(newText);

                    }
                    return true;
                }
            });
        });


        // First load; onResume sends the same request again right after this.
        getViewPortFolio(MobileNo);

    }

    /**
     * Shows a blocking, non-cancelable progress dialog, sends MobileNo as a multipart field and
     * fills the list asynchronously; every path through both callbacks dismisses the dialog.
     */
    private void getViewPortFolio(String MobileNo) {
        ProgressDialog progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("Please wait...");
        progressDialog.setCancelable(false);
        progressDialog.show();

        ApiInterface apiService = ApiClient.getClientwithURL(client).create(ApiInterface.class);
        HashMap<String, RequestBody> map = new HashMap<>();
        map.put("MobileNo", NetworkUtils.createPartFromString(MobileNo));

        Call<ViewPortFolioResponse> call = apiService.getViewPortFolio(map);
        call.enqueue(new retrofit2.Callback<ViewPortFolioResponse>() {
            @Override
            public void onResponse(Call<ViewPortFolioResponse> call, Response<ViewPortFolioResponse> response) {
                try {
                    // Any status other than 200 leaves the current list unchanged and only closes
                    // the dialog.
                    if (response.code() == 200) {
                        ViewPortFolioResponse responseobject = response.body();


                        // An empty result keeps whatever adapter was shown before, so a refresh
                        // never clears the list; a null body or result throws here and lands in
                        // the catch below.
                        if (responseobject.getResult().size() > 0) {
                            List<ViewPortFolioObject> list = responseobject.getResult();
                            // Each refresh replaces the adapter, so a query typed earlier is not
                            // reapplied to the new list until the text changes again.
                            customerAdapter = new CustomerAdapter(context, list);
                            recyclerView.setAdapter(customerAdapter);
                            customerAdapter.notifyDataSetChanged();
                        }

                        progressDialog.dismiss();
                    } else {
                        progressDialog.dismiss();
                    }
                } catch (Exception e) {
                    progressDialog.dismiss();
                    e.printStackTrace();
                }
                progressDialog.dismiss();
            }

            @Override
            public void onFailure(Call<ViewPortFolioResponse> call, Throwable t) {
                progressDialog.dismiss();
                Log.d("tag", "View PortFolio Error -> " + t.getMessage());
            }
        });
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }



    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // Only the toolbar's up arrow closes the screen; true is returned for every item
        // regardless.
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return true;
    }

    @Override
    public boolean onQueryTextSubmit(String newText) {
        // Returning false leaves submit handling to the SearchView; filtering already happens on
        // each text change.
        return  false;
    }

    //Search Query commands
    @Override
    public boolean onQueryTextChange(String newText) {
        if (customerAdapter!=null){
            // Android's Filter runs the filtering off the main thread and publishes the result
            // back to the adapter.
            customerAdapter.getFilter().filter(newText);

        }
        return true;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Refetches on every return to this screen, so the list reflects changes made elsewhere.
        getViewPortFolio(MobileNo);
    }
}
