/*
 * Shows a bottom sheet with an error message and a page name, and reports the user's choice of the
 * two buttons to the ErrorMessageInterface given at construction.
 */
package com.i.duke.attendanceapp.fragments;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.i.duke.attendanceapp.Interface.ErrorMessageInterface;
import com.i.duke.attendanceapp.R;

@SuppressLint("ValidFragment")
public class ErrorMesageFragment extends BottomSheetDialogFragment {

    /**
     * Both texts default to empty strings and are replaced by the constructor's arguments;
     * setupDialog copies them into the sheet's text views.
     */
    String Error="";
    String pagename="";
    ErrorMessageInterface errorMessageInterface;

    @SuppressLint("ValidFragment")
    public ErrorMesageFragment(String error,String pagename, ErrorMessageInterface errorMessageInterface) {
        this.errorMessageInterface = errorMessageInterface;
        this.Error=error;
        this.pagename=pagename;
    }

    @SuppressLint("RestrictedApi")
    @Override
    public void setupDialog(final Dialog dialog, int style) {
        super.setupDialog(dialog, style);

        // The layout is inflated without a parent and then made the dialog's whole content view.
        View contentView = View.inflate(getActivity(), R.layout.fragment_error_dialog, null);
        // setting the custom view
        dialog.setContentView(contentView);


        TextView lblYes = contentView.findViewById(R.id.lblYes);
        TextView lblNo = contentView.findViewById(R.id.lblNo);
        // Error goes to the errortext view and pagename to the pagename view.
        TextView errorview = contentView.findViewById(R.id.errortext);
        TextView pagenameview = contentView.findViewById(R.id.pagename);

        errorview.setText(Error);
        pagenameview.setText(pagename);

        // Both buttons call dismiss() first and then pass "YES" or "NO" to onAnswer. The callback
        // therefore runs after dismissal was requested.
        lblYes.setOnClickListener(v -> {
                dismiss();
                errorMessageInterface.onAnswer("YES");
        });
        lblNo.setOnClickListener(v -> {
            dismiss();
            errorMessageInterface.onAnswer("NO");
        });

    }
}
