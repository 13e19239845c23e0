/*
 * Stand-in for the WeChat SDK's shared message, com.tencent.mm.sdk.modelmsg.WXMediaMessage.
 * Written from the app's calls new WXMediaMessage(WXWebpageObject) and its fields title, description, thumbData.
 */
package com.tencent.mm.sdk.modelmsg;

public class WXMediaMessage {

    /** What a message carries (for this app: a web page). */
    public interface IMediaObject {
    }

    public IMediaObject mediaObject;
    public String title;
    public String description;
    public byte[] thumbData;

    public WXMediaMessage(IMediaObject mediaObject) {
        this.mediaObject = mediaObject;
    }
}
