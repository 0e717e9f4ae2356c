/*
 * Holds one row of the version reply; Gson fills facetText from the FacetText key.
 */
package com.i.duke.attendanceapp;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class AppVersionApiResponseObj {

    @SerializedName("FacetText")
    @Expose
    private String facetText;

    public String getFacetText() {
        return facetText;
    }
}
