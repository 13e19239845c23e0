/*
 * Stacks its children top to bottom: both constructors set vertical orientation after the
 * superclass has read any XML attributes, so a layout file cannot change it.
 */
package com.evnonix.magic.view.widget.autoFitLayout;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * A plain vertical container whose children are the rows bound by ListItemBinder.
 */
public class CustomListView extends LinearLayout {

    public CustomListView(Context context) {
        super(context);
        setOrientation(VERTICAL);
    }

    public CustomListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }
}
