/*
 * Draws a fading section index strip and a centered section bubble over a SpecialListView, and
 * lets a touch on the strip jump the list to a section. The owning list forwards its draw, touch,
 * size and adapter calls here. Visibility runs through a four-state machine driven by one handler
 * message (what 0): 1 fades in, 2 holds fully shown, 3 waits three seconds then fades out, and 0
 * hides. Touch positions map to section indices through the same padded layout that draw uses, and
 * the adapter's SectionIndexer turns an index into a list position.
 */
package com.evnonix.magic.view.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.Adapter;
import android.widget.SectionIndexer;

import com.evnonix.magic.R;

/**
 * Fast Scroller
 */
public final class FastScroller {
    private Context context;
    /**
     * Visibility state: 0 hidden, 1 fading in, 2 held at full opacity, 3 waiting then fading out;
     * only setState writes it.
     */
    private int state = 0;
    /**
     * Opacity factor in 0..1 applied to the strip background and labels but not to the bubble; the
     * handler moves it toward 1 or 0 each frame.
     */
    private float alpha;
    /**
     * List size used to center the section bubble; onSizeChanged updates it.
     */
    private int width;
    private int height;
    private float density;
    private float scaledDensity;
    /**
     * Strip width, the inset of the labels within the strip, and the bubble's inner padding, all
     * converted from dp to pixels in the constructor.
     */
    private float indexWidth;
    private float topPadding;
    private float sectionPadding;
    /**
     * Section shown in the bubble, or -1 for no bubble; it is set only while a drag on the strip
     * is active.
     */
    private int sectionIndex = -1;
    /**
     * Hit area and draw area of the index strip.
     */
    private RectF bounds;
    private boolean dragging = false;
    private SpecialListView lv = null;
    private SectionIndexer sectionIndexer = null;
    private String[] sections = null;
    /**
     * Bound to the looper of the thread that builds the scroller; every frame is message 0, and
     * scheduleFrame keeps at most one queued.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            switch(state) {
                case 0:
                    break;
                case 1:
                    // Eases alpha a fifth of the way to 1 every 10 ms (0, 0.2, 0.36, 0.49 and so
                    // on), passing 0.9 on the eleventh frame, then snaps to 1.
                    alpha += (1 - alpha) * 0.2;
                    if (alpha > 0.9) {
                        alpha = 1;
                        // setState(2) clears queued frames, but the scheduleFrame below still
                        // queues one more, and that frame moves state 2 on to 3 so the strip
                        // starts its hold-then-fade.
                        setState(2);
                    }
                    lv.invalidate();
                    scheduleFrame(10);
                    break;
                case 2:
                    // Reached only from the extra frame queued after fade-in; a drag's setState(2)
                    // clears the queue, so a held strip stays until ACTION_UP.
                    setState(3);
                    break;
                case 3:
                    // The first frame here comes 3000 ms after entering state 3; alpha then
                    // shrinks by a fifth per 10 ms frame and drops below 0.1 after eleven frames.
                    alpha -= alpha * 0.2;
                    if (alpha < 0.1) {
                        alpha = 0;
                        setState(0);
                    }
                    lv.invalidate();
                    scheduleFrame(10);
                    break;
            }
        }
    };

    /**
     * Reads the adapter and the sizes from the list at construction; onSizeChanged later replaces
     * width, height and bounds with the laid-out values.
     */
    public FastScroller(Context context, SpecialListView lv) {
        this.context = context;
        this.density = context.getResources().getDisplayMetrics().density;
        this.scaledDensity = context.getResources().getDisplayMetrics().scaledDensity;
        this.lv = lv;
        setAdapter(this.lv.getAdapter());

        this.indexWidth = 20 * density;
        this.topPadding = 10 * density;
        this.sectionPadding = 5 * density;
        this.width = this.lv.getWidth();
        this.height = this.lv.getHeight();
        // Initial strip in raw pixels: 40 px wide against the list's right edge, inset 10 px at
        // top and bottom; onSizeChanged swaps in the dp-based layout.
        this.bounds = new RectF(this.lv.getRight() - 40f, 10f, this.lv.getRight(), this.lv.getBottom() - 10f);
    }

