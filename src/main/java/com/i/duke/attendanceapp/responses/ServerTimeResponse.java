package com.i.duke.attendanceapp.responses;

/**
 * Reply type of ApiInterface.serverTime() (servertime.aspx). Nothing in the app calls serverTime()
 * or reads its reply, so no field is mapped.
 */
public class ServerTimeResponse {
}
