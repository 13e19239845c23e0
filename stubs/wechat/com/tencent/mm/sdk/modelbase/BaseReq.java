/*
 * Stand-in for the WeChat SDK's request base, com.tencent.mm.sdk.modelbase.BaseReq
 * (share and pay requests given to IWXAPI.sendReq).
 */
package com.tencent.mm.sdk.modelbase;

public abstract class BaseReq {
}
