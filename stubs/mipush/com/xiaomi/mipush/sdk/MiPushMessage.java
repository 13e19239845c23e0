/*
 * Stand-in for Xiaomi MiPush's message, com.xiaomi.mipush.sdk.MiPushMessage.
 * Written from the app's read getContent() (the message body the server pushed, JSON for this app).
 */
package com.xiaomi.mipush.sdk;

import java.io.Serializable;

public class MiPushMessage implements Serializable {
    private String content;

    public MiPushMessage() {
    }

    public MiPushMessage(String content) {
        this.content = content;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
