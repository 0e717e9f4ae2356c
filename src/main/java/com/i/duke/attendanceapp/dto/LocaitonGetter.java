/*
 * Implementers receive a latitude and longitude through getLocation, which returns nothing.
 */
package com.i.duke.attendanceapp.dto;

public interface LocaitonGetter {

	void getLocation(double latitude, double longitude);
}
