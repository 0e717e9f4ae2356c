package com.i.duke.attendanceapp.Database;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * One location report kept while offline by MyJobService; HomePageFragment posts the rows when it
 * next opens online and then clears the table.
 */
@DatabaseTable(tableName = "OfflineLatLong")
public class OfflineLatLong {

    @DatabaseField(generatedId = true)
    private int id;

    @DatabaseField
    public String MobileNo;

    @DatabaseField
    public String InsertedOn;

    @DatabaseField
    public String Lat;

    @DatabaseField
    public String Long;

    @DatabaseField
    public String BatteryLevel;

    @DatabaseField
    public String GPSStatus;

    public OfflineLatLong() {
    }

    public int getId() {
        return id;
    }

    public String getMobileNo() {
        return MobileNo;
    }

    public String getInsertedOn() {
        return InsertedOn;
    }

    public String getLat() {
        return Lat;
    }

    public String getLong() {
        return Long;
    }

    public String getBatteryLevel() {
        return BatteryLevel;
    }

    public String getGPSStatus() {
        return GPSStatus;
    }
}
