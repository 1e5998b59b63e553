/*
 * Sets CalendarActivity's dayPickerView to the view with id dpv_date, and sets it back to null on
 * unbind.
 */
package com.zennomex.baselibrary.calendar;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zennomex.baselibrary.R;

public class CalendarActivity_ViewBinding implements Unbinder {
  private CalendarActivity target;

  public CalendarActivity_ViewBinding(CalendarActivity target) {
    // The one-argument form searches the activity's whole window through its decor view.
    this(target, target.getWindow().getDecorView());
  }

  public CalendarActivity_ViewBinding(CalendarActivity target, View source) {
    this.target = target;

    // Throws if no view has this id or if the view is not a DayPickerView.
    target.dayPickerView = Utils.findRequiredViewAsType(source, R.id.dpv_date, "field 'dayPickerView'", DayPickerView.class);
  }

  @Override
  public void unbind() {
    CalendarActivity target = this.target;
    // A second unbind throws, because the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.dayPickerView = null;
  }
}
