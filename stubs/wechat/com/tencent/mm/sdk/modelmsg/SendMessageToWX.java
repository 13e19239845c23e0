/*
 * Stand-in for the WeChat SDK's share request holder, com.tencent.mm.sdk.modelmsg.SendMessageToWX.
 * Written from the app's use of SendMessageToWX.Req: transaction, message, scene (0 chat, 1 timeline).
 */
package com.tencent.mm.sdk.modelmsg;

import com.tencent.mm.sdk.modelbase.BaseReq;

public final class SendMessageToWX {
    private SendMessageToWX() {
    }

    public static class Req extends BaseReq {
        public String transaction;
        public WXMediaMessage message;
        public int scene;
    }
}
