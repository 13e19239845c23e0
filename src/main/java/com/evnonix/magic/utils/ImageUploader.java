/*
 * Holds the state of one image upload and starts it. upload() requests a token on the io
 * scheduler, and the helper actions in this package then compress the image, send it and report
 * back. Those helpers read and write these package-private fields directly, so the fields are
 * state shared by the whole chain.
 */
package com.evnonix.magic.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.util.Log;

import com.evnonix.magic.api.CommonApi;
import com.evnonix.magic.app.AppContainer;

import rx.Subscription;
import rx.schedulers.Schedulers;

public final class ImageUploader {
    Context context;
    Uri uri;
    Bitmap bitmap;
    /**
     * True only when the bitmap is decoded here from a Uri. Only then do release, the failure path
     * and the success path recycle it; a bitmap passed in by the caller is left to the caller.
     */
    boolean ownsBitmap = false;

    UploadCallback callback;
    int imageWidth;
    int imageHeight;
    private Subscription uploadSubscription;

    public ImageUploader(Context context, Bitmap bitmap) {
        this.context = context;
        this.bitmap = bitmap;
    }

    public ImageUploader(Context context, Uri uri) {
        this.context = context;
        this.uri = uri;
        ownsBitmap = true;
    }

    public final void setCallback(UploadCallback callback) {
        this.callback = callback;
    }

    public final void upload() {
        uploadSubscription = AppContainer.getInstance().getCommonRestAdapter().create(CommonApi.class).getUploadToken(2)
                .subscribeOn(Schedulers.io())
                .subscribe(UploadTokenAction.create(this), UploadErrorAction.create(this));
    }

    public final void release() {
        // Only the token request is tied to this subscription. Clearing the callback keeps later
        // steps from reporting to a released owner.
        if (uploadSubscription != null && !uploadSubscription.isUnsubscribed())
            uploadSubscription.unsubscribe();
        if (callback != null)
            callback = null;
        if (ownsBitmap && bitmap != null) {
            bitmap.recycle();
            bitmap = null;
        }
    }

    void onUploadFailed(Throwable t) {
        Log.i("ImageUploader", "onUploadFailed:" + t);
        if (ownsBitmap && bitmap != null) {
            bitmap.recycle();
            bitmap = null;
        }
        if (callback != null) {
            callback.onUploadFailed(t);
        }
    }

    public interface UploadCallback {
        public void onUploadSuccess(String key);
        public void onUploadFailed(Throwable error);
    }
}
