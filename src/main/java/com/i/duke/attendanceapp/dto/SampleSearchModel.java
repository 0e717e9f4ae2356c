/*
 * Pairs a title with an id string so the searchdialog library can handle it as a Searchable, with
 * getTitle meeting that interface. Both setters return this, so calls chain.
 */
package com.i.duke.attendanceapp.dto;

import ir.mirrajabi.searchdialog.core.Searchable;

public class SampleSearchModel implements Searchable {
    private String mTitle;
    private String mId;

    public SampleSearchModel(String titleRes, String idRes) {
        this.mTitle = titleRes;
        this.mId = idRes;
    }

    @Override
    public String getTitle() {
        return mTitle;
    }

    public String getmId() {
        return mId;
    }

    public SampleSearchModel setTitle(String title) {
        mTitle = title;
        return this;
    }

    public SampleSearchModel setmId(String id) {
        mId = id;
        return this;
    }
}
