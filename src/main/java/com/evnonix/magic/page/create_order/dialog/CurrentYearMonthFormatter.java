/*
 * Month label formatter set when the current year is chosen; it writes the number followed by 月,
 * so 3 reads 3月, through one shared stateless instance.
 */
package com.evnonix.magic.page.create_order.dialog;

import com.evnonix.magic.view.widget.datedialog.NumberPicker;

final class CurrentYearMonthFormatter implements NumberPicker.Formatter {
    private static final CurrentYearMonthFormatter instance = new CurrentYearMonthFormatter();

    private CurrentYearMonthFormatter() {
    }

    public static NumberPicker.Formatter getInstance() {
        return instance;
    }

    @Override
    public final String format(int value) {
        return String.format("%d月", value);
    }
}
