/*
 * Wraps a disk-cached image load as an Observable source for SharePlugin. Failure, success and
 * cancellation each emit one null item and then complete, so the subscriber's success action runs
 * once whatever the outcome. The bitmap itself is never passed on; the load only makes sure the
 * icon is fetched before sharing begins.
 */
package com.evnonix.magic.hybrid.plugin;

import android.graphics.Bitmap;
import android.view.View;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import rx.Observable;
import rx.Subscriber;

final class ShareImageLoader implements Observable.OnSubscribe {
	private final SharePlugin sharePlugin;
	private final String imageUrl;

	private ShareImageLoader(SharePlugin sharePlugin, String imageUrl) {
		this.sharePlugin = sharePlugin;
		this.imageUrl = imageUrl;
	}

	public static Observable.OnSubscribe create(SharePlugin sharePlugin, String imageUrl) {
		return new ShareImageLoader(sharePlugin, imageUrl);
	}

	@Override
	public void call(Object o) {
		// The raw Action1-style signature delivers the subscriber as Object, hence the cast.
		final Subscriber subscriber = (Subscriber) o;
		DisplayImageOptions options = new DisplayImageOptions.Builder().cacheOnDisk(true).build();
		// Every outcome of the load completes the stream so sharing goes on
		ImageLoader.getInstance().loadImage(this.imageUrl, options, new SimpleImageLoadingListener() {
			@Override
			public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
				subscriber.onNext(null);
				subscriber.onCompleted();
			}

			@Override
			public void onLoadingComplete(String imageUri, View view, Bitmap bitmap) {
				subscriber.onNext(null);
				subscriber.onCompleted();
			}

			@Override
			public void onLoadingCancelled(String imageUri, View view) {
				subscriber.onNext(null);
				subscriber.onCompleted();
			}
		});
	}
}
