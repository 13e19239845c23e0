/*
 * Turns raw MotionEvents into scroll, fling and scale callbacks on one GestureListener.
 * newInstance builds one of three nested detectors that stack by inheritance. SingleTouchDetector
 * handles drags and flings, MultiTouchDetector tracks which pointer is active so a drag follows
 * it, and ScaleDetectorImpl also feeds a platform ScaleGestureDetector for pinches. Each layer
 * does its own step and then calls super.onTouchEvent, so an event goes ScaleDetectorImpl, then
 * MultiTouchDetector, then SingleTouchDetector. The listener is set by newInstance right after
 * construction and is called without a null check.
 */
package com.evnonix.magic.page.image.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.VelocityTracker;
import android.view.ViewConfiguration;

/**
 * Does a best effort to detect touch and gestures.
 */
public abstract class TouchGestureDetector
{
    /**
     * The listener interface called back by all gesture detector implementations.
     */
    public interface GestureListener
    {
        /**
         * Deltas are in pixels, measured from the last reported position to the current pointer
         * position.
         */
        void onScroll(float deltaX, float deltaY);

        /**
         * Start is the pointer's last position, and velocities are in pixels per second, already
         * negated so they point against the finger's motion.
         */
        void onFling(float startX, float startY, float velocityX, float velocityY);

        /**
         * Called for every step of a pinch with the platform detector's step-to-step scale factor
         * and the focal point between the fingers.
         */
        void onScale(float scaleFactor, float focusX, float focusY);
    }

    /**
     * Only ScaleDetectorImpl can return true, and only while its pinch is running; the other
     * detectors always return false.
     */
    public abstract boolean isInProgress();

    /**
     * Accepts MotionEvents and dispatches events to a {@link GestureListener} when appropriate.
     *
     * @param ev The MotionEvent being handled.
     */
    public abstract boolean onTouchEvent(MotionEvent ev);

    /**
     * Picks the richest detector the platform supports and sets its listener.
     */
    public static TouchGestureDetector newInstance(Context context, GestureListener listener)
    {
        final int sdkVersion = Build.VERSION.SDK_INT;
        TouchGestureDetector detector;
        // API below 5 gets single touch only, 5 to 7 gets multi-pointer drags, and 8 and above
        // also gets pinch scaling.
        if (sdkVersion < Build.VERSION_CODES.ECLAIR)
        {
            detector = new SingleTouchDetector(context);
        }
        else if (sdkVersion < Build.VERSION_CODES.FROYO)
        {
            detector = new MultiTouchDetector(context);
        }
        else
        {
            detector = new ScaleDetectorImpl(context);
        }
        // Set after construction, so no detector may call the listener from its constructor.
        detector.listener = listener;
        return detector;
    }

    @TargetApi(Build.VERSION_CODES.FROYO)
    private static final class ScaleDetectorImpl extends MultiTouchDetector
    {
        private final ScaleGestureDetector scaleDetector;

        public ScaleDetectorImpl(Context context)
        {
            super(context);
            // Field initializers run after super(context) returns, so scaleListener is already
            // assigned when this line reads it.
            this.scaleDetector = new ScaleGestureDetector(context, this.scaleListener);
        }

        private final ScaleGestureDetector.OnScaleGestureListener scaleListener = new ScaleGestureDetector.OnScaleGestureListener()
        {
            @Override
            public final boolean onScale(ScaleGestureDetector detector)
            {
                listener.onScale(detector.getScaleFactor(), detector.getFocusX(), detector.getFocusY());
                // Returning true tells the platform detector to treat this step as consumed.
                return true;
            }

            @Override
            public final boolean onScaleBegin(ScaleGestureDetector detector)
            {
                // Returning true lets the platform detector go on and deliver onScale calls for
                // this pinch.
                return true;
            }

            @Override
            public final void onScaleEnd(ScaleGestureDetector detector)
            {
            }
        };

        @Override
        public final boolean isInProgress()
        {
            return this.scaleDetector.isInProgress();
        }

