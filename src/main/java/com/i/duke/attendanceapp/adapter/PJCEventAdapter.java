/*
 * Shows PJCEvent items, putting each event's place in the station label and its notes in the
 * agenda label; the rows have no click handling.
 */
package com.i.duke.attendanceapp.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.i.duke.attendanceapp.R;
import com.i.duke.attendanceapp.responses.PJCEvent;

import java.util.List;

public class PJCEventAdapter extends RecyclerView.Adapter<PJCEventAdapter.VhPjcEvent> {
    private Context context;
    /**
     * The list is kept by reference, not copied. getItemCount reads its current size, so a caller
     * that changes the list must notify the adapter.
     */
    private List<PJCEvent> data;
    public PJCEventAdapter(Context context, List<PJCEvent> data) {
        this.context=context;
        this.data = data;
    }

    @NonNull
    @Override
    public VhPjcEvent onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view= LayoutInflater.from(context).inflate(R.layout.item_pjc_event,parent,false);

        return new VhPjcEvent(view);
    }

    @Override
    public void onBindViewHolder(@NonNull VhPjcEvent holder, int position) {
        holder.lblStation.setText(data.get(position).getPlace());
        holder.lblAgenda.setText(data.get(position).getNotes());
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    /**
     * Finds both labels and the main layout once per row view.
     */
    public class VhPjcEvent extends RecyclerView.ViewHolder {
        TextView lblStation,lblAgenda;
        LinearLayout linearMain;

        public VhPjcEvent(@NonNull View itemView) {
            super(itemView);
            lblStation = itemView.findViewById(R.id.lblStationItemPJCEvent);
            lblAgenda = itemView.findViewById(R.id.lblAgendaItemPJCEvent);
            linearMain = itemView.findViewById(R.id.lienarMainItemPJCEvent);
        }
    }
}
