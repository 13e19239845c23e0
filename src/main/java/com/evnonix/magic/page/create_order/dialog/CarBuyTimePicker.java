/*
 * Two-wheel picker for a month no later than the current one. Years run from 1900 to the current
 * year and start on the current year. The month wheel is 1-based; while the current year is
 * selected it stops at the current month, and otherwise it allows 1 to 12. The getters read the
 * selected values, and getTimeInSeconds turns them into Unix seconds for the 1st of that month.
 */
package com.evnonix.magic.page.create_order.dialog;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import com.evnonix.magic.R;
import com.evnonix.magic.view.widget.datedialog.NumberPicker;

import java.util.Calendar;
import java.util.Locale;

public class CarBuyTimePicker extends FrameLayout {
    private Calendar maxDate;
    private Calendar minDate;
    private NumberPicker monthPicker;
    private NumberPicker yearPicker;

    public CarBuyTimePicker(Context context) {
        super(context);
        View view = inflate(context, R.layout.view_car_buy_time_picker, this);
        this.yearPicker = (NumberPicker) view.findViewById(R.id.picker_buycar_year);
        this.monthPicker = (NumberPicker) view.findViewById(R.id.picker_buycar_month);
        // minDate and maxDate are still null here, so copyCalendar yields calendars for the
        // present moment, and only their year is changed afterwards.
        this.minDate = copyCalendar(this.minDate, Locale.getDefault());
        this.minDate.set(Calendar.YEAR, 1900);
        this.maxDate = copyCalendar(this.maxDate, Locale.getDefault());
        this.maxDate.set(Calendar.YEAR, Calendar.getInstance().get(Calendar.YEAR));
        this.yearPicker.setMinValue(this.minDate.get(Calendar.YEAR));
        this.yearPicker.setMaxValue(this.maxDate.get(Calendar.YEAR));
        // With wrapping off, scrolling past the current year cannot jump back to 1900.
        this.yearPicker.setWrapSelectorWheel(false);
        this.yearPicker.setFormatter(YearFormatter.getInstance());
        this.yearPicker.setValue(this.maxDate.get(Calendar.YEAR));
        this.yearPicker.refresh();
        this.monthPicker.setMinValue(1);
        // The month picker is 1-based. In March get(Calendar.MONTH) is 2, so months 1 to 3 are offered.
        this.monthPicker.setMaxValue(this.maxDate.get(Calendar.MONTH) + 1);
        this.monthPicker.setWrapSelectorWheel(false);
        this.monthPicker.setFormatter(MonthFormatter.getInstance());
        this.monthPicker.setValue(0);
        this.monthPicker.refresh();
        // The month wheel is re-bounded on each year change: in June, choosing the current year
        // limits months to 1 to 6, and any earlier year restores 1 to 12.
        this.yearPicker.setOnValueChangedListener(new NumberPicker.OnValueChangedListener() {

            @Override
            public final void onValueChanged(int year) {
                if (year == maxDate.get(Calendar.YEAR)) {
                    monthPicker.setMinValue(1);
                    monthPicker.setMaxValue(maxDate.get(Calendar.MONTH) + 1);
                    monthPicker.setWrapSelectorWheel(false);
                    monthPicker.setFormatter(CurrentYearMonthFormatter.getInstance());
                    monthPicker.setValue(0);
                    return;
                }
                monthPicker.setMinValue(1);
                monthPicker.setMaxValue(12);
                monthPicker.setWrapSelectorWheel(false);
                monthPicker.setFormatter(FullYearMonthFormatter.getInstance());
                monthPicker.setValue(0);
            }
        });
    }

    /**
     * Returns a new calendar in the given locale holding the same instant, or the current time
     * when given null, so later set calls never alter the caller's object.
     */
    private static Calendar copyCalendar(Calendar calendar, Locale locale) {
        if (calendar == null) {
            return Calendar.getInstance(locale);
        }
        Calendar instance = Calendar.getInstance(locale);
        instance.setTimeInMillis(calendar.getTimeInMillis());
        return instance;
    }

    public final int getYear() {
        return this.yearPicker.getSelectedValue();
    }

    public final int getMonth() {
        return this.monthPicker.getSelectedValue();
    }

    public final long getTimeInSeconds() {
        Calendar instance = Calendar.getInstance();
        instance.set(Calendar.YEAR, this.yearPicker.getSelectedValue());
        // The 1st fits every month, so a 31st today does not
        // roll February over into March. The time of day is that of the current moment.
        instance.set(Calendar.DAY_OF_MONTH, 1);
        // Subtract 1 to go back to Calendar's 0-based month.
        instance.set(Calendar.MONTH, this.monthPicker.getSelectedValue() - 1);
        // Integer division drops the milliseconds, rounding down to whole seconds.
        return instance.getTimeInMillis() / 1000;
    }
}
