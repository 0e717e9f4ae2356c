// A small stand-in for the ir.mirrajabi.searchdialog library, written for this app:
// an item the search dialog lists and filters by its title.
package ir.mirrajabi.searchdialog.core;

public interface Searchable {
    String getTitle();
}
