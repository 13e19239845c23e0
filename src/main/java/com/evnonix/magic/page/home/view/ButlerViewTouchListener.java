/*
 * Adapts ButlerView to View.OnTouchListener, so a page container's touches go to
 * ButlerView.onPageContainerTouch, and its boolean result is returned as the consumed flag.
 */
package com.evnonix.magic.page.home.view;

import android.view.MotionEvent;
import android.view.View;

/**
 * 将触摸事件转交给ButlerView处理
 */
final class ButlerViewTouchListener
        implements View.OnTouchListener {

    private final ButlerView butlerView;

    private ButlerViewTouchListener(ButlerView butlerView) {
        this.butlerView = butlerView;
    }

    /**
     * The constructor is private, so this factory is the only way to get an instance.
     */
    public static View.OnTouchListener create(ButlerView butlerView) {
        return new ButlerViewTouchListener(butlerView);
    }

    @Override
    public final boolean onTouch(View view, MotionEvent event) {
        return butlerView.onPageContainerTouch(event);
    }
}
