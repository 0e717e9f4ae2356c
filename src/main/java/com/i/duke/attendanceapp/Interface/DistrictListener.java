/*
 * Two callbacks: onDistAdded hands over a name string, and onCancel carries no data.
 */
package com.i.duke.attendanceapp.Interface;

public interface DistrictListener {
    void onDistAdded(String name);

    void onCancel();
}
