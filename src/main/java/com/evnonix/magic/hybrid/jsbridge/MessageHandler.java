/*
 * Handles the data of one page message and answers through the given callback.
 */
package com.evnonix.magic.hybrid.jsbridge;

import org.json.JSONObject;

public interface MessageHandler {
    void handle(JSONObject data, ResponseCallback webCallback);
}
