/*
 * Opens the image viewer the way the app does, through the Router with a JSON parameter holding a
 * start index and image URLs on the test server, then checks paging and indicators, tap to close,
 * saving on a long press, and zoom limits. Helpers build touch streams with MotionEvent.obtain:
 * single taps, double taps with set timings, and a two-finger pinch whose spread changes in steps.
 * loadedPhoto polls the fragment manager until the page for a named image holds a bitmap. Zoom is
 * read from the PhotoView's image matrix, relative to the fitted scale captured after layout.
 */
package com.evnonix.magic.page.image.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

import com.evnonix.magic.AppTest;
import com.evnonix.magic.R;
import com.evnonix.magic.app.Router;
import com.evnonix.magic.page.image.view.HackyViewPager;
import com.evnonix.magic.page.image.view.PhotoView;
import com.evnonix.magic.utils.FileUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.net.URLEncoder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class ImageViewerActivityTest extends AppTest {

    /**
     * Joins the names into quoted URLs separated by commas; for example, names a and b give two
     * entries ending in /img/a.png and /img/b.png. The JSON is then URL-encoded into json_params.
     */
    private static ImageViewerActivity open(int index, String... names) throws Exception {
        StringBuilder images = new StringBuilder();
        for (String name : names) {
            images.append(images.length() == 0 ? "" : ",").append('"').append(server.url()).append("/img/").append(name).append(".png\"");
        }
        String params = "{\"index\":" + index + ",\"images\":[" + images + "]}";
        // A plain activity acts as the caller the Router starts from, and the intent it starts is
        // used to build the viewer.
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        Router.getInstance().open(caller, "ttyc-magic://misc/image_common_viewer?json_params=" + URLEncoder.encode(params, "UTF-8"));
        return Robolectric.buildActivity(ImageViewerActivity.class, nextStartedActivity()).setup().get();
    }

    /** The photo of the page showing the image of this name, once its image is loaded. */
    private static PhotoView loadedPhoto(ImageViewerActivity activity, String name) {
        // A one-element array carries the result out, because the lambda can only capture
        // effectively final locals.
        PhotoView[] photo = new PhotoView[1];
        waitFor("the image " + name, () -> {
            for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
                // Fragments are matched on the ending of their url argument, and pages without a
                // view yet are skipped.
                if (fragment.getArguments().getString("url").endsWith("/" + name + ".png") && fragment.getView() != null) {
                    photo[0] = (PhotoView) fragment.getView().findViewById(R.id.v_photo_view);
                }
            }
            // Loaded means the PhotoView holds a BitmapDrawable, not some other drawable or none.
            return photo[0] != null && photo[0].getDrawable() instanceof BitmapDrawable;
        });
        return photo[0];
    }

    private static int indicatorOf(LinearLayout indicators, int i) {
        // Reports the drawable resource the dot's background was created from, which tells the
        // filled dot from the empty one.
        return shadowOf(indicators.getChildAt(i).getBackground()).getCreatedFromResId();
    }

    private static void touch(View view, long downTime, long time, int action, float x, float y) {
        view.dispatchTouchEvent(MotionEvent.obtain(downTime, time, action, x, y, 0));
    }

    private static void doubleTap(View view) {
        // Two 50 ms taps at the same point, 150 ms apart, which is within the platform's
        // double-tap timeout.
        long now = SystemClock.uptimeMillis();
        touch(view, now, now, MotionEvent.ACTION_DOWN, 100, 100);
        touch(view, now, now + 50, MotionEvent.ACTION_UP, 100, 100);
        touch(view, now + 150, now + 150, MotionEvent.ACTION_DOWN, 100, 100);
        touch(view, now + 150, now + 200, MotionEvent.ACTION_UP, 100, 100);
    }

    /** Two fingers on a horizontal line through (x, y), from apart to apart, in steps. */
    private static void pinch(View view, float x, float y, float apart, float toApart) {
        long down = SystemClock.uptimeMillis();
        MotionEvent.PointerProperties[] properties = new MotionEvent.PointerProperties[2];
        for (int i = 0; i < 2; i++) {
            properties[i] = new MotionEvent.PointerProperties();
            properties[i].id = i;
            properties[i].toolType = MotionEvent.TOOL_TYPE_FINGER;
        }
        // The first finger goes down half the starting spread to the left of x.
        view.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x - apart / 2, y, 0));
        int steps = 10;
        for (int step = 0; step <= steps; step++) {
            // The spread changes linearly; from 200 to 1000 in 10 steps it goes 200, 280 and so on
            // up to 1000, so the halves run from 100 to 500.
            float half = (apart + (toApart - apart) * step / steps) / 2;
            MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[2];
            for (int i = 0; i < 2; i++) {
                coords[i] = new MotionEvent.PointerCoords();
                coords[i].x = i == 0 ? x - half : x + half;
                coords[i].y = y;
                coords[i].pressure = 1;
                coords[i].size = 1;
            }
            // Step 0 puts the second finger down at pointer index 1; later steps are moves spaced
            // 20 ms apart.
            int action = step == 0 ? MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT)
                    : MotionEvent.ACTION_MOVE;
            view.dispatchTouchEvent(MotionEvent.obtain(down, down + 20 * step, action, 2, properties, coords, 0, 0, 1, 1, 0, 0,
                    0x1002 /* touchscreen */, 0));
            // After the final step the second finger lifts and then the first, which ends the
            // gesture.
            if (step == steps) {
                view.dispatchTouchEvent(MotionEvent.obtain(down, down + 20 * step + 10,
                        MotionEvent.ACTION_POINTER_UP | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 2, properties, coords, 0,
                        0, 1, 1, 0, 0, 0x1002, 0));
                view.dispatchTouchEvent(MotionEvent.obtain(down, down + 20 * step + 20, MotionEvent.ACTION_UP, coords[0].x, y, 0));
            }
        }
    }

    private static float scaleOf(PhotoView photo) {
        float[] values = new float[9];
        photo.getImageMatrix().getValues(values);
        // Only the horizontal scale is read, because the zoom is expected to be uniform.
        return values[Matrix.MSCALE_X];
    }

    private static void waitForZoom(PhotoView photo, float fitted, float zoom) {
        // Comparing against the fitted scale keeps the checks independent of the image and view
        // sizes.
        waitFor("a zoom of " + zoom, () -> Math.abs(scaleOf(photo) / fitted - zoom) < 0.0001f);
    }

    @Test
    public void theImagesOfTheParametersArePagedFromTheGivenOneAndATapCloses() throws Exception {
        ImageViewerActivity activity = open(1, "viewer-a", "viewer-b");
        HackyViewPager pager = (HackyViewPager) activity.findViewById(R.id.v_view_pager);
        LinearLayout indicators = (LinearLayout) activity.findViewById(R.id.ll_indicator);
        assertEquals(2, pager.getAdapter().getCount());
        // The viewer opens at the given index 1, so the second dot is filled.
        assertEquals(1, pager.getCurrentItem());
        assertEquals(View.VISIBLE, indicators.getVisibility());
        assertEquals(2, indicators.getChildCount());
        assertEquals(R.drawable.indicator_empty, indicatorOf(indicators, 0));
        assertEquals(R.drawable.indicator_fill, indicatorOf(indicators, 1));
        loadedPhoto(activity, "viewer-a");
        PhotoView photo = loadedPhoto(activity, "viewer-b");

        pager.setCurrentItem(0);
        assertEquals(R.drawable.indicator_fill, indicatorOf(indicators, 0));
        assertEquals(R.drawable.indicator_empty, indicatorOf(indicators, 1));

        long now = SystemClock.uptimeMillis();
        // A single short tap closes the viewer; the test waits for finishing, since it may only
        // come after the double-tap timeout.
        touch(photo, now, now, MotionEvent.ACTION_DOWN, 50, 50);
        touch(photo, now, now + 50, MotionEvent.ACTION_UP, 50, 50);
        waitFor("the viewer to close", activity::isFinishing);
    }

    @Test
    public void aLongPressOffersSavingWhichSavesTheImageForTheGallery() throws Exception {
        ImageViewerActivity activity = open(0, "viewer-save");
        // With a single image the indicator is hidden.
        assertEquals(View.GONE, activity.findViewById(R.id.ll_indicator).getVisibility());
        PhotoView photo = loadedPhoto(activity, "viewer-save");
        // Listed before saving so the count can be shown to grow by exactly one; listFiles gives
        // null when the directory doesn't exist.
        File[] before = new File(FileUtils.getCacheDirectory()).listFiles();

        long now = SystemClock.uptimeMillis();
        touch(photo, now, now, MotionEvent.ACTION_DOWN, 50, 50);
        // The finger stays down until the dialog shows, which makes a long press; the up is only
        // sent afterwards.
        waitFor("the save offer", () -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing());
        touch(photo, now, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, 50, 50);
        AlertDialog offer = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(2, offer.getListView().getAdapter().getCount());
        shadowOf(offer).clickOnItem(0);

        assertEquals("已保存图片到本地相册", ShadowToast.getTextOfLatestToast());
        File[] after = new File(FileUtils.getCacheDirectory()).listFiles();
        assertEquals((before == null ? 0 : before.length) + 1, after.length);
        Intent scan = null;
        // The last media-scan broadcast points at the saved file.
        for (Intent broadcast : shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents()) {
            if (Intent.ACTION_MEDIA_SCANNER_SCAN_FILE.equals(broadcast.getAction())) {
                scan = broadcast;
            }
        }
        assertNotNull(scan);
        File saved = new File(scan.getData().getPath());
        assertTrue(saved.getName().endsWith(".jpg") && saved.length() > 0);
        assertEquals(new File(FileUtils.getCacheDirectory()), saved.getParentFile());
    }

    @Test
    public void zoomStepsByDoubleTapsAndPinchesStayWithinTheLimits() throws Exception {
        ImageViewerActivity activity = open(0, "viewer-zoom");
        PhotoView photo = loadedPhoto(activity, "viewer-zoom");
        // The fitted scale only means something once the photo has been laid out.
        waitFor("the photo laid out", () -> photo.getWidth() > 0);
        float fitted = scaleOf(photo);

        // Double taps step the zoom through 1.75 and 3 times the fitted scale, then back to 1.
        doubleTap(photo);
        waitForZoom(photo, fitted, 1.75f);
        doubleTap(photo);
        waitForZoom(photo, fitted, 3f);
        doubleTap(photo);
        waitForZoom(photo, fitted, 1f);

        // spreading the fingers five times as far apart zooms in to the maximum only, closing them again back to the fit
        pinch(photo, 160, 200, 200, 1000);
        // The spread asks for five times the zoom, but the scale stops at 3 times the fitted
        // scale.
        assertEquals(3f, scaleOf(photo) / fitted, 0.001f);
        pinch(photo, 160, 200, 1000, 200);
        // Closing the fingers scales by a fifth, so 3 times would become 0.6, and it is clamped
        // back to the fitted scale.
        assertEquals(1f, scaleOf(photo) / fitted, 0.001f);
    }
}
