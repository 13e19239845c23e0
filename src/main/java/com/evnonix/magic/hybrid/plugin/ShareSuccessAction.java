/*
 * Success callback for SharePlugin's icon-loading stream: on the main thread it takes the single
 * null item ShareImageLoader emits, hides the loading indicator and shares the page through
 * WeChatShare with the share data captured at creation.
 */
package com.evnonix.magic.hybrid.plugin;

import com.evnonix.magic.common.activity.BaseActivity;
import com.evnonix.magic.wxapi.WeChatShare;

import rx.functions.Action1;

final class ShareSuccessAction implements Action1 {
	private final SharePlugin sharePlugin;
	private final BaseActivity activity;
	private final WeChatShare.ShareInfo shareData;

	private ShareSuccessAction(SharePlugin sharePlugin, BaseActivity activity, WeChatShare.ShareInfo shareData) {
		this.sharePlugin = sharePlugin;
		this.activity = activity;
		this.shareData = shareData;
	}

	public static Action1 create(SharePlugin sharePlugin, BaseActivity activity, WeChatShare.ShareInfo shareData) {
		return new ShareSuccessAction(sharePlugin, activity, shareData);
	}

	@Override
	public void call(Object o) {
		this.activity.dismissLoading();
		WeChatShare.shareWebpage(this.sharePlugin.context, this.shareData);
	}
}
