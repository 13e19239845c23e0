/*
 * One bridge message, used in both directions between BridgeWebView and page JavaScript. A message
 * carrying handlerName, data and optionally callbackId asks the other side to run a handler. A
 * message carrying responseId and responseData answers the message whose callbackId equals that
 * responseId. toJson builds the outgoing text, and parse turns the page's queued JSON array back
 * into messages.
 */
package com.evnonix.magic.hybrid.jsbridge;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 消息
 */
public final class BridgeMessage {

    /**
     * 响应id
     */
    private String responseId;
    /**
     * 响应内容
     */
    private String responseData;

    /**
     *  回调id
      */
    private String callbackId;
    /**
     *  数据
     */
    private JSONObject data;

    /**
     *  数据处理器
     */
    private String handlerName;

    public final String getResponseId() {
        return responseId;
    }

    public final void setResponseId(String responseId) {
        this.responseId = responseId;
    }

    public final String getResponseData() {
        return responseData;
    }

    public final void setResponseData(String responseData) {
        this.responseData = responseData;
    }

    public final String getCallbackId() {
        return callbackId;
    }

    public final JSONObject getData() {
        return data;
    }

    public final void setData(JSONObject data) {
        this.data = data;
    }

    public final String getHandlerName() {
        return handlerName;
    }

    public final void setHandlerName(String handlerName) {
        this.handlerName = handlerName;
    }

    /**
     * json 化数据
     * @return  String
     */
    public final String toJson() {
        // data is written as a string holding its JSON text, or "" when null, not as a nested
        // object. Null string fields are left out, because JSONObject.put removes a key whose
        // value is null. The method returns null only if building the object throws.
        String result = null;
        JSONObject json = new JSONObject();
        try {
            json.put("callbackId", callbackId);
            json.put("data", (data != null ? data.toString() : ""));
            json.put("handlerName", handlerName);
            json.put("responseData", responseData);
            json.put("responseId", responseId);
            result = json.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * 静态方法 JSONArray To BridgeMessage
     * @param arrayStr 字符串
     * @return List
     */
    public static List<BridgeMessage> parse(String arrayStr) {
        List<BridgeMessage> list = new ArrayList<BridgeMessage>();
        try {
                // Missing keys become null fields, and data stays null unless the entry holds a
                // JSON object under "data". A JSONException, including from an entry that is not
                // an object, stops the loop, so the list keeps only the entries read before it.
                // Text that is not an array gives an empty list.
                JSONArray array = new JSONArray(arrayStr);
                for (int i = 0; i < array.length(); i++) {
                    BridgeMessage message = new BridgeMessage();
                    JSONObject json = array.getJSONObject(i);
                    message.handlerName = json.has("handlerName") ? json.getString("handlerName")
                            : null;
                    message.callbackId = json.has("callbackId") ? json.getString("callbackId")
                            : null;
                    message.responseData = json.has("responseData") ? json
                            .getString("responseData") : null;
                    message.responseId = json.has("responseId") ? json.getString("responseId")
                            : null;
                    message.data = json.optJSONObject("data");
                    list.add(message);
                }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return list;
    }
}
