/*
 * Base image view that draws its drawable through a shape chosen by a subclass. On each draw it
 * turns the drawable into a bitmap shader scaled to cover the whole view and passes the filled
 * paint to drawShape. When bordered, it then passes a stroke paint to drawOutline. Subclasses
 * place their shape inside padding and border with getContentWidth, getContentHeight and the
 * border getters.
 */
package com.evnonix.magic.view.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.evnonix.magic.R;

/**
 * ImageView的基类, 为ImageView抽象出了形状的概念,子类只需要关心形状就行了
 */
public abstract class MaskImageView extends ImageView {

    /*----------------------------
     * mask paint
     * ---------------------------
     */
    /* paint for fill */
    private Paint maskPaint;
    /* scale matrix for mask bitmap */
    private Matrix shaderMatrix;
    /**
     * Drawable size for the current draw, falling back to the content size when the drawable
     * reports none.
     */
    private int bitmapWidth;
    private int bitmapHeight;


    /*-----------------------------------------
     * border paints and settings(只有有边框才会使用)
     * -----------------------------------------
     */
    private boolean bordered = false;
    /**
     * These defaults apply unless XML gives a value. The one-argument constructor reads no
     * attributes, so such a view has no border.
     */
    private int borderWidth = 10;
    private int borderColor = Color.WHITE;
    /* paint for outline */
    private Paint borderPaint;

    public MaskImageView(Context context) {
        super(context);
        initPaints();
    }

    public MaskImageView(Context context, AttributeSet attrs) {
        super(context, attrs, 0);
        initPaints();
        readAttributes(attrs);
    }

    public MaskImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initPaints();
        readAttributes(attrs);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // With no drawable nothing is drawn. super.onDraw is never called, so the image appears
        // only through the shader.
        if (getDrawable() == null) {
            return;
        }

        if (getDrawable() == null) {
            bitmapHeight = bitmapWidth = -1;
        } else {
            bitmapWidth = getDrawable().getIntrinsicWidth();
            bitmapHeight = getDrawable().getIntrinsicHeight();

            // Intrinsic size is -1 for drawables such as plain colors.
            if (bitmapWidth < 0) {
                //如果无法获取宽度, 就根据view的宽度
                bitmapWidth = getContentWidth();
            }

            if (bitmapHeight < 0) {
                //如果无法获取高度, 就根据view的高度
                bitmapHeight = getContentHeight();
            }
        }


        if (bitmapWidth >= 0 && bitmapHeight >= 0) {
            // 计算 shader 图片的缩放比例
            float scale = 1.0f;

            // 保证在view的宽度和高度和shader图片的宽度高度之前有最大的缩放比例
            scale = Math.max(1f * getWidth() / bitmapWidth, 1f * getHeight() / bitmapHeight);

            shaderMatrix.setScale(scale, scale);
        }


        // 创建 shader 图片
        Bitmap bitmap = bitmapFromDrawable(getDrawable());
        BitmapShader shader;
        if (bitmap == null) {
            shader = null;
        } else {
            // A new shader is built on every draw, and REPEAT tiles the image wherever the scaled
            // bitmap does not reach.
            shader = new BitmapShader(bitmap, Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
            shader.setLocalMatrix(shaderMatrix);
        }
        maskPaint.setShader(shader);

        drawShape(canvas, maskPaint);

        if (bordered) {
            borderPaint.setColor(borderColor);
            borderPaint.setStrokeWidth(borderWidth);
            // Style and width are set on each draw. The stroke is centred on the shape's edge, so
            // half of it lies outside the shape.
            borderPaint.setStyle(Paint.Style.STROKE);

            drawOutline(canvas, borderPaint);
        }
    }

    public final boolean isBordered() {
        return bordered;
    }

    public final int getBorderWidth() {
        return borderWidth;
    }

    private void initPaints() {
        maskPaint = new Paint();
        maskPaint.setAntiAlias(true);
        maskPaint.setDither(true);

        borderPaint = new Paint();
        borderPaint.setAntiAlias(true);
        borderPaint.setDither(true);

        shaderMatrix = new Matrix();
    }

    private void readAttributes(AttributeSet attrs) {
        final TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.MaskImageView);
        bordered = a.getBoolean(R.styleable.MaskImageView_bordered, false);
        borderWidth = a.getDimensionPixelSize(R.styleable.MaskImageView_borderWidth, 10);
        borderColor = a.getColor(R.styleable.MaskImageView_borderColor, Color.WHITE);
        a.recycle();
    }

    protected abstract void drawShape(Canvas canvas, Paint paint);

    protected abstract void drawOutline(Canvas canvas, Paint paint);

    // 非 BitmapDrawable 按 bitmapWidth 绘制成正方形图片
    private Bitmap bitmapFromDrawable(Drawable drawable) {
        if (drawable == null) {
            return null;
        } else if (drawable instanceof BitmapDrawable) {
            return ((BitmapDrawable) drawable).getBitmap();
        } else {
            // A fresh bitmap is created on every call for such drawables.
            final Bitmap bitmap = Bitmap.createBitmap(bitmapWidth, bitmapWidth, Bitmap.Config.ARGB_8888);
            final Canvas canvas = new Canvas(bitmap);
            drawable.draw(canvas);
            return bitmap;
        }
    }

    protected final int getContentWidth() {
        // The border is subtracted twice, once per side. Example: width 100, padding 5 on each
        // side and border 10 give 70.
        return getWidth() - getPaddingLeft() - getPaddingRight() - (bordered ? borderWidth * 2 : 0);
    }

    protected final int getContentHeight() {
        return getHeight() - getPaddingTop() - getPaddingBottom() - (bordered ? borderWidth * 2 : 0);
    }

}
