/*
 * Handles the bridge's WeChat share request and its check for WeChat support. For "share" it
 * builds the share data from params.content and shares at once when no icon is given. With an icon
 * it shows a loading indicator and fetches the icon on the io scheduler through ShareImageLoader;
 * then, on the main thread, ShareSuccessAction or ShareErrorAction hides the indicator and shares.
 * Only "share" with content and "checkSupportShare" return true.
 */
package com.evnonix.magic.hybrid.plugin;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.evnonix.magic.common.activity.BaseActivity;
import com.evnonix.magic.hybrid.jsbridge.ResponseCallback;
import com.evnonix.magic.hybrid.bridgeutil.ResponseSender;
import com.evnonix.magic.wxapi.WeChatShare;

import org.json.JSONObject;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public final class SharePlugin implements JsPlugin {
    private static final String WX_APP_ID = "YOUR_WECHAT_APP_ID";

    /**
     * Public because ShareSuccessAction and ShareErrorAction read it when they share; for a share
     * with an icon it must be a BaseActivity.
     */
    public Context context = null;

    public SharePlugin(Context context) {
        this.context = context;
    }

    @Override
    public void release() {

    }

    @Override
    public String getName() {
        return "Share";
    }

    @Override
    public boolean handle(String service, JSONObject params, ResponseCallback callback) {
        if ("share".equals(service)) {
            final JSONObject content = params.optJSONObject("content");
            // Without a content object the request is refused, so the caller treats it as
            // unhandled.
            if (content == null) {
                return false;
            }
            String title = content.optString("title");
            String desc = content.optString("desc");
            String link = content.optString("link");
            String icon = content.optString("icon");
            // type defaults to 1; only 2 maps to share type 1, and every other value, the default
            // included, maps to 2. For example type 3 gives 2.
            int type = params.optInt("type", 1);
            int shareType;
            if (type == 2) {
                shareType = 1;
            } else {
                shareType = 2;
            }
            Log.e("cccxxxx", "data:" + shareType + "," + title + "," + desc + "," + link + "," + icon);
            final WeChatShare.ShareInfo data = new WeChatShare.ShareInfo(shareType, title, desc, link, icon);
            if (TextUtils.isEmpty(icon)) {
                WeChatShare.shareWebpage(this.context, data);
            } else {
                final BaseActivity activity = (BaseActivity) context;
                activity.showLoading("", false);
                // Load the icon first, then share whether or not loading succeeded
                Observable.create(ShareImageLoader.create(this, icon)).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                        .subscribe(ShareSuccessAction.create(this, activity, data), ShareErrorAction.create(this, activity, data));
            }
            return true;
        } else if ("checkSupportShare".equals(service)) {
            IWXAPI api = WXAPIFactory.createWXAPI(context, WX_APP_ID);
            api.registerApp(WX_APP_ID);
            // Support is reported as true only when WeChat is installed and its API check passes;
            // if either check fails, false is sent.
            if (api.isWXAppInstalled() && api.isWXAppSupportAPI()) {
                ResponseSender.sendResult(callback, true);
            } else {
                ResponseSender.sendResult(callback, false);
            }
            return true;
        }
        return false;
    }
}
