// A small stand-in for the com.sickmartian.calendarview library, written for this app:
// the base of a calendar grid. It keeps the tap listener, the first day of the week, today's date
// and the selected day; MonthView draws the cells.
package com.sickmartian.calendarview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import java.util.Calendar;

public abstract class CalendarView extends LinearLayout {

    public interface DaySelectionListener {
        void onTapEnded(CalendarView caller, DayMetadata day);

        void onLongClick(CalendarView caller, DayMetadata day);
    }

    /** A date; month is 1-based (January is 1). */
    public static class DayMetadata {
        private final int year;
        private final int month;
        private final int day;

        public DayMetadata(int year, int month, int day) {
            this.year = year;
            this.month = month;
            this.day = day;
        }

        public int getYear() { return year; }

        public int getMonth() { return month; }

        public int getDay() { return day; }
    }

    protected DaySelectionListener listener;
    protected int firstDayOfWeek = Calendar.SUNDAY;
    protected DayMetadata currentDay;
    protected DayMetadata selectedDay;

    public CalendarView(Context context) {
        super(context);
    }

    public CalendarView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setDaySelectedListener(DaySelectionListener listener) {
        this.listener = listener;
    }

    /** Calendar.SUNDAY..Calendar.SATURDAY; any other value (the app passes 0 by default) means Sunday. */
    public void setFirstDayOfTheWeek(int day) {
        int first = day >= Calendar.SUNDAY && day <= Calendar.SATURDAY ? day : Calendar.SUNDAY;
        if (first != firstDayOfWeek) {
            firstDayOfWeek = first;
            rebuild();
        }
    }

    /** Marks this date as today. */
    public void setCurrentDay(Calendar calendar) {
        currentDay = new DayMetadata(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH) + 1,
                calendar.get(Calendar.DAY_OF_MONTH));
        restyle();
    }

    /** Highlights this date's cell. */
    public void setSelectedDay(DayMetadata day) {
        selectedDay = day;
        restyle();
    }

    /** Lays the cells out again. */
    protected abstract void rebuild();

    /** Recolours the cells for today and the selected day. */
    protected abstract void restyle();
}
