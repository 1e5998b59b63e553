/*
 * Positions map to months: the year is position / 12 years after the controller's min year, and
 * the month is position % 12. Each holder is built once in code as a title, a weekday row and six
 * rows of seven day cells, and is then rebound for whatever month it shows. One SelectedDays is
 * shared by all months and is compared through CalendarDay.key, so a range can span months. Every
 * click redraws the whole list.
 */
package com.zennomex.baselibrary.calendar;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zennomex.baselibrary.R;
import com.zennomex.baselibrary.utils.Utils;

import java.text.DateFormatSymbols;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/**
 * One item a month: its title, the weekday names and a grid of days. Days the controller does not
 * enable are grey and take no click. A click reports the day; the first click picks the first day,
 * the next one the last day (reported as a range, which is highlighted), a further one starts over.
 */
public class SimpleMonthAdapter extends RecyclerView.Adapter<SimpleMonthAdapter.MonthHolder> {

    private final DatePickerController controller;
    private final SelectedDays<CalendarDay> selectedDays = new SelectedDays<>();

    public SimpleMonthAdapter(DatePickerController controller) {
        this.controller = controller;
    }

    @Override
    public int getItemCount() {
        // Both ends are included: min 2020 and max 2022 give 3 * 12 = 36 items.
        return (controller.getMaxYear() - controller.getMinYear() + 1) * 12;
    }

    @Override
    public MonthHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Context context = parent.getContext();
        LinearLayout monthView = new LinearLayout(context);
        monthView.setOrientation(LinearLayout.VERTICAL);
        monthView.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        int pad = Utils.dp2px(8);
        MonthHolder holder = new MonthHolder(monthView);
        holder.title = new TextView(context);
        holder.title.setPadding(pad, pad, pad, pad);
        monthView.addView(holder.title);
        // The array is indexed by Calendar day constants (SUNDAY is 1), so SUNDAY + col walks from
        // Sunday to Saturday as col goes from 0 to 6.
        String[] weekdays = new DateFormatSymbols().getShortWeekdays();
        // Row 0 is the weekday header and rows 1 to 6 hold 42 day cells. That is enough for a
        // 31-day month starting on Saturday, which needs 6 + 31 = 37.
        for (int row = 0; row < 7; row++) {
            LinearLayout line = new LinearLayout(context);
            for (int col = 0; col < 7; col++) {
                TextView cell = new TextView(context);
                cell.setGravity(Gravity.CENTER);
                cell.setPadding(0, pad, 0, pad);
                if (row == 0) {
                    cell.setText(weekdays[Calendar.SUNDAY + col]);
                } else {
                    // The cell at row r and column c lands at index (r - 1) * 7 + c, the same
                    // index that onBindViewHolder turns into a day.
                    holder.days[(row - 1) * 7 + col] = cell;
                }
                // Width 0 with weight 1 splits each row into seven equal columns.
                line.addView(cell, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
            }
            monthView.addView(line);
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(MonthHolder holder, int position) {
        // Example: with min year 2020, position 14 gives year 2021 and month 2, which is March
        // because months are 0-based.
        int year = controller.getMinYear() + position / 12;
        int month = position % 12;
        Calendar calendar = Calendar.getInstance();
        // clear drops the current time fields, so the calendar holds only year, month and day 1.
        calendar.clear();
        calendar.set(year, month, 1);
        holder.title.setText(new SimpleDateFormat("MMMM yyyy", Locale.getDefault()).format(calendar.getTime()));
        // This counts the blank cells before day 1. A month starting on Wednesday (4) gives offset
        // 3, so index 3 shows 1.
        int offset = calendar.get(Calendar.DAY_OF_WEEK) - Calendar.SUNDAY;
        int count = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
        for (int i = 0; i < holder.days.length; i++) {
            TextView cell = holder.days[i];
            // Indexes below offset give day <= 0, and indexes past offset + count - 1 give days
            // beyond the month. Both stay blank and disabled.
            int day = i - offset + 1;
            boolean inMonth = day >= 1 && day <= count;
            // The controller is asked only about real days of the month.
            boolean enabled = inMonth && controller.isEnableSelect(year, month, day);
            cell.setText(inMonth ? String.valueOf(day) : "");
            cell.setEnabled(enabled);
            cell.setTextColor(Utils.getColor(enabled ? R.color.black : R.color.base_text_gray));
            cell.setBackgroundColor(inMonth && isSelected(new CalendarDay(year, month, day).key())
                    ? Utils.getColor(R.color.base_day_selected) : Color.TRANSPARENT);
            // Disabled cells get their listener cleared because holders are reused for other
            // months and would otherwise keep an old click.
            cell.setOnClickListener(enabled ? v -> onDayClick(new CalendarDay(year, month, day)) : null);
        }
    }

    /**
     * Every click reports the day; a range is reported only on the click that completes it.
     * Example: clicking 5 March and then 2 March sets first to 5 and last to 2, and isSelected
     * still highlights 2 to 5.
     */
    private void onDayClick(CalendarDay day) {
        controller.onDayOfMonthSelected(day.year, day.month, day.day);
        // Only a first day without a last day makes this click the end of a range. With nothing
        // picked, or with a full range, the click starts a new range instead.
        if (selectedDays.getFirst() != null && selectedDays.getLast() == null) {
            selectedDays.setLast(day);
            controller.onDateRangeSelected(selectedDays);
        } else {
            selectedDays.setFirst(day);
            selectedDays.setLast(null);
        }
        // The whole list is refreshed because the old and new highlights can lie in any month.
        notifyDataSetChanged();
    }

    /**
     * Keys order like dates, so a plain numeric range check works across months and years.
     */
    private boolean isSelected(int key) {
        CalendarDay first = selectedDays.getFirst();
        CalendarDay last = selectedDays.getLast();
        if (first == null) return false;
        if (last == null) return key == first.key();
        // min and max let the second pick fall before the first.
        return key >= Math.min(first.key(), last.key()) && key <= Math.max(first.key(), last.key());
    }

    static class MonthHolder extends RecyclerView.ViewHolder {
        TextView title;
        /**
         * 42 is 6 rows of 7 cells, filled by onCreateViewHolder.
         */
        final TextView[] days = new TextView[42];

        MonthHolder(LinearLayout itemView) {
            super(itemView);
        }
    }

    /** The first and last day picked; last is null until the second pick. */
    public static class SelectedDays<K> {
        private K first;
        private K last;

        public K getFirst() {
            return first;
        }

        public void setFirst(K first) {
            this.first = first;
        }

        public K getLast() {
            return last;
        }

        public void setLast(K last) {
            this.last = last;
        }
    }

    /** A day, with a 0-based month. */
    public static class CalendarDay {
        public final int year;
        public final int month;
        public final int day;

        public CalendarDay(int year, int month, int day) {
            this.year = year;
            this.month = month;
            this.day = day;
        }

        /**
         * Packs the date as decimal digits: year 2024, month 2, day 9 gives (202400 + 2) * 100 + 9
         * = 20240209. Keys therefore sort in date order as long as month and day stay below 100.
         */
        int key() {
            return (year * 100 + month) * 100 + day;
        }
    }
}
