package com.evnonix.magic.utils;

import android.graphics.Bitmap;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;

public final class BitmapSaver {
    public static File saveBitmap(final Bitmap b_map, final String strFileName) throws Exception {
        File file = null;
        if (b_map != null) {
            BufferedOutputStream fout = null;
            try {
                //create a file to write bitmap data
                file = new File(strFileName);
                fout = new BufferedOutputStream(new FileOutputStream(file));
                b_map.compress(Bitmap.CompressFormat.JPEG, 100, fout);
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