    /**
     * Nothing is drawn while hidden. Otherwise the strip background is drawn first, then the
     * bubble when a section is picked, then the labels.
     */
    public void draw(Canvas canvas) {
        if (state == 0) {
            return;
        }

        // Background
        Paint backgroundPaint = new Paint();
        backgroundPaint.setColor(Color.BLACK);
        backgroundPaint.setAlpha((int)(64 * alpha));
        backgroundPaint.setAntiAlias(true);
        if (bounds == null) {
            return;
        }
        canvas.drawRoundRect(bounds, 5 * density, 5 * density, backgroundPaint);

        // Is section-indexed adapter or not
        if (sections == null || sections.length <= 0) {
            return;
        }

        // Draw current section in center of the page
        if (sectionIndex >= 0) {
            // Section bubble background
            Paint bubbleBackgroundPaint = new Paint();
            bubbleBackgroundPaint.setColor(Color.BLACK);
            bubbleBackgroundPaint.setAlpha(96);
            bubbleBackgroundPaint.setAntiAlias(true);
            bubbleBackgroundPaint.setShadowLayer(3, 0, 0, Color.argb(64, 0, 0, 0));
            Paint bubbleTextPaint = new Paint();
            bubbleTextPaint.setColor(Color.WHITE);
            bubbleTextPaint.setAntiAlias(true);
            bubbleTextPaint.setTextSize(50 * scaledDensity);
            float bubbleTextWidth = bubbleTextPaint.measureText(sections[sectionIndex]);
            float bubbleSize;
            float bubbleLeft;
            float bubbleTop;
            RectF bubbleBounds;

            // square bubble sized by the text height
            bubbleSize = sectionPadding * 2 + bubbleTextPaint.descent() - bubbleTextPaint.ascent();
            // Centers the bubble in the list area using the width and height fields.
            bubbleLeft = (width - bubbleSize) / 2;
            bubbleTop = (height - bubbleSize) / 2;
            bubbleBounds = new RectF(bubbleLeft, bubbleTop, bubbleLeft + bubbleSize, bubbleTop + bubbleSize);

            canvas.drawRoundRect(bubbleBounds, 5 * density, 5 * density, bubbleBackgroundPaint);
            // Centers the label horizontally inside the bubble and puts its baseline
            // sectionPadding plus the ascent below the bubble top, each nudged by one pixel.
            canvas.drawText(sections[sectionIndex], ((bubbleSize - bubbleTextWidth) / 2 + bubbleBounds.left - 1), (bubbleBounds.top + sectionPadding - bubbleTextPaint.ascent() + 1), bubbleTextPaint);
        }

        // Text Paint
        Paint textPaint = new Paint();
        textPaint.setColor(this.context.getResources().getColor(R.color.a));
        textPaint.setAlpha((int) (255 * alpha));
        textPaint.setAntiAlias(true);
        textPaint.setTextSize(12 * scaledDensity);

        // Draw fast scroller
        float availableHeight = bounds.height() - topPadding * 2;
        // Each section gets an equal slot of the padded strip height, e.g. a 1240 px strip with 20
        // px padding and 24 sections gives 1200 / 24 = 50 px; each label is centered vertically in
        // its slot.
        float itemHeight = availableHeight / sections.length;
        float textH = textPaint.descent() - textPaint.ascent();
        float centerPadH = (itemHeight - textH) / 2;

        for (int i = 0; i < sections.length; i++) {
            float textW = textPaint.measureText(sections[i]);
            // Horizontal centering uses indexWidth, which matches the strip width once
            // onSizeChanged has run.
            float centerPadW = (indexWidth - textW) / 2;

            canvas.drawText(sections[i], bounds.left + centerPadW, bounds.top + topPadding + i * itemHeight + centerPadH - textPaint.ascent(), textPaint);
        }
    }

