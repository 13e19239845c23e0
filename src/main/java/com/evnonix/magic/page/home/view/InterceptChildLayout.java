/*
 * Stops touches from reaching child views while this layout is GONE or INVISIBLE by intercepting
 * every event. When it is visible, it defers to RelativeLayout's normal intercept rule.
 */
package com.evnonix.magic.page.home.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

/**
 * 自身不可见时拦截所有触摸事件，阻止子视图响应点击
 */
public class InterceptChildLayout extends RelativeLayout {
    public InterceptChildLayout(Context context) {
        super(context);
    }

    public InterceptChildLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public InterceptChildLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (getVisibility() != View.GONE && getVisibility() != View.INVISIBLE) {
            return super.onInterceptTouchEvent(ev);
        } else {
            // Returning true sends the gesture to this layout's own onTouchEvent instead of to its
            // children.
            return true;
        }
    }
}
