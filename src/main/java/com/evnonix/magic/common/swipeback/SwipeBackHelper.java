/*
 * Creates a SwipeBackLayout for an activity and later moves the activity's content into it. attach
 * must run before onPostCreate, which uses the layout that attach creates.
 */
package com.evnonix.magic.common.swipeback;

import android.app.Activity;
import android.view.View;

/**
 * Gives an activity swipe-back: a drag from the left edge moves the page to the right and, once it
 * is dragged far enough, finishes the activity. Call {@link #attach()} in onCreate and
 * {@link #onPostCreate()} in onPostCreate.
 */
public class SwipeBackHelper {

    private final Activity activity;
    private SwipeBackLayout swipeBackLayout;

    public SwipeBackHelper(Activity activity) {
        this.activity = activity;
    }

    public void attach() {
        swipeBackLayout = new SwipeBackLayout(activity);
    }

    /**
     * Moves the window content into the swipe-back layout.
     */
    public void onPostCreate() {
        // Runs after onCreate has filled the window, so the content is already there to move.
        swipeBackLayout.attachToActivity(activity);
    }

    public View findViewById(int id) {
        // Before attach there is no layout, and lookups give null.
        if (swipeBackLayout != null) {
            return swipeBackLayout.findViewById(id);
        }
        return null;
    }

    public SwipeBackLayout getSwipeBackLayout() {
        return swipeBackLayout;
    }
}
