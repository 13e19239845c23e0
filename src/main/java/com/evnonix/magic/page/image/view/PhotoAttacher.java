/*
 * Drives zoom and pan of an ImageView through its image matrix. onTouch feeds a drag-and-pinch
 * detector, which calls back onScroll, onScale and onFling, and a GestureDetector for taps, double
 * taps and long presses. Each change goes into suppMatrix. checkMatrixBounds then shifts it so the
 * image stays centred or edge to edge, and the product of baseMatrix and suppMatrix is set on the
 * view. Animations are runnables posted on the view: ZoomRunnable eases the scale over
 * ZOOM_DURATION and FlingRunnable follows a scroller. update and cleanup cancel a running fling.
 */
package com.evnonix.magic.page.image.view;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewParent;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Interpolator;
import android.widget.ImageView;

/**
 * Zoom and pan engine of a PhotoView. The image is first fitted into the view (centred), then a
 * second matrix carries the user's zoom and pan, held within MIN_SCALE..MAX_SCALE and within the
 * image's edges. A double tap steps the zoom MIN → MID → MAX → MIN.
 */
public class PhotoAttacher implements View.OnTouchListener, TouchGestureDetector.GestureListener {

    public static final float MIN_SCALE = 1.0f;
    public static final float MID_SCALE = 1.75f;
    public static final float MAX_SCALE = 3.0f;
    static final int ZOOM_DURATION = 200;

    /**
     * Which horizontal edge of the image checkMatrixBounds last pulled back. onScroll uses it to
     * let the parent take drags past that edge. EDGE_BOTH also covers an image no wider than the
     * view.
     */
    private static final int EDGE_NONE = -1;
    private static final int EDGE_LEFT = 0;
    private static final int EDGE_RIGHT = 1;
    private static final int EDGE_BOTH = 2;

    public interface OnViewTapListener {
        void onViewTap();
    }

    private final ImageView imageView;
    private final GestureDetector tapDetector;
    private final TouchGestureDetector dragDetector;

    /** Fits the drawable into the view. */
    private final Matrix baseMatrix = new Matrix();
    /** The user's zoom and pan on top of the base matrix. */
    private final Matrix suppMatrix = new Matrix();
    /**
     * Reused for base times user; getDrawMatrix overwrites it on every call, so its contents hold
     * only until the next call.
     */
    private final Matrix drawMatrix = new Matrix();
    /**
     * Shared result of getDisplayRect. The public getDisplayRect returns this same object, which
     * later calls overwrite.
     */
    private final RectF displayRect = new RectF();
    private final float[] matrixValues = new float[9];
    private final Interpolator zoomInterpolator = new AccelerateDecelerateInterpolator();

    private boolean zoomable = true;
    private int scrollEdge = EDGE_BOTH;
    private OnViewTapListener viewTapListener;
    private View.OnLongClickListener longClickListener;
    private FlingRunnable currentFling;

    public PhotoAttacher(ImageView imageView) {
        this.imageView = imageView;
        // The MATRIX scale type makes the view draw with the image matrix set here instead of its
        // own fitting.
        imageView.setScaleType(ImageView.ScaleType.MATRIX);
        imageView.setOnTouchListener(this);

        Context context = imageView.getContext();
        dragDetector = TouchGestureDetector.newInstance(context, this);
        tapDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                if (viewTapListener != null) {
                    viewTapListener.onViewTap();
                }
                return true;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                if (zoomable) {
                    // Example: at 1.0 the target is 1.75, at 1.75 it is 3.0, and at 3.0 it goes
                    // back to 1.0. A pinched zoom of 2.2 goes to 3.0.
                    float scale = getScale();
                    float target;
                    if (scale < MID_SCALE) {
                        target = MID_SCALE;
                    } else if (scale < MAX_SCALE) {
                        target = MAX_SCALE;
                    } else {
                        target = MIN_SCALE;
                    }
                    zoomTo(target, e.getX(), e.getY());
                }
                return true;
            }

