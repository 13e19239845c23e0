/*
 * Full-screen camera screen that captures a photo, crops it to the on-screen preview frame and
 * passes it to LicenceRecognizeModel, which uploads it and recognizes it. The shutter requests a
 * picture. The picture callback crops and rotates the decoded data and starts the model. The
 * model's callbacks run a scan-line animation, then either finish with RESULT_OK and the result,
 * or show a dialog offering manual input or a retake. The recognizing flag ties these steps
 * together: it gates the picture callback and decides which controls and hint text are shown.
 */
package com.evnonix.magic.page.create_order.licence.recognize;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.hardware.Camera;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.ActionBar;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.evnonix.magic.R;
import com.evnonix.magic.app.AppInfo;
import com.evnonix.magic.common.activity.BaseModelActivity;
import com.evnonix.magic.common.activity.Route;
import com.evnonix.magic.common.activity.ToolbarStyle;
import com.evnonix.magic.common.data.DataSource;
import com.evnonix.magic.log.Analytics;
import com.evnonix.magic.log.Event;
import com.evnonix.magic.page.create_order.licence.recognize.camera.CameraManager;
import com.evnonix.magic.page.create_order.licence.recognize.camera.CameraSurfaceView;
import com.evnonix.magic.utils.StorageUtils;
import com.evnonix.magic.view.dialog.DialogUtils;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;

@Route(route = "common/recognize/car_licence")
public class CarLicenceRecognizeActivity extends BaseModelActivity implements CameraManager.CameraCallback {

    @Bind(R.id.camera_surfaceview) CameraSurfaceView surfaceView = null;
    @Bind(R.id.v_camera_shadow_top) View mShadowTop;
    @Bind(R.id.v_camera_shadow_left) View mShadowLeft;
    @Bind(R.id.iv_preview) ImageView mImageViewPreview;
    @Bind(R.id.fl_camera_preview_container) FrameLayout mLayoutPreviewContainer;
    @Bind(R.id.iv_camera_scan_line) ImageView mImageViewScanLine;

    @Bind(R.id.btn_back) ImageView mImageViewBack;
    @Bind(R.id.btn_camera_lighting) ImageView mImageViewCameraLighting;
    @Bind(R.id.btn_shutter) ImageView mImageViewShutter;
    @Bind(R.id.tv_scan_hint) TextView mTextViewScanHint;
    /**
     * Last cropped picture, shown in the preview and passed to the model. It is recycled when
     * replaced and in onDestroy.
     */
    private Bitmap recognizedBitmap;
    private ObjectAnimator scanAnimator;

