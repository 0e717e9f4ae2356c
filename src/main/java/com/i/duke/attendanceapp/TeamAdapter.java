/*
 * Shows a team list from a JSON array in a RecyclerView, with each row holding a mobile number, a
 * name and a tappable status field. Each row view that gets created starts a network fetch of
 * attendance status options. A successful fetch replaces the adapter's shared status text and id
 * lists. Tapping a row's status field opens a single-choice dialog built from whatever status text
 * list exists at tap time. A separate method posts the logged-in user's mobile number to an
 * attendance in/out endpoint. Both network calls show a non-cancelable progress dialog that is
 * closed on response or on failure.
 */
package com.i.duke.attendanceapp;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.telephony.TelephonyManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.iid.FirebaseInstanceId;
import com.google.gson.Gson;
import com.i.duke.attendanceapp.dto.GetStatusApiResponse;
import com.i.duke.attendanceapp.util.ApiClient;
import com.i.duke.attendanceapp.util.CommonICRMUses;
import com.i.duke.attendanceapp.util.CommonUses;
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

public class TeamAdapter extends RecyclerView.Adapter<TeamAdapter.MyViewHolder> {

    /**
     * Team members are read by position using the keys "MobileNo" and "UsersName", and the array's
     * length is the row count.
     */
    private JSONArray dataSet;
    private Context mContext;

    private List<String> staussList = new ArrayList<>();
    /**
     * statusList and statusIdList are parallel: index n of one matches index n of the other
     * because both are filled in the same loop.
     */
    private List<String> statusList = new ArrayList<>();
    private List<String> statusIdList = new ArrayList<>();
    private String selectedStatusId;
    private PreferenceHelper sharedpreference;

    private SpAdapter adapter;

    public static class MyViewHolder extends RecyclerView.ViewHolder {

        public TextView textViewEmpId;
        public TextView textViewEmpName;
        public EditText textStatus;
        public EditText place;

