/*
 * Gson model holding only the "result" rows, each a ViewPortFolioObject; the list is null when the
 * key is absent.
 */
package com.i.duke.attendanceapp.responses;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Reply of API_ViewPortfolio and of API_ViewActivity.
 */
public class ViewPortFolioResponse {

    @SerializedName("result")
    @Expose
    private List<ViewPortFolioObject> result;

    public List<ViewPortFolioObject> getResult() {
        return result;
    }
}
