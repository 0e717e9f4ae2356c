/*
 * Shows tour voucher records: travel dates, places, start and end times, travel mode and total
 * expense. Each bind also sets a click on the tour report area. That click opens the record's
 * report link in whatever app handles it, after turning each "u0026" in the link into an
 * ampersand.
 */
package com.i.duke.attendanceapp.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.i.duke.attendanceapp.R;
import com.i.duke.attendanceapp.responses.TourVoucherListModel;

import java.util.ArrayList;

public class TourVocuherAdapter extends RecyclerView.Adapter<TourVocuherAdapter.Vh> {
    private ArrayList<TourVoucherListModel> arrayList = new ArrayList<>();
    private Context context;

    public TourVocuherAdapter(Context context, ArrayList<TourVoucherListModel> arrayList) {
        this.context = context;
        this.arrayList = arrayList;
    }

    @NonNull
    @Override
    public Vh onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.tour_voucher_itemview, parent, false);
        return new Vh(view);
    }

    @Override
    public void onBindViewHolder(@NonNull Vh holder, int position) {
        // If a setter throws, the rest of this row is skipped, including the report click, and
        // only the trace is printed.
        try {
            holder.traveltodate.setText(arrayList.get(position).getTravelToDt());
            holder.travelfromdate.setText(arrayList.get(position).getTravelDt());
            holder.Fromplace.setText(arrayList.get(position).getFromPlace());
            holder.Toplace.setText(arrayList.get(position).getToPlace());
            holder.Starttime.setText(arrayList.get(position).getStartTime());
            holder.Stoptime.setText(arrayList.get(position).getEndTime());
            holder.Travelby.setText(arrayList.get(position).getTravellingBy());
            holder.Totalamount.setText("Total : " + arrayList.get(position).getTotalExpenses());


            // This replaces any listener set by an earlier bind of this holder; position comes
            // from this bind, and the link is read only when clicked.
            holder.Tourreport.setOnClickListener(view -> {
                try {
                    // 0026 is the hex code of &, so each literal "u0026" in the stored link
                    // becomes & before parsing.
                    final Uri uri = Uri.parse(arrayList.get(position).getTourReport().replace("u0026", "&"));
                    final Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                    // NO_HISTORY keeps the viewer out of the back stack once the user leaves it;
                    // setFlags replaces any flags set before.
                    intent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
                    context.startActivity(intent);
                } catch (Exception e) {
                    // A null link, or no app able to open it, ends here with nothing shown to the
                    // user.
                    e.printStackTrace();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public int getItemCount() {
        return arrayList.size();
    }

    /**
     * Looks up the eight text views and the report layout once per row view; a failed lookup is
     * only printed.
     */
    public class Vh extends RecyclerView.ViewHolder {
        private TextView traveltodate, travelfromdate, Fromplace, Toplace, Starttime, Stoptime, Travelby, Totalamount;
        private LinearLayout Tourreport;

        public Vh(@NonNull View view) {
            super(view);
            try {
                traveltodate = view.findViewById(R.id.traveltodate);
                travelfromdate = view.findViewById(R.id.travelfromdate);
                Fromplace = view.findViewById(R.id.fromplace);
                Toplace = view.findViewById(R.id.toplace);
                Starttime = view.findViewById(R.id.starttime);
                Stoptime = view.findViewById(R.id.stoptime);
                Travelby = view.findViewById(R.id.travelby);
                Totalamount = view.findViewById(R.id.totalamount);
                Tourreport = view.findViewById(R.id.tourreport);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
