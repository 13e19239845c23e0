/*
 * Wires a PhotoAttacher into an ImageView. Every way of setting a new image, and every size
 * change, calls update, which fits the image again and drops the zoom. Detaching from the window
 * stops any fling, and the tap and zoom settings go straight to the attacher.
 */
package com.evnonix.magic.page.image.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * An ImageView that can be zoomed and panned; the gestures are handled by its PhotoAttacher.
 */
public class PhotoView extends ImageView {
    private PhotoAttacher attacher;

    public PhotoView(Context context) {
        this(context, null);
    }

    public PhotoView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PhotoView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Created after super returns, so the field is still null while the ImageView constructor
        // runs.
        attacher = new PhotoAttacher(this);
    }

    public void setOnViewTapListener(PhotoAttacher.OnViewTapListener listener) {
        attacher.setOnViewTapListener(listener);
    }

    public void setZoomable(boolean zoomable) {
        attacher.setZoomable(zoomable);
    }

    /**
     * The attacher takes every touch, so a long press reaches the listener through it.
     */
    @Override
    public void setOnLongClickListener(OnLongClickListener listener) {
        attacher.setOnLongClickListener(listener);
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        // The ImageView constructor may set a drawable before the attacher exists.
        if (attacher != null) {
            attacher.update();
        }
    }

    @Override
    public void setImageResource(int resId) {
        super.setImageResource(resId);
        if (attacher != null) {
            attacher.update();
        }
    }

    @Override
    public void setImageURI(Uri uri) {
        super.setImageURI(uri);
        if (attacher != null) {
            attacher.update();
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // A new size refits the image, since the base matrix depends on the view's size.
        attacher.update();
    }

    @Override
    protected void onDetachedFromWindow() {
        // Cancelling first means a fling frame already posted returns without moving the image
        // once the view has left the window.
        attacher.cleanup();
        super.onDetachedFromWindow();
    }
}
