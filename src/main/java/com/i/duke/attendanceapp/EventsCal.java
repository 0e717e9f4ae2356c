/*
 * Plain holder for one calendar event's pjcId, date, name and agenda as strings, set once and only
 * read afterwards.
 */
package com.i.duke.attendanceapp;

public class EventsCal {
    String pjcId;
    String date;
    String agenda;
    String eventName;

    /**
     * The constructor takes the event name before the agenda, unlike the field order.
     */
    public EventsCal(String pjcId, String date, String eventName, String agenda) {
    this.pjcId=pjcId;
        this.date=date;
        this.eventName=eventName;
        this.agenda=agenda;
    }

    public String getDate() {
        return date;
    }

    public String getEventName() {
        return eventName;
    }

    public String getPjcId() {
        return pjcId;
    }

    public String getAgenda() {
        return agenda;
    }
}
