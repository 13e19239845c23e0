/*
 * Error handler for the compress-and-send stream that starts after the token arrives. Like the
 * token error path, it forwards to ImageUploader.onUploadFailed.
 */
package com.evnonix.magic.utils;

import rx.functions.Action1;

final class UploadFailureAction implements Action1<Throwable> {
    private final ImageUploader imageUploader;

    private UploadFailureAction(ImageUploader imageUploader) {
        this.imageUploader = imageUploader;
    }

    public static Action1<Throwable> create(ImageUploader imageUploader) {
        return new UploadFailureAction(imageUploader);
    }

    @Override
    public final void call(Throwable t) {
        imageUploader.onUploadFailed(t);
    }
}
