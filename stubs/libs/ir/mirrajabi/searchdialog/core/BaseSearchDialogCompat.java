// A small stand-in for the ir.mirrajabi.searchdialog library, written for this app:
// the dialog type handed to SearchResultListener (an ordinary AlertDialog, so dismiss() closes it).
package ir.mirrajabi.searchdialog.core;

import android.app.AlertDialog;
import android.content.Context;

public abstract class BaseSearchDialogCompat extends AlertDialog {
    protected BaseSearchDialogCompat(Context context) {
        super(context);
    }
}
