/*
 * Provides a transparent SurfaceView that acts as its own SurfaceHolder callback. Surface creation
 * and size changes are only logged, while destruction of the surface triggers a release through
 * the CameraManager singleton.
 */
package com.evnonix.magic.page.create_order.licence.recognize.camera;

import android.content.Context;
import android.graphics.PixelFormat;
import android.util.AttributeSet;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

public class CameraSurfaceView extends SurfaceView implements SurfaceHolder.Callback {

    Context context;
    SurfaceHolder surfaceHolder;

    public CameraSurfaceView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        surfaceHolder = getHolder();
        // The transparent pixel format gives the surface an alpha channel, so anything behind it
        // shows through where nothing is drawn.
        surfaceHolder.setFormat(PixelFormat.TRANSPARENT);//translucent半透明 transparent透明
        surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
        // Registering here means every later surface event for this view reaches the three
        // callbacks below.
        surfaceHolder.addCallback(this);
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        Log.i("CameraSurfaceView", "surfaceCreated...");
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        Log.i("CameraSurfaceView", "surfaceChanged...");
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {

        Log.i("CameraSurfaceView", "surfaceDestroyed...");
        // Releasing on destruction ties the camera's lifetime to the surface: once the surface is
        // gone, release is called.
        CameraManager.getInstance().release();
    }

}