    /**
     * Returns true only for events it consumes, and the owning list then skips its own dispatch
     * for them.
     */
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Only a visible index of a section-indexed adapter takes the touch; from then on
                // the list does not get the gesture until UP.
                if (state != 0 && sectionIndexer != null && isInBounds(ev.getX(), ev.getY())) {
                    setState(2);
                    dragging = true;
                    sectionIndex = getSectionForY(ev.getY());
                    lv.setSelection(sectionIndexer.getPositionForSection(sectionIndex));
                    return true;
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (dragging) {
                    // While dragging, moves outside the strip keep the last section but are still
                    // consumed.
                    if (isInBounds(ev.getX(), ev.getY())) {
                        sectionIndex = getSectionForY(ev.getY());
                        lv.setSelection(sectionIndexer.getPositionForSection(sectionIndex));
                    }
                    return true;
                }
                break;
            // UP is never consumed, so the list also sees it; the strip goes to hold-then-fade
            // only if it was held.
            case MotionEvent.ACTION_UP:
                if (dragging) {
                    dragging = false;
                    sectionIndex = -1;
                }
                if (state == 2) {
                    setState(3);
                }
                break;
        }

        return false;
    }

    /**
     * Rebuilds the strip indexWidth wide, inset topPadding from the right, top and bottom edges;
     * e.g. at density 2 with w 1080 and h 1280 it spans x 1020..1060 and y 20..1260.
     */
    public void onSizeChanged(int w, int h) {
        this.width = w;
        this.height = h;
        bounds = new RectF(w - topPadding - indexWidth, topPadding, w - topPadding, h - topPadding);
    }

    /**
     * From hidden, starts a fade-in. While waiting or fading out, resets alpha to 1 and restarts
     * the three-second wait. States 1 and 2 are left alone.
     */
    public void show() {
        if (state == 0) {
            setState(1);
        } else if (state == 3) {
            setState(3);
        }
    }

    /**
     * Only a held strip is sent to the wait-then-fade state; other states carry on as they are.
     */
    public void hide() {
        if (state == 2) {
            setState(3);
        }
    }

    /**
     * Adapters that are not SectionIndexers leave the previous indexer and sections in place.
     */
    public void setAdapter(Adapter adapter) {
        if (adapter instanceof SectionIndexer) {
            sectionIndexer = (SectionIndexer)adapter;
            sections = (String[]) sectionIndexer.getSections();
        }
    }

    /*
     * Private methods
     */

    private void setState(int newState) {
        // Out-of-range states are ignored.
        if (newState < 0 || newState > 3) {
            return;
        }

        state = newState;
        switch (state) {
            case 0:
                handler.removeMessages(0);
                break;
            case 1:
                alpha = 0;
                // Fade-in starts from alpha 0 with an immediate frame.
                scheduleFrame(0);
                break;
            case 2:
                handler.removeMessages(0);
                break;
            case 3:
                alpha = 1;
                // Shows fully for 3000 ms before the first fade-out frame.
                scheduleFrame(3000);
                break;
        }
    }

    /**
     * Checks only the left, top and bottom edges, so any x at or right of the strip's left edge
     * counts.
     */
    private boolean isInBounds(float x, float y) {
        return (bounds != null && x >= bounds.left && y >= bounds.top && y <= bounds.top + bounds.height());
    }

    /**
     * Get which section should be displayed at the y coordinate.
     *
     * @param y the y coordinate
     */
    private int getSectionForY(float y) {
        // Touches above or below the labelled area clamp to the first or last section.
        if (sections == null || sections.length == 0 ||
                y < bounds.top + topPadding) {
            return 0;
        }
        if (y >= (bounds.top + bounds.height() - topPadding)) {
            return sections.length - 1;
        }

        // Scaled over the padded height the labels are drawn in. Example: top 20, height 1240,
        // topPadding 20, 24 sections, y 640 gives (640 - 40) / 1200 * 24 = 12.
        return (int)(((y - bounds.top - topPadding) / (bounds.height() - topPadding * 2)) * sections.length);
    }

    private void scheduleFrame(long delay) {
        // Replaces any pending frame so that only one frame message is queued at a time.
        handler.removeMessages(0);
        handler.sendEmptyMessageAtTime(0, SystemClock.uptimeMillis() + delay);
    }
}
