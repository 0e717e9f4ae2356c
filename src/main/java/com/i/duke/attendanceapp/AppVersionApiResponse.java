package com.i.duke.attendanceapp;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Reply of API_Version: the first row's FacetText is the latest app version name.
 */
public class AppVersionApiResponse {

    @SerializedName("result")
    @Expose
    private List<AppVersionApiResponseObj> result;

    public List<AppVersionApiResponseObj> getResult() {
        return result;
    }
}
