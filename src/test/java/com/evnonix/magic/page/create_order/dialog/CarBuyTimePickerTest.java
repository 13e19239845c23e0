/*
 * Checks the car purchase date picker by dragging its year and month NumberPicker wheels with
 * synthetic touch events, after an explicit measure and layout. Years run from 1900 to the current
 * year. Months run from 1 to 12, except in the current year, where they stop at the current month.
 * Any change of year resets the month to 1. getTimeInSeconds is checked by turning it back into a
 * Calendar.
 */
package com.evnonix.magic.page.create_order.dialog;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.evnonix.magic.AppTest;
import com.evnonix.magic.R;
import com.evnonix.magic.view.widget.datedialog.NumberPicker;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.Calendar;

import static org.junit.Assert.assertEquals;

public class CarBuyTimePickerTest extends AppTest {

    /** A finger dragged down (positive) or up (negative) across the wheel by dy pixels. */
    static void drag(NumberPicker wheel, int dy) {
        // The gesture starts and ends at the wheel's centre column, and only y changes, by dy
        // pixels.
        long now = SystemClock.uptimeMillis();
        float x = wheel.getWidth() / 2f;
        float y = wheel.getHeight() / 2f;
        wheel.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        wheel.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_MOVE, x, y + dy, 0));
        wheel.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, x, y + dy, 0));
    }

    @Test
    public void yearsRunFrom1900ToThisYearAndOnlyThisYearStopsAtThisMonth() {
        Calendar now = Calendar.getInstance();
        CarBuyTimePicker picker = new CarBuyTimePicker(RuntimeEnvironment.getApplication());
        // The picker is never attached to a window, so measure and layout are done here to give
        // the wheels real sizes. The width is exactly 480, and the height is left unconstrained.
        picker.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        picker.layout(0, 0, 480, picker.getMeasuredHeight());
        NumberPicker years = (NumberPicker) picker.findViewById(R.id.picker_buycar_year);
        NumberPicker months = (NumberPicker) picker.findViewById(R.id.picker_buycar_month);
        // Drag distances are counted in rows, where one row is taken as a fifth of the wheel
        // height.
        int row = years.getHeight() / 5;

        assertEquals(now.get(Calendar.YEAR), picker.getYear());
        assertEquals(1, picker.getMonth());
        // A drag of 100 rows up would pass the current year, so the value stays clamped there.
        drag(years, -100 * row);
        assertEquals(now.get(Calendar.YEAR), picker.getYear());
        drag(months, -20 * row);
        // Calendar.MONTH is zero-based, so adding 1 gives the 1-based month the picker reports.
        assertEquals(now.get(Calendar.MONTH) + 1, picker.getMonth());

        // One row down moves to the previous year, where the month resets to 1 and can then reach
        // 12.
        drag(years, row);
        assertEquals(now.get(Calendar.YEAR) - 1, picker.getYear());
        assertEquals(1, picker.getMonth());
        drag(months, -20 * row);
        assertEquals(12, picker.getMonth());

        // A thousand rows down overshoots, so the value clamps at 1900.
        drag(years, 1000 * row);
        assertEquals(1900, picker.getYear());
        assertEquals(1, picker.getMonth());
        drag(months, -20 * row);
        Calendar picked = Calendar.getInstance();
        // getTimeInSeconds counts seconds, so multiplying by 1000 gives the milliseconds that
        // Calendar takes.
        picked.setTimeInMillis(picker.getTimeInSeconds() * 1000);
        assertEquals(1900, picked.get(Calendar.YEAR));
        assertEquals(Calendar.DECEMBER, picked.get(Calendar.MONTH));

        drag(years, -1000 * row);
        assertEquals(now.get(Calendar.YEAR), picker.getYear());
        assertEquals(1, picker.getMonth());
        // Dragging down from month 1 cannot go below 1.
        drag(months, 20 * row);
        assertEquals(1, picker.getMonth());
    }
}
