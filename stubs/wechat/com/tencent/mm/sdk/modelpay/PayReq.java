/*
 * Stand-in for the WeChat SDK's pay request, com.tencent.mm.sdk.modelpay.PayReq.
 * Written from the app's use of the fields appId, partnerId, prepayId, nonceStr, timeStamp, packageValue, sign.
 */
package com.tencent.mm.sdk.modelpay;

import com.tencent.mm.sdk.modelbase.BaseReq;

public class PayReq extends BaseReq {
    public String appId;
    public String partnerId;
    public String prepayId;
    public String nonceStr;
    public String timeStamp;
    public String packageValue;
    public String sign;
}
