/*
 * Draws a five-row vertical number wheel and turns touch into value changes. The setters clamp and
 * store the range and value, and refresh rebuilds selectorIndices, the five values shown around
 * the selected one. Drags feed pixel deltas into scrollBy, which shifts currentScrollOffset and
 * steps the value each time the rows pass half a row. Flings and snaps run on two FlingScroller
 * instances that computeScroll polls each frame and feeds into the same scrollBy. The listener
 * hears every step made by touch or scrolling, but never setValue or the range setters.
 */
package com.evnonix.magic.view.widget.datedialog;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.animation.DecelerateInterpolator;

/**
 * Vertical wheel of whole numbers from a minimum to a maximum. Five rows show, the middle one is
 * the selected value; dragging, flinging and tapping a row move the wheel.
 */
public class NumberPicker extends View {

    private static final int SELECTOR_WHEEL_ITEM_COUNT = 5;
    /**
     * Index 2 of the five rows; the selected value is drawn there, between the two dividers.
     */
    private static final int SELECTOR_MIDDLE_ITEM_INDEX = SELECTOR_WHEEL_ITEM_COUNT / 2;
    private static final int SNAP_SCROLL_DURATION = 300;
    private static final int DEFAULT_ITEM_HEIGHT_DP = 40;
    private static final int DEFAULT_WIDTH_DP = 96;

    private int minValue;
    private int maxValue;
    private int value;
    private boolean wrapSelectorWheel;
    private Formatter formatter;
    private OnValueChangedListener onValueChangedListener;

    /**
     * Values drawn in the five rows from top to bottom, so value 5 gives 3, 4, 5, 6, 7; without
     * wrapping some may lie outside [min, max], and onDraw skips them.
     */
    private final int[] selectorIndices = new int[SELECTOR_WHEEL_ITEM_COUNT];
    private final Paint textPaint;
    private final Paint dividerPaint;
    private final int textColor;
    private final int selectedTextColor;
    /**
     * Stays 0 until the first size change, and scrollBy does nothing until then.
     */
    private int itemHeight;
    /**
     * Pixels the rows are shifted from rest, positive downward; scrollBy keeps it within about
     * half a row, and a snap returns it to 0.
     */
    private int currentScrollOffset;

    private final FlingScroller flingScroller;
    private final FlingScroller adjustScroller;
    /**
     * Last scroller position fed to scrollBy; 0 marks a scroll not yet read, and computeScroll
     * then takes the scroller's start position instead.
     */
    private int previousScrollerY;
    private VelocityTracker velocityTracker;
    private final int touchSlop;
    private final int minimumFlingVelocity;
    private final int maximumFlingVelocity;
    private float lastDownY;
    private float lastMotionY;
    private boolean dragging;

    public NumberPicker(Context context) {
        this(context, null);
    }

