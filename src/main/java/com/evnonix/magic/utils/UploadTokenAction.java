/*
 * Runs when the upload token arrives. It makes a fresh object key, compresses the image on the io
 * scheduler and hands the bytes to QiniuPutAction, with UploadFailureAction catching errors.
 */
package com.evnonix.magic.utils;

import com.evnonix.magic.api.CommonApi;

import java.util.UUID;

import rx.Observable;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

final class UploadTokenAction implements Action1<CommonApi.UploadTokenResponse> {
    private final ImageUploader imageUploader;

    private UploadTokenAction(ImageUploader imageUploader) {
        this.imageUploader = imageUploader;
    }

    public static Action1<CommonApi.UploadTokenResponse> create(ImageUploader imageUploader) {
        return new UploadTokenAction(imageUploader);
    }

    @Override
    public final void call(CommonApi.UploadTokenResponse response) {
        String uploadToken = response.uploadToken;

        // generate key from a random UUID and the hash of the current time
        long timestamp = System.currentTimeMillis();
        // The key is the 32 hex characters of the UUID followed by the digest of the millisecond
        // time as text.
        String key = UUID.randomUUID().toString().replace("-", "") + DigestUtils.hexDigest(timestamp + "");

        // This stream is not kept in uploadSubscription, so release() does not cancel it; only the
        // cleared callback stops it from reporting.
        Observable
                .create(BitmapCompressOnSubscribe.create(imageUploader))
                .subscribeOn(Schedulers.io())
                .subscribe(QiniuPutAction.create(imageUploader, key, uploadToken),
                        UploadFailureAction.create(imageUploader));
    }
}