    /**
     * True from a shutter press until a cancel, a success or an error. onPictureTaken ignores
     * pictures while it is false, so a picture arriving after a cancel is dropped.
     */
    private boolean recognizing = false;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setToolbarStyle(ToolbarStyle.RETURN_TITLE);
        setContentView(R.layout.activity_car_licence_recognize);

        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.hide();
        }

        ButterKnife.bind(this);

        // Sizes the preview frame to the screen width less 20dp, with a height of width divided by
        // 1.58. For example, a 1080px screen at 3x density gives width 1020 and height
        // (int)(1020/1.58) = 645. The cast requires the container's parent to be a LinearLayout.
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) mLayoutPreviewContainer.getLayoutParams();
        layoutParams.width = AppInfo.screenWidth - StorageUtils.dpToPx(this, 20.0f);
        layoutParams.height = (int) (layoutParams.width / 1.58f);
        mLayoutPreviewContainer.setLayoutParams(layoutParams);
        mLayoutPreviewContainer.requestLayout();
        updateLightingIcon();

        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // Registers the picture callback on the shared CameraManager. onDestroy clears it so the
        // manager stops referencing this activity.
        CameraManager.getInstance().pictureCallback = pictureCallback;
    }

    @Override
    protected void onStart() {
        super.onStart();
        // The camera is opened only when no recognition is loading. open runs on a background
        // thread, and a failure is posted through a handler created here, so the toast is shown on
        // the thread that ran onStart.
        if (!getPresenter().isLoading()) {
            final Handler handler = new Handler(CameraErrorCallback.create(this));
            new Thread() {
                @Override
                public void run() {
                    if (!CameraManager.getInstance().open(CarLicenceRecognizeActivity.this)) {
                        handler.sendMessage(new Message());
                    }
                }
            }.start();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Releases the camera each time the activity stops. onStart opens it again.
        CameraManager.getInstance().release();
    }

    @Override protected void onDestroy() {
        super.onDestroy();
        stopScanAnimation();
        CameraManager.getInstance().pictureCallback = null;
        CameraManager.getInstance().release();
        if (recognizedBitmap != null) {
            recognizedBitmap.recycle();
        }
    }

    @OnClick(R.id.btn_back)
    void onBackClick() {
        finish();
    }

    @OnClick(R.id.btn_camera_lighting)
    void onCameraLightingClick() {
        // Toggles the manager's flash flag, then redraws the icon from that same flag.
        CameraManager.getInstance().setFlashOn(!CameraManager.getInstance().flashOn);
        updateLightingIcon();
    }

    @OnClick(R.id.btn_shutter)
    void onShutterClick() {
        // The shutter also works as cancel. When idle, it requests a picture, whose data arrives
        // in pictureCallback. While the model is loading, it clears the preview, stops the
        // animation and cancels the model.
        if (!getPresenter().isLoading()) {
            recognizing = true;
            CameraManager.getInstance().takePicture();
        } else {
            recognizing = false;
            mImageViewPreview.setImageBitmap(null);
            stopScanAnimation();
            getPresenter().cancel();
        }
        // Runs after either branch, so the buttons and hint match the new recognizing value.
        updateControls();
    }


    // Shows the lighting button icon matching the current flash state.
    private void updateLightingIcon() {
        boolean flashOn = CameraManager.getInstance().flashOn;
        int resId = !flashOn ? R.drawable.btn_camera_lighting_close : R.drawable.btn_camera_lighting;
        mImageViewCameraLighting.setImageResource(resId);
    }

    private void updateControls() {
        // While recognizing, back and flash are hidden, the shutter shows the cancel image and the
        // hint shows the in-progress text. Otherwise the idle set is restored.
        mImageViewBack.setVisibility(recognizing ? View.GONE : View.VISIBLE);
        mImageViewCameraLighting.setVisibility(recognizing ? View.GONE : View.VISIBLE);
        mImageViewShutter.setImageResource(recognizing ? R.drawable.btn_camera_cancel : R.drawable.btn_camera_shoot);
        mTextViewScanHint.setText(recognizing ? R.string.licence_recognize_doing : R.string.licence_recognize_hint);
    }

    public Camera.PictureCallback pictureCallback = new Camera.PictureCallback() {

        @Override public void onPictureTaken(byte[] data, Camera camera) {
            // Data is ignored when null, or when a cancel cleared recognizing before the picture
            // arrived.
            if (data != null && recognizing) {
                Bitmap bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
                // Map the on-screen preview frame onto the rotated picture.
                float ratioX = (float)CameraManager.pictureSize.height / surfaceView.getWidth();
                // Picture width pairs with view height because the picture is rotated 90 degrees
                // before cropping. For example, a 1920x1080 picture on a 540x960 view gives ratioX
                // 1080/540 = 2 and ratioY 1920/960 = 2.
                float ratioY = (float)CameraManager.pictureSize.width / surfaceView.getHeight();
                // The crop starts right of the left shadow and below the top shadow, scaled to
                // picture pixels. With ratio 2, a 30px left shadow and a 200px top shadow give
                // left 60 and top 400. A 480x304 preview then gives right 1020 and bottom 1008.
                Rect fromRect = new Rect((int)(mShadowLeft.getWidth() * ratioX), (int)(mShadowTop.getHeight() * ratioY), 0, 0);
                fromRect.right = fromRect.left + (int) (mImageViewPreview.getWidth() * ratioX);
                fromRect.bottom = fromRect.top + (int) (mImageViewPreview.getHeight() * ratioY);
                // desRect only carries the crop's width and height to cropAndRotate.
                Rect desRect = new Rect(0, 0, fromRect.width(), fromRect.height());

                // The previous crop is recycled before it is replaced. The full decoded bitmap is
                // recycled once the crop exists, since only the crop is kept.
                if (recognizedBitmap != null) {
                    recognizedBitmap.recycle();
                }
                recognizedBitmap = cropAndRotate(bitmap, fromRect, desRect);
                bitmap.recycle();

                // The model receives the same bitmap shown in the preview.
                mImageViewPreview.setImageBitmap(recognizedBitmap);
                ((LicenceRecognizeModel) getPresenter()).start(CarLicenceRecognizeActivity.this, recognizedBitmap);
            }
        }
    };

    @Override protected final DataSource createPresenter() {
        return new LicenceRecognizeModel();
    }

    @Override public final void onModelLoaded(DataSource source) {
        // Replaces any running animation with a scan line that sweeps from the top to 20px past
        // the preview frame's bottom every 800ms, repeating until stopScanAnimation cancels it.
        super.onModelLoaded(source);

        stopScanAnimation();
        mImageViewScanLine.setVisibility(View.VISIBLE);
        scanAnimator = ObjectAnimator.ofFloat(mImageViewScanLine, "translationY", 0, mLayoutPreviewContainer.getHeight() + 20f);
        scanAnimator.setDuration(800);
        scanAnimator.setInterpolator(new LinearInterpolator());
        scanAnimator.setRepeatCount(ValueAnimator.INFINITE);
        scanAnimator.start();
    }

    @Override public final void onModelChanged(DataSource source) {
        // On success, resets the state and controls, returns the recognized data and uploaded
        // image URL with RESULT_OK under the extras licence and licence_image_url, finishes, then
        // reports a success event.
        super.onModelChanged(source);

        stopScanAnimation();
        recognizing = false;
        updateControls();

        LicenceRecognizeModel model = ((LicenceRecognizeModel)source);

        Intent resultIntent = new Intent();
        resultIntent.putExtra("licence", model.getData());
        resultIntent.putExtra("licence_image_url", model.getImageUrl());
        setResult(RESULT_OK, resultIntent);
        finish();
        Analytics.report(new Event("driving_licenceedit_scan_success"));
    }

    @Override public final boolean interceptError(Throwable error) {
        // On error, resets the state and controls, then shows a dialog that cannot be cancelled by
        // back or an outside touch. ManualInputListener and RetakeListener are its two button
        // callbacks, and ClearPreviewListener is its dismiss callback.
        stopScanAnimation();
        recognizing = false;
        updateControls();

        AlertDialog dialog = DialogUtils.showConfirmDialogCompat(this, null, "行驶证识别失败！", "手动输入", "重新拍摄",
                ManualInputListener.create(this), RetakeListener.create(this), ClearPreviewListener.create(this));
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);

        return true;
    }

    // Starts the camera preview on the main thread.
    @Override public final void onCameraOpened() {
        // open runs on a background thread, so this callback emits a single null item observed on
        // the main thread. StartPreviewAction starts the preview there, and NoOpAction ignores any
        // error.
        Observable.create(NullResultOnSubscribe.getInstance())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(StartPreviewAction.create(this), NoOpAction.getInstance());
    }

    /**
     * Cancels and drops any scan animator, then hides the scan line. It also works when no
     * animation is running, so each path calls it before changing state.
     */
    private void stopScanAnimation() {
        if (scanAnimator != null) {
            scanAnimator.cancel();
            scanAnimator = null;
        }
        mImageViewScanLine.setVisibility(View.GONE);
    }

    /**
     * Rotates the whole bitmap 90 degrees, then cuts a region from the rotated copy. rect supplies
     * only the region's origin, and desRect supplies its size. Bitmap.createBitmap throws if that
     * region extends past the rotated bitmap's bounds. The input bitmap is left to the caller.
     */
    public static Bitmap cropAndRotate(Bitmap bitmap, Rect rect, Rect desRect) {
        Matrix matrix = new Matrix();
        matrix.postRotate(90);
        bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
        return Bitmap.createBitmap(bitmap, rect.left, rect.top, desRect.width(), desRect.height(), null, true);
    }
}
