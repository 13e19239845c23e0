/*
 * Leaves the writing to BitmapSaver and returns its file. Only a non-null file is announced to the
 * media scanner, and any exception from saving goes to the caller.
 */
package com.evnonix.magic.page.image.view;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;

import com.evnonix.magic.utils.BitmapSaver;

import java.io.File;

/**
 * Saves a bitmap as a JPEG file and asks the media scanner to add it to the gallery.
 */
public final class ImageSaver {

    public static File save(Activity activity, Bitmap bitmap, String path) throws Exception {
        File file = BitmapSaver.saveBitmap(bitmap, path);
        if (file != null) {
            activity.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(file)));
        }
        return file;
    }
}
