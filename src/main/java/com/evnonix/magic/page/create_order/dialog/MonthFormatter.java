/*
 * Month label formatter set when the picker is first built; it renders 5 as 5月 and is shared as
 * one stateless instance.
 */
package com.evnonix.magic.page.create_order.dialog;

import com.evnonix.magic.view.widget.datedialog.NumberPicker;

final class MonthFormatter implements NumberPicker.Formatter {
    private static final MonthFormatter instance = new MonthFormatter();

    private MonthFormatter() {
    }

    public static NumberPicker.Formatter getInstance() {
        return instance;
    }

    @Override
    public final String format(int value) {
        return String.format("%d月", value);
    }
}