            @Override
            public void onLongPress(MotionEvent e) {
                if (longClickListener != null) {
                    longClickListener.onLongClick(PhotoAttacher.this.imageView);
                }
            }
        });
        // Fits any drawable already present. While the view has no size yet, the base matrix stays
        // identity until update runs again.
        update();
    }

    public final void setOnViewTapListener(OnViewTapListener listener) {
        this.viewTapListener = listener;
    }

    public final void setOnLongClickListener(View.OnLongClickListener listener) {
        this.longClickListener = listener;
    }

    /**
     * While not zoomable the image stays fitted: drags, pinches and double taps are ignored, taps
     * and long presses still report.
     */
    public final void setZoomable(boolean zoomable) {
        this.zoomable = zoomable;
        update();
    }

    /**
     * Zoom of the user's matrix: 1 is the fitted image.
     */
    public final float getScale() {
        suppMatrix.getValues(matrixValues);
        float scaleX = matrixValues[Matrix.MSCALE_X];
        float skewY = matrixValues[Matrix.MSKEW_Y];
        // The scale is taken from the first column, so a plain scale of 2 gives scaleX 2 and skewY
        // 0, which makes 2.
        return (float) Math.sqrt(scaleX * scaleX + skewY * skewY);
    }

    /**
     * The drawable's bounds on screen, or null without a drawable.
     */
    public final RectF getDisplayRect() {
        // Bounds are corrected first, so the rect shows the corrected position. This changes
        // suppMatrix but does not redraw.
        checkMatrixBounds();
        return getDisplayRect(getDrawMatrix());
    }

    /**
     * Fits the current drawable into the view again and drops any zoom and pan. Call it when the
     * drawable or the view's size changes.
     */
    public final void update() {
        cancelFling();
        updateBaseMatrix(imageView.getDrawable());
    }

    /**
     * Stops a running fling; the view keeps its place.
     */
    public final void cleanup() {
        cancelFling();
    }

    /**
     * Zooms to the given scale (clamped to MIN_SCALE..MAX_SCALE) around a point of the view, in
     * ZOOM_DURATION ms.
     */
    public final void zoomTo(float scale, float focusX, float focusY) {
        float target = Math.max(MIN_SCALE, Math.min(MAX_SCALE, scale));
        // Posted instead of run here, so the zoom starts after the current event. The starting
        // scale is read now.
        imageView.post(new ZoomRunnable(getScale(), target, focusX, focusY));
    }

    @Override
    public final boolean onTouch(View v, MotionEvent ev) {
        if (imageView.getDrawable() == null) {
            // Without a drawable the touch is not consumed, so the view's own handling takes it.
            return false;
        }
        ViewParent parent = v.getParent();
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            // Keeps the pager from taking the gesture until the image reaches an edge.
            if (parent != null) {
                parent.requestDisallowInterceptTouchEvent(true);
            }
            // A new touch stops a running fling, so the finger takes over the image.
            cancelFling();
        }
        if (zoomable) {
            // Drag and pinch run only when zoomable. Tap detection always runs, so taps and long
            // presses report either way.
            dragDetector.onTouchEvent(ev);
        }
        tapDetector.onTouchEvent(ev);
        // Always consuming keeps the following move and up events coming to this listener.
        return true;
    }

    @Override
    public final void onScroll(float deltaX, float deltaY) {
        // A drag during a pinch is skipped, so the pinch alone moves the image.
        if (!zoomable || dragDetector.isInProgress()) {
            return;
        }
        suppMatrix.postTranslate(deltaX, deltaY);
        checkAndDisplayMatrix();

        // At an edge the drag goes to the parent (the pager) so it can turn the page.
        ViewParent parent = imageView.getParent();
        if (parent != null) {
            // At the left edge the parent gets a rightward drag of at least 1 pixel, and at the
            // right edge a leftward one. An image no wider than the view always releases the drag.
            if (scrollEdge == EDGE_BOTH
                    || (scrollEdge == EDGE_LEFT && deltaX >= 1f)
                    || (scrollEdge == EDGE_RIGHT && deltaX <= -1f)) {
                parent.requestDisallowInterceptTouchEvent(false);
            }
        }
    }

    @Override
    public final void onFling(float startX, float startY, float velocityX, float velocityY) {
        if (!zoomable) {
            return;
        }
        currentFling = new FlingRunnable(imageView.getContext());
        // The width and height passed are the view's content area, without padding.
        currentFling.fling(getViewWidth(), getViewHeight(), (int) velocityX, (int) velocityY);
        imageView.post(currentFling);
    }

    @Override
    public final void onScale(float scaleFactor, float focusX, float focusY) {
        if (!zoomable) {
            return;
        }
        float scale = getScale();
        // Example: at scale 2.5 a pinch factor of 1.5 asks for 3.75. That is clamped to 3.0, so
        // the factor applied is 1.2.
        float target = Math.max(MIN_SCALE, Math.min(MAX_SCALE, scale * scaleFactor));
        float factor = target / scale;
        suppMatrix.postScale(factor, factor, focusX, focusY);
        // Snaps to the limit only when clamping happened, removing the rounding left by postScale.
        if (target != scale * scaleFactor) {
            landOnScale(target);
        }
        checkAndDisplayMatrix();
    }

    /**
     * Sets the user's zoom to exactly this scale, keeping the pan. Products of floats can end a
     * rounding step short of a limit (2.9999998 for 3), and a double tap compares the zoom with
     * the limits.
     */
    private void landOnScale(float scale) {
        suppMatrix.getValues(matrixValues);
        matrixValues[Matrix.MSCALE_X] = scale;
        matrixValues[Matrix.MSCALE_Y] = scale;
        suppMatrix.setValues(matrixValues);
    }

    private void cancelFling() {
        if (currentFling != null) {
            currentFling.cancel();
            currentFling = null;
        }
    }

    private int getViewWidth() {
        // The content size inside the padding. The same size is used for fitting, for bounds and
        // for fling limits.
        return imageView.getWidth() - imageView.getPaddingLeft() - imageView.getPaddingRight();
    }

    private int getViewHeight() {
        return imageView.getHeight() - imageView.getPaddingTop() - imageView.getPaddingBottom();
    }

    private Matrix getDrawMatrix() {
        // Base first, then user, so the user's translations are in view pixels and apply after the
        // fitting.
        drawMatrix.set(baseMatrix);
        drawMatrix.postConcat(suppMatrix);
        return drawMatrix;
    }

    private RectF getDisplayRect(Matrix matrix) {
        Drawable d = imageView.getDrawable();
        if (d == null) {
            return null;
        }
        // The intrinsic size gives the drawable's own coordinates, which the matrix maps to view
        // pixels.
        displayRect.set(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
        matrix.mapRect(displayRect);
        return displayRect;
    }

    private void checkAndDisplayMatrix() {
        // Without a drawable, nothing is changed or drawn.
        if (checkMatrixBounds()) {
            imageView.setImageMatrix(getDrawMatrix());
        }
    }

    /**
     * Centres an image smaller than the view and keeps a larger one from leaving gaps at its
     * edges; records which horizontal edge is reached.
     */
    private boolean checkMatrixBounds() {
        RectF rect = getDisplayRect(getDrawMatrix());
        if (rect == null) {
            return false;
        }
        float height = rect.height();
        float width = rect.width();
        float deltaX = 0;
        float deltaY = 0;

        int viewHeight = getViewHeight();
        // Example: a 300-tall image in an 800-tall view has its top moved to 250. A 1200-tall
        // image with its top at 40 moves up by 40, so no gap shows above it.
        if (height <= viewHeight) {
            deltaY = (viewHeight - height) / 2 - rect.top;
        } else if (rect.top > 0) {
            deltaY = -rect.top;
        } else if (rect.bottom < viewHeight) {
            deltaY = viewHeight - rect.bottom;
        }

        int viewWidth = getViewWidth();
        // Same rule for the width. An edge is recorded only when this call had to pull the image
        // back from it, as a drag past that edge does; otherwise EDGE_NONE.
        if (width <= viewWidth) {
            deltaX = (viewWidth - width) / 2 - rect.left;
            scrollEdge = EDGE_BOTH;
        } else if (rect.left > 0) {
            deltaX = -rect.left;
            scrollEdge = EDGE_LEFT;
        } else if (rect.right < viewWidth) {
            deltaX = viewWidth - rect.right;
            scrollEdge = EDGE_RIGHT;
        } else {
            scrollEdge = EDGE_NONE;
        }

        // Applied to the user's matrix, so the correction carries into later gestures.
        suppMatrix.postTranslate(deltaX, deltaY);
        return true;
    }

    private void updateBaseMatrix(Drawable d) {
        if (d == null) {
            return;
        }
        float viewWidth = getViewWidth();
        float viewHeight = getViewHeight();
        int drawableWidth = d.getIntrinsicWidth();
        int drawableHeight = d.getIntrinsicHeight();

        baseMatrix.reset();
        // A zero view or drawable size leaves the base as identity, and update must run again once
        // the sizes are known.
        if (viewWidth > 0 && viewHeight > 0 && drawableWidth > 0 && drawableHeight > 0) {
            RectF src = new RectF(0, 0, drawableWidth, drawableHeight);
            RectF dst = new RectF(0, 0, viewWidth, viewHeight);
            // CENTER scales by the smaller ratio and centres: a 2000x1000 image in a 1000x1600
            // view is scaled by 0.5 to 1000x500 and moved down 550.
            baseMatrix.setRectToRect(src, dst, Matrix.ScaleToFit.CENTER);
        }
        // Resetting drops the user's zoom and pan, so every update starts from the fitted image.
        suppMatrix.reset();
        imageView.setImageMatrix(getDrawMatrix());
        checkMatrixBounds();
    }

    private final class ZoomRunnable implements Runnable {
        private final float focusX;
        private final float focusY;
        private final long startTime;
        private final float zoomStart;
        private final float zoomEnd;

        ZoomRunnable(float zoomStart, float zoomEnd, float focusX, float focusY) {
            this.focusX = focusX;
            this.focusY = focusY;
            this.startTime = System.currentTimeMillis();
            this.zoomStart = zoomStart;
            this.zoomEnd = zoomEnd;
        }

        @Override
        public void run() {
            // t runs from 0 to 1 over ZOOM_DURATION. The eased progress gives the wanted scale,
            // and dividing by the current scale gives the step to apply: halfway from 1.0 to 1.75,
            // the wanted scale is 1.375.
            float t = Math.min(1f, (System.currentTimeMillis() - startTime) / (float) ZOOM_DURATION);
            float progress = zoomInterpolator.getInterpolation(t);
            float scale = zoomStart + progress * (zoomEnd - zoomStart);
            float factor = scale / getScale();
            suppMatrix.postScale(factor, factor, focusX, focusY);
            if (t >= 1f) {
                // The last frame lands exactly on the target, so the double-tap steps compare
                // cleanly.
                landOnScale(zoomEnd);
            }
            checkAndDisplayMatrix();
            if (t < 1f) {
                // Reposted each frame until the duration has passed.
                imageView.postOnAnimation(this);
            }
        }
    }

    private final class FlingRunnable implements Runnable {
        private final FlingHelper scroller;
        private int currentX;
        private int currentY;
        private boolean cancelled;

        FlingRunnable(Context context) {
            scroller = FlingHelper.getScroller(context);
        }

        void cancel() {
            cancelled = true;
            scroller.forceFinish();
        }

        void fling(int viewWidth, int viewHeight, int velocityX, int velocityY) {
            RectF rect = getDisplayRect();
            if (rect == null) {
                cancelled = true;
                return;
            }
            // Scroller positions are the image's offset past the view's top-left, so they grow as
            // the image moves left or up. An image with its left edge at -300 starts at x 300.
            int startX = Math.round(-rect.left);
            int startY = Math.round(-rect.top);
            int minX;
            int maxX;
            int minY;
            int maxY;
            // Along an axis where the image fits, min and max equal the start, so the fling cannot
            // move the image that way.
            if (viewWidth < rect.width()) {
                minX = 0;
                maxX = Math.round(rect.width() - viewWidth);
            } else {
                minX = maxX = startX;
            }
            if (viewHeight < rect.height()) {
                minY = 0;
                maxY = Math.round(rect.height() - viewHeight);
            } else {
                minY = maxY = startY;
            }
            currentX = startX;
            currentY = startY;
            if (startX != maxX || startY != maxY) {
                scroller.fling(startX, startY, velocityX, velocityY, minX, maxX, minY, maxY);
            } else {
                cancelled = true;
            }
        }

        @Override
        public void run() {
            if (cancelled) {
                return;
            }
            if (scroller.computeScrollOffset()) {
                int newX = scroller.getCurrX();
                int newY = scroller.getCurrY();
                // The scroller gives absolute offsets. The step is the difference from the last
                // one, negated because a larger offset means the image moved left or up.
                suppMatrix.postTranslate(currentX - newX, currentY - newY);
                checkAndDisplayMatrix();
                currentX = newX;
                currentY = newY;
                // Reposted each frame until the scroller finishes or cancel is called.
                imageView.postOnAnimation(this);
            }
        }
    }
}
