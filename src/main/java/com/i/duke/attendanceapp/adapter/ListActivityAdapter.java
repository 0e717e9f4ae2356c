/*
 * Shows activity records with department, project, task, date and activity text, and filters them
 * by company name. Each bind converts the record to JSON with Gson, reads its fields by key, and
 * reformats Dt from the server's month/day/year time stamp to day, month name and year. The filter
 * reads fullList and swaps list. getItemCount and every bind use list.
 */
package com.i.duke.attendanceapp.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.i.duke.attendanceapp.R;
import com.i.duke.attendanceapp.responses.ViewPortFolioObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

public class ListActivityAdapter extends RecyclerView.Adapter<ListActivityAdapter.MyActivityHolder> implements Filterable {
    Context context;
    /**
     * list is what the rows show and may be a filtered subset; fullList keeps every record. The
     * constructor makes both the same object, so an empty query restores all rows.
     */
    List<ViewPortFolioObject> list = new ArrayList<>();
    List<ViewPortFolioObject> fullList = new ArrayList<>();
    /**
     * Every bind overwrites this, and it is read only within that bind.
     */
    JSONObject jsonObject = null;

    public ListActivityAdapter(Context context, List<ViewPortFolioObject> list) {
        this.context = context;
        this.list = list;
        this.fullList = list;
    }

    @NonNull
    @Override
    public MyActivityHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_activitylist, parent, false);
        return new MyActivityHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final MyActivityHolder holder, final int position) {
        // The record goes through Gson so its fields can be read by serialized key; optString
        // gives an empty string for a missing key.
        String json = new Gson().toJson(list.get(position), ViewPortFolioObject.class);
        try {
            jsonObject = new JSONObject(json);
            jsonObject.optString("Dt");
            // Dt must match this pattern, with the server's English AM/PM whatever the phone's
            // language. A single h accepts one- or two-digit hours, for example "9:05:00 AM" or
            // "11:05:00 PM".
            SimpleDateFormat dateFormat = new SimpleDateFormat("MM/dd/yyyy h:mm:ss a", Locale.ENGLISH);
            Date date = null;
            try {
                date = dateFormat.parse(jsonObject.optString("Dt"));
            } catch (Exception e) {
                // Any exception is caught here, not just ParseException, so an empty Dt also falls
                // through with date left null.
                e.printStackTrace();
            }
            // No locale is given, so the month abbreviation follows the phone's default language,
            // unlike the English parse above.
            SimpleDateFormat formatter = new SimpleDateFormat("dd-MMM-yyyy");

            // A Dt that does not parse is shown as it came.
            String output = date != null ? formatter.format(date) : jsonObject.optString("Dt");

            Log.d("tag", "date is " + output);

            // Department and task text end in " : ", while project and activity are shown as they
            // came.
            holder.tv_department.setText(jsonObject.optString("DeptName") + " : ");
            holder.tv_project.setText(jsonObject.optString("Project"));
            holder.tv_task.setText(jsonObject.optString("Task") + " : ");
            holder.tv_date.setText(output);
            holder.tv_activity.setText(jsonObject.optString("Activity"));

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public int getItemCount() {
        // Counts the filtered list, not fullList.
        return list.size();
    }

    @Override
    public Filter getFilter() {
        return new Filter() {

            @Override
            protected Filter.FilterResults performFiltering(CharSequence constraint) {
                String charString = constraint.toString();
                // The result goes to publishResults; list itself is swapped there, on the UI thread.
                List<ViewPortFolioObject> result;
                if (charString.isEmpty()) {
                    // This is fullList itself, not a copy, so list and fullList become the same
                    // object again.
                    result = fullList;
                } else {
                    ArrayList<ViewPortFolioObject> filteredList = new ArrayList<>();
                    for (ViewPortFolioObject viewPortFolioObject : fullList) {
                        // Matches when the lowercased company name contains the lowercased query.
                        if (viewPortFolioObject.getCompanyName().toLowerCase().contains(charString.toLowerCase())) {
                            // For example, the query "EXP" keeps a record whose company name is
                            // "Global Exports".
                            filteredList.add(viewPortFolioObject);
                        }
                    }
                    result = filteredList;
                }
                Filter.FilterResults filterResults = new Filter.FilterResults();
                filterResults.values = result;
                return filterResults;
            }

            @Override
            protected void publishResults(CharSequence constraint, Filter.FilterResults filterResults) {
                // Both branches of performFiltering store a List, so the cast holds;
                // notifyDataSetChanged rebinds all visible rows.
                list = (List<ViewPortFolioObject>) filterResults.values;
                notifyDataSetChanged();
            }
        };
    }

    /**
     * Looks up the five text views once so that binds can reuse them; tv_date and tv_activity map
     * to the ids date and activity.
     */
    public static class MyActivityHolder extends RecyclerView.ViewHolder {
        TextView tv_department;
        TextView tv_project;
        TextView tv_task;
        TextView tv_date;
        TextView tv_activity;

        public MyActivityHolder(@NonNull View itemView) {
            super(itemView);
            tv_department = itemView.findViewById(R.id.tv_department);
            tv_project = itemView.findViewById(R.id.tv_project);
            tv_task = itemView.findViewById(R.id.tv_task);
            tv_date = itemView.findViewById(R.id.date);
            tv_activity = itemView.findViewById(R.id.activity);

        }
    }
}