        @Override
        public final boolean onTouchEvent(MotionEvent ev)
        {
            // The scale detector sees every event first, and its result is ignored. The drag and
            // fling handling still runs on the same event, and its result is returned.
            this.scaleDetector.onTouchEvent(ev);
            return super.onTouchEvent(ev);
        }
    }

    /**
     * Detector using android.view.MotionEvent.ACTION_POINTER_INDEX_MASK etc. to support multiple touch points.
     */
    @TargetApi(Build.VERSION_CODES.ECLAIR)
    private static class MultiTouchDetector extends SingleTouchDetector
    {
        /**
         * Id of the pointer whose coordinates drive drags, or INVALID_POINTER_ID when no finger is
         * down.
         */
        private int activePointerId = MotionEvent.INVALID_POINTER_ID;
        /**
         * Index of the active pointer in the current event, recomputed for each event because
         * indices shift as pointers come and go.
         */
        private int activePointerIndex = 0;

        public MultiTouchDetector(Context context)
        {
            super(context);
        }

        @Override
        final float getEventX(MotionEvent ev)
        {
            // If activePointerIndex is out of range for this event, for example -1 from
            // findPointerIndex, getX throws, and the first pointer's value is used instead.
            try
            {
                return ev.getX(activePointerIndex);
            }
            catch (Exception exception)
            {
                return ev.getX();
            }
        }

        @Override
        final float getEventY(MotionEvent ev)
        {
            try
            {
                return ev.getY(activePointerIndex);
            }
            catch (Exception exception)
            {
                return ev.getY();
            }
        }

        @Override
        public boolean onTouchEvent(MotionEvent ev)
        {
            int action = ev.getAction();
            switch (action & MotionEvent.ACTION_MASK)
            {
                case MotionEvent.ACTION_DOWN:
                    // A new gesture always starts with the first pointer as the active one.
                    activePointerId = ev.getPointerId(0);
                    break;

                case MotionEvent.ACTION_CANCEL:
                case MotionEvent.ACTION_UP:
                    activePointerId = MotionEvent.INVALID_POINTER_ID;
                    break;

                case MotionEvent.ACTION_POINTER_UP:
                    // The high byte of the action holds the lifted pointer's index; for example,
                    // action 0x0106 is ACTION_POINTER_UP for index 1.
                    int pointerIndex = (ev.getAction() & MotionEvent.ACTION_POINTER_INDEX_MASK) >> MotionEvent.ACTION_POINTER_INDEX_SHIFT;
                    int pointerId = ev.getPointerId(pointerIndex);
                    if (pointerId == activePointerId)
                    {
                        // This was our active pointer going up. Choose a new
                        // active pointer and adjust accordingly.
                        int newPointerIndex = pointerIndex == 0 ? 1 : 0;
                        // Only the first two pointers are considered: if index 0 lifted, index 1
                        // takes over, and otherwise index 0 does.
                        activePointerId = ev.getPointerId(newPointerIndex);
                        // Resetting the last position to the new pointer keeps the next move's
                        // delta small, instead of a jump equal to the distance between the two
                        // fingers.
                        lastX = ev.getX(newPointerIndex);
                        lastY = ev.getY(newPointerIndex);
                    }
                    break;
            }

            // With no active pointer, id 0 is looked up instead, so the coordinate getters still
            // have an index to try.
            activePointerIndex = ev.findPointerIndex(activePointerId != MotionEvent.INVALID_POINTER_ID ? activePointerId : 0);
            return super.onTouchEvent(ev);
        }
    }

    /**
     * Single pointer detector for drags and flings.
     */
    private static class SingleTouchDetector extends TouchGestureDetector
    {
        /**
         * Distance in pixels a pointer must move from its down position before movement counts as
         * a drag.
         */
        final float touchSlop;

        /**
         * Smallest speed, in pixels per second on either axis, that produces an onFling call.
         */
        final float minFlingVelocity;

        /**
         * Position of the last reported scroll, or the down position before the drag starts; lastY
         * pairs with it.
         */
        float lastX;

        float lastY;

