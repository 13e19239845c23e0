/*
 * Holds one process-wide back camera for taking licence pictures, with the manager's own lock
 * around its state. Callers open it, then call startPreview with a SurfaceView and a ratio.
 * takePicture hands the JPEG bytes to pictureCallback and then starts the preview again, and
 * release frees the camera. The previewing flag ties these together: startPreview runs only when
 * not previewing, takePicture only when previewing, and restartPreview sets it again after each
 * shot. The torch choice and the last picture size are kept in fields, so they survive from one
 * preview to the next.
 */
package com.evnonix.magic.page.create_order.licence.recognize.camera;

import android.graphics.ImageFormat;
import android.hardware.Camera;
import android.util.Log;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import java.io.IOException;
import java.util.List;

/**
 * Shared back camera of the licence screen. It is opened on a worker thread; the preview, the
 * shutter and the release run on the main thread.
 */
public final class CameraManager {

    private static final String TAG = "CameraManager";

    /**
     * Created lazily by getInstance, which is synchronized so that two threads cannot create two
     * managers.
     */
    private static CameraManager instance;

    /**
     * Size of the pictures takePicture delivers (landscape, before the screen rotates them).
     */
    public static Camera.Size pictureSize;

    /**
     * Receives the JPEG bytes of each picture.
     */
    public Camera.PictureCallback pictureCallback;

    /**
     * Whether the torch is wanted; it is applied whenever the preview starts.
     */
    public boolean flashOn;

    private Camera camera;
    /**
     * True from a successful startPreview or restartPreview until a shot begins or the camera is
     * released. It keeps repeated preview starts and shutter taps from overlapping.
     */
    private boolean previewing;

    private CameraManager() {
    }

    public static synchronized CameraManager getInstance() {
        if (instance == null) {
            instance = new CameraManager();
        }
        return instance;
    }

    /**
     * Opens the back camera and tells the callback, which then starts the preview. False when the
     * camera cannot be had (no camera, in use, or no permission).
     */
    public boolean open(CameraCallback callback) {
        // Only the open itself is under the lock, and the callback runs after the lock is left, so
        // the lock is not held while the callback works.
        synchronized (this) {
            // An already open camera is reused and the callback is still told, so a second open
            // only repeats the flow.
            if (camera == null) {
                try {
                    camera = Camera.open();
                } catch (RuntimeException e) {
                    Log.w(TAG, "open failed", e);
                    // Camera.open returns null on a device without a back camera, and the catch
                    // turns a failure into the same null, so both cases end at the false return.
                    camera = null;
                }
                if (camera == null) {
                    return false;
                }
            }
        }
        callback.onCameraOpened();
        return true;
    }

