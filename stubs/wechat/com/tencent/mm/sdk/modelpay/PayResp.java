/*
 * Stand-in for the WeChat SDK's pay answer, com.tencent.mm.sdk.modelpay.PayResp: a BaseResp of type 5,
 * the type the app's WXPayEntryActivity checks.
 */
package com.tencent.mm.sdk.modelpay;

import com.tencent.mm.sdk.modelbase.BaseResp;

public class PayResp extends BaseResp {
    public static final int TYPE = 5;

    @Override
    public int getType() {
        return TYPE;
    }
}
