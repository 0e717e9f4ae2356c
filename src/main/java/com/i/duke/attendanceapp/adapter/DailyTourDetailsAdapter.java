/*
 * Shows daily tour detail records, copying ten text fields per row into the holder's views. Start
 * and end times pass through getConvertedTime, which picks a parse pattern by the string's
 * separator and prints hours and minutes with AM/PM. getConvertedDate chooses its pattern the same
 * way but prints the day, abbreviated month and year.
 */
package com.i.duke.attendanceapp.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.i.duke.attendanceapp.R;
import com.i.duke.attendanceapp.responses.DailytourdetailslistModel;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class DailyTourDetailsAdapter extends RecyclerView.Adapter<DailyTourDetailsAdapter.Vh> {
    private ArrayList<DailytourdetailslistModel> arrayList = new ArrayList<>();
    private String TAG=getClass().getName();
    private Context context;
    public DailyTourDetailsAdapter(Context context, ArrayList<DailytourdetailslistModel> arrayList) {
        this.context=context;
        this.arrayList = arrayList;
    }

    @NonNull
    @Override
    public Vh onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view= LayoutInflater.from(context).inflate(R.layout.daily_tour_detail_itemview,parent,false);
        return new Vh(view);
    }

    @Override
    public void onBindViewHolder(@NonNull Vh holder, int position) {
        // If any step throws, the views after it in this row are left as they were, and the error
        // is logged under TAG.
        try {
            holder.Dealername.setText(arrayList.get(position).getDealerName());
            holder.PersonName.setText(arrayList.get(position).getName());
            holder.Dealercategory.setText(arrayList.get(position).getDealerCategory());
            holder.Mobileno.setText(arrayList.get(position).getMobileNo());
            holder.Fromplace.setText(arrayList.get(position).getFromPlace());
            holder.Toplace.setText(arrayList.get(position).getToPlace());
            // A null time makes getConvertedTime throw at contains; the catch below logs it.
            holder.Starttime.setText(getConvertedTime(arrayList.get(position).getStartTime()));
            holder.Stoptime.setText(getConvertedTime(arrayList.get(position).getEndTime()));
            holder.Date.setText(arrayList.get(position).getDate());
            holder.Pointdiscution.setText(arrayList.get(position).getRemarks());
        }catch (Exception e){
            e.printStackTrace();
            Log.d(TAG,"Exeption is "+e.getMessage());
        }
    }

    @Override
    public int getItemCount() {
        return arrayList.size();
    }

    /**
     * Holds the ten text views so that each bind sets text without looking them up again.
     */
    public class Vh extends RecyclerView.ViewHolder {
        private TextView Dealername,PersonName,Dealercategory,Mobileno,Fromplace,Toplace,Starttime,Stoptime,Date,Pointdiscution;
        public Vh(@NonNull View view) {
            super(view);
            Dealername=view.findViewById(R.id.dealername);
            PersonName=view.findViewById(R.id.personname);
            Dealercategory=view.findViewById(R.id.categoryname);
            Mobileno=view.findViewById(R.id.MobileNo);
            Fromplace=view.findViewById(R.id.fromplace);
            Toplace=view.findViewById(R.id.toplace);
            Starttime=view.findViewById(R.id.starttime);
            Stoptime=view.findViewById(R.id.stoptime);
            Date=view.findViewById(R.id.date);
            Pointdiscution=view.findViewById(R.id.pointdiscution);
        }
    }
    @SuppressLint("SimpleDateFormat")
    private  String getConvertedTime(String str_date){
        SimpleDateFormat dateFormat;
        // A slash selects the month/day/year form, with a 12-hour clock and an AM/PM marker read
        // in the default locale; anything else is taken as day-month-year on a 24-hour clock.
        if (str_date.contains("/")){
            dateFormat = new SimpleDateFormat("MM/dd/yyyy hh:mm:ss a");
        } else {
            // HH reads hours 0 to 23, so a string ending "14:30:00" prints as "02:30 PM".
            dateFormat = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss");
        }
        Date date = null;
        try {
            date = dateFormat.parse(str_date);
        } catch (ParseException e) {
            e.printStackTrace();
            return str_date;
        }
        // An input ending "02:30:00 PM" prints "02:30 PM", with the AM/PM text taken from the
        // default locale. A time that does not parse is shown as the server sent it.
        SimpleDateFormat formatter = new SimpleDateFormat("hh:mm a");
        return formatter.format(date);
    }

    /**
     * The output is dd-MMM-yyyy: a two-digit day, the month abbreviation in the default locale and
     * a four-digit year.
     */
    @SuppressLint("SimpleDateFormat")
    private String getConvertedDate(String str_date) {

        SimpleDateFormat dateFormat;
        if (str_date.contains("/")) {
            dateFormat = new SimpleDateFormat("MM/dd/yyyy hh:mm:ss a");
        } else {
            // Here hh is a 12-hour field and the pattern has no AM/PM, unlike the HH used in
            // getConvertedTime.
            dateFormat = new SimpleDateFormat("dd-MM-yyyy hh:mm:ss");
        }
        Date date = null;
        try {
            date = dateFormat.parse(str_date);
        } catch (ParseException e) {
            // A parse failure is only printed here, and date stays null for the formatting below.
            e.printStackTrace();
        }
        SimpleDateFormat formatter = new SimpleDateFormat("dd-MMM-yyyy");
        String output = formatter.format(date);
        return output;
    }
}
