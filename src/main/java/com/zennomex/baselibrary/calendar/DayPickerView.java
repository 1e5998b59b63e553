package com.zennomex.baselibrary.calendar;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.Calendar;

/**
 * Vertical list of months from the controller's min year to its max year, opened at the current
 * month.
 */
public class DayPickerView extends RecyclerView {

    public DayPickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setLayoutManager(new LinearLayoutManager(context));
    }

    public void setController(DatePickerController controller) {
        setAdapter(new SimpleMonthAdapter(controller));
        Calendar now = Calendar.getInstance();
        scrollToPosition((now.get(Calendar.YEAR) - controller.getMinYear()) * 12 + now.get(Calendar.MONTH));
    }
}
