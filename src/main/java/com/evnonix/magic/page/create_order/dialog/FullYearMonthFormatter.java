/*
 * Month label formatter set when an earlier year is chosen; it writes the number followed by 月, so
 * 12 reads 12月, through one shared stateless instance.
 */
package com.evnonix.magic.page.create_order.dialog;

import com.evnonix.magic.view.widget.datedialog.NumberPicker;

final class FullYearMonthFormatter implements NumberPicker.Formatter {
    private static final FullYearMonthFormatter instance = new FullYearMonthFormatter();

    private FullYearMonthFormatter() {
    }

    public static NumberPicker.Formatter getInstance() {
        return instance;
    }

    @Override
    public final String format(int value) {
        return String.format("%d月", value);
    }
}
