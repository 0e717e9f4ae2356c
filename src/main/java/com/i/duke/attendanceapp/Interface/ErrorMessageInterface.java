package com.i.duke.attendanceapp.Interface;

/**
 * Hands a message string to isLogout; the implementer decides how to respond.
 */
public interface ErrorMessageInterface {
    void isLogout(String msg);
}
