/*
 * Collects one activity entry through three chained pickers and posts it as a multipart request.
 * On view creation it loads departments. Choosing a department fetches that department's projects,
 * and choosing a project fetches its tasks; each fetch goes through loadList into the list the
 * matching search dialog shows. The chosen ids live in three string fields, and a change upstream
 * empties the ones below it. checkValidation requires all three before submitActivity sends them
 * with the typed text and, if taken, the camera thumbnail saved as a JPEG. The base URL and mobile
 * number are read from shared preferences in onCreateView.
 */
package com.i.duke.attendanceapp;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.i.duke.attendanceapp.dto.SampleSearchModel;
import com.i.duke.attendanceapp.util.ApiClient;
import com.i.duke.attendanceapp.util.ApiInterface;
import com.i.duke.attendanceapp.util.AppConfig;
import com.i.duke.attendanceapp.util.CommonUses;
import com.i.duke.attendanceapp.util.ConnectionDetector;
import com.i.duke.attendanceapp.util.NetworkUtils;
import com.i.duke.attendanceapp.util.PreferenceHelper;

import ir.mirrajabi.searchdialog.SimpleSearchDialogCompat;
import ir.mirrajabi.searchdialog.core.BaseSearchDialogCompat;
import ir.mirrajabi.searchdialog.core.SearchResultListener;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * My activity: pick a department, one of its projects and one of that project's tasks, type the
 * activity, optionally take a photo, and submit it through API_InsertActivity.
 */
public class ActivityFragment extends Fragment {
    /**
     * Matched in onActivityResult to tell the camera result apart from other results delivered to
     * this fragment.
     */
    private static final int REQUEST_IMAGE_CAPTURE = 1;

    private EditText et_department, et_project, et_task, et_activity;
    private ImageView img_photo;
    private Button btn_photo, btn_submit;

    private PreferenceHelper sharedPreference;
    private String MobileNo, client;
    private Context context;

    /**
     * An empty string means not chosen, which checkValidation rejects; all three start empty and
     * are reset to empty when an upstream pick changes.
     */
    private String selectedDeptId = "", selectedProjectId = "", selectedTaskId = "";
    /**
     * Null when no photo was taken or after a successful submit; in that case the request carries
     * no photo part.
     */
    private File photoFile;

    /**
     * loadList replaces these contents in place, and each dialog is built over the list as it is
     * at opening, so a dialog opened before its load completes shows an empty list.
     */
    ArrayList<SampleSearchModel> departmentList = new ArrayList<>();
    ArrayList<SampleSearchModel> projectList = new ArrayList<>();
    ArrayList<SampleSearchModel> taskList = new ArrayList<>();

    /**
     * Used by the system when it recreates the fragment.
     */
    public ActivityFragment() {
    }

    /**
     * MainActivity passes itself; the fragment reaches its host through getActivity(), which also
     * holds when the system recreates it through the no-argument constructor.
     */
    public ActivityFragment(MainActivity mainActivity) {
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_activity, container, false);
        // The host activity serves as the context for preferences, dialogs and toasts in every
        // later callback.
        context = getActivity();

        sharedPreference = new PreferenceHelper(context, AppConfig.SHAREDPREFERENCE_STRING);
        sharedPreference.initPref();
        MobileNo = sharedPreference.LoadStringPref(AppConfig.MOBILE_NO, "");
        // Base URL for every request this fragment makes.
        client = sharedPreference.LoadStringPref("CLIENT_IP_BASEURL", "CLIENT_IP_BASEURL");

        et_department = view.findViewById(R.id.et_department);
        et_project = view.findViewById(R.id.et_project);
        et_task = view.findViewById(R.id.et_task);
        et_activity = view.findViewById(R.id.et_activity);
        img_photo = view.findViewById(R.id.img_activityPhoto);
        btn_photo = view.findViewById(R.id.btn_activityPhoto);
        btn_submit = view.findViewById(R.id.btn_submitActivity);

        // The three fields open pickers rather than taking typed text; the project and task lists
        // stay empty until the pick above them loads them.
        et_department.setOnClickListener(v -> openSerchableDialog(departmentList, "Department", et_department));
        et_project.setOnClickListener(v -> openSerchableDialog(projectList, "Project", et_project));
        et_task.setOnClickListener(v -> openSerchableDialog(taskList, "Task", et_task));

