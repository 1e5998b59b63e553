package com.zennomex.baselibrary.calendar;

/**
 * What DayPickerView asks of its host: the year range, which days may be picked, and where picks
 * go. Months are 0-based, as in java.util.Calendar.
 */
public interface DatePickerController {
    int getMinYear();

    int getMaxYear();

    void onDateRangeSelected(SimpleMonthAdapter.SelectedDays<SimpleMonthAdapter.CalendarDay> selectedDays);

    boolean isEnableSelect(int year, int month, int day);

    void onDayOfMonthSelected(int year, int month, int day);
}
