/*
 * Draws the image as a circle inside the content area, with an optional ring border, by drawing
 * the same circle once with the shader fill and once with the stroke paint.
 */
package com.evnonix.magic.view.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;

/**
 * 显示圆形图片,支持边框
 */
public class CircleMaskImageView extends MaskImageView {


    public CircleMaskImageView(Context context) {
        super(context);
    }

    public CircleMaskImageView(Context context, AttributeSet attrs) {
        super(context, attrs, 0);
    }

    public CircleMaskImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected final void drawShape(Canvas canvas, Paint paint) {
        drawCircleMask(canvas, paint);
    }

    @Override
    protected final void drawOutline(Canvas canvas, Paint paint) {
        drawCircleMask(canvas, paint);
    }

    private void drawCircleMask(Canvas canvas, Paint paint) {
        // The radius is half the shorter content side, and the centre sits one radius in from the
        // content's top-left corner. A non-square area is therefore not centred on its long axis:
        // 200 by 100 content gives radius 50 and centreX at the left inset plus 50.
        float radius = getContentWidth() > getContentHeight() ?
                getContentHeight() / 2f :
                getContentWidth() / 2f;
        float centerX = getPaddingLeft() + (isBordered() ? getBorderWidth() : 0) + radius;
        float centerY = getPaddingTop() + (isBordered() ? getBorderWidth() : 0) + radius;
        canvas.drawCircle(centerX, centerY, radius, paint);
    }

}
