/*
 * Gson model of a status, a message and a "result" list of ViewPortFolioObject. The requested
 * portfolio therefore arrives as a list whose rows read like view-portfolio rows. Absent keys give
 * null.
 */
package com.i.duke.attendanceapp.responses;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Reply of API_SelectPortfolio: the one portfolio asked for, in the view-portfolio row shape.
 */
public class SelectPortfolioResponse {

    @SerializedName("status")
    @Expose
    private String status;

    @SerializedName("message")
    @Expose
    private String message;

    @SerializedName("result")
    @Expose
    private List<ViewPortFolioObject> result;

    public String getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    public List<ViewPortFolioObject> getResult() {
        return result;
    }
}
