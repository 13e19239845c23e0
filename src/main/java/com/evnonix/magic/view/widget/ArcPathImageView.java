/*
 * Draws an image clipped to a rectangle whose four corners can each be rounded with their own
 * radius, read in pixels from XML. onLayout builds the content rectangle inside the padding and
 * border. drawShape walks a closed path around that rectangle. The MaskImageView base fills that
 * path with the image shader and, when bordered, strokes the same path through drawOutline.
 */
package com.evnonix.magic.view.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;

import com.evnonix.magic.R;

/**
 * 显示每个角的弧度可以不同的边框形状
 */
public class ArcPathImageView extends MaskImageView {

    /**
     * Null until the first onLayout, and every draw reads it.
     */
    private RectF    contentRect    = null;
    private boolean  laidOut        = false;
    /**
     * Corner radii in pixels, where 0 gives a square corner. Only the constructors that take an
     * AttributeSet fill them, so a view built from code alone has all four corners square.
     */
    private int      topLeftRadius  = 0;
    private int      bottomLeftRadius  = 0;
    private int      topRightRadius = 0;
    private int      bottomRightRadius = 0;

    public ArcPathImageView(Context context) {
        super(context);
    }

    public ArcPathImageView(Context context, AttributeSet attrs) {
        super(context, attrs, 0);
        readAttributes(attrs);
    }

    public ArcPathImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        readAttributes(attrs);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right,
                            int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // The content rectangle is built on the first layout pass and again whenever the bounds
        // change. drawShape reads it, so a layout pass must run before the first draw.
        if (changed || !laidOut) {
            // Example: padding 8 and a 4 px border give fillLeft 12. The right edge then adds the
            // content width, which already leaves out padding and border on both sides.
            int fillLeft = getPaddingLeft() + (isBordered() ? getBorderWidth() : 0);
            int fillTop = getPaddingTop() + (isBordered() ? getBorderWidth() : 0);
            int fillRight = fillLeft + getContentWidth();
            int fillBottom = fillTop + getContentHeight();
            contentRect = new RectF(fillLeft, fillTop, fillRight, fillBottom);
            laidOut = true;
        }
    }

    /**
     * An attribute that is missing keeps 0, which draws a square corner.
     */
    private void readAttributes(AttributeSet attrs) {
        final TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.ArcPathImageView);
        // The current field value is passed as the default, so an absent attribute keeps 0.
        topLeftRadius = a.getDimensionPixelSize(R.styleable.ArcPathImageView_topLeftRadius, topLeftRadius);
        bottomLeftRadius = a.getDimensionPixelSize(R.styleable.ArcPathImageView_bottomLeftRadius, bottomLeftRadius);
        topRightRadius = a.getDimensionPixelSize(R.styleable.ArcPathImageView_topRightRadius, topRightRadius);
        bottomRightRadius = a.getDimensionPixelSize(R.styleable.ArcPathImageView_bottomRightRadius, bottomRightRadius);
        a.recycle();
    }

    @Override
    protected final void drawShape(Canvas canvas, Paint paint) {
        // The path runs clockwise from the middle of the top edge. Each rounded corner draws a
        // straight line to the arc's start, then a 90 degree arc inside a 2r by 2r square at that
        // corner. Example: a 100 by 80 rect at the origin with topRightRadius 10 lines to (90,0),
        // then arcs in (80,0)-(100,20) from -90 to 0 degrees and ends at (100,10).
        Path polygonPath = new Path();
        {
            //移动到上边中点
            polygonPath.moveTo(contentRect.left + contentRect.width() / 2, contentRect.top);
            // Line to 右上
            if (topRightRadius == 0) {
                polygonPath.lineTo(contentRect.right, contentRect.top);
            } else {
                polygonPath.lineTo(contentRect.right - topRightRadius, contentRect.top);
                polygonPath.arcTo(new RectF(contentRect.right - topRightRadius * 2, contentRect.top, contentRect.right, contentRect.top + topRightRadius * 2), -90F, 90F);// Arc to 右上角弧度
            }
            // Line to 右下
            if (bottomRightRadius == 0) {
                polygonPath.lineTo(contentRect.right, contentRect.bottom);
            } else {
                polygonPath.lineTo(contentRect.right, contentRect.bottom - bottomRightRadius);
                polygonPath.arcTo(new RectF(contentRect.right - bottomRightRadius * 2, contentRect.bottom - bottomRightRadius * 2, contentRect.right, contentRect.bottom), 0, 90F);// Arc to 右下角弧度
            }
            // Line to 左下
            if (bottomLeftRadius == 0) {
                polygonPath.lineTo(contentRect.left, contentRect.bottom);
            } else {
                polygonPath.lineTo(contentRect.left + bottomLeftRadius, contentRect.bottom);
                polygonPath.arcTo(new RectF(contentRect.left, contentRect.bottom - bottomLeftRadius * 2, contentRect.left + bottomLeftRadius * 2, contentRect.bottom), 90F, 90F);// Arc to 左下角弧度
            }
            // Line to 左上
            if (topLeftRadius == 0) {
                polygonPath.lineTo(contentRect.left, contentRect.top);
            } else {
                polygonPath.lineTo(contentRect.left, contentRect.top + topLeftRadius);
                polygonPath.arcTo(new RectF(contentRect.left, contentRect.top, contentRect.left + topLeftRadius * 2, contentRect.top + topLeftRadius * 2), 180F, 90F);// Arc to 左上角弧度
            }
            // Line back to start
            polygonPath.close();
        }
        canvas.drawPath(polygonPath, paint);
    }

    @Override
    protected final void drawOutline(Canvas canvas, Paint paint) {
        // The outline reuses the same path with the stroke paint, so the border follows the
        // rounded corners.
        drawShape(canvas, paint);
    }
}
