/*
 * Gson model that holds only the "result" list of FacetsObject rows; the list is null without that
 * key.
 */
package com.i.duke.attendanceapp.responses;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class FacetsResponse {

    @SerializedName("result")
    @Expose
    private List<FacetsObject> result;

    public List<FacetsObject> getResult() {
        return result;
    }
}