    /**
     * Shows the preview on the view, upright, with the preview and picture sizes whose shape is
     * closest to the given height-to-width ratio. Waits for the view's surface if it is not there
     * yet.
     */
    public synchronized void startPreview(final SurfaceView view, final float ratio) {
        // Without an open camera this does nothing, and while previewing a repeat call keeps the
        // current preview.
        if (camera == null || previewing) {
            return;
        }
        final SurfaceHolder holder = view.getHolder();
        Surface surface = holder.getSurface();
        // A surface that exists but is not yet valid means the view is not ready. The one-shot
        // callback retries once the surface is created and removes itself if the surface is
        // destroyed first.
        if (surface != null && !surface.isValid()) {
            holder.addCallback(new SurfaceHolder.Callback() {
                @Override
                public void surfaceCreated(SurfaceHolder surfaceHolder) {
                    // Removed before the retry, so each wait fires at most once.
                    surfaceHolder.removeCallback(this);
                    startPreview(view, ratio);
                }

                @Override
                public void surfaceChanged(SurfaceHolder surfaceHolder, int format, int width, int height) {
                }

                @Override
                public void surfaceDestroyed(SurfaceHolder surfaceHolder) {
                    surfaceHolder.removeCallback(this);
                }
            });
            return;
        }
        try {
            camera.setPreviewDisplay(holder);
            // Turns the landscape sensor image upright on a portrait screen.
            camera.setDisplayOrientation(90);
            Camera.Parameters parameters = camera.getParameters();
            // A null result (no list of sizes) leaves the camera's current size in place; the same
            // holds for the picture size below.
            Camera.Size previewSize = closestSize(parameters.getSupportedPreviewSizes(), ratio);
            if (previewSize != null) {
                parameters.setPreviewSize(previewSize.width, previewSize.height);
            }
            Camera.Size size = closestSize(parameters.getSupportedPictureSizes(), ratio);
            if (size != null) {
                parameters.setPictureSize(size.width, size.height);
            }
            parameters.setPictureFormat(ImageFormat.JPEG);
            List<String> focusModes = parameters.getSupportedFocusModes();
            // Continuous-picture focus is preferred and auto is the fallback. With neither, the
            // camera keeps its own focus mode.
            if (focusModes != null && focusModes.contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE)) {
                parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE);
            } else if (focusModes != null && focusModes.contains(Camera.Parameters.FOCUS_MODE_AUTO)) {
                parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_AUTO);
            }
            applyFlash(parameters);
            // If the parameter set is rejected, the camera keeps its own settings and the preview
            // still starts with them.
            try {
                camera.setParameters(parameters);
            } catch (RuntimeException e) {
                Log.w(TAG, "parameters refused, keeping the camera's own", e);
            }
            // Read back from the camera instead of taken from size, so it holds the size actually
            // in use even when setParameters was refused.
            pictureSize = camera.getParameters().getPictureSize();
            camera.startPreview();
            previewing = true;
        } catch (IOException | RuntimeException e) {
            Log.w(TAG, "preview failed", e);
        }
    }

    /**
     * Takes a picture for pictureCallback, then starts the preview again for the next shot.
     */
    public synchronized void takePicture() {
        if (camera == null || !previewing) {
            return;
        }
        // Cleared before the shot, so a second tap while the shutter runs returns early at the
        // check above.
        previewing = false;
        try {
            camera.takePicture(null, null, new Camera.PictureCallback() {
                @Override
                public void onPictureTaken(byte[] data, Camera shotCamera) {
                    if (pictureCallback != null) {
                        pictureCallback.onPictureTaken(data, shotCamera);
                    }
                    // Runs after the callback, so the next preview starts only once the bytes have
                    // been handed on.
                    restartPreview();
                }
            });
        } catch (RuntimeException e) {
            Log.w(TAG, "takePicture failed", e);
            // Restarted on failure too, so previewing is set again and later shots are not
            // refused.
            restartPreview();
        }
    }

    private synchronized void restartPreview() {
        if (camera == null || previewing) {
            return;
        }
        try {
            camera.startPreview();
            previewing = true;
        } catch (RuntimeException e) {
            Log.w(TAG, "restart preview failed", e);
        }
    }

    /**
     * Turns the torch on or off; remembered for the next preview when the camera is closed.
     */
    public synchronized void setFlashOn(boolean on) {
        // Stored first, so a closed camera picks it up through applyFlash at the next
        // startPreview.
        flashOn = on;
        if (camera == null) {
            return;
        }
        try {
            Camera.Parameters parameters = camera.getParameters();
            applyFlash(parameters);
            camera.setParameters(parameters);
        } catch (RuntimeException e) {
            Log.w(TAG, "flash failed", e);
        }
    }

    private void applyFlash(Camera.Parameters parameters) {
        // A null list means the device reports no flash, and the parameters are left as they are.
        List<String> flashModes = parameters.getSupportedFlashModes();
        if (flashModes == null) {
            return;
        }
        if (!flashOn) {
            if (flashModes.contains(Camera.Parameters.FLASH_MODE_OFF)) {
                parameters.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
            }
        } else if (flashModes.contains(Camera.Parameters.FLASH_MODE_TORCH)) {
            parameters.setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);
        } else if (flashModes.contains(Camera.Parameters.FLASH_MODE_ON)) {
            parameters.setFlashMode(Camera.Parameters.FLASH_MODE_ON);
        }
    }

    /**
     * Stops the preview and frees the camera; does nothing when it is already free.
     */
    public synchronized void release() {
        if (camera == null) {
            return;
        }
        try {
            // A failing stopPreview is only logged, so the camera is still released below.
            camera.stopPreview();
        } catch (RuntimeException e) {
            Log.w(TAG, "stopPreview failed", e);
        }
        camera.release();
        camera = null;
        // Reset so that a later open and startPreview begin a fresh preview.
        previewing = false;
    }

    /**
     * The size (landscape, width over height) closest in shape to the ratio, the largest among
     * equals.
     */
    private static Camera.Size closestSize(List<Camera.Size> sizes, float ratio) {
        if (sizes == null) {
            return null;
        }
        Camera.Size best = null;
        float bestDiff = Float.MAX_VALUE;
        for (Camera.Size size : sizes) {
            // Example: with ratio 1.33, a 640x480 size differs by about 0.003 and 1280x720 by
            // about 0.45, so 640x480 is closer.
            float diff = Math.abs((float) size.width / size.height - ratio);
            // The first size is always taken. Differences within 0.001 count as equal, and then
            // the size with more pixels wins, so at ratio 1.33 a 1280x960 size replaces 640x480.
            if (best == null || diff < bestDiff - 0.001f
                    || (Math.abs(diff - bestDiff) <= 0.001f && size.width * size.height > best.width * best.height)) {
                best = size;
                bestDiff = diff;
            }
        }
        return best;
    }

    /**
     * Told when the camera is open, from the thread that opened it.
     */
    public interface CameraCallback {
        void onCameraOpened();
    }
}
