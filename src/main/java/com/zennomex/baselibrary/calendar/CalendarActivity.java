/*
 * Shows a date picker whose pickable days can be limited to a list of year-month-day strings. In
 * single-select mode it returns the chosen day as a result. The caller starts it through
 * startActivity, and onBindView reads the extras into two fields. The activity then acts as the
 * picker's controller: it sets the year span, says which days may be picked and receives the pick.
 */
package com.zennomex.baselibrary.calendar;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import butterknife.BindView;

import com.zennomex.baselibrary.R;
import com.zennomex.baselibrary.R2;
import com.zennomex.baselibrary.activity.BaseActivity;
import com.zennomex.baselibrary.activity.BasePresenter;
import com.zennomex.baselibrary.activity.IBaseActivity;

import java.util.ArrayList;
import java.util.Calendar;

public class CalendarActivity extends BaseActivity implements DatePickerController {

    private static String EXTRA_ABLE_LIST = "extra_able_list";
    private static String EXTRA_SINGLE_SELECT = "extra_single_select";

    @BindView(R2.id.dpv_date)
    DayPickerView dayPickerView;

    private ArrayList<String> ableList;
    private boolean singleSelect;

    /**
     * Starts the picker for a result. A null ableList leaves every day pickable, and the picked
     * date reaches the caller's onActivityResult under requestCode.
     */
    public static void startActivity(Activity activity, ArrayList<String> ableList, boolean singleSelect, int requestCode) {
        Intent starter = new Intent(activity, CalendarActivity.class);
        starter.putExtra(EXTRA_ABLE_LIST, ableList);
        starter.putExtra(EXTRA_SINGLE_SELECT, singleSelect);
        activity.startActivityForResult(starter, requestCode);
    }

    @Override
    protected int setStatusBarView() {
        return R.id.status_bar_view;
    }

    @Override
    protected Object setLayout() {
        return R.layout.base_activity_calendar;
    }

    @Override
    protected void onBindView(Bundle savedInstanceState) {
        // The fields are filled before the picker gets this activity as its controller and can
        // call back into it.
        readIntent(getIntent());
        dayPickerView.setController(this);
    }

    private void readIntent(Intent intent) {
        ableList = intent.getStringArrayListExtra(EXTRA_ABLE_LIST);
        singleSelect = intent.getBooleanExtra(EXTRA_SINGLE_SELECT, false);
    }

    @Override
    public int getMinYear() {
        // Together with getMaxYear this gives a three-year span: the previous year, the current
        // year and the next year.
        Calendar calendar = Calendar.getInstance();
        return calendar.get(Calendar.YEAR) - 1;
    }

    @Override
    public int getMaxYear() {
        Calendar calendar = Calendar.getInstance();
        return calendar.get(Calendar.YEAR) + 1;
    }

    @Override
    public void onDateRangeSelected(SimpleMonthAdapter.SelectedDays<SimpleMonthAdapter.CalendarDay> selectedDays) {

    }

    @Override
    protected BasePresenter createPresenter() {
        return null;
    }

    @Override
    protected IBaseActivity createView() {
        return null;
    }

    @Override
    public boolean isEnableSelect(int year, int month, int day) {
        // The month comes in zero-based, and adding one matches the list format, so a picker month
        // of 2 compares with an entry whose middle part parses to 3. Integer.valueOf accepts "03"
        // and "3" alike. An entry without three dash-separated parts, or with a non-numeric part,
        // throws.
        month = month + 1;
        boolean isEnable = false;
        // A null list allows every day, while an empty list allows none.
        if (ableList == null) {
            return true;
        }
        for (String ableDay : ableList) {
            String[] time_breakdown = ableDay.split("-");
            if (year == Integer.valueOf(time_breakdown[0])) {
                if (month == Integer.valueOf(time_breakdown[1])) {
                    if (day == Integer.valueOf(time_breakdown[2])) {
                        isEnable = true;
                        break;
                    }
                }
            }
        }
        return isEnable;
    }

    @Override
    public void onDayOfMonthSelected(int year, int month, int day) {
        // Only single-select mode returns a result. The month is made one-based again, so the
        // string has the same form that isEnableSelect parses.
        if (singleSelect) {
            Intent intent = new Intent();
            intent.putExtra(Intent.EXTRA_RETURN_RESULT, year + "-" + (month + 1) + "-" + day);
            setResult(Activity.RESULT_OK, intent);
            finish();
        }
    }

}
