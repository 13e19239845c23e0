/*
 * Starts a WeChat payment by copying the server-signed Weipay fields into a PayReq and sending it
 * through IWXAPI. The result comes back later as a PayStatus event on the app bus. So startPay
 * registers this adapter on the bus, and reset unregisters it. onResponse maps code 1 to success
 * and any other code to a failure that carries the message.
 */
package com.evnonix.magic.page.pay.adapter;

import android.content.Context;

import com.squareup.otto.Subscribe;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.evnonix.magic.app.AppContainer;
import com.evnonix.magic.model.PayModel;
import com.evnonix.magic.page.pay.result.PayStatus;

public final class WeixinAdapter extends PayAdapter<PayModel.Weipay> {
    private IWXAPI api;

    public WeixinAdapter(Context context) {
        super(context);
        api = WXAPIFactory.createWXAPI(context, "YOUR_WECHAT_APP_ID");
    }

    @Override
    protected final void startPay(PayModel.Weipay data) {
        // Registering before sendReq means the PayStatus event can't arrive before this adapter is
        // listening.
        AppContainer.getInstance().getBus().register(this);

        PayReq req = new PayReq();
        req.appId = data.app_id;
        req.partnerId = data.partner_id;
        req.prepayId = data.prepay_id;
        req.nonceStr = data.nonce_str;
        req.timeStamp = data.time_stamp;
        req.packageValue = data.package_value;
        req.sign = data.sign;

        // sendReq returning false reports that a newer WeChat is needed, and no PayStatus follows
        // from this request.
        if (!this.api.sendReq(req)) {
            notifyFailure("请下载最新版的微信以支持微信支付");
        }
    }

    @Override
    public final void reset() {
        super.reset();
        AppContainer.getInstance().getBus().unregister(this);
    }

    @Subscribe
    public final void onResponse(PayStatus resp) {
        if (resp.code == 1) {
            notifySuccess();
        } else {
            notifyFailure("支付失败:" + resp.message);
        }
    }
}
