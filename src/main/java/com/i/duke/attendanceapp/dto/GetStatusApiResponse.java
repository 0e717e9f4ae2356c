/*
 * Gson model of a reply that carries a status text and a list of id/text pairs. Each getter
 * returns the parsed value as it is, and a key absent from the reply leaves it null.
 */
package com.i.duke.attendanceapp.dto;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Reply of API_TextLists: the text list asked for (e.g. "AttendanceStatus") as id/text pairs.
 */
public class GetStatusApiResponse {

    @SerializedName("status")
    @Expose
    private String status;

    @SerializedName("result")
    @Expose
    private List<ResultBean> result;

    public String getStatus() {
        return status;
    }

    public List<ResultBean> getResult() {
        return result;
    }

    /**
     * One id/text pair. The JSON keys "TextListId" and "Text" must match the server's spelling
     * exactly, or the fields stay null.
     */
    public static class ResultBean {

        @SerializedName("TextListId")
        @Expose
        private String textListId;

        @SerializedName("Text")
        @Expose
        private String text;

        public String getTextListId() {
            return textListId;
        }

        public String getText() {
            return text;
        }
    }
}
