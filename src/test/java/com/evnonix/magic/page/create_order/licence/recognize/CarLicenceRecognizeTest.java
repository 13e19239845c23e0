/*
 * Runs the licence-scanning camera screen under Robolectric with a shadow camera that records
 * which camera is previewing and answers each shot with a blank JPEG of the configured picture
 * size. Each test opens the screen through openCamera, which waits for a running preview, then
 * taps the shutter. It then checks either the recognised licence that comes back to the licence
 * form, or the failure dialog with its retake and manual-input buttons. The static previewing
 * field is shared by the shadow and the tests, so noCameraYet clears it before each test, and
 * closeCamera tears the screen down and makes photos readable again afterwards.
 */
package com.evnonix.magic.page.create_order.licence.recognize;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.hardware.Camera;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.evnonix.magic.AppTest;
import com.evnonix.magic.R;
import com.evnonix.magic.model.DrivingLicence;
import com.evnonix.magic.page.create_order.weizhang.WeiZhangCarLicenceEditActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowDialog;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;

import javax.imageio.ImageIO;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Registers the shadow for every test in the class, so the activity's Camera calls are answered by
 * PhotoCamera.
 */
@Config(shadows = CarLicenceRecognizeTest.PhotoCamera.class)
public class CarLicenceRecognizeTest extends AppTest {

    /** Robolectric's camera, whose pictures are JPEG pictures of its picture size (its own hold no bytes). */
    @Implements(Camera.class)
    public static class PhotoCamera extends ShadowCamera {
        /**
         * Set when a preview starts and cleared when a picture is taken; the tests' waitFor
         * conditions read it, and volatile makes a write from another thread visible to them.
         */
        static volatile PhotoCamera previewing;
        /**
         * Robolectric injects the real Camera behind this shadow, which is handed to the jpeg
         * callback as the activity would receive it on a device.
         */
        @RealObject
        private Camera camera;

        @Implementation
        @Override
        protected void startPreview() {
            // Keeps ShadowCamera's own preview state, which the isPreviewing checks in the tests'
            // wait conditions read.
            super.startPreview();
            previewing = this;
        }

        @Implementation
        @Override
        protected void takePicture(Camera.ShutterCallback shutter, Camera.PictureCallback raw, Camera.PictureCallback jpeg) {
            // Cleared before the callback runs, so a later wait for a preview only passes once the
            // activity starts the preview again.
            previewing = null;
            // The size comes from the parameters the activity set, so the picture has the
            // dimensions the activity asked for.
            Camera.Size size = getParameters().getPictureSize();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            try {
                // An all-black RGB image encoded as JPEG; for example, 1280x720 parameters give a
                // 1280x720 JPEG.
                ImageIO.write(new BufferedImage(size.width, size.height, BufferedImage.TYPE_INT_RGB), "jpg", out);
            } catch (IOException e) {
                // Writing to memory should not fail; if it does, the test fails instead of the
                // activity silently getting no picture.
                throw new AssertionError(e);
            }
            // Only the jpeg callback is called, synchronously inside takePicture; shutter and raw
            // are ignored.
            jpeg.onPictureTaken(out.toByteArray(), camera);
        }
    }

    private ActivityController<CarLicenceRecognizeActivity> screen;

    /**
     * Runs the screen through create, start and resume with the given intent (null gives a bare
     * launch), and keeps the controller so closeCamera can tear it down.
     */
    private CarLicenceRecognizeActivity openCamera(Intent intent) {
        screen = Robolectric.buildActivity(CarLicenceRecognizeActivity.class, intent).setup();
        // The shutter must only be tapped once the shadow reports a running preview.
        waitFor("the preview", () -> PhotoCamera.previewing != null && PhotoCamera.previewing.isPreviewing());
        return screen.get();
    }

    /**
     * Casts the found view to TextView, so an id that names another kind of view throws.
     */
    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    @Before
    public void noCameraYet() {
        // previewing is static and outlives a test; clearing it keeps openCamera from passing on
        // the previous test's camera.
        PhotoCamera.previewing = null;
    }

