/*
 * Stand-in for the WeChat SDK's response base, com.tencent.mm.sdk.modelbase.BaseResp.
 * Written from the app's reads getType() (5 = pay), errCode (0 = done, -2 = user cancelled) and errStr.
 */
package com.tencent.mm.sdk.modelbase;

public abstract class BaseResp {
    public int errCode;
    public String errStr;

    public abstract int getType();
}
