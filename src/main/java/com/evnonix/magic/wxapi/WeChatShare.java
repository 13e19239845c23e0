/*
 * Shares a web page link to WeChat through the Tencent SDK. shareWebpage registers the app and
 * checks that WeChat is installed and supports the API. It then builds a page message and sends
 * it; the thumbnail comes from the image loader's disk cache or, failing that, the app icon as
 * PNG. If either check fails, it shows a toast instead.
 */
package com.evnonix.magic.wxapi;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.evnonix.magic.R;
import com.evnonix.magic.utils.FileUtils;
import com.evnonix.magic.utils.ServerTimeSync;

import java.io.ByteArrayOutputStream;

public final class WeChatShare {
	public static final class ShareInfo {
		public String description;
		public String imageUrl;
		public int reserved;
		public int scene;
		public String title;
		public String url;

		public ShareInfo(int scene, String title, String description,
				String url, String imageUrl) {
			this.scene = scene;
			this.reserved = 0;
			this.title = title;
			this.description = description;
			this.url = url;
			this.imageUrl = imageUrl;
		}
	}

	/**
	 * Holds the ShareInfo from the latest shareWebpage call; it is set before any check runs.
	 */
	private static ShareInfo pendingShare;

	/**
	 * Encodes the bitmap as PNG at quality 100 and recycles it, so the caller must not draw it
	 * afterwards. The bytes are returned even if closing the stream fails.
	 */
	private static byte[] compressToPng(Bitmap bitmap) {
		ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, outputStream);
		bitmap.recycle();
		byte[] bytes = outputStream.toByteArray();
		try {
			outputStream.close();
			return bytes;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return bytes;
	}

	public static void shareWebpage(Context context, ShareInfo info) {
		pendingShare = info;
		IWXAPI api = WXAPIFactory.createWXAPI(context,
				"YOUR_WECHAT_APP_ID");
		api.registerApp("YOUR_WECHAT_APP_ID");
		if (api.isWXAppInstalled()) {
			if (api.isWXAppSupportAPI()) {
				String url = info.url;
				String title = info.title;
				String description = info.description;
				String imageUrl = info.imageUrl;
				// imageUrl must be non-null. An empty one passes null to readFileBytes, and a null
				// result falls back to the icon.
				byte[] bitmapBytes = FileUtils.readFileBytes(imageUrl.length() > 0
						? ImageLoader.getInstance().getDiskCache().get(imageUrl) : null);
				if (bitmapBytes == null) {
					Bitmap bitmap = BitmapFactory.decodeResource(
							context.getResources(), R.drawable.icon);
					bitmapBytes = compressToPng(bitmap);
					bitmap.recycle();
				}
				WXWebpageObject webpageObject = new WXWebpageObject();
				webpageObject.webpageUrl = url;
				WXMediaMessage mediaMessage = new WXMediaMessage(webpageObject);
				mediaMessage.title = title;
				mediaMessage.description = description;
				mediaMessage.thumbData = bitmapBytes;

				SendMessageToWX.Req messageReq = new SendMessageToWX.Req();
				// The transaction id is the server time in milliseconds, as text.
				messageReq.transaction = String.valueOf(ServerTimeSync
						.getServerTimeMillis());
				messageReq.message = mediaMessage;
				// A scene of 1 is passed through; every other value is sent as 0.
				if (info.scene == 1) {
					messageReq.scene = 1;
				} else {
					messageReq.scene = 0;
				}
				api.sendReq(messageReq);
				return;
			}
			// WeChat being too old to support the API shows the same toast as not being installed.
			Toast.makeText(context, "您还没有安装微信哦！", Toast.LENGTH_SHORT).show();
			return;
		}
		Toast.makeText(context, "您还没有安装微信哦！", Toast.LENGTH_SHORT).show();
	}
}