    /** The screen leaves as it does on a device, which frees the camera. */
    @After
    public void closeCamera() {
        // The failure test turns readable photos off, so they are switched back on for whichever
        // test runs next.
        server.setLicencePhotosReadable(true);
        if (screen != null) {
            // Leaves in the device order of pause, stop and destroy.
            screen.pause().stop().destroy();
        }
    }

    /**
     * Starts from the licence form, so the scan intent is the one the form really sends, and the
     * form later receives the camera's result with that same request.
     */
    @Test
    public void aPhotoOfTheLicenceIsUploadedAndRecognisedAndFillsTheLicenceForm() {
        WeiZhangCarLicenceEditActivity form = Robolectric.buildActivity(WeiZhangCarLicenceEditActivity.class).setup().get();
        tap(form.findViewById(R.id.ll_driving_licence_camera_container));
        Intent scan = shadowOf(form).getNextStartedActivity();
        CarLicenceRecognizeActivity camera = openCamera(scan);

        tap(camera.findViewById(R.id.btn_shutter));
        // The camera screen finishes once the upload and recognition have answered, so finishing
        // is the signal to read the result.
        waitFor("the recognition", camera::isFinishing);
        Intent result = shadowOf(camera).getResultIntent();
        DrivingLicence licence = (DrivingLicence) result.getSerializableExtra("licence");
        // The image URL that is returned must be one the server recorded as uploaded.
        assertNotNull(server.uploaded(result.getStringExtra("licence_image_url")));

        shadowOf(form).receiveResult(scan, shadowOf(camera).getResultCode(), result);
        View page = form.getWindow().getDecorView();
        // The plate is split across two fields: the province shows its prefix and the number field
        // shows the rest.
        assertEquals(licence.getCarNOPrefix(), text(page, R.id.tv_driving_licence_province));
        assertEquals(licence.getCarNumber(), text(page, R.id.et_driving_licence_car_number));
        assertEquals(licence.vin, text(page, R.id.et_driving_licence_vin_code));
        assertEquals(licence.engineNO, text(page, R.id.et_driving_licence_engine_number));
        assertEquals(View.VISIBLE, form.findViewById(R.id.btn_next).getVisibility());
        assertEquals(View.VISIBLE, form.findViewById(R.id.iv_driving_licence_re_pick).getVisibility());
    }

    @Test
    public void aPhotoWithoutALicenceOffersRetakeAndManualInput() {
        CarLicenceRecognizeActivity camera = openCamera(null);
        // Turned off only after the screen is open, so only the shot is unreadable.
        server.setLicencePhotosReadable(false);
        tap(camera.findViewById(R.id.btn_shutter));
        waitFor("the failure", () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        Dialog failed = ShadowDialog.getLatestDialog();
        assertEquals("行驶证识别失败！", text(failed.getWindow().getDecorView(), R.id.message));
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.licence_recognize_hint), text(camera.getWindow().getDecorView(), R.id.tv_scan_hint));

        // retake: the still goes and the camera shoots again
        assertEquals("重新拍摄", text(failed.getWindow().getDecorView(), R.id.btn_confirm_left));
        tap(failed.findViewById(R.id.btn_confirm_left));
        // After a retake the preview ImageView still holds a BitmapDrawable, but its bitmap is
        // gone.
        assertNull(((BitmapDrawable) ((ImageView) camera.findViewById(R.id.iv_preview)).getDrawable()).getBitmap());
        waitFor("the preview again", () -> PhotoCamera.previewing != null && PhotoCamera.previewing.isPreviewing());
        tap(camera.findViewById(R.id.btn_shutter));
        // A new dialog instance must appear; the first one shown again would not pass.
        waitFor("the second failure", () -> ShadowDialog.getLatestDialog() != failed && ShadowDialog.getLatestDialog().isShowing());

        // manual input: the form opens its empty inputs (result code 100)
        Dialog again = ShadowDialog.getLatestDialog();
        assertEquals("手动输入", text(again.getWindow().getDecorView(), R.id.btn_confirm_right));
        tap(again.findViewById(R.id.btn_confirm_right));
        assertTrue(camera.isFinishing());
        // 100 is the code the licence form treats as manual input; WeiZhangOrderTest delivers the
        // same code to reveal the empty form.
        assertEquals(100, shadowOf(camera).getResultCode());
    }
}
