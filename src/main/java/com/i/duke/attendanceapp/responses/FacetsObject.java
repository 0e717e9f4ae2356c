/*
 * Gson model for one facet record whose seven JSON keys map to string fields, each exposed through
 * a getter and setter. No value is converted, so even the id and the InsertedOn value stay raw
 * text.
 */
package com.i.duke.attendanceapp.responses;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class FacetsObject {

    /**
     * SerializedName ties each field to its exact JSON key, so renaming a Java field leaves the
     * mapping intact; Expose keeps it when Gson skips unexposed fields.
     */
    @SerializedName("FacetsId")
    @Expose
    private String facetsId;

    @SerializedName("FacetName")
    @Expose
    private String facetName;

    @SerializedName("CompanyName")
    @Expose
    private String companyName;

    /**
     * Reqd is held as raw text; nothing here limits its values.
     */
    @SerializedName("Reqd")
    @Expose
    private String reqd;

    @SerializedName("FacetText")
    @Expose
    private String facetText;

    @SerializedName("LnNo")
    @Expose
    private String lnNo;

    /**
     * Kept as received; any date format in it is not checked or parsed here.
     */
    @SerializedName("InsertedOn")
    @Expose
    private String insertedOn;

    public String getFacetsId() {
        return facetsId;
    }

    public void setFacetsId(String facetsId) {
        this.facetsId = facetsId;
    }

    public String getFacetName() {
        return facetName;
    }

    public void setFacetName(String facetName) {
        this.facetName = facetName;
    }

    public String getCompanyName() {
        return companyName;
    }

    public void setCompanyName(String companyName) {
        this.companyName = companyName;
    }

    public String getReqd() {
        return reqd;
    }

    public void setReqd(String reqd) {
        this.reqd = reqd;
    }

    public String getFacetText() {
        return facetText;
    }

    public void setFacetText(String facetText) {
        this.facetText = facetText;
    }

    public String getLnNo() {
        return lnNo;
    }

    public void setLnNo(String lnNo) {
        this.lnNo = lnNo;
    }

    public String getInsertedOn() {
        return insertedOn;
    }

    public void setInsertedOn(String insertedOn) {
        this.insertedOn = insertedOn;
    }
}
