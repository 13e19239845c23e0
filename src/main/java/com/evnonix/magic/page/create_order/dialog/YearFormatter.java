/*
 * Labels the year wheel by appending 年 to the number, so 2000 reads 2000年; its one instance is
 * shared because it holds no state.
 */
package com.evnonix.magic.page.create_order.dialog;

import com.evnonix.magic.view.widget.datedialog.NumberPicker;

final class YearFormatter implements NumberPicker.Formatter {
    private static final YearFormatter instance = new YearFormatter();

    private YearFormatter() {
    }

    public static NumberPicker.Formatter getInstance() {
        return instance;
    }

    @Override
    public final String format(int value) {
        return value + "年";
    }
}
