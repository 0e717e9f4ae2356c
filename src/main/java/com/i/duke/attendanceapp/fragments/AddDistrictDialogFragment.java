/*
 * Shows a dialog where the user types a district name, focusing the text field and raising the
 * keyboard as soon as the dialog is set up. Add passes the trimmed text to the DistrictListener
 * and closes; Cancel calls onCancel and closes. The listener comes from the constructor, and both
 * buttons hide the keyboard first when the fragment still has an activity.
 */
package com.i.duke.attendanceapp.fragments;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.i.duke.attendanceapp.Interface.DistrictListener;
import com.i.duke.attendanceapp.R;

@SuppressLint("ValidFragment")
public class AddDistrictDialogFragment extends DialogFragment {
    private TextView lblAdd, lblCancel;
    private EditText txtDist;
    private DistrictListener districtListener;

    @SuppressLint("ValidFragment")
    public AddDistrictDialogFragment(DistrictListener districtListener) {
        this.districtListener = districtListener;
    }

    /**
     * Used when the system recreates the dialog, e.g. after rotation. The listener of the screen
     * that opened it is gone then, so the restored dialog closes itself in onCreate.
     */
    public AddDistrictDialogFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (districtListener == null) {
            dismiss();
        }
    }

    @SuppressLint("RestrictedApi")
    @Override
    public void setupDialog(final Dialog dialog, int style) {
        super.setupDialog(dialog, style);

        // getting the custom view
        View contentView = View.inflate(getActivity(), R.layout.fragment_add_dist, null);
        // setting the custom view
        dialog.setContentView(contentView);


        lblAdd = contentView.findViewById(R.id.lblAddDist);
        lblCancel = contentView.findViewById(R.id.lblCancelDist);
        txtDist = contentView.findViewById(R.id.txtDist);

        txtDist.requestFocus();
        openKeyBoard(contentView);

        // getActivity() is null once the fragment is detached, so the keyboard step is skipped
        // then, while onCancel and dismiss still run.
        lblCancel.setOnClickListener(v -> {
            if (getActivity() != null) {
                hideKeyboardFrom(getActivity(), contentView);
            }
            districtListener.onCancel();
            dismiss();
        });

        lblAdd.setOnClickListener(v -> {
            // Blank input does nothing and the dialog stays open; for "  Pune " the listener
            // receives "Pune".
            if (txtDist.getText().toString().trim().length() > 0) {
                if (getActivity() != null) {
                    hideKeyboardFrom(getActivity(), contentView);
                }
                districtListener.onDistAdded(txtDist.getText().toString().trim());
                dismiss();
            }
        });
    }

    /**
     * Toggles the soft keyboard for the window holding contentView; SHOW_FORCED asks for it to
     * appear even without an explicit user request.
     */
    public void openKeyBoard(View contentView) {
        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.toggleSoftInputFromWindow(contentView.getApplicationWindowToken(), InputMethodManager.SHOW_FORCED, 0);
    }

    /**
     * Static, needing only a context and a view; closes the keyboard for that view's window, with
     * no flags.
     */
    public static void hideKeyboardFrom(Context context, View view) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }
}
