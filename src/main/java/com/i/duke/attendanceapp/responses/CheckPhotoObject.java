/*
 * Gson model for a response carrying Status, AutoId and FromKM, each held as a string with plain
 * getters and setters.
 */
package com.i.duke.attendanceapp.responses;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class CheckPhotoObject {

    /**
     * SerializedName maps each JSON key to its field, and Expose keeps the field when Gson is set
     * to skip unexposed fields.
     */
    @SerializedName("Status")
    @Expose
    private String Status;

    @SerializedName("AutoId")
    @Expose
    private String autoId;

    @SerializedName("FromKM")
    @Expose
    private String fromKM;


    public String getFromKM() {
        return fromKM;
    }

    public void setFromKM(String fromKM) {
        this.fromKM = fromKM;
    }

    public String getAutoId() {
        return autoId;
    }

    public void setAutoId(String autoId) {
        this.autoId = autoId;
    }

    public String getStatus() {
        return Status;
    }

    public void setStatus(String status) {
        Status = status;
    }
}