        public MyViewHolder(View itemView) {
            super(itemView);

            this.textViewEmpId = (TextView) itemView.findViewById(R.id.empId);
            this.textViewEmpName = (TextView) itemView.findViewById(R.id.EmpName);
            this.textStatus = (EditText) itemView.findViewById(R.id.teamStatusSpinner);
            this.place = (EditText)itemView.findViewById(R.id.placetask);



        }

    }
    public TeamAdapter(Context mContext, JSONArray data) {
        dataSet = data;
        this.mContext = mContext;
        // Both network methods read their base URL from this preference file.
        sharedpreference = new PreferenceHelper(mContext, "AttendanceAPP");
    }
    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.team_attendence_cardview, parent, false);

        //Fetch Status API
        getStatusAPI();

        return new MyViewHolder(view);
    }
    @Override
    public void onBindViewHolder(MyViewHolder holder, int i) {

        try {
            JSONObject jsonObject = dataSet.getJSONObject(i);
            holder.textViewEmpId.setText(jsonObject.getString("MobileNo"));
            holder.textViewEmpName.setText(jsonObject.getString("UsersName"));
            // The arguments are left, top, right and bottom, so the arrow sits at the right end
            // and the field looks like a dropdown.
            holder.textStatus.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_arrow, 0);
            holder.textStatus.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // statusList is read when the tap happens, not at bind time, so a tap after
                    // the fetch finishes gets the loaded options; before that it gets the initial
                    // empty list.
                    openDialogforSpinner(statusList,"Select Sub Status",holder.textStatus);
                }
            });

        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    @Override
    public int getItemCount() {
        return dataSet.length();
    }



    private void getStatusAPI() {
        final ProgressDialog progress = new ProgressDialog(mContext);
        try {
            progress.setMessage("Loading...");
            progress.setCancelable(false);
            progress.show();
            HashMap<String, RequestBody> map = new HashMap<>();
            // This asks the text-list endpoint for entries of type "AttendanceStatus", sent as a
            // multipart part.
            map.put("Type", NetworkUtils.createPartFromString("AttendanceStatus"));
            // The base URL comes from the "CLIENT_IP_BASEURL" preference, and the key string
            // itself is the default when nothing is stored.
            FileUploadService service = ApiClient.getClientwithURL(sharedpreference.LoadStringPref("CLIENT_IP_BASEURL","CLIENT_IP_BASEURL")).create(FileUploadService.class);
            Call<GetStatusApiResponse> call = service.apiTextlist(map, null);
            call.enqueue(new Callback<GetStatusApiResponse>() {
                @Override
                public void onResponse(Call<GetStatusApiResponse> call, retrofit2.Response<GetStatusApiResponse> response) {
                    if (response.code() == 200) {
                        GetStatusApiResponse resp = response.body();

                        // HTTP 200 alone is not enough; the body's own status field must also
                        // equal "200", ignoring case.
                        if (resp.getStatus().equalsIgnoreCase("200")) {

                            Gson gson = new Gson();
                            List<GetStatusApiResponse.ResultBean> modelList = resp.getResult();
                            // An empty result leaves the previously loaded lists in place.
                            if (modelList.size() > 0) {
                                statusIdList = new ArrayList<>();
                                statusList = new ArrayList<>();
                                for (GetStatusApiResponse.ResultBean model : modelList) {
                                    statusIdList.add(model.getTextListId());
                                    statusList.add(model.getText());
                                }
                            }
                        }
                    } else {
                        // Only a non-200 HTTP code shows this toast; onFailure closes the progress
                        // dialog without any message.
                        CommonUses.showToast(mContext, "Something Wrong. Please Try Again.");
                    }
                    progress.cancel();
                }
                @Override
                public void onFailure(Call<GetStatusApiResponse> call, Throwable t) {
                    progress.cancel();
                }
            });
        } catch (Exception e) {
            // This catches only errors thrown while building and enqueuing the request; exceptions
            // inside the callback are not caught here.
            String s = e.getMessage();
            progress.cancel();
            CommonUses.showToast(mContext, "Something Wrong. Please Try Again.");
        }
    }

    private void openDialogforSpinner(final  List<String> listofData, final String dialogTitle, final EditText spinnerEdittext) {

        adapter = new SpAdapter(mContext, listofData);
        adapter.notifyDataSetChanged();
        AlertDialog.Builder builderSingle = new AlertDialog.Builder(mContext);
        builderSingle.setTitle(dialogTitle);
        builderSingle.setAdapter(adapter, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int position) {
                // position indexes the same list that backs the adapter, so the chosen text
                // matches the tapped row.
                spinnerEdittext.setText(listofData.get(position));
                dialog.dismiss();
                // The id lookup relies on the parallel lists and happens only when the dialog
                // title equals "Status", ignoring case.
                if(dialogTitle.equalsIgnoreCase("Status"))
                {
                    selectedStatusId = statusIdList.get(position);
                }
            }
        });
        builderSingle.create().show();
    }


    private void getAPIAPI_AttendanceInOut() {
        String timestamp = CommonUses.getCurrentTimestamp("yyyy-MM-dd HH:mm:ss");
        String myMobile = "";
        try {
            JSONObject jsonObject = CommonICRMUses.getLoginObj(mContext);
            // If the login object cannot be read, myMobile stays "" and the request is still sent
            // with that empty value.
            myMobile = jsonObject.getString("MobileNo");
        } catch (Exception e) {
            e.printStackTrace();
        }

        String FCMtoken = FirebaseInstanceId.getInstance().getToken();
        TelephonyManager mTelephonyManager = (TelephonyManager) mContext.getSystemService(Context.TELEPHONY_SERVICE);
        String myIMEI = "";

        // myIMEI takes the FCM token only when it is non-null and non-empty; otherwise it stays
        // "".
        if (FCMtoken != null && !FCMtoken.isEmpty()) {
            myIMEI = FCMtoken;
        }
        final ProgressDialog progress = new ProgressDialog(mContext);
        progress.setMessage("Loading...");
        progress.setCancelable(false);
        progress.show();
        HashMap<String, RequestBody> map = new HashMap<>();
        // The mobile number is the only field this request sends.
        map.put("MobileNo", NetworkUtils.createPartFromString(myMobile));
        FileUploadService service = ApiClient.getClientwithURL(sharedpreference.LoadStringPref("CLIENT_IP_BASEURL","CLIENT_IP_BASEURL")).create(FileUploadService.class);
        Call<ResponseBody> call = service.getAttendanceinOUtAPI(map, null);
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, retrofit2.Response<ResponseBody> response) {
                if(response.code() ==200) {
                    try {
                        // The body is read once as a string and parsed as JSON; a parse failure or
                        // missing key is printed, and progress.cancel still runs because it comes
                        // after the try.
                        String resp = response.body().string();
                        JSONObject jsonObject = new JSONObject(resp);
                        String status = jsonObject.getString("status");
                        // A matching status takes no further action; any other value shows the
                        // server's message, passing 2500 as the duration.
                        if (status.equalsIgnoreCase("200")) {

                        } else {
                            int maxDuration = 2500;
                            CommonUses.showToastwithDuration(maxDuration, jsonObject.getString("message"), mContext);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                else {
                    CommonUses.showToast(mContext,"Something wrong.");
                }
                progress.cancel();
            }
            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                progress.cancel();
            }
        });
    }

}
