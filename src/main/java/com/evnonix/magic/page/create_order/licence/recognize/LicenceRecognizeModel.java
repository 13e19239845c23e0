/*
 * Load task that uploads a bitmap and turns the upload into a recognition result. start stores the
 * context and bitmap and calls load. The observable built here uploads through ImageUploader,
 * passes the returned URL to RecogniseFunc, then unwraps the licence with LicenceResultFunc.
 * RecogniseFunc saves the URL on the model, where getImageUrl reads it.
 */
package com.evnonix.magic.page.create_order.licence.recognize;

import android.content.Context;
import android.graphics.Bitmap;

import com.evnonix.magic.common.data.AbstractLoadTask;
import com.evnonix.magic.model.DrivingLicence;
import com.evnonix.magic.utils.ImageUploader;

import rx.Observable;
import rx.Subscriber;

public final class LicenceRecognizeModel extends AbstractLoadTask<DrivingLicence> {

    private Bitmap bitmap;

    Context context;
    String imageUrl;

    public final void start(Context context, Bitmap bitmap) {
        this.context = context;
        this.bitmap = bitmap;
        load();
    }

    public final String getImageUrl() {
        return imageUrl;
    }

    @Override
    protected final Observable<DrivingLicence> createObservable() {
        // The bitmap is captured when the observable is built, so a later start call does not
        // change what this chain uploads.
        final Bitmap bitmap = this.bitmap;
        return Observable.create(new Observable.OnSubscribe<String>() {
            @Override public void call(final Subscriber<? super String> subscriber) {
                final ImageUploader uploader = new ImageUploader(context, bitmap);
                uploader.setCallback(new ImageUploader.UploadCallback() {
                    @Override public void onUploadSuccess(String url) {
                        // Upload results are dropped once the subscriber has unsubscribed, so no
                        // item or error reaches a subscriber that has left.
                        if (!subscriber.isUnsubscribed()) {
                            subscriber.onNext(url);
                            subscriber.onCompleted();
                        }
                    }

                    @Override public void onUploadFailed(Throwable error) {
                        if (!subscriber.isUnsubscribed()) {
                            subscriber.onError(error);
                        }
                    }
                });
                uploader.upload();
            }
        }).flatMap(RecogniseFunc.create(this)).flatMap(LicenceResultFunc.getInstance());
    }

    @Override
    public final boolean isEnabled() {
        return true;
    }
}
