/*
 * Hides the choice between the platform's Scroller and OverScroller behind one small fling API.
 * getScroller picks the implementation by platform version, and each subclass forwards every call
 * to the one scroller it wraps. A caller starts a fling, then keeps calling computeScrollOffset
 * and reads getCurrX and getCurrY while it returns true. forceFinish can stop the motion early.
 */
package com.evnonix.magic.page.image.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.widget.OverScroller;
import android.widget.Scroller;

/**
 * Common fling interface backed either by a Scroller or by an OverScroller.
 */
public abstract class FlingHelper
{
    /**
     * The start point is clamped into the given ranges as it moves, so minX to maxX and minY to
     * maxY bound every position the fling can produce.
     */
    public abstract void fling(int startX, int startY, int velocityX, int velocityY, int minX, int maxX, int minY, int maxY);

    /**
     * Advances the current position to the present time and returns true while the fling is still
     * moving, so call it before each getCurrX or getCurrY read.
     */
    public abstract boolean computeScrollOffset();

    public abstract void forceFinish();

    public abstract int getCurrX();

    public abstract int getCurrY();

    /**
     * OverScroller from API level 9, Scroller below.
     */
    public static FlingHelper getScroller(Context context)
    {
        // API levels below 9 fall back to the plain Scroller, since OverScroller needs API level
        // 9.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD)
        {
            return new ScrollerDelegate(context);
        }
        return new OverScrollerDelegate(context);
    }

    private static final class ScrollerDelegate extends FlingHelper
    {
        private Scroller scroller;

        public ScrollerDelegate(Context context)
        {
            this.scroller = new Scroller(context);
        }

        @Override
        public final boolean computeScrollOffset()
        {
            return this.scroller.computeScrollOffset();
        }

        @Override
        public final void fling(int startX, int startY, int velocityX, int velocityY, int minX, int maxX, int minY, int maxY)
        {
            this.scroller.fling(startX, startY, velocityX, velocityY, minX, maxX, minY, maxY);
        }

        @Override
        public final void forceFinish()
        {
            // Passing true marks the scroller finished, so the next computeScrollOffset returns
            // false.
            this.scroller.forceFinished(true);
        }

        @Override
        public final int getCurrX()
        {
            return this.scroller.getCurrX();
        }

        @Override
        public final int getCurrY()
        {
            return this.scroller.getCurrY();
        }
    }

    /**
     * OverScroller based implementation; OverScroller needs API level 9.
     */
    @TargetApi(Build.VERSION_CODES.GINGERBREAD)
    private static final class OverScrollerDelegate extends FlingHelper
    {
        private OverScroller overScroller;

        public OverScrollerDelegate(Context context)
        {
            this.overScroller = new OverScroller(context);
        }

        @Override
        public final boolean computeScrollOffset()
        {
            return this.overScroller.computeScrollOffset();
        }

        @Override
        public final void fling(int startX, int startY, int velocityX, int velocityY, int minX, int maxX, int minY, int maxY)
        {
            // Both overscroll distances are 0, so this fling stops at the bounds just as the
            // Scroller version does.
            this.overScroller.fling(startX, startY, velocityX, velocityY, minX, maxX, minY, maxY, 0, 0);
        }

        @Override
        public final void forceFinish()
        {
            this.overScroller.forceFinished(true);
        }

        @Override
        public final int getCurrX()
        {
            return this.overScroller.getCurrX();
        }

        @Override
        public final int getCurrY()
        {
            return this.overScroller.getCurrY();
        }
    }
}
