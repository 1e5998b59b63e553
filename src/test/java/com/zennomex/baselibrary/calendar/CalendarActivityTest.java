/*
 * Opens the calendar from a bare activity with a single date, the fifth of December this year, and
 * scrolls to that month. Clicking day 6 must leave the calendar open with that day disabled.
 * Clicking day 5 must finish the calendar with RESULT_OK and return the same year-12-5 string.
 */
package com.zennomex.baselibrary.calendar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zennomex.TestApp;
import com.zennomex.baselibrary.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class CalendarActivityTest {

    @Test
    public void singleSelectReturnsTheEnabledDayAndIgnoresOthers() {
        int year = Calendar.getInstance().get(Calendar.YEAR);
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        // The date string has no zero padding, and the result checked at the end must match it
        // exactly.
        CalendarActivity.startActivity(caller, new ArrayList<>(Collections.singletonList(year + "-12-5")), true, 7);
        // The intent the caller started is replayed into a running CalendarActivity.
        Activity calendar = TestApp.followStarted(caller);

        DayPickerView picker = calendar.findViewById(R.id.dpv_date);
        // Twelve months of last year plus eleven puts December of this year at adapter position
        // 23.
        int december = 12 + 11; // the first month shown is January of last year
        picker.scrollToPosition(december);
        ShadowLooper.idleMainLooper();
        // The holder exists only after the scroll and the idle have laid out that month.
        View month = picker.findViewHolderForAdapterPosition(december).itemView;

        day(month, "6").performClick();
        assertFalse(day(month, "6").isEnabled());
        assertFalse(calendar.isFinishing());

        day(month, "5").performClick();
        assertTrue(calendar.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(calendar).getResultCode());
        assertEquals(year + "-12-5", shadowOf(calendar).getResultIntent().getStringExtra(Intent.EXTRA_RETURN_RESULT));
    }

    /**
     * Depth-first search for the first TextView whose text equals the given text; it returns null
     * when none matches, so a missing day fails the caller on use.
     */
    private static TextView day(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) return (TextView) view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TextView found = day(((ViewGroup) view).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }
}
