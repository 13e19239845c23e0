package com.evnonix.magic.hybrid.plugin;

import android.graphics.Bitmap;

import com.nostra13.universalimageloader.core.c_2;
import com.nostra13.universalimageloader.core.d_2;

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
		final Subscriber subscriber = (Subscriber) o;
		c_2 options = new c_2.a().a().b();
		// Every outcome of the load completes the stream so sharing goes on
		d_2.a().a(this.imageUrl, options, new com.nostra13.universalimageloader.core.d.c() {
			@Override
			public void a() {
				subscriber.onNext(null);
				subscriber.onCompleted();
			}

			@Override
			public void a(String s, Bitmap bitmap) {
				subscriber.onNext(null);
				subscriber.onCompleted();
			}

			@Override
			public void b() {
				subscriber.onNext(null);
				subscriber.onCompleted();
			}
		});
	}
}