    public NumberPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 18, getResources().getDisplayMetrics()));
        dividerPaint = new Paint();
        dividerPaint.setColor(0xFFDDDDDD);
        dividerPaint.setStrokeWidth(Math.max(1, getResources().getDisplayMetrics().density));
        textColor = 0xFF999999;
        selectedTextColor = 0xFF333333;
        flingScroller = new FlingScroller(context, null);
        adjustScroller = new FlingScroller(context, new DecelerateInterpolator(2.5f));
        ViewConfiguration configuration = ViewConfiguration.get(context);
        touchSlop = configuration.getScaledTouchSlop();
        minimumFlingVelocity = configuration.getScaledMinimumFlingVelocity();
        // Caps fling speed at an eighth of the system maximum, so a fling covers fewer rows.
        maximumFlingVelocity = configuration.getScaledMaximumFlingVelocity() / 8;
        // Fills the rows for the initial value 0, so onDraw has indices before any setter runs.
        initializeSelectorWheelIndices();
    }

    public void setMinValue(int minValue) {
        this.minValue = minValue;
        // Raising the minimum drags the maximum and the value along so that min ≤ value ≤ max
        // holds; min 10 with max 5 and value 3 leaves all three at 10.
        if (maxValue < minValue) {
            maxValue = minValue;
        }
        if (value < minValue) {
            value = minValue;
        }
        refresh();
    }

    public void setMaxValue(int maxValue) {
        this.maxValue = maxValue;
        if (minValue > maxValue) {
            minValue = maxValue;
        }
        if (value > maxValue) {
            value = maxValue;
        }
        refresh();
    }

    /**
     * Wrapping takes effect only when there are more values than rows.
     */
    public void setWrapSelectorWheel(boolean wrapSelectorWheel) {
        this.wrapSelectorWheel = wrapSelectorWheel;
        refresh();
    }

    public void setFormatter(Formatter formatter) {
        this.formatter = formatter;
        invalidate();
    }

    /**
     * Selects the value, brought into [min, max]; the listener is not told.
     */
    public void setValue(int value) {
        this.value = Math.max(minValue, Math.min(maxValue, value));
        refresh();
    }

    public int getSelectedValue() {
        return value;
    }

    public void setOnValueChangedListener(OnValueChangedListener onValueChangedListener) {
        this.onValueChangedListener = onValueChangedListener;
    }

    /**
     * Lays the rows out again around the selected value and redraws.
     */
    public void refresh() {
        initializeSelectorWheelIndices();
        invalidate();
    }

    private boolean wraps() {
        // Wrapping needs max − min ≥ 5, which is at least six values, so no value appears twice
        // among the five rows.
        return wrapSelectorWheel && maxValue - minValue >= SELECTOR_WHEEL_ITEM_COUNT;
    }

    private int wrappedIndex(int index) {
        if (!wraps()) {
            return index;
        }
        int count = maxValue - minValue + 1;
        // Adding count before the second modulo undoes Java's negative remainder; with 1..12,
        // index 0 gives 1 + ((−1 % 12) + 12) % 12 = 12, and index 13 gives 1.
        return minValue + ((index - minValue) % count + count) % count;
    }

    private void initializeSelectorWheelIndices() {
        for (int i = 0; i < SELECTOR_WHEEL_ITEM_COUNT; i++) {
            selectorIndices[i] = wrappedIndex(value + i - SELECTOR_MIDDLE_ITEM_INDEX);
        }
    }

    private void setValueInternal(int newValue, boolean notify) {
        // A step past an end wraps around when wrapping and otherwise stops at the end; an
        // unchanged value returns before the listener and the redraw.
        newValue = wraps() ? wrappedIndex(newValue) : Math.max(minValue, Math.min(maxValue, newValue));
        if (newValue == value) {
            return;
        }
        value = newValue;
        initializeSelectorWheelIndices();
        if (notify && onValueChangedListener != null) {
            onValueChangedListener.onValueChanged(newValue);
        }
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float density = getResources().getDisplayMetrics().density;
        // Asks for 96 dp by 200 dp (five 40 dp rows), which resolveSize fits to the parent's
        // measure spec.
        int width = resolveSize((int) (DEFAULT_WIDTH_DP * density), widthMeasureSpec);
        int height = resolveSize((int) (DEFAULT_ITEM_HEIGHT_DP * density * SELECTOR_WHEEL_ITEM_COUNT), heightMeasureSpec);
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The old offset was in the old row height's pixels, so it is dropped.
        itemHeight = Math.max(1, h / SELECTOR_WHEEL_ITEM_COUNT);
        currentScrollOffset = 0;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float x = getWidth() / 2f;
        // Negating half of ascent plus descent moves the baseline so the glyphs sit centred on the
        // row's middle.
        float textOffset = -(textPaint.descent() + textPaint.ascent()) / 2f;
        for (int i = 0; i < SELECTOR_WHEEL_ITEM_COUNT; i++) {
            int index = selectorIndices[i];
            if (index < minValue || index > maxValue) {
                continue;
            }
            String text = formatter != null ? formatter.format(index) : String.valueOf(index);
            textPaint.setColor(i == SELECTOR_MIDDLE_ITEM_INDEX ? selectedTextColor : textColor);
            // Row i's centre is i rows down plus half a row, shifted by the scroll offset.
            float y = currentScrollOffset + i * itemHeight + itemHeight / 2f + textOffset;
            canvas.drawText(text, x, y, textPaint);
        }
        float top = SELECTOR_MIDDLE_ITEM_INDEX * itemHeight;
        canvas.drawLine(0, top, getWidth(), top, dividerPaint);
        canvas.drawLine(0, top + itemHeight, getWidth(), top + itemHeight, dividerPaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) {
            return false;
        }
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }
        velocityTracker.addMovement(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Stops scrolling parents from taking over the vertical drag once the finger is
                // down here.
                if (getParent() != null) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                lastDownY = lastMotionY = event.getY();
                dragging = false;
                // A new touch halts any running fling or snap, so the finger takes over at the
                // current offset.
                flingScroller.forceFinished();
                adjustScroller.forceFinished();
                return true;
            case MotionEvent.ACTION_MOVE:
                float y = event.getY();
                if (!dragging) {
                    // Movement within the touch slop may still be a tap and does not scroll; the
                    // first scroll after crossing it includes the slop distance, because
                    // lastMotionY is still the down position.
                    if (Math.abs(y - lastDownY) <= touchSlop) {
                        break;
                    }
                    dragging = true;
                }
                scrollBy((int) (y - lastMotionY));
                lastMotionY = y;
                break;
            case MotionEvent.ACTION_UP:
                velocityTracker.computeCurrentVelocity(1000, maximumFlingVelocity);
                int velocityY = (int) velocityTracker.getYVelocity();
                if (dragging && Math.abs(velocityY) > minimumFlingVelocity) {
                    fling(velocityY);
                } else if (!dragging) {
                    // A tap selects the row under the finger: with 80 px rows, offset 0 and y 250,
                    // row is 3 and rows is 1, so the snap scrolls up 80 px to the next value; a
                    // tap on the middle row or outside the five rows only snaps.
                    int row = (int) ((event.getY() - currentScrollOffset) / itemHeight);
                    int rows = row - SELECTOR_MIDDLE_ITEM_INDEX;
                    if (rows != 0 && row >= 0 && row < SELECTOR_WHEEL_ITEM_COUNT) {
                        previousScrollerY = 0;
                        adjustScroller.startScroll(-rows * itemHeight, SNAP_SCROLL_DURATION);
                        invalidate();
                    } else {
                        ensureScrollWheelAdjusted();
                    }
                } else {
                    ensureScrollWheelAdjusted();
                }
                recycleVelocityTracker();
                break;
            case MotionEvent.ACTION_CANCEL:
                ensureScrollWheelAdjusted();
                recycleVelocityTracker();
                break;
            default:
                break;
        }
        return true;
    }

    private void recycleVelocityTracker() {
        if (velocityTracker != null) {
            velocityTracker.recycle();
            velocityTracker = null;
        }
    }

    /**
     * Moves the rows by dy pixels (down is positive), selecting the value that reaches the middle.
     * Without wrapping the wheel stops at the minimum and the maximum.
     */
    private void scrollBy(int dy) {
        if (itemHeight <= 0) {
            return;
        }
        // At the minimum, a downward drag would show values below it, so the rows are pinned at
        // rest instead; the next block does the same at the maximum.
        if (!wraps() && dy > 0 && selectorIndices[SELECTOR_MIDDLE_ITEM_INDEX] <= minValue) {
            currentScrollOffset = 0;
            invalidate();
            return;
        }
        if (!wraps() && dy < 0 && selectorIndices[SELECTOR_MIDDLE_ITEM_INDEX] >= maxValue) {
            currentScrollOffset = 0;
            invalidate();
            return;
        }
        currentScrollOffset += dy;
        // Each time the rows pass half a row downward, the offset moves back one row and the value
        // drops by one; with 80 px rows, an offset of 30 plus dy 20 gives 50, above 40, so the
        // offset becomes −30.
        while (currentScrollOffset > itemHeight / 2) {
            currentScrollOffset -= itemHeight;
            setValueInternal(value - 1, true);
            // Reaching the minimum ends the loop and keeps the rows from sitting below rest.
            if (!wraps() && value <= minValue) {
                currentScrollOffset = Math.min(currentScrollOffset, 0);
                break;
            }
        }
        while (currentScrollOffset < -itemHeight / 2) {
            currentScrollOffset += itemHeight;
            setValueInternal(value + 1, true);
            if (!wraps() && value >= maxValue) {
                currentScrollOffset = Math.max(currentScrollOffset, 0);
                break;
            }
        }
        invalidate();
    }

    private void fling(int velocityY) {
        previousScrollerY = 0;
        if (velocityY > 0) {
            // computeScroll feeds scrollBy only changes measured from getStartY, so the start
            // positions chosen here matter only through that baseline.
            flingScroller.fling(0, 0, velocityY);
        } else {
            flingScroller.fling(Integer.MAX_VALUE, 0, velocityY);
        }
        invalidate();
    }

    /**
     * Scrolls so the nearest row sits exactly in the middle.
     */
    private void ensureScrollWheelAdjusted() {
        // An offset of 25 makes the adjust scroller run −25 px through scrollBy, ending at rest.
        int delta = -currentScrollOffset;
        if (delta != 0) {
            previousScrollerY = 0;
            adjustScroller.startScroll(delta, SNAP_SCROLL_DURATION);
            invalidate();
        }
    }

    @Override
    public void computeScroll() {
        // A running fling takes priority; the snap scroller is read only after the fling has
        // finished.
        FlingScroller scroller = flingScroller;
        if (scroller.isFinished()) {
            scroller = adjustScroller;
            if (scroller.isFinished()) {
                return;
            }
        }
        scroller.computeScrollOffset();
        int currentY = scroller.getCurrY();
        if (previousScrollerY == 0) {
            previousScrollerY = scroller.getStartY();
        }
        // Only the change since the last frame reaches scrollBy, so value steps and end stops
        // behave as they do for a drag.
        scrollBy(currentY - previousScrollerY);
        previousScrollerY = currentY;
        if (scroller.isFinished()) {
            if (scroller == flingScroller) {
                // A finished fling is followed by a snap to the nearest row; a finished snap ends
                // the scroll.
                ensureScrollWheelAdjusted();
            }
        } else {
            invalidate();
        }
    }

    /**
     * Text shown for a value.
     */
    public interface Formatter {
        String format(int value);
    }

    /**
     * Told when the user moves the wheel to another value.
     */
    public interface OnValueChangedListener {
        void onValueChanged(int newValue);
    }
}
