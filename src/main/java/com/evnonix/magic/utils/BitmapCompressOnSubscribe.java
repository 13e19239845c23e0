/*
 * Emits the JPEG bytes of the uploader's image as a single-item RxJava stream. It loads the bitmap
 * from the Uri first when none is held, and writes the image size back into the uploader's shared
 * fields.
 */
package com.evnonix.magic.utils;

import android.graphics.Bitmap;

import com.squareup.picasso.Picasso;

import java.io.ByteArrayOutputStream;

import rx.Observable;
import rx.Subscriber;

final class BitmapCompressOnSubscribe implements Observable.OnSubscribe<byte[]> {
    private final ImageUploader imageUploader;

    private BitmapCompressOnSubscribe(ImageUploader imageUploader) {
        this.imageUploader = imageUploader;
    }

    public static Observable.OnSubscribe<byte[]> create(ImageUploader imageUploader) {
        return new BitmapCompressOnSubscribe(imageUploader);
    }

    @Override
    public final void call(Subscriber<? super byte[]> subscriber) {
        try {
            // A bitmap given to the uploader's constructor is used as is. Otherwise Picasso
            // decodes the Uri to fit within 1200 by 1200, so a 4000x3000 photo becomes 1200x900.
            // The blocking get() is why the caller subscribes on the io scheduler.
            if (imageUploader.bitmap == null) {
                imageUploader.bitmap = Picasso.with(imageUploader.context).load(imageUploader.uri).resize(1200, 1200).centerInside().get();
            }

            imageUploader.imageWidth = imageUploader.bitmap.getWidth();
            imageUploader.imageHeight = imageUploader.bitmap.getHeight();

            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            imageUploader.bitmap.compress(Bitmap.CompressFormat.JPEG, 85, bos);
            byte[] imageData = bos.toByteArray();

            subscriber.onNext(imageData);
            subscriber.onCompleted();
        } catch (Exception e) {
            subscriber.onError(e);
        }
    }
}
