/*
 * Holds a single location string, set once at construction and readable by anyone.
 */
package com.i.duke.attendanceapp.Event;

public class GetLocation {
    public final String getLocation;

    public GetLocation(String getLocation) {
        this.getLocation = getLocation;
    }
}
