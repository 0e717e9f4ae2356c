package com.i.duke.attendanceapp;

import android.content.Context;
import android.widget.ArrayAdapter;

import java.util.List;

/**
 * One plain text row per entry, for the list dialog TeamAdapter opens (AlertDialog.Builder
 * setAdapter). The row at a position shows the list's text at that position.
 */
public class SpAdapter extends ArrayAdapter<String> {

    public SpAdapter(Context context, List<String> list) {
        super(context, android.R.layout.simple_list_item_1, list);
    }
}
