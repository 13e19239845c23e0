/*
 * Receives compressed image bytes and sends them to cloud storage under the given key and token.
 * When the JVM proxy property is set, it builds the UploadManager with that proxy.
 * QiniuCompletionHandler takes over when the SDK finishes.
 */
package com.evnonix.magic.utils;

import com.qiniu.android.http.Proxy;
import com.qiniu.android.storage.Configuration;
import com.qiniu.android.storage.UploadManager;

import rx.functions.Action1;

final class QiniuPutAction implements Action1<byte[]> {
    private final ImageUploader imageUploader;
    private final String fileKey;
    private final String token;

    private QiniuPutAction(ImageUploader imageUploader, String fileKey, String token) {
        this.imageUploader = imageUploader;
        this.fileKey = fileKey;
        this.token = token;
    }

    public static Action1<byte[]> create(ImageUploader imageUploader, String fileKey, String token) {
        return new QiniuPutAction(imageUploader, fileKey, token);
    }

    @Override
    public final void call(byte[] data) {
        // The SDK's HTTP client does not follow the JVM's proxy setting (Android's system proxy), so
        // it is handed to the SDK's own configuration.
        String proxyHost = System.getProperty("http.proxyHost");
        // The port defaults to 80 when only the host is set. A non-numeric port throws
        // NumberFormatException here, inside onNext, and that error reaches the uploader's failure
        // path.
        UploadManager uploadManager = proxyHost == null || proxyHost.length() == 0 ? new UploadManager()
                : new UploadManager(new Configuration.Builder().proxy(new Proxy(proxyHost,
                        Integer.parseInt(System.getProperty("http.proxyPort", "80")), "", "")).build());
        uploadManager.put(data, fileKey, token,
                QiniuCompletionHandler.create(imageUploader, fileKey), null);
    }
}
