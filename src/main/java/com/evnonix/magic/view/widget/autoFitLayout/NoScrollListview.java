/*
 * A ListView whose onMeasure replaces the height spec with AT_MOST of Integer.MAX_VALUE >> 2, the
 * largest size that MeasureSpec's size bits hold, so the list is sized to fit all of its rows.
 */
package com.evnonix.magic.view.widget.autoFitLayout;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

public class NoScrollListview extends ListView {

	public NoScrollListview(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int expandSpec = MeasureSpec.makeMeasureSpec(
				Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
		super.onMeasure(widthMeasureSpec, expandSpec);
	}
}
