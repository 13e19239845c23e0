package com.evnonix.magic.page.create_order.dialog;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import com.evnonix.magic.R;
import com.evnonix.magic.view.widget.datedialog.NumberPicker;

import java.util.Calendar;
import java.util.Locale;

/**
 * Year and month picker for a car purchase time, limited to 1900 through the current month of the
 * current year.
 */
public class CarBuyTimePicker extends FrameLayout {
    private Calendar maxDate;
    private Calendar minDate;
    private NumberPicker monthPicker;
    private NumberPicker yearPicker;

    public CarBuyTimePicker(Context context) {
        super(context);
        View inflate = inflate(context, R.layout.view_car_buy_time_picker, this);
        this.yearPicker = (NumberPicker) inflate.findViewById(R.id.picker_buycar_year);
        this.monthPicker = (NumberPicker) inflate.findViewById(R.id.picker_buycar_month);
        // Both fields are still null here, so copyCalendar returns calendars set to now.
        this.minDate = copyCalendar(this.minDate, Locale.getDefault());
        // Field 1 is Calendar.YEAR and field 2 is Calendar.MONTH, which is 0-based.
        this.minDate.set(1, 1900);
        this.maxDate = copyCalendar(this.maxDate, Locale.getDefault());
        this.maxDate.set(1, Calendar.getInstance().get(1));
        this.yearPicker.setMinValue(this.minDate.get(1));
        this.yearPicker.setMaxValue(this.maxDate.get(1));
        // With wrapping off, scrolling past the current year does not jump back to 1900.
        this.yearPicker.setWrapSelectorWheel(false);
        this.yearPicker.setFormatter(YearFormatter.getInstance());
        this.yearPicker.setValue(this.maxDate.get(1));
        this.yearPicker.refresh();
        this.monthPicker.setMinValue(1);
        // The month picker is 1-based. In March get(2) is 2, so months 1 to 3 are offered.
        this.monthPicker.setMaxValue(this.maxDate.get(2) + 1);
        this.monthPicker.setWrapSelectorWheel(false);
        this.monthPicker.setFormatter(MonthFormatter.getInstance());
        this.monthPicker.setValue(0);
        this.monthPicker.refresh();
        this.yearPicker.setOnValueChangedListener(new NumberPicker.OnValueChangedListener() {

            @Override
            public final void onValueChanged(int i) {
                // The current year caps months at the current month; any earlier year offers all
                // 12.
                if (i == CarBuyTimePicker.this.maxDate.get(1)) {
                    CarBuyTimePicker.this.monthPicker.setMinValue(1);
                    CarBuyTimePicker.this.monthPicker.setMaxValue(CarBuyTimePicker.this.maxDate.get(2) + 1);
                    CarBuyTimePicker.this.monthPicker.setWrapSelectorWheel(false);
                    CarBuyTimePicker.this.monthPicker.setFormatter(CurrentYearMonthFormatter.getInstance());
                    CarBuyTimePicker.this.monthPicker.setValue(0);
                    return;
                }
                CarBuyTimePicker.this.monthPicker.setMinValue(1);
                CarBuyTimePicker.this.monthPicker.setMaxValue(12);
                CarBuyTimePicker.this.monthPicker.setWrapSelectorWheel(false);
                CarBuyTimePicker.this.monthPicker.setFormatter(FullYearMonthFormatter.getInstance());
                CarBuyTimePicker.this.monthPicker.setValue(0);
            }
        });
    }

    /**
     * Null gives a new calendar at the current time. Otherwise a new instance is set to the same
     * instant, leaving the argument unchanged.
     */
    private static Calendar copyCalendar(Calendar calendar, Locale locale) {
        if (calendar == null) {
            return Calendar.getInstance(locale);
        }
        long timeInMillis = calendar.getTimeInMillis();
        Calendar instance = Calendar.getInstance(locale);
        instance.setTimeInMillis(timeInMillis);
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
        instance.set(1, this.yearPicker.getSelectedValue());
        // Field 5 is Calendar.DAY_OF_MONTH: the 1st fits every month, so a 31st today does not
        // roll February over into March. The time of day is that of the current moment.
        instance.set(5, 1);
        // Subtract 1 to go back to Calendar's 0-based month.
        instance.set(2, this.monthPicker.getSelectedValue() - 1);
        return instance.getTimeInMillis() / 1000;
    }
}
