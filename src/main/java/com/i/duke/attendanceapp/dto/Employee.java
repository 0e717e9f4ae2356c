/*
 * Holds an employee record of id, status, remarks and joining date, set together by the
 * constructor and read back through getters, with no setters.
 */
package com.i.duke.attendanceapp.dto;

public class Employee {

	
	
	String remarks, joiningDate,status;
	int id;
	public Employee(int id, String status, String remarks, String joiningDate) {
		super();
		this.id = id;
		this.status= status;
		this.remarks = remarks;
		this.joiningDate = joiningDate;
	}
	
	
	
	public int getId() {
		return id;
	}
	public String getStatus(){ return status;  }
	public String getRemarks() {
		return remarks;
	}
	public String getJoiningDate() {
		return joiningDate;
	}
	
	
	
	
	
	
}
