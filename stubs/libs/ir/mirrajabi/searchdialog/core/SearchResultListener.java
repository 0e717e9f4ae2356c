// A small stand-in for the ir.mirrajabi.searchdialog library, written for this app:
// told which item the user tapped in the search dialog.
package ir.mirrajabi.searchdialog.core;

public interface SearchResultListener<T> {
    /** position is the row's index in the list as currently filtered. */
    void onSelected(BaseSearchDialogCompat dialog, T item, int position);
}
