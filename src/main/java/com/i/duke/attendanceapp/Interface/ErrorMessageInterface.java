package com.i.duke.attendanceapp.Interface;

/**
 * Hands the dialog's answer, "YES" or "NO", to onAnswer; the implementer decides how to respond.
 */
public interface ErrorMessageInterface {
    void onAnswer(String answer);
}
