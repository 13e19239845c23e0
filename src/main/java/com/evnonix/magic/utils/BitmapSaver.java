/*
 * Writes a bitmap to the given path as a full-quality JPEG and returns the File, or returns null
 * when the bitmap is null.
 */
package com.evnonix.magic.utils;

import android.graphics.Bitmap;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;

public final class BitmapSaver {
    public static File saveBitmap(final Bitmap bitmap, final String fileName) throws Exception {
        File file = null;
        if (bitmap != null) {
            BufferedOutputStream fout = null;
            try {
                //create a file to write bitmap data
                file = new File(fileName);
                fout = new BufferedOutputStream(new FileOutputStream(file));
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fout);
                fout.flush();
            } finally {
                if (fout != null) {
                    fout.close();
                }
            }
        }
        return file;
    }
}
