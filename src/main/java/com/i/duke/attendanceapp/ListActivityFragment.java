/*
 * Inflates the list screen and reads the mobile number and server base URL from shared
 * preferences. It then sends one multipart request, whose callback fills the RecyclerView. The
 * request starts in onCreateView, so the list is fetched again each time the view is created. The
 * adapter is set only when the server returns a non-empty result; otherwise a toast explains the
 * empty list.
 */
package com.i.duke.attendanceapp;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.i.duke.attendanceapp.adapter.ListActivityAdapter;
import com.i.duke.attendanceapp.responses.ViewPortFolioObject;
import com.i.duke.attendanceapp.responses.ViewPortFolioResponse;
import com.i.duke.attendanceapp.util.ApiClient;
import com.i.duke.attendanceapp.util.ApiInterface;
import com.i.duke.attendanceapp.util.AppConfig;
import com.i.duke.attendanceapp.util.CommonUses;
import com.i.duke.attendanceapp.util.NetworkUtils;
import com.i.duke.attendanceapp.util.PreferenceHelper;

import java.util.HashMap;
import java.util.List;

import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The activity list: the user's submitted activities (department, project, task, date, activity)
 * as API_ViewActivity returns them for the stored mobile number.
 */
public class ListActivityFragment extends Fragment {
    private RecyclerView recyclerView;
    private PreferenceHelper sharedPreference;
    /**
     * client is the Retrofit base URL; when nothing was saved it holds the key text
     * "CLIENT_IP_BASEURL" itself rather than a URL.
     */
    private String MobileNo, client;
    private ListActivityAdapter listActivityAdapter;
    private Context context;

    /**
     * Used by the system when it recreates the fragment.
     */
    public ListActivityFragment() {
    }

    /**
     * MainActivity passes itself; the fragment reaches its host through getActivity(), which also
     * holds when the system recreates it through the no-argument constructor.
     */
    public ListActivityFragment(MainActivity mainActivity) {
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_list_activity, container, false);
        // The host activity serves as the context for the dialog, preferences, adapter and toasts,
        // including inside the callback after the response arrives.
        context = getActivity();

        sharedPreference = new PreferenceHelper(context, AppConfig.SHAREDPREFERENCE_STRING);
        sharedPreference.initPref();
        // An empty string when no number was stored; it is still sent as the request part.
        MobileNo = sharedPreference.LoadStringPref(AppConfig.MOBILE_NO, "");
        client = sharedPreference.LoadStringPref("CLIENT_IP_BASEURL", "CLIENT_IP_BASEURL");

        recyclerView = view.findViewById(R.id.rv_listActivity);
        // Vertical and not reversed, so rows appear in the order the server returned them.
        recyclerView.setLayoutManager(new LinearLayoutManager(context, RecyclerView.VERTICAL, false));

        // Called before the view is returned; the response arrives later through the callback,
        // which is where the adapter gets attached.
        getViewActivity(MobileNo);
        return view;
    }

    private void getViewActivity(String MobileNo) {
        ProgressDialog progressDialog = new ProgressDialog(context);
        progressDialog.setMessage("Please wait...");
        // Not cancelable, so the screen stays blocked until one of the two callbacks dismisses it.
        progressDialog.setCancelable(false);
        progressDialog.show();

        HashMap<String, RequestBody> map = new HashMap<>();
        map.put("MobileNo", NetworkUtils.createPartFromString(MobileNo));

        ApiInterface apiService = ApiClient.getClientwithURL(client).create(ApiInterface.class);
        Call<ViewPortFolioResponse> call = apiService.getViewActivity(map);
        call.enqueue(new Callback<ViewPortFolioResponse>() {
            @Override
            public void onResponse(Call<ViewPortFolioResponse> call, Response<ViewPortFolioResponse> response) {
                // Dismissed before the try, so the dialog also closes when parsing below throws.
                progressDialog.dismiss();
                try {
                    if (response.code() == 200) {
                        // A null body or null result makes this throw or skip. The catch below
                        // swallows the exception, leaving the list empty with no toast.
                        List<ViewPortFolioObject> list = response.body().getResult();
                        // For example, a result of zero rows falls to the "no record" toast
                        // instead of setting an empty adapter.
                        if (list != null && list.size() > 0) {
                            listActivityAdapter = new ListActivityAdapter(context, list);
                            recyclerView.setAdapter(listActivityAdapter);
                        } else {
                            CommonUses.showToast(context, AppConfig.NORECORDFOUND_MESAAGE);
                        }
                    } else {
                        // Any HTTP code other than 200, such as 500, gets the generic server-error
                        // toast.
                        CommonUses.showToast(context, AppConfig.SERVER_ERROR_MESSAGE);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<ViewPortFolioResponse> call, Throwable t) {
                progressDialog.dismiss();
                // Reached on network failure or when the body cannot be converted to
                // ViewPortFolioResponse.
                Log.d("tag", "View Activity Error -> " + t.getMessage());
                CommonUses.showToast(context, AppConfig.SERVER_ERROR_MESSAGE);
            }
        });
    }
}
