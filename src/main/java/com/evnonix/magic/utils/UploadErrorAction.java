/*
 * Error handler for the upload token request. It passes the failure to
 * ImageUploader.onUploadFailed, which recycles an owned bitmap and notifies the callback.
 */
package com.evnonix.magic.utils;

import rx.functions.Action1;

final class UploadErrorAction implements Action1<Throwable> {
    private final ImageUploader imageUploader;

    private UploadErrorAction(ImageUploader imageUploader) {
        this.imageUploader = imageUploader;
    }

    public static Action1<Throwable> create(ImageUploader imageUploader) {
        return new UploadErrorAction(imageUploader);
    }

    @Override
    public final void call(Throwable t) {
        imageUploader.onUploadFailed(t);
    }
}
