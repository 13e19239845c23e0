/*
 * Receives one reply string; BridgeWebView both calls these and supplies them for bridge traffic.
 */
package com.evnonix.magic.hybrid.jsbridge;

/**
 * web端发来的消息处理完毕，返回
 */
public interface ResponseCallback {
    void onResponse(String data);
}
