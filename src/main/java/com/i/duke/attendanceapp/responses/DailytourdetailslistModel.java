/*
 * Holds one daily tour row as eleven strings covering timing, dealer, route, contact and remarks.
 * Values are stored exactly as given, with no parsing or checks.
 */
package com.i.duke.attendanceapp.responses;

public class DailytourdetailslistModel {

    /**
     * Fields are package-private, so code in this package can read or change them without the
     * accessors.
     */
    String Date;
    String StartTime;
    String EndTime;
    String DealerName;
    String DealerCategory;
    String FromPlace;
    String ToPlace;
    String Area;
    String Name;
    String MobileNo;
    String Remarks;

    /**
     * All eleven arguments are strings in the same order as the fields, so swapping two, such as
     * fromPlace and toPlace, still compiles but stores them in the wrong fields.
     */
    public DailytourdetailslistModel(String date, String startTime, String endTime, String dealerName, String dealerCategory, String fromPlace, String toPlace, String area, String name, String mobileNo, String remarks) {
        Date = date;
        StartTime = startTime;
        EndTime = endTime;
        DealerName = dealerName;
        DealerCategory = dealerCategory;
        FromPlace = fromPlace;
        ToPlace = toPlace;
        Area = area;
        Name = name;
        MobileNo = mobileNo;
        Remarks = remarks;
    }

    public String getDate() {
        return Date;
    }

    /**
     * Each setter replaces one field in place; getters return the stored value, or null if null
     * was passed in.
     */
    public void setDate(String date) {
        Date = date;
    }

    public String getStartTime() {
        return StartTime;
    }

    public void setStartTime(String startTime) {
        StartTime = startTime;
    }

    public String getEndTime() {
        return EndTime;
    }

    public void setEndTime(String endTime) {
        EndTime = endTime;
    }

    public String getDealerName() {
        return DealerName;
    }

    public void setDealerName(String dealerName) {
        DealerName = dealerName;
    }

    public String getDealerCategory() {
        return DealerCategory;
    }

    public void setDealerCategory(String dealerCategory) {
        DealerCategory = dealerCategory;
    }

    public String getFromPlace() {
        return FromPlace;
    }

    public void setFromPlace(String fromPlace) {
        FromPlace = fromPlace;
    }

    public String getToPlace() {
        return ToPlace;
    }

    public void setToPlace(String toPlace) {
        ToPlace = toPlace;
    }

    public String getArea() {
        return Area;
    }

    public void setArea(String area) {
        Area = area;
    }

    public String getName() {
        return Name;
    }

    public void setName(String name) {
        Name = name;
    }

    public String getMobileNo() {
        return MobileNo;
    }

    public void setMobileNo(String mobileNo) {
        MobileNo = mobileNo;
    }

    public String getRemarks() {
        return Remarks;
    }

    public void setRemarks(String remarks) {
        Remarks = remarks;
    }
}
