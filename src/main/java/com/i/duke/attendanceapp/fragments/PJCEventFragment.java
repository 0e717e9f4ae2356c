/*
 * Shows a bottom sheet with a date heading above a list of events. The event list and date are
 * held from the constructor until setupDialog inflates the sheet, where a PJCEventAdapter built on
 * that list fills the RecyclerView.
 */
package com.i.duke.attendanceapp.fragments;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.i.duke.attendanceapp.R;
import com.i.duke.attendanceapp.adapter.PJCEventAdapter;
import com.i.duke.attendanceapp.responses.PJCEvent;

import java.util.List;

@SuppressLint("ValidFragment")
public class PJCEventFragment extends BottomSheetDialogFragment {

    PJCEventAdapter pjcEventAdapter;
    /**
     * Stored as the same list object passed in; the adapter is given this reference.
     */
    List<PJCEvent> list;
    String date;

    public PJCEventFragment(List<PJCEvent> list, String date) {
        this.list = list;
        this.date = date;
    }

    @SuppressLint("RestrictedApi")
    @Override
    public void setupDialog(final Dialog bottomSheetdialog, int style) {
        super.setupDialog(bottomSheetdialog, style);

        View contentView = View.inflate(getActivity(), R.layout.btm_sht_pjc_event, null);
        bottomSheetdialog.setContentView(contentView);


        TextView lblDate = contentView.findViewById(R.id.lblDatePjcEvent);
        RecyclerView recyclerView = contentView.findViewById(R.id.recyclerViewPjcEvent);

        // The layout manager gives a vertical, scrolling list; without one the RecyclerView would
        // show no items.
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));

        lblDate.setText(date);

        pjcEventAdapter = new PJCEventAdapter(getActivity(), list);
        recyclerView.setAdapter(pjcEventAdapter);
    }
}
