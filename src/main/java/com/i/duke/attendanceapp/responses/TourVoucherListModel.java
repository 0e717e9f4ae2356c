/*
 * Holds one tour voucher row as fifteen strings covering travel dates, transport, route, times,
 * the separate expense amounts, their total and the tour report. Nothing is parsed, checked or
 * computed, so amounts and dates stay as the text they were given.
 */
package com.i.duke.attendanceapp.responses;

public class TourVoucherListModel {

    /**
     * Package-private fields let code in this package bypass the accessors.
     */
    String TravelDt;
    /**
     * Two date strings are held; nothing compares them or checks their order.
     */
    String TravelToDt;
    String TravellingBy;
    String FromPlace;
    String ToPlace;
    String StartTime;
    String EndTime;
    /**
     * NighHault is kept under this name and spelling in the field, constructor parameter and
     * accessors.
     */
    String NighHault;
    /**
     * Amounts are strings, so any sum needs each one parsed first, and blank or non-numeric text
     * is passed through unchanged.
     */
    String FareAmount;
    String AutoCharges;
    String Lodging;
    String DailyAllowance;
    String OtherExpenses;
    /**
     * TotalExpenses is stored, not derived: after setFareAmount("1200") on a voucher built with
     * fare "1000" and total "1500", getTotalExpenses still returns "1500".
     */
    String TotalExpenses;
    String TourReport;

    /**
     * Fifteen string parameters follow the field order, from travelDt to tourReport; since all are
     * strings, swapping two compiles but stores them in the wrong fields.
     */
    public TourVoucherListModel(String travelDt, String travelToDt, String travellingBy, String fromPlace, String toPlace, String startTime, String endTime, String nighHault, String fareAmount, String autoCharges, String lodging, String dailyAllowance, String otherExpenses, String totalExpenses, String tourReport) {
        TravelDt = travelDt;
        TravelToDt = travelToDt;
        TravellingBy = travellingBy;
        FromPlace = fromPlace;
        ToPlace = toPlace;
        StartTime = startTime;
        EndTime = endTime;
        NighHault = nighHault;
        FareAmount = fareAmount;
        AutoCharges = autoCharges;
        Lodging = lodging;
        DailyAllowance = dailyAllowance;
        OtherExpenses = otherExpenses;
        TotalExpenses = totalExpenses;
        TourReport = tourReport;
    }

    public String getTravelDt() {
        return TravelDt;
    }

    /**
     * Setters replace one field each and touch no other field.
     */
    public void setTravelDt(String travelDt) {
        TravelDt = travelDt;
    }

    public String getTravelToDt() {
        return TravelToDt;
    }

    public void setTravelToDt(String travelToDt) {
        TravelToDt = travelToDt;
    }

    public String getTravellingBy() {
        return TravellingBy;
    }

    public void setTravellingBy(String travellingBy) {
        TravellingBy = travellingBy;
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

    public String getNighHault() {
        return NighHault;
    }

    public void setNighHault(String nighHault) {
        NighHault = nighHault;
    }

    public String getFareAmount() {
        return FareAmount;
    }

    public void setFareAmount(String fareAmount) {
        FareAmount = fareAmount;
    }

    public String getAutoCharges() {
        return AutoCharges;
    }

    public void setAutoCharges(String autoCharges) {
        AutoCharges = autoCharges;
    }

    public String getLodging() {
        return Lodging;
    }

    public void setLodging(String lodging) {
        Lodging = lodging;
    }

    public String getDailyAllowance() {
        return DailyAllowance;
    }

    public void setDailyAllowance(String dailyAllowance) {
        DailyAllowance = dailyAllowance;
    }

    public String getOtherExpenses() {
        return OtherExpenses;
    }

    public void setOtherExpenses(String otherExpenses) {
        OtherExpenses = otherExpenses;
    }

    public String getTotalExpenses() {
        return TotalExpenses;
    }

    public void setTotalExpenses(String totalExpenses) {
        TotalExpenses = totalExpenses;
    }

    public String getTourReport() {
        return TourReport;
    }

    public void setTourReport(String tourReport) {
        TourReport = tourReport;
    }
}
