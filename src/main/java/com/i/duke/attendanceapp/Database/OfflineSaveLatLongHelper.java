/*
 * Maps one locally stored location report to the OfflineSaveLatLong table. Each annotated field
 * becomes a column, and ORMLite fills the generated id on insert.
 */
package com.i.duke.attendanceapp.Database;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * One location row that HomePageFragment.InsertStudentAttendance stores locally.
 */
@DatabaseTable(tableName = "OfflineSaveLatLong")
public class OfflineSaveLatLongHelper {

    /**
     * Assigned by the database on insert; leave it unset when building a new row.
     */
    @DatabaseField(generatedId = true)
    int id;

    @DatabaseField
    public String mobileNo;

    @DatabaseField
    public String Lat;

    @DatabaseField
    public String Long;

    @DatabaseField
    public String battryStatus;

    @DatabaseField
    public boolean gPSStatus;

    @DatabaseField
    public boolean netStatus;

    @DatabaseField
    public String appVersion;

    @DatabaseField
    public String insertedOn;
}
