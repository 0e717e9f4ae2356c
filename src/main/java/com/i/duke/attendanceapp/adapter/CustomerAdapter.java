/*
 * Shows portfolio records as rows of company, city, contact person and mobile number, and lets the
 * user filter them by company name. Each bind turns the record into JSON with Gson, reads its
 * fields by key, and wires three clicks for the row: the number opens the dialer, the pin icon
 * opens Maps directions, and the edit area starts VisitEntryActivity. getFilter builds its matches
 * from fullList and then swaps list. getItemCount and every bind follow that filtered list.
 */
package com.i.duke.attendanceapp.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.i.duke.attendanceapp.R;
import com.i.duke.attendanceapp.VisitEntryActivity;
import com.i.duke.attendanceapp.responses.ViewPortFolioObject;
import com.i.duke.attendanceapp.util.CommonUses;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

public class CustomerAdapter extends RecyclerView.Adapter<CustomerAdapter.MyHolder> implements Filterable {
    Context context;

    public String[] str_latlong = null;
    String pid;
    /**
     * Every bind overwrites this, so it holds only the row bound last; the click handlers read
     * captured locals or list, not this field.
     */
    JSONObject jsonObject = null;
    private boolean isVisible = false;
    List<ViewPortFolioObject> list = new ArrayList<>();
    List<ViewPortFolioObject> fullList = new ArrayList<>();

    /**
     * list and fullList start as the same object. Filtering only reassigns list, so fullList keeps every
     * row and an empty query restores them all.
     */
    public CustomerAdapter(Context context, List<ViewPortFolioObject> list) {
        this.context = context;
        this.list = list;
        this.fullList = list;
    }

    @NonNull
    @Override
    public MyHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.customer_list, parent, false);
        return new MyHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final MyHolder holder, @SuppressLint("RecyclerView") final int position) {
        // The record goes through Gson so its fields can be read by their serialized keys;
        // optString gives an empty string for a missing key instead of throwing.
        String json = new Gson().toJson(list.get(position), ViewPortFolioObject.class);
        try {
            jsonObject = new JSONObject(json);
            holder.tv_cname.setText(jsonObject.optString("CompanyName") + ",");
            holder.tv_city.setText(jsonObject.optString("City"));
            holder.tv_pname.setText(jsonObject.optString("ContactPersonName"));
            holder.tv_mobile.setText(jsonObject.optString("ContactPersonMobileNo"));
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Each bind sets a new listener, replacing the holder's old one; position is the one from
        // this bind, and the record is looked up in list only when clicked.
        holder.tv_mobile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!list.get(position).getContactPersonMobileNo().isEmpty()) {
                    // The record's number decides whether to dial, but the digits dialed are the
                    // shown text, trimmed and URI-encoded after tel:. ACTION_DIAL only fills in
                    // the dialer; it places no call.
                    Uri u = Uri.parse("tel:" + Uri.encode(holder.tv_mobile.getText().toString().trim()));
                    Intent i = new Intent(Intent.ACTION_DIAL, u);
                    context.startActivity(i);
                } else {
                    CommonUses.showSnackbar(holder.tv_mobile, "Data not available.");
                }
            }
        });

        // This row's own coordinates, read by its location click.
        String str_lat = jsonObject.optString("Lat");
        String str_long = jsonObject.optString("Long");
        Log.d("tag", "Adapter Latitude -> " + str_lat);
        Log.d("tag", "Adapter Longitude -> " + str_long);

        holder.imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Maps opens only when the captured latitude is non-empty and is not "0.0"; the
                // longitude is not checked here.
                if (((!str_lat.isEmpty()) && (str_lat != null) && (!str_lat.equalsIgnoreCase("0.0")))) {

                    Log.d("tag", "Image Click Latitude -> " + list.get(position).getLat());
                    Log.d("tag", "Image Click Longitude -> " + list.get(position).getLong());

                    // The coordinates are read again from list and parsed as doubles.
                    // Locale.ENGLISH keeps a dot as the decimal separator, and %f prints six
                    // decimals, so a latitude of "18.5" becomes 18.500000 in the daddr query,
                    // labelled (Location).
                    String uri = String.format(Locale.ENGLISH, "http://maps.google.com/maps?daddr=%f,%f (%s)", Double.parseDouble(list.get(position).getLat()), Double.parseDouble(list.get(position).getLong()), "Location");

                    Intent intent = new Intent(android.content.Intent.ACTION_VIEW, Uri.parse(uri));
                    // Pins the intent to the Maps app's activity; if that app is missing,
                    // startActivity throws ActivityNotFoundException.
                    intent.setClassName("com.google.android.apps.maps", "com.google.android.maps.MapsActivity");
                    context.startActivity(intent);

                } else {
                    Toast.makeText(context, "Lat Long Not Available. ", Toast.LENGTH_LONG).show();
                }
            }
        });

        holder.linear_edit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the portfolio id is passed, under the extra key PORTFOLIOID.
                context.startActivity(new Intent(context, VisitEntryActivity.class).putExtra("PORTFOLIOID", list.get(position).getPortfolioId()));
            }
        });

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
                    // This is fullList itself, not a copy, so list and fullList are the same
                    // object again after an empty query.
                    result = fullList;
                } else {
                    ArrayList<ViewPortFolioObject> filteredList = new ArrayList<>();
                    for (ViewPortFolioObject viewPortFolioObject : fullList) {
                        // Matches when the lowercased company name contains the lowercased query.
                        if (viewPortFolioObject.getCompanyName().toLowerCase().contains(charString.toLowerCase())) {
                            // For example, the query "tRa" keeps a company named "ABC Traders" and
                            // drops "XYZ Steel".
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
                // The cast holds because both branches of performFiltering store a List in values;
                // notifyDataSetChanged then rebinds every visible row.
                list = (List<ViewPortFolioObject>) filterResults.values;
                notifyDataSetChanged();
            }
        };
    }

    /**
     * Looks up the row's views once at creation so that binds can reuse them; tv_mobile comes from
     * phoneNumber and imageView from img_location.
     */
    public static class MyHolder extends RecyclerView.ViewHolder {
        TextView tv_cname;
        TextView tv_city;
        TextView tv_pname;
        TextView tv_mobile;
        LinearLayout linear_edit;
        ImageView imageView;

        public MyHolder(@NonNull View itemView) {
            super(itemView);
            tv_cname = itemView.findViewById(R.id.tv_cname);
            tv_city = itemView.findViewById(R.id.tv_city);
            tv_pname = itemView.findViewById(R.id.tv_personName);
            tv_mobile = itemView.findViewById(R.id.phoneNumber);
            imageView = itemView.findViewById(R.id.img_location);
            linear_edit = itemView.findViewById(R.id.linear_edit);

        }
    }
}
