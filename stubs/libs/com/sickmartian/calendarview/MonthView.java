// A small stand-in for the com.sickmartian.calendarview library, written for this app:
// one month as a 7-column grid of day cells (a header row of weekday names, then week rows).
// Each day cell is a vertical LinearLayout with the day number and then the views added to that day.
// A tap on a day calls onTapEnded, a long press onLongClick. setDate shows another month and drops
// the views added to the old one.
package com.sickmartian.calendarview;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.text.DateFormatSymbols;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class MonthView extends CalendarView {
    private int month;
    private int year;
    private LinearLayout[] cells = new LinearLayout[0];
    private List<List<View>> added = new ArrayList<>();

    public MonthView(Context context) {
        super(context);
        init();
    }

    public MonthView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        setOrientation(VERTICAL);
        Calendar today = Calendar.getInstance();
        month = today.get(Calendar.MONTH) + 1;
        year = today.get(Calendar.YEAR);
        setDate(month, year);
    }

    /** Shows the month (1-based) of the year, with empty day cells. */
    public void setDate(int month, int year) {
        this.month = month;
        this.year = year;
        added = new ArrayList<>();
        rebuild();
    }

    /** Puts the view under the day's number; a day outside the shown month throws. */
    public void addViewToDayInCurrentMonth(int day, View view) {
        if (day < 1 || day >= cells.length) {
            throw new IllegalArgumentException("Day " + day + " is not in " + month + "/" + year);
        }
        added.get(day).add(view);
        detach(view);
        cells[day].addView(view);
    }

    @Override
    protected void rebuild() {
        removeAllViews();
        float dp = getResources().getDisplayMetrics().density;

        LinearLayout header = new LinearLayout(getContext());
        String[] names = new DateFormatSymbols().getShortWeekdays();
        for (int i = 0; i < 7; i++) {
            TextView name = new TextView(getContext());
            name.setGravity(Gravity.CENTER);
            name.setText(names[(firstDayOfWeek - 1 + i) % 7 + 1]);
            header.addView(name, new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        }
        addView(header, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        Calendar first = Calendar.getInstance();
        first.clear();
        first.set(year, month - 1, 1);
        int days = first.getActualMaximum(Calendar.DAY_OF_MONTH);
        int lead = (first.get(Calendar.DAY_OF_WEEK) - firstDayOfWeek + 7) % 7;
        int total = (lead + days + 6) / 7 * 7;

        cells = new LinearLayout[days + 1];
        while (added.size() <= days) {
            added.add(new ArrayList<View>());
        }
        LinearLayout row = null;
        for (int i = 0; i < total; i++) {
            if (i % 7 == 0) {
                row = new LinearLayout(getContext());
                addView(row, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, 0, 1f));
            }
            LinearLayout cell = new LinearLayout(getContext());
            cell.setOrientation(VERTICAL);
            cell.setMinimumHeight((int) (56 * dp));
            final int day = i - lead + 1;
            if (day >= 1 && day <= days) {
                TextView number = new TextView(getContext());
                number.setText(String.valueOf(day));
                number.setTextColor(Color.BLACK);
                number.setPadding((int) (4 * dp), (int) (2 * dp), (int) (4 * dp), 0);
                cell.addView(number);
                for (View view : added.get(day)) {
                    detach(view);
                    cell.addView(view);
                }
                cell.setOnClickListener(v -> {
                    if (listener != null) listener.onTapEnded(this, new DayMetadata(year, month, day));
                });
                cell.setOnLongClickListener(v -> {
                    if (listener != null) listener.onLongClick(this, new DayMetadata(year, month, day));
                    return true;
                });
                cells[day] = cell;
            }
            cell.setBackground(cellBackground(Color.WHITE));
            row.addView(cell, new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1f));
        }
        restyle();
    }

    @Override
    protected void restyle() {
        for (int day = 1; day < cells.length; day++) {
            boolean selected = isShown(selectedDay, day);
            boolean today = isShown(currentDay, day);
            cells[day].setBackground(cellBackground(
                    selected ? Color.rgb(0xBB, 0xDE, 0xFB) : today ? Color.rgb(0xFF, 0xF5, 0x9D) : Color.WHITE));
            ((TextView) cells[day].getChildAt(0)).setTypeface(null, today ? Typeface.BOLD : Typeface.NORMAL);
        }
    }

    private boolean isShown(DayMetadata date, int day) {
        return date != null && date.getYear() == year && date.getMonth() == month && date.getDay() == day;
    }

    private GradientDrawable cellBackground(int fill) {
        GradientDrawable background = new GradientDrawable();
        background.setColor(fill);
        background.setStroke(1, Color.LTGRAY);
        return background;
    }

    private static void detach(View view) {
        if (view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
    }
}
