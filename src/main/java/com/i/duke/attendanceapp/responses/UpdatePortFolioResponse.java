/*
 * Gson model with only the status and message texts of the reply. It has no result list, and an
 * absent key reads as null.
 */
package com.i.duke.attendanceapp.responses;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Reply of API_UpdatePortfolio.
 */
public class UpdatePortFolioResponse {

    @SerializedName("status")
    @Expose
    private String status;

    @SerializedName("message")
    @Expose
    private String message;

    public String getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }
}
