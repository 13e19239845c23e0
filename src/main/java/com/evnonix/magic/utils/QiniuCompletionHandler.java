/*
 * Handles the storage SDK's completion of one upload for an ImageUploader. On success it saves the
 * bitmap to Universal Image Loader's disk cache under the key, recycles a bitmap the uploader owns
 * and reports the key. On failure it wraps the status, error and key in a QiniuUploadException,
 * passes it to the uploader and reports it to analytics.
 */
package com.evnonix.magic.utils;

import android.util.Log;

import com.nostra13.universalimageloader.cache.disc.DiskCache;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.UpCompletionHandler;
import com.evnonix.magic.log.Analytics;
import com.evnonix.magic.utils.exception.QiniuUploadException;

import org.json.JSONObject;

import java.io.IOException;

final class QiniuCompletionHandler implements UpCompletionHandler {
    private final ImageUploader imageUploader;
    private final String key;

    private QiniuCompletionHandler(ImageUploader imageUploader, String key) {
        this.imageUploader = imageUploader;
        this.key = key;
    }

    public static UpCompletionHandler create(ImageUploader imageUploader, String key) {
        return new QiniuCompletionHandler(imageUploader, key);
    }

    @Override
    public final void complete(String key, ResponseInfo info, JSONObject data) {
        // fall back to the requested key when the response carries none
        key = "" + ((key == null || key.length() == 0) ? this.key : key);
        if (info.isOK()) {
            // cache the uploaded bitmap under its key
            try {
                DiskCache cache = ImageLoader.getInstance().getDiskCache();
                // Caching must run before the bitmap is recycled below. A cache write error is
                // only printed, and the upload still counts as a success.
                cache.save(key, imageUploader.bitmap);
            } catch (IOException e) {
                e.printStackTrace();
            }

            Log.i("ImageUploader", "onUploadSuccess:" + key);
            if (imageUploader.ownsBitmap && imageUploader.bitmap != null) {
                imageUploader.bitmap.recycle();
                imageUploader.bitmap = null;
            }
            if (imageUploader.callback != null) {
                imageUploader.callback.onUploadSuccess(key);
            }
        } else {
            final QiniuUploadException exception = new QiniuUploadException(info.statusCode, info.error, key);
            // onUploadFailed recycles an owned bitmap and notifies the callback before the error
            // goes to analytics.
            imageUploader.onUploadFailed(exception);
            Analytics.reportException(exception);
        }
    }
}
