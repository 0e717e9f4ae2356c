/*
 * Holds the status, the message and the "result" rows that Gson reads from the reply. A key
 * missing from the reply leaves its getter returning null, so the list can be null.
 */
package com.i.duke.attendanceapp.responses;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Reply of API_AttendanceInOutWithRouteKM (check in/out with photo).
 */
public class CheckPhotoResponse {

    @SerializedName("status")
    @Expose
    private String status;

    @SerializedName("message")
    @Expose
    private String message;

    @SerializedName("result")
    @Expose
    private List<CheckPhotoObject> result;

    public String getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    public List<CheckPhotoObject> getResult() {
        return result;
    }
}
