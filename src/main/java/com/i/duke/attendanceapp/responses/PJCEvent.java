/*
 * Pairs an event's notes with its place; both are set by the constructor and read through getters,
 * with no setters.
 */
package com.i.duke.attendanceapp.responses;

public class PJCEvent {
    String notes;
    String place;

    public PJCEvent(String notes, String place) {
        this.notes = notes;
        this.place = place;
    }

    public String getNotes() {
        return notes;
    }

    public String getPlace() {
        return place;
    }
}