        btn_photo.setOnClickListener(v -> {
            try {
                // The capture intent is sent without an output Uri, so the picture comes back in
                // the result extras; the catch only logs a failure to start it, such as when no
                // camera app is present.
                startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), REQUEST_IMAGE_CAPTURE);
            } catch (Exception e) {
                e.printStackTrace();
            }
        });

        // Validation runs first, then the connection check; a request is sent only when both pass.
        btn_submit.setOnClickListener(v -> {
            if (checkValidation()) {
                if (new ConnectionDetector(context).isConnectingToInternet()) {
                    submitActivity();
                } else {
                    CommonUses.showToast(context, AppConfig.INTERNETFAILED_MESSAGE);
                }
            }
        });

        // Departments load once per view creation; with no connection only a toast appears, and
        // the department list stays empty until the view is created again.
        if (new ConnectionDetector(context).isConnectingToInternet()) {
            getDepartment();
        } else {
            CommonUses.showToast(context, AppConfig.INTERNETFAILED_MESSAGE);
        }
        return view;
    }

    /**
     * A fresh dialog is built on each call. dialogTitel both labels the dialog and selects the
     * branch below, so only the exact titles Department, Project and Task update the ids; any
     * other title just sets the text.
     */
    public void openSerchableDialog(ArrayList<SampleSearchModel> arrayList, final String dialogTitel, final EditText editText) {
        SimpleSearchDialogCompat searchDilog = new SimpleSearchDialogCompat(context, dialogTitel, "Search For " + dialogTitel + "...", null, arrayList,
                new SearchResultListener<SampleSearchModel>() {
                    @Override
                    public void onSelected(BaseSearchDialogCompat dialog, SampleSearchModel item, int position) {
                        editText.setText(item.getTitle());
                        editText.setError(null);
                        dialog.dismiss();
                        // A new department empties the project and task picks and reloads the
                        // projects; a new project does the same for the task.
                        if (dialogTitel.equals("Department")) {
                            selectedDeptId = item.getmId();
                            selectedProjectId = "";
                            selectedTaskId = "";
                            et_project.setText("");
                            et_task.setText("");
                            projectList.clear();
                            taskList.clear();
                            getProject(selectedDeptId);
                        } else if (dialogTitel.equals("Project")) {
                            selectedProjectId = item.getmId();
                            selectedTaskId = "";
                            et_task.setText("");
                            taskList.clear();
                            getTask(selectedProjectId);
                        } else if (dialogTitel.equals("Task")) {
                            selectedTaskId = item.getmId();
                        }
                    }
                });
        searchDilog.show();
    }

    /**
     * Checks run in pick order and stop at the first gap, so only one error shows at a time; the
     * activity text itself may be empty.
     */
    private boolean checkValidation() {
        if (selectedDeptId.isEmpty()) {
            et_department.setError("Please select department.");
            CommonUses.showToast(context, "Please select department.");
            return false;
        }
        if (selectedProjectId.isEmpty()) {
            et_project.setError("Please select project.");
            CommonUses.showToast(context, "Please select project.");
            return false;
        }
        if (selectedTaskId.isEmpty()) {
            et_task.setError("Please select task.");
            CommonUses.showToast(context, "Please select task.");
            return false;
        }
        return true;
    }

    /**
     * Each loader builds a map of text parts and hands the call to loadList with the JSON keys for
     * id and name. Departments and projects use TextListId/Text, while tasks use TaskId/Task.
     */
    private void getDepartment() {
        HashMap<String, RequestBody> map = new HashMap<>();
        map.put("Type", NetworkUtils.createPartFromString("Department"));
        ApiInterface apiService = ApiClient.getClientwithURL(client).create(ApiInterface.class);
        loadList(apiService.getDepartment(map), departmentList, "TextListId", "Text");
    }

    private void getProject(String deptId) {
        HashMap<String, RequestBody> map = new HashMap<>();
        map.put("Type", NetworkUtils.createPartFromString("Project"));
        map.put("DeptId", NetworkUtils.createPartFromString(deptId));
        ApiInterface apiService = ApiClient.getClientwithURL(client).create(ApiInterface.class);
        loadList(apiService.getProject(map), projectList, "TextListId", "Text");
    }

    private void getTask(String projectId) {
        HashMap<String, RequestBody> map = new HashMap<>();
        map.put("ProjectId", NetworkUtils.createPartFromString(projectId));
        ApiInterface apiService = ApiClient.getClientwithURL(client).create(ApiInterface.class);
        loadList(apiService.getTask(map), taskList, "TaskId", "Task");
    }

    /**
     * Fills list from a reply {"status":"200","result":[{idKey:..., nameKey:...}, ...]}; any other
     * status shows the reply's "message".
     */
    private void loadList(Call<ResponseBody> call, final ArrayList<SampleSearchModel> list, final String idKey, final String nameKey) {
        // The dialog is not cancelable, so no picker can be opened while a load is pending; both
        // callbacks dismiss it.
        ProgressDialog progressDialog = new ProgressDialog(context);
        progressDialog.setMessage("Please wait...");
        progressDialog.setCancelable(false);
        progressDialog.show();
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                progressDialog.dismiss();
                // An HTTP 200 is not enough: the body's own status string must also be 200,
                // compared ignoring case.
                if (response.code() == 200) {
                    try {
                        // A parse error or a missing key falls into the catch, which only logs it.
                        JSONObject jsonObj = new JSONObject(response.body().string());
                        if (jsonObj.getString("status").equalsIgnoreCase("200")) {
                            JSONArray jsonArray = jsonObj.getJSONArray("result");
                            // The list is cleared only after the result array parsed, so a reply
                            // without it leaves the previous entries. If an element then lacks a
                            // key, the entries added before it remain.
                            list.clear();
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject obj = jsonArray.getJSONObject(i);
                                // The shown title comes first and the id second. For example
                                // {"TextListId":"7","Text":"Sales"} read with keys TextListId/Text
                                // gives the title Sales and the id 7.
                                list.add(new SampleSearchModel(obj.getString(nameKey), obj.getString(idKey)));
                            }
                        } else {
                            CommonUses.showToast(context, jsonObj.getString("message"));
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    CommonUses.showToast(context, AppConfig.SERVER_ERROR_MESSAGE);
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                // On a network failure the dialog closes and the generic server error shows; the
                // list is left untouched.
                progressDialog.dismiss();
                Log.d("tag", "Activity List Error -> " + t.getMessage());
                CommonUses.showToast(context, AppConfig.SERVER_ERROR_MESSAGE);
            }
        });
    }

    private void submitActivity() {
        ProgressDialog progressDialog = new ProgressDialog(context);
        progressDialog.setMessage("Please wait...");
        progressDialog.setCancelable(false);
        progressDialog.show();

        // The ids sent are those from the last dialog selection held in the fields, not the
        // visible text.
        HashMap<String, RequestBody> map = new HashMap<>();
        map.put("MobileNo", NetworkUtils.createPartFromString(MobileNo));
        map.put("DeptId", NetworkUtils.createPartFromString(selectedDeptId));
        map.put("ProjectId", NetworkUtils.createPartFromString(selectedProjectId));
        map.put("TaskId", NetworkUtils.createPartFromString(selectedTaskId));
        map.put("Activity", NetworkUtils.createPartFromString(et_activity.getText().toString().trim()));
        // Null when no photo was taken; Retrofit then leaves the part out.
        MultipartBody.Part photo = photoFile == null ? null : NetworkUtils.prepareFilePart("Photo", Uri.fromFile(photoFile));

        ApiInterface apiService = ApiClient.getClientwithURL(client).create(ApiInterface.class);
        Call<ResponseBody> call = apiService.getSubmitActivity(map, photo);
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                progressDialog.dismiss();
                if (response.code() == 200) {
                    try {
                        JSONObject jsonObject = new JSONObject(response.body().string());
                        // The server's message is shown whatever its status.
                        CommonUses.showToast(context, jsonObject.getString("message"));
                        // The picks stay for the next entry; the text and photo are cleared.
                        if (jsonObject.getString("status").equalsIgnoreCase("200")) {
                            et_activity.setText("");
                            photoFile = null;
                            img_photo.setImageDrawable(null);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    CommonUses.showToast(context, AppConfig.SERVER_ERROR_MESSAGE);
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                progressDialog.dismiss();
                Log.d("tag", "Submit Activity Error -> " + t.getMessage());
                CommonUses.showToast(context, AppConfig.SERVER_ERROR_MESSAGE);
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled capture or empty extras are ignored, so any earlier photo is kept.
        if (requestCode == REQUEST_IMAGE_CAPTURE && resultCode == Activity.RESULT_OK && data != null && data.getExtras() != null) {
            // Without EXTRA_OUTPUT the camera returns only a thumbnail, under "data".
            Bitmap bitmap = (Bitmap) data.getExtras().get("data");
            if (bitmap != null) {
                try {
                    // The file is saved before the preview is set. If saving throws, the preview
                    // is not updated and photoFile keeps its previous value.
                    photoFile = CommonUses.saveJpeg(context, bitmap, "activity_photo.jpg");
                    img_photo.setImageBitmap(bitmap);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