        private boolean isDragging;

        /**
         * Obtained on each down, recycled and set to null on up or cancel, so it is null between
         * gestures.
         */
        private VelocityTracker velocityTracker;

        public SingleTouchDetector(Context context)
        {
            ViewConfiguration configuration = ViewConfiguration.get(context);

            this.minFlingVelocity = configuration.getScaledMinimumFlingVelocity();
            this.touchSlop = configuration.getScaledTouchSlop();
        }

        /**
         * Get the x value of the last event for the first pointer index.
         *
         * @param event The event to query.
         * @return The event's x value.
         */
        float getEventX(MotionEvent event)
        {
            return event.getX();
        }

        /**
         * Get the y value of the last event for the first pointer index.
         *
         * @param event The event to query.
         * @return The event's y value.
         */
        float getEventY(MotionEvent event)
        {
            return event.getY();
        }

        @Override
        public boolean isInProgress()
        {
            return false;
        }

        @Override
        public boolean onTouchEvent(MotionEvent event)
        {
            // Switches on the raw action, so pointer down and up events, whose action carries an
            // index in the high bits, fall to default here.
            switch (event.getAction())
            {
                case MotionEvent.ACTION_DOWN:
                    this.velocityTracker = VelocityTracker.obtain();
                    this.velocityTracker.addMovement(event);

                    this.lastX = this.getEventX(event);
                    this.lastY = this.getEventY(event);

                    this.isDragging = false;
                    break;

                case MotionEvent.ACTION_MOVE:
                    float x = this.getEventX(event);
                    float y = this.getEventY(event);
                    float dx = x - this.lastX;
                    float dy = y - this.lastY;

                    if (!this.isDragging)
                    {
                        // Example: with touchSlop 8, moving dx 6 and dy 6 gives a distance of
                        // about 8.49, so dragging starts. That first scroll reports the whole
                        // distance from the down point.
                        this.isDragging = (float) Math.sqrt((dx * dx) + (dy * dy)) >= this.touchSlop;
                    }

                    if (this.isDragging)
                    {
                        // Once dragging, each move reports only the delta since the last reported
                        // position and then moves that position forward.
                        this.listener.onScroll(dx, dy);
                        this.lastX = x;
                        this.lastY = y;

                        if (this.velocityTracker != null)
                        {
                            // Only the down event and moves during a drag reach the tracker, so
                            // movement inside the slop does not add to the fling velocity.
                            this.velocityTracker.addMovement(event);
                        }
                    }
                    break;

                case MotionEvent.ACTION_CANCEL:
                    // A cancel releases the tracker and never flings; isDragging is reset on the
                    // next down.
                    if (this.velocityTracker != null)
                    {
                        this.velocityTracker.recycle();
                        this.velocityTracker = null;
                    }
                    break;

                case MotionEvent.ACTION_UP:
                    if (this.isDragging)
                    {
                        if (this.velocityTracker != null)
                        {
                            this.lastX = this.getEventX(event);
                            this.lastY = this.getEventY(event);

                            // Velocity in pixels per second
                            this.velocityTracker.addMovement(event);
                            // Units of 1000 make the velocities pixels per second, the same units
                            // as minFlingVelocity.
                            this.velocityTracker.computeCurrentVelocity(1000);

                            float vX = this.velocityTracker.getXVelocity();
                            float vY = this.velocityTracker.getYVelocity();

                            // If the velocity reaches minVelocity, call listener
                            if (Math.max(Math.abs(vX), Math.abs(vY)) >= this.minFlingVelocity)
                            {
                                this.listener.onFling(this.lastX, this.lastY, -vX, -vY);
                            }
                        }
                    }

                    if (this.velocityTracker != null)
                    {
                        this.velocityTracker.recycle();
                        this.velocityTracker = null;
                    }
                    break;

                default:
                    break;
            }

            // Every event is reported as consumed, so the view keeps getting the rest of the
            // gesture.
            return true;
        }
    }

    /**
     * Receives every callback; it is assigned only in newInstance.
     */
    GestureListener listener;
}
