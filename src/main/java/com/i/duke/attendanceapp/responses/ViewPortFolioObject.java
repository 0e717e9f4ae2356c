/*
 * Gson model of one row. Every field is a String, including the coordinates and the date, so any
 * numeric use of Lat or Long needs parsing first.
 */
package com.i.duke.attendanceapp.responses;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One portfolio (customer) row, or one activity row: CustomerAdapter and ListActivityAdapter turn
 * it back into JSON and read it by these keys, so the names must stay as they are.
 */
public class ViewPortFolioObject {

    @SerializedName("PortfolioId")
    @Expose
    private String portfolioId;

    @SerializedName("CompanyName")
    @Expose
    private String companyName;

    @SerializedName("City")
    @Expose
    private String city;

    @SerializedName("ContactPersonName")
    @Expose
    private String contactPersonName;

    @SerializedName("ContactPersonMobileNo")
    @Expose
    private String contactPersonMobileNo;

    @SerializedName("Lat")
    @Expose
    private String lat;

    /**
     * The field cannot be called long because that is a Java keyword. The JSON key stays "Long"
     * through SerializedName.
     */
    @SerializedName("Long")
    @Expose
    private String _long;

    /**
     * Dt, DeptName, Project, Task and Activity have no getters, so Java code reaches them only
     * through the object's JSON form.
     */
    @SerializedName("Dt")
    @Expose
    private String dt;

    @SerializedName("DeptName")
    @Expose
    private String deptName;

    @SerializedName("Project")
    @Expose
    private String project;

    @SerializedName("Task")
    @Expose
    private String task;

    @SerializedName("Activity")
    @Expose
    private String activity;

    public String getPortfolioId() {
        return portfolioId;
    }

    public String getCompanyName() {
        return companyName;
    }

    public String getCity() {
        return city;
    }

    public String getContactPersonName() {
        return contactPersonName;
    }

    public String getContactPersonMobileNo() {
        return contactPersonMobileNo;
    }

    /**
     * The latitude text exactly as sent, not parsed; it is null when the reply lacks "Lat".
     */
    public String getLat() {
        return lat;
    }

    public String getLong() {
        return _long;
    }
}
