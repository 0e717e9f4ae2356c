// A small stand-in for the ir.mirrajabi.searchdialog library, written for this app:
// a dialog with a title, a search box and a list of the items' titles. Typing keeps the items whose
// title contains the typed text (ignoring case); tapping a row reports that item to the listener.
package ir.mirrajabi.searchdialog;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Filter;
import android.widget.LinearLayout;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.Locale;

import ir.mirrajabi.searchdialog.core.BaseSearchDialogCompat;
import ir.mirrajabi.searchdialog.core.SearchResultListener;
import ir.mirrajabi.searchdialog.core.Searchable;

public class SimpleSearchDialogCompat<T extends Searchable> extends BaseSearchDialogCompat {
    private final ArrayList<T> items;
    private final ArrayList<T> shown = new ArrayList<>();
    private final ArrayAdapter<String> adapter;

    /** filter: the app passes null; the list is always filtered by title. */
    public SimpleSearchDialogCompat(Context context, String title, String hint, Filter filter,
                                    ArrayList<T> items, final SearchResultListener<T> listener) {
        // The filter argument is never read in this stub, so matching is always by title; the
        // ir.mirrajabi.searchdialog library uses a Filter passed here and falls back to its own
        // title filter only when given null.
        super(context);
        this.items = items != null ? items : new ArrayList<T>();
        setTitle(title);

        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        EditText search = new EditText(context);
        search.setHint(hint);
        search.setSingleLine(true);
        ListView list = new ListView(context);
        adapter = new ArrayAdapter<>(context, android.R.layout.simple_list_item_1, new ArrayList<String>());
        list.setAdapter(adapter);
        root.addView(search, new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        root.addView(list, new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        setView(root);

        search.addTextChangedListener(new TextWatcher() {
            @Override public void beforeTextChanged(CharSequence s, int start, int count, int after) { }
            @Override public void onTextChanged(CharSequence s, int start, int before, int count) { }
            @Override public void afterTextChanged(Editable s) { refilter(s.toString()); }
        });
        list.setOnItemClickListener((parent, view, position, id) -> {
            if (listener != null && position < shown.size()) {
                listener.onSelected(SimpleSearchDialogCompat.this, shown.get(position), position);
            }
        });
        refilter("");
    }

    private void refilter(String text) {
        String needle = text.toLowerCase(Locale.ROOT);
        shown.clear();
        adapter.clear();
        for (T item : items) {
            String title = item.getTitle() == null ? "" : item.getTitle();
            if (title.toLowerCase(Locale.ROOT).contains(needle)) {
                shown.add(item);
                adapter.add(title);
            }
        }
        adapter.notifyDataSetChanged();
    }
}
